/*
 * Declares the Retrofit endpoints that start and stop a server-side recording; each posts a
 * caller-built request body and yields the raw result envelope, which RemoteVideoMethod then
 * unwraps.
 */
package com.mitator.videolib.http.api;

import com.mitator.videolib.http.bean.RemoteVideo;
import com.mitator.videolib.http.framework.HttpVideoResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RemoteVideoApi {


    /**
     * 录制开始接口
     */
    @POST("ttd-record-service/AgoraRecord/StartRecord")
    Observable<HttpVideoResult<RemoteVideo, Object>> startRecord(@Body RequestBody requestBody);


    /**
     * 录制结束接口
     */
    @POST("ttd-record-service/AgoraRecord/StopRecord")
    Observable<HttpVideoResult<RemoteVideo, Object>> stopRecord(@Body RequestBody requestBody);

}
