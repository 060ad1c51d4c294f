/*
 * Fetches an access token with a blocking call to the common base URL chosen by DnsFactory,
 * returning the access_token entry of the response data, or null.
 */
package com.mitator.signstandardsdk.http.method;

import com.mitator.signstandardsdk.base.http.retrofit.HttpResult;
import com.mitator.signstandardsdk.http.dns.DnsFactory;
import com.mitator.signstandardsdk.http.service.ComService;
import com.mitator.signstandardsdk.http.service.client.TokenRetrofitClient;

import java.nio.charset.Charset;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Call;
import retrofit2.Response;

public class TokenMethod {

    /**
     * Runs call.execute() on the caller's thread, so it must not be called from Android's main
     * thread; MyOkhttpClient's header interceptor calls it once for every request.
     */
    public static String getToken() {
        String accessToken = null;
        try {
            Call<HttpResult<HashMap<String, String>, Object>> call = TokenRetrofitClient.getInstance(DnsFactory.getInstance().getDns().getCommonBaseUrl())
                    .createService(ComService.class)
                    .getToken();
            Response<HttpResult<HashMap<String, String>, Object>> response = call.execute();
            HttpResult<HashMap<String, String>, Object> httpResult = response.body();
            // A null body or null data throws and the exception is swallowed, and a missing key
            // returns null, so every failure path ends in a null token.
            accessToken = httpResult.getData().getBean().get("access_token");
        }catch (Exception e) {
        }
        return accessToken;
    }

    private String transBody(ResponseBody responseBody) {
        String json = null;
        try {
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                charset = contentType.charset();
            }
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            json = buffer.clone().readString(charset);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }


}
