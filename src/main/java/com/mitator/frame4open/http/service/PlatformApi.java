/*
 * Declares Retrofit endpoints on the operational-support service: a body-less POST reading a
 * string config map, and a form-encoded POST fetching an RTM token for a system code and user id,
 * both as RxJava Observables.
 */
package com.mitator.frame4open.http.service;

import com.mitator.frame4open.http.base.HttpResult;
import com.mitator.frame4open.http.bean.RtmToken;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PlatformApi {
    //获取config
    @POST("ttd-operational-support/agora/config/read")
    Observable<HttpResult<Map<String,String>,Object>> getConfig();

    //动态key获取方式
    @FormUrlEncoded
    @POST("ttd-operational-support/agora/getRtmToken")
    Observable<HttpResult<RtmToken, Object>> getRtmToken(@Field("sysCode") String sysCode, @Field("userId") String userId);

}
