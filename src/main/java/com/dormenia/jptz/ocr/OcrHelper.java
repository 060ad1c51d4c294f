/*
 * Wraps the Baidu OCR SDK singleton. initAccessToken asks it to fetch an access token
 * asynchronously and only logs the outcome, and isTokenExpired inspects whatever token the
 * singleton currently holds.
 */
package com.dormenia.jptz.ocr;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.orhanobut.logger.Logger;

public class OcrHelper {

    public static void initAccessToken(Context context) {
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                if (accessToken != null) {
                    Logger.d("license方式获取token successful");
                }
            }

            @Override
            public void onError(OCRError ocrError) {
                ocrError.printStackTrace();
                Logger.e("license方式获取token失败" + ocrError.getMessage());
            }
        }, context.getApplicationContext());
    }

    public static boolean isTokenExpired() {
        AccessToken accessToken = OCR.getInstance().getAccessToken();
        // Returns true when no token is held yet, and otherwise returns the negation of
        // hasExpired.
        return accessToken == null || !accessToken.hasExpired();
    }
}
