/*
 * Declares the two Retrofit POST calls that start and stop remote-assistance screen recording.
 * Each sends a body the caller has already built and emits one HttpVideoResult with RemoteVideo
 * data, which RemoteVideoMethod then unwraps.
 */
package com.mitator.qarecordlib.http.api;

import com.mitator.qarecordlib.http.bean.RemoteVideo;
import com.mitator.qarecordlib.http.framework.HttpVideoResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RemoteVideoApi {

    /**
     * 远程协助开始录屏
     */
    @POST("ttd-record-service/AgoraRecord/StartRecord")
    Observable<HttpVideoResult<RemoteVideo, Object>> startRecord(@Body RequestBody requestBody);


    /**
     * 远程协助停止录屏
     */
    @POST("ttd-record-service/AgoraRecord/StopRecord")
    Observable<HttpVideoResult<RemoteVideo, Object>> stopRecord(@Body RequestBody requestBody);


}
