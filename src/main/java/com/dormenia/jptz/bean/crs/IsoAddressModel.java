/*
 * Mutable, Serializable address with a nation code, nation names in CN and En forms, a province, a
 * city, a free-text address and a cn flag. All are set by the constructor and can be changed
 * afterwards.
 */
package com.dormenia.jptz.bean.crs;

import java.io.Serializable;

public class IsoAddressModel implements Serializable {
    private String nationCode;
    private String nationNameCN;
    private String nationNameEn;
    private String province;
    private String city;
    private String address;
    private boolean cn;

    /**
     * Takes seven positional arguments, six of them strings, so swapping two still compiles.
     * Nothing checks that nationCode, the two names and cn agree.
     */
    public IsoAddressModel(String nationCode, String nationNameCN, String nationNameEn, String province, String city, String address, boolean cn) {
        this.nationCode = nationCode;
        this.nationNameCN = nationNameCN;
        this.nationNameEn = nationNameEn;
        this.province = province;
        this.city = city;
        this.address = address;
        this.cn = cn;
    }

    public String getNationCode() {
        return nationCode;
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }

    public String getNationNameCN() {
        return nationNameCN;
    }

    public void setNationNameCN(String nationNameCN) {
        this.nationNameCN = nationNameCN;
    }

    public String getNationNameEn() {
        return nationNameEn;
    }

    public void setNationNameEn(String nationNameEn) {
        this.nationNameEn = nationNameEn;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * This boolean getter uses the get prefix, unlike isCn on AddressBean, so code copying values
     * between the two types must call different method names.
     */
    public boolean getCn() {
        return cn;
    }

    public void setCn(boolean cn) {
        this.cn = cn;
    }
}
