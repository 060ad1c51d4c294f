package com.dormenia.jptz.common.enums;

/**
 * Category names of uploaded certificate images, as sent in UploadFile.categoryName.
 */
public enum CategoryType {
    INDIVIDUAL_FRONT("individual_front"),
    INDIVIDUAL_BACK("individual_back"),
    SOCIAL_CREDIT_CODE("social_credit_code"),
    BUSINESS_LICENSE("business_license"),
    ORGA_CODE("orga_code"),
    TAX_CERT("tax_cert");

    private String value;

    CategoryType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
