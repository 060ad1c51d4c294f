/*
 * Performs a blocking token request through TokenRetrofitClient. It returns the parsed HttpResult,
 * or null when the call throws or yields no body. MyOkhttpClient's header interceptor calls it
 * once for every API request.
 */
package com.mitator.frame4open.http.method;

import com.mitator.frame4open.http.base.HttpResult;
import com.mitator.frame4open.http.bean.Token;
import com.mitator.frame4open.http.retrofit.TokenRetrofitClient;
import com.mitator.frame4open.http.service.TokenApi;

import retrofit2.Call;
import retrofit2.Response;

public class TokenMethod {
    /**
     * 获取token
     */
    public synchronized static HttpResult<Token, Object> getToken() {

        HttpResult<Token, Object> result = null;
        try {
            Call<HttpResult<Token, Object>> call = TokenRetrofitClient.getInstance().createService(TokenApi.class).getToken();
            // execute blocks the current thread, and the class-level lock makes concurrent callers
            // fetch one at a time.
            Response<HttpResult<Token, Object>> response = call.execute();
            // Retrofit gives a null body for non-2xx responses, so an error status also returns
            // null.
            result = response.body();
        } catch (Exception e) {
        }
        return result;
    }
}
