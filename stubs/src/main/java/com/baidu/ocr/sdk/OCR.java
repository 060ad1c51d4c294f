// Stand-in for Baidu OCR's client (com.baidu.ocr.sdk.OCR). Its licence check stays in force and this
// build holds no licence: initAccessToken always refuses through the listener's onError, no access
// token is ever held, and recognition, which needs one, is refused the same way. The screens fall
// back to typing the fields in.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

public class OCR {
    private static final OCR INSTANCE = new OCR();

    public static OCR getInstance() {
        return INSTANCE;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        listener.onError(new OCRError("licence refused: no OCR licence in this build"));
    }

    /** null: the licence check never grants a token. */
    public AccessToken getAccessToken() {
        return null;
    }

    public void recognizeBankCard(BankCardParams params, OnResultListener<BankCardResult> listener) {
        listener.onError(new OCRError("no access token"));
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        listener.onError(new OCRError("no access token"));
    }

    public void release() {
    }
}
