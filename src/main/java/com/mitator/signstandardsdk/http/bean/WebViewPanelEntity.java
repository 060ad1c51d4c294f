/*
 * Plain mutable holder with no parsing or checks; the flag's accessors are named getIsSign and
 * setIsSign rather than isSign.
 */
package com.mitator.signstandardsdk.http.bean;

/**
 * 原生显示webview
 */

public class WebViewPanelEntity {
    private boolean isSign;// true-签名；false-按指纹
    private String png;// 签名图的base64字符串

    public boolean getIsSign() {
        return isSign;
    }

    public void setIsSign(boolean sign) {
        isSign = sign;
    }

    public String getPng() {
        return png;
    }

    public void setPng(String png) {
        this.png = png;
    }
}
