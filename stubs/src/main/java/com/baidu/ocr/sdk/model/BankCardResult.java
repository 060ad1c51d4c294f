// Stand-in for Baidu OCR's bank card result (com.baidu.ocr.sdk.model.BankCardResult); the OCR
// stand-in never produces one.
package com.baidu.ocr.sdk.model;

public class BankCardResult extends ResponseResult {
    private String bankCardNumber;

    public String getBankCardNumber() {
        return bankCardNumber;
    }
}
