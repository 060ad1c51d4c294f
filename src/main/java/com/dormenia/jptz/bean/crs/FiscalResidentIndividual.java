package com.dormenia.jptz.bean.crs;

import ch.halarious.core.HalResource;

import java.io.Serializable;
import java.util.List;

/**
 * Editable record of an individual's resident type, names, birthday, current and birth addresses
 * in Ch and En variants, and tax entries. It is exposed as a HAL resource and can go through Java
 * serialization. Each of the four address fields uses its own empty subclass of AddressBean, so
 * they share identical fields but have distinct types. categoryDesc, submitTime and each address's
 * stateDesc have getters only; the other properties have setters as well.
 */
public class FiscalResidentIndividual implements HalResource, Serializable {
    /**
     * A plain int with no range check here; it reads 0 when unset.
     */
    private int residentType;
    private String categoryDesc;
    /**
     * categoryDesc and submitTime have no setters, so code using this class can only read them.
     */
    private String submitTime;
    private String familyName;
    private String firstName;
    /**
     * The birthday is a free-form string, and no date format is checked.
     */
    private String birthday;
    /**
     * The Ch and En variants are separate fields, so setting one leaves the other untouched and
     * possibly null.
     */
    private CurrentAddressChBean currentAddressCh;
    private CurrentAddressEnBean currentAddressEn;
    private BirthAddressChBean birthAddressCh;
    private BirthAddressEnBean birthAddressEn;
    /**
     * Null until set. setTaxInfos stores the given list reference itself, so later changes to that
     * list show through this object.
     */
    private List<TaxInfosBean> taxInfos;

    public int getResidentType() {
        return residentType;
    }

    public void setResidentType(int residentType) {
        this.residentType = residentType;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public CurrentAddressChBean getCurrentAddressCh() {
        return currentAddressCh;
    }

    public void setCurrentAddressCh(CurrentAddressChBean currentAddressCh) {
        this.currentAddressCh = currentAddressCh;
    }

    public CurrentAddressEnBean getCurrentAddressEn() {
        return currentAddressEn;
    }

    public void setCurrentAddressEn(CurrentAddressEnBean currentAddressEn) {
        this.currentAddressEn = currentAddressEn;
    }

    public BirthAddressChBean getBirthAddressCh() {
        return birthAddressCh;
    }

    public void setBirthAddressCh(BirthAddressChBean birthAddressCh) {
        this.birthAddressCh = birthAddressCh;
    }

    public BirthAddressEnBean getBirthAddressEn() {
        return birthAddressEn;
    }

    public void setBirthAddressEn(BirthAddressEnBean birthAddressEn) {
        this.birthAddressEn = birthAddressEn;
    }

    public List<TaxInfosBean> getTaxInfos() {
        return taxInfos;
    }

    public void setTaxInfos(List<TaxInfosBean> taxInfos) {
        this.taxInfos = taxInfos;
    }

    /**
     * Holds the shared address fields. The four subclasses inherit Serializable from it, which
     * lets the enclosing record serialize its address fields.
     */
    public static class AddressBean implements Serializable {
        private String state;
        /**
         * stateDesc has no setter, and setState does not update it, so the two can disagree after
         * an edit.
         */
        private String stateDesc;
        private String province;
        private String city;
        private String detail;
        private boolean cn;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getStateDesc() {
            return stateDesc;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public boolean isCn() {
            return cn;
        }

        public void setCn(boolean cn) {
            this.cn = cn;
        }
    }

    /**
     * Adds no members. The distinct type only fixes the declared type of currentAddressCh, so an
     * instance of another address subclass cannot be assigned to it.
     */
    public static class CurrentAddressChBean extends AddressBean {
    }

    public static class CurrentAddressEnBean extends AddressBean {
    }

    public static class BirthAddressChBean extends AddressBean {
    }

    public static class BirthAddressEnBean extends AddressBean {
    }

    /**
     * Tax entry with a resident state and its description, a tax id number, a hasTaxIdNo flag and
     * an absence reason.
     */
    public static class TaxInfosBean implements Serializable {
        private String residentState;
        private String residentStateDesc;
        private String taxIdNo;
        /**
         * hasTaxIdNo is independent of taxIdNo. Nothing here clears taxIdNo when the flag is false
         * or demands a reason, so callers must keep these fields consistent.
         */
        private boolean hasTaxIdNo;
        private String taxIdNoAbsentReason;

        public String getResidentState() {
            return residentState;
        }

        public void setResidentState(String residentState) {
            this.residentState = residentState;
        }

        public String getResidentStateDesc() {
            return residentStateDesc;
        }

        public void setResidentStateDesc(String residentStateDesc) {
            this.residentStateDesc = residentStateDesc;
        }

        public String getTaxIdNo() {
            return taxIdNo;
        }

        public void setTaxIdNo(String taxIdNo) {
            this.taxIdNo = taxIdNo;
        }

        public boolean isHasTaxIdNo() {
            return hasTaxIdNo;
        }

        public void setHasTaxIdNo(boolean hasTaxIdNo) {
            this.hasTaxIdNo = hasTaxIdNo;
        }

        public String getTaxIdNoAbsentReason() {
            return taxIdNoAbsentReason;
        }

        public void setTaxIdNoAbsentReason(String taxIdNoAbsentReason) {
            this.taxIdNoAbsentReason = taxIdNoAbsentReason;
        }
    }
}
