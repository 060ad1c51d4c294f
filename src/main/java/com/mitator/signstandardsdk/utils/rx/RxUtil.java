/*
 * Packs subscribeOn and observeOn into one transformer, meant for compose. Each call builds a new
 * transformer, and every chain that uses it gets the same thread switch.
 */
package com.mitator.signstandardsdk.utils.rx;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {

    /**
     * 请求在 io 线程执行，结果回到主线程
     */
    public static <T> ObservableTransformer<T, T> applySchedulersForRetrofit() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
