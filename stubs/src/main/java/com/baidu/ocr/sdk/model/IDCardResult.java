// Stand-in for Baidu OCR's ID card result (com.baidu.ocr.sdk.model.IDCardResult); the OCR stand-in
// never produces one.
package com.baidu.ocr.sdk.model;

public class IDCardResult extends ResponseResult {
    private String idNumber;
    private String name;
    private String signDate;
    private String expiryDate;

    public String getIdNumber() {
        return idNumber;
    }

    public String getName() {
        return name;
    }

    public String getSignDate() {
        return signDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
