/*
 * Fetches the platform config and an RTM token through the PlatformApi service at HttpConst.URL.
 * Each result passes through HttpEntityFun, so the observer receives only the bean. A non-zero
 * code or missing data reaches the observer's onError as a ResultException.
 */
package com.mitator.frame4open.http.method;

import com.mitator.frame4open.http.base.HttpConst;
import com.mitator.frame4open.http.base.RxUtil;
import com.mitator.frame4open.http.bean.RtmToken;
import com.mitator.frame4open.http.fun.HttpEntityFun;
import com.mitator.frame4open.http.retrofit.PlatformRetrofitClient;
import com.mitator.frame4open.http.service.PlatformApi;

import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class PlatformMethod {
    /**
     * 获取配置信息
     *
     * @param subscriber
     */
    public synchronized static void getConfig(Observer<Map<String, String>> subscriber) {
        PlatformRetrofitClient.getInstance(HttpConst.URL).createService(PlatformApi.class).getConfig()
                .compose(RxUtil.applySchedulersForRetrofit())
                .observeOn(Schedulers.io())
                .map(new HttpEntityFun<>())
                .subscribe(subscriber);
    }
    /**
     * 获取RTM token
     *
     * @param subscriber
     */
    public static void getRtmToken(String syscode,String userId,Observer<RtmToken> subscriber) {
        // There is no observeOn here, so the threads for the map and the observer are those chosen
        // by RxUtil's transformer.
        PlatformRetrofitClient.getInstance(HttpConst.URL).createService(PlatformApi.class).getRtmToken(syscode,userId)
                .compose(RxUtil.applySchedulersForRetrofit())
                .map(new HttpEntityFun<>())
                .subscribe(subscriber);
    }
}
