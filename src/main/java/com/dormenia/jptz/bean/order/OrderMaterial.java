/*
 * Material for one order: the bank card, money amounts and grouped upload files. Amounts are
 * BigDecimal, so sums such as amount plus otherCost stay exact; 0.1 plus 0.2 gives 0.3 exactly,
 * where doubles would give 0.30000000000000004.
 */
package com.dormenia.jptz.bean.order;

import com.dormenia.jptz.bean.upload.UploadFile;

import java.math.BigDecimal;
import java.util.List;

public class OrderMaterial {
    private int orderVersion;
    private long bankCardId;
    private String bankCardDesc;
    private BigDecimal amount;
    private BigDecimal otherCost;
    private BigDecimal estimateOtherCost;
    private List<MaterialBean> material;
    /**
     * Vouchers use the same MaterialBean shape as the material groups but are held as one group
     * instead of a list.
     */
    private MaterialBean vouchers;

    public int getOrderVersion() {
        return orderVersion;
    }

    public long getBankCardId() {
        return bankCardId;
    }

    public String getBankCardDesc() {
        return bankCardDesc;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public BigDecimal getOtherCost() {
        return otherCost;
    }

    public BigDecimal getEstimateOtherCost() {
        return estimateOtherCost;
    }

    public List<MaterialBean> getMaterial() {
        return material;
    }

    public MaterialBean getVouchers() {
        return vouchers;
    }

    /**
     * A named category with a description and the files uploaded under it.
     */
    public static class MaterialBean {
        private String categoryName;
        private String desc;
        private List<UploadFile> uploadFiles;

        public String getCategoryName() {
            return categoryName;
        }

        public String getDesc() {
            return desc;
        }

        public List<UploadFile> getUploadFiles() {
            return uploadFiles;
        }
    }
}
