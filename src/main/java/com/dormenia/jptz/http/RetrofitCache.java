package com.dormenia.jptz.http;

import com.dormenia.jptz.common.enums.CacheKey;
import com.orhanobut.hawk.Hawk;

import rx.Observable;

/**
 * Answers kept in Hawk under the cache key's value (HomeFragment reads them there too).
 */
public class RetrofitCache {

    /**
     * isSave stores each answer from the network. Without forceRefresh a stored answer is served
     * instead of the request; with it the request always runs.
     */
    public static <T> Observable<T> load(CacheKey cacheKey, Observable<T> fromNetwork, boolean isSave, boolean forceRefresh) {
        final String key = cacheKey.getValue();
        if (isSave) {
            fromNetwork = fromNetwork.doOnNext(t -> Hawk.put(key, t));
        }
        if (forceRefresh) {
            return fromNetwork;
        }
        Observable<T> fromCache = Observable.defer(() -> {
            T cached = Hawk.get(key);
            return cached == null ? Observable.<T>empty() : Observable.just(cached);
        });
        return Observable.concat(fromCache, fromNetwork).take(1);
    }
}
