/*
 * Holds one lazily created Retrofit client for the video service, guarded by double-checked
 * locking. Its constructor attaches the ServerHost video-service base URL, the VideoOkhttpClient
 * builder with its interceptors, and a Gson converter.
 */
package com.mitator.qarecordlib.http.retrofit;

import com.mitator.frame4open.http.base.BaseRetrofitClient;
import com.mitator.qarecordlib.http.framework.ServerHost;
import com.mitator.qarecordlib.http.okhttp.VideoOkhttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 构建视频管理的retrofit对象
 */
public class RemoteVideoClient extends BaseRetrofitClient {
    private static RemoteVideoClient mInstance;

    public static RemoteVideoClient getInstance() {
        if (mInstance == null) {
            synchronized (RemoteVideoClient.class) {
                if (mInstance == null) {
                    mInstance = new RemoteVideoClient();
                }
            }
        }
        return mInstance;
    }

    public RemoteVideoClient() {
        attchBaseUrl(ServerHost.getVideoService(), null, VideoOkhttpClient.getClientBuilder(), GsonConverterFactory.create());
    }
}
