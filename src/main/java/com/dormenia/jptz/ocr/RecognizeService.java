/*
 * Runs bank-card and ID-card recognition on an image file through the Baidu OCR singleton and
 * reports each outcome to the caller's listener at most once. Each request wraps the listener with
 * once, then starts a 30-second timer alongside the SDK call. Whichever of the SDK result, the SDK
 * error or the timer arrives first reaches the caller, and both errors and the timeout arrive as
 * null. Later signals for the same request are dropped by the wrapper's flag.
 */
package com.dormenia.jptz.ocr;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.ResponseResult;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Observer;

public class RecognizeService {

    public static void recBankCard(String filePath, final OcrListener listener) {
        BankCardParams param = new BankCardParams();
        param.setImageFile(new File(filePath));
        // The timer and the SDK callback must share this one wrapper; if the timer got the raw
        // listener, a timeout could reach the caller after a real result.
        final OcrListener callback = once(listener);
        startTimer(callback);
        // 调用识别接口
        OCR.getInstance().recognizeBankCard(param, new OnResultListener<BankCardResult>() {
            @Override
            public void onResult(BankCardResult result) {
                Logger.d("recognizeBankCard onResult");
                callback.onResult(result);
            }

            @Override
            public void onError(OCRError error) {
                Logger.d("recognizeBankCard onError, " + error.getMessage());
                callback.onResult(null);
            }
        });
    }

    public static void recIDCard(String idCardSide, String filePath, final OcrListener listener) {
        // 身份证识别
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量
        param.setImageQuality(20);
        final OcrListener callback = once(listener);
        // Same ordering as recBankCard: the guarded callback exists before either the timer or the
        // SDK call can fire.
        startTimer(callback);
        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                Logger.d("recognizeIDCard onResult");
                callback.onResult(result);
            }

            @Override
            public void onError(OCRError error) {
                Logger.d("recognizeIDCard onError, " + error.getMessage());
                callback.onResult(null);
            }
        });
    }

    /**
     * Observable.timer emits one value after 30 seconds and then completes, and only completion is
     * acted on, delivering null as a timeout. The timer is not cancelled when recognition
     * finishes, so it still fires later, and the once wrapper is what makes it be ignored.
     */
    private static void startTimer(final OcrListener listener) {
        Observable.timer(30, TimeUnit.SECONDS)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        if (listener != null) {
                            listener.onResult(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                    }
                });
    }

    private static OcrListener once(final OcrListener listener) {
        // compareAndSet lets only the first call flip the flag from false to true, so a timer
        // callback and an SDK callback cannot both forward a result. With a null listener, the
        // flag is still consumed but nothing is delivered.
        final AtomicBoolean done = new AtomicBoolean();
        return new OcrListener() {
            @Override
            public void onResult(ResponseResult result) {
                if (done.compareAndSet(false, true) && listener != null) {
                    listener.onResult(result);
                }
            }
        };
    }

    public interface OcrListener {
        void onResult(ResponseResult result);
    }
}
