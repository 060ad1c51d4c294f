/*
 * Static entry points that send the start and stop recording requests. Each builds the
 * RemoteVideoApi service from the shared RemoteVideoClient, applies RxUtil's Retrofit schedulers,
 * unwraps the result with HttpNewEntityFun and hands it to the caller's observer.
 */
package com.mitator.qarecordlib.http.method;

import com.mitator.frame4open.http.base.RxUtil;
import com.mitator.qarecordlib.http.api.RemoteVideoApi;
import com.mitator.qarecordlib.http.framework.DialogSubscriber;
import com.mitator.qarecordlib.http.framework.HttpNewEntityFun;
import com.mitator.qarecordlib.http.retrofit.RemoteVideoClient;

import io.reactivex.Observer;

import okhttp3.RequestBody;

/**
 * 发送远程协助录屏请求
 */
public class RemoteVideoMethod {

    /**
     * Only startRecord requires a DialogSubscriber, tying a loading dialog to it. A nonzero result
     * code reaches the observer as a ResultException in onError.
     */
    public static void startRecord(RequestBody requestBody, DialogSubscriber observer) {
        RemoteVideoClient.getInstance().createService(RemoteVideoApi.class)
                .startRecord(requestBody)
                .compose(RxUtil.applySchedulersForRetrofit())
                .map(new HttpNewEntityFun())
                .subscribe(observer);
    }

    public static void stopRecord(RequestBody requestBody, Observer observer) {
        RemoteVideoClient.getInstance().createService(RemoteVideoApi.class)
                .stopRecord(requestBody)
                .compose(RxUtil.applySchedulersForRetrofit())
                .map(new HttpNewEntityFun())
                .subscribe(observer);
    }

}
