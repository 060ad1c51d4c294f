/*
 * Static entry points that post a request body to the start or stop endpoint, apply the shared
 * Retrofit scheduler transformer, unwrap the envelope with HttpNewEntityFun and deliver the
 * RemoteVideo to the caller's observer.
 */
package com.mitator.videolib.http.method;

import com.mitator.frame4open.http.base.RxUtil;
import com.mitator.videolib.http.api.RemoteVideoApi;
import com.mitator.videolib.http.bean.RemoteVideo;
import com.mitator.videolib.http.framework.HttpNewEntityFun;
import com.mitator.videolib.http.retrofit.RemoteVideoClient;

import io.reactivex.Observer;

import okhttp3.RequestBody;

public class RemoteVideoMethod {

    /**
     * 开始录制接口
     */
    public static void startRecord(RequestBody requestBody, Observer<RemoteVideo> subscriber) {
        // Because map follows compose, a non-zero result code surfaces in the observer's onError
        // as a ResultException. The service is obtained from createService on every call.
        RemoteVideoClient.getInstance().createService(RemoteVideoApi.class).startRecord(requestBody)
                .compose(RxUtil.applySchedulersForRetrofit())
                .map(new HttpNewEntityFun<RemoteVideo, Object>())
                .subscribe(subscriber);
    }

    /**
     * 结束录制接口
     */
    public static void stopRecord(RequestBody requestBody, Observer<RemoteVideo> subscriber) {
        // Same chain as startRecord, but aimed at the stop endpoint.
        RemoteVideoClient.getInstance().createService(RemoteVideoApi.class).stopRecord(requestBody)
                .compose(RxUtil.applySchedulersForRetrofit())
                .map(new HttpNewEntityFun<RemoteVideo, Object>())
                .subscribe(subscriber);
    }

}
