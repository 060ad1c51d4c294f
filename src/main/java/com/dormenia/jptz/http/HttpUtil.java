/*
 * Wires a Retrofit request observable to a ProgressSubscriber. A singleton picks a
 * result-unwrapping transformer from RxHelper by response type and adds a hook that opens the
 * subscriber's loading dialog when subscription starts. It then routes the stream through
 * RetrofitCache.load before subscribing. The same subscriber owns the loading dialog and receives
 * the final result, so it both shows and dismisses that dialog.
 */
package com.dormenia.jptz.http;

import ch.halarious.core.HalResource;

import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ResponseType;

import rx.Observable;
import rx.functions.Action0;
import rx.subjects.PublishSubject;

public class HttpUtil {
    private HttpUtil() {

    }

    /**
     * Holder idiom: INSTANCE is built lazily the first time getInstance touches this class, and
     * JVM class initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final HttpUtil INSTANCE = new HttpUtil();
    }

    public static HttpUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void toSubscribe(Observable ob, ProgressSubscriber subscriber,
                            boolean isShowLoading, CacheKey cacheKey, ActivityLifeCycleEvent event,
                            PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, boolean isSave, boolean forceRefresh,
                            ResponseType responseType) {
        Observable observable;
        // TRANDITIONAL responses use the HttpResult<Object> transformer; every other ResponseType,
        // including null, takes the HAL branch.
        if (responseType == ResponseType.TRANDITIONAL) {
            Observable.Transformer<HttpResult<Object>, Object> result =
                    RxHelper.handleResult(event, lifecycleSubject);
            observable = ob.compose(result)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            subscriber.showProgressDialog(isShowLoading);
                        }
                    });
        } else {
            Observable.Transformer<HalResource, HalResource> result =
                    RxHelper.handleHalResult(event, lifecycleSubject);
            observable = ob.compose(result)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            subscriber.showProgressDialog(isShowLoading);
                        }
                    });
        }
        // cacheKey, isSave and forceRefresh are passed through unchanged, and the subscriber
        // receives whatever the cache layer emits.
        RetrofitCache.load(cacheKey, observable, isSave, forceRefresh).subscribe(subscriber);
    }
}
