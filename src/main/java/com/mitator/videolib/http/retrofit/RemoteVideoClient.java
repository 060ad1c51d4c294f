/*
 * Provides a lazily created Retrofit client for the video service. Its base address, OkHttp
 * builder and Gson converter are fixed at construction.
 */
package com.mitator.videolib.http.retrofit;

import com.mitator.frame4open.http.base.BaseRetrofitClient;
import com.mitator.videolib.http.framework.ServerHost;
import com.mitator.videolib.http.okhttp.VideoOkhttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

public class RemoteVideoClient extends BaseRetrofitClient {

    private static RemoteVideoClient mInstance;

    /**
     * Double-checked locking creates at most one instance across concurrent first calls.
     */
    public static RemoteVideoClient getInstance() {
        if (null == mInstance) {
            synchronized (RemoteVideoClient.class) {
                if (null == mInstance) {
                    mInstance = new RemoteVideoClient();
                }
            }
        }
        return mInstance;
    }

    /**
     * ServerHost.getVideoService() is read only here, so changing it after the first getInstance()
     * leaves this client's base address unchanged.
     */
    public RemoteVideoClient() {
        attchBaseUrl(ServerHost.getVideoService(), null, VideoOkhttpClient.getClientBuilder(), GsonConverterFactory.create());
    }
}
