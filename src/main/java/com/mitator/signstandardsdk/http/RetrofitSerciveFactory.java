/*
 * Caches one ComService in static fields and, on each call, compares the DNS factory's current
 * common base URL with the URL it was built for. Only on the first call or after a URL change is a
 * new BaseRetrofitClient set up with the app context, the OkHttp client builder and the fastjson
 * converter.
 */
package com.mitator.signstandardsdk.http;

import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.base.http.retrofit.BaseRetrofitClient;
import com.mitator.signstandardsdk.http.dns.DnsFactory;
import com.mitator.signstandardsdk.http.factory.MyFastJsonConvertFactory;
import com.mitator.signstandardsdk.http.okhttp.MyOkhttpClient;
import com.mitator.signstandardsdk.http.service.ComService;

/**
 * ComService on the current environment's base URL, built again only when that URL changes.
 */
public class RetrofitSerciveFactory {
    private static String mBaseUrl;
    private static ComService mComService;

    /**
     * synchronized keeps concurrent callers from building two services or seeing one field updated
     * without the other.
     */
    public static synchronized ComService provideComService() {
        String url = DnsFactory.getInstance().getDns().getCommonBaseUrl();
        // url is dereferenced here, so getCommonBaseUrl must not return null.
        if (mComService == null || !url.equals(mBaseUrl)) {
            BaseRetrofitClient client = new BaseRetrofitClient();
            client.attchBaseUrl(url, Base.getContext(), MyOkhttpClient.getClientBuilder(), MyFastJsonConvertFactory.create());
            mComService = client.createService(ComService.class);
            // mBaseUrl is set only after the service is built, so a build that throws is tried
            // again on the next call.
            mBaseUrl = url;
        }
        return mComService;
    }
}
