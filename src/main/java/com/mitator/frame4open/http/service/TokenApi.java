/*
 * Retrofit declaration of the POST call that fetches the access token, with a HttpResult typed by
 * Token and Object as its return.
 */
package com.mitator.frame4open.http.service;

import com.mitator.frame4open.http.base.HttpResult;
import com.mitator.frame4open.http.bean.Token;

import retrofit2.Call;
import retrofit2.http.POST;

public interface TokenApi {
    //获取token，appid 在请求头中（TokenOkhttpClient 加密）
    @POST("ttd-operational-support/oauth/token")
    Call<HttpResult<Token, Object>> getToken();
}
