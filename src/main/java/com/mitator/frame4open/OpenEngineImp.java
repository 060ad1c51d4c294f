/*
 * Implements the engine. The init methods record the app id, environment and base URL in HttpConst
 * and prepare the config store. getConfig answers at once from today's stored config, or queues
 * the listener behind a single network fetch whose result goes to every waiting listener. Failed
 * fetches are retried every ten seconds unless the server returns code 1010 or 1003. getRtmToken
 * forwards one platform request to its listener.
 */
package com.mitator.frame4open;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mitator.frame4open.http.base.HttpConst;
import com.mitator.frame4open.http.base.HttpResult;
import com.mitator.frame4open.http.base.RequestListener;
import com.mitator.frame4open.http.bean.RtmToken;
import com.mitator.frame4open.http.bean.Token;
import com.mitator.frame4open.http.exception.ResultException;
import com.mitator.frame4open.http.method.PlatformMethod;
import com.mitator.frame4open.http.method.TokenMethod;
import com.mitator.frame4open.utils.SpUtil;
import com.mitator.frame4open.utils.SysUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

class OpenEngineImp extends OpenEngine {

    private static OpenEngineImp instance = null;

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static OpenEngineImp getInstance() {
        if (instance == null) {
            instance = new OpenEngineImp();
        }
        return instance;
    }

    @Override
    public boolean init(Context context) {
        boolean result = false;
        // With no meta-data bundle this returns false. A missing ttd_isdebug reads as false, which
        // selects the production setup.
        Bundle bundle = SysUtil.getStringMetaData(context);
        if (bundle != null) {
            String appid = bundle.getString("ttd_appid");
            boolean isDebug = bundle.getBoolean("ttd_isdebug");
            result = init(context, appid, isDebug);
        }
        return result;
    }

    @Override
    public boolean init(Context context, String ttdAppId, boolean isDebug) {
        boolean result = false;
        // A null or empty id returns false and leaves HttpConst unchanged. APPID and the
        // environment are set before the store is prepared because the cached config key is built
        // from them.
        if (!TextUtils.isEmpty(ttdAppId)) {
            result = true;
            HttpConst.APPID = ttdAppId;
            HttpConst.setURL(isDebug);
            OpenProvide.initSp(context);
        }
        return result;
    }

    @Override
    public HttpResult<Token, Object> getToken() {
        return TokenMethod.getToken();
    }

    /**
     * Listeners waiting on the fetch in progress. processing is true from the start of a fetch
     * until payConfigInfo runs, so only one fetch runs at a time.
     */
    private BlockingQueue<RequestListener> queue = new LinkedBlockingDeque<>();
    private boolean processing = false;

    @Override
    public void getConfig(final RequestListener listener) {
        // A non-null map means config for the current app id, environment and day is already
        // stored.
        Map<String, String> map = OpenProvide.getConfigMap();
        if (map != null) {
            listener.onSuccess(map);
            return;
        }
        // The listener is queued before the flag is checked, so it is served by a fetch that is
        // already running. Example: two calls with nothing cached; the first queues and starts a
        // fetch, the second only queues, and both get the same map.
        queue.add(listener);
        if (!processing) {
            processing = true;
            getConfig();
        }
    }

    @Override
    public Map<String, String> getConfigMap() {
        return OpenProvide.getConfigMap();
    }

    @Override
    public SpUtil getSp() {
        return OpenProvide.getSp();
    }

    @Override
    public void getRtmToken(String sysCode, String account, final RequestListener listener) {
        // Any request failure reaches the listener as code -1 with a fixed message.
        PlatformMethod.getRtmToken(sysCode, account, new Observer<RtmToken>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(RtmToken rtmToken) {
                listener.onSuccess(rtmToken);
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(-1, "获取数据错误");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void getConfig() {
        PlatformMethod.getConfig(new Observer<Map<String, String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Map<String, String> stringStringMap) {
                // The map is saved before delivery, so later getConfig calls take the cached path.
                OpenProvide.setConfigMap(stringStringMap);
                payConfigInfo(0, "", stringStringMap);
            }

            @Override
            public void onError(Throwable e) {
                // Codes 1010 and 1003 end the wait and send that code and message to every queued
                // listener.
                if (e instanceof ResultException) {
                    ResultException resultException = (ResultException) e;
                    if (resultException.getmResultCode() == 1010 || resultException.getmResultCode() == 1003) {
                        payConfigInfo(resultException.getmResultCode(), resultException.getmMessage(), null);
                        return;
                    }
                }

                // other errors: wait and retry
                try {
                    // This sleep blocks the thread that delivered the error. processing stays
                    // true, so calls made during the wait only join the queue.
                    Thread.sleep(10 * 1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                getConfig();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * A null map reports code and msg through onError; otherwise every listener gets the map.
     * processing is cleared first so a later getConfig can start a new fetch.
     */
    private void payConfigInfo(int code, String msg, Map<String, String> stringStringMap) {
        try {
            processing = false;
            // take is only called after size has reported a waiting listener.
            while (queue.size() > 0) {
                RequestListener listener = queue.take();
                if (listener != null) {
                    if (stringStringMap == null) {
                        listener.onError(code, msg);
                    } else {
                        listener.onSuccess(stringStringMap);
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
