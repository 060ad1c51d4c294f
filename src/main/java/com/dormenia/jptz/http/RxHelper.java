package com.dormenia.jptz.http;

import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * The request runs on the io scheduler and answers on the main thread, until the screen sends the
 * given lifecycle event. Failures pass through unchanged: business errors arrive as HTTP errors,
 * which ProgressSubscriber maps to an ErrorType.
 */
public class RxHelper {

    /**
     * api/ calls: the HttpResult is unwrapped to its content.
     */
    public static <T> Observable.Transformer<HttpResult<T>, T> handleResult(final ActivityLifeCycleEvent event,
                                                                          final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        return observable -> observable.map(HttpResult::getContent).compose(RxHelper.<T>bind(event, lifecycleSubject));
    }

    /**
     * ress/ calls: the HAL resource is passed on as it is.
     */
    public static <T> Observable.Transformer<T, T> handleHalResult(final ActivityLifeCycleEvent event,
                                                                 final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        return bind(event, lifecycleSubject);
    }

    private static <T> Observable.Transformer<T, T> bind(final ActivityLifeCycleEvent event,
                                                         final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        return observable -> observable
                .takeUntil(lifecycleSubject.takeFirst(e -> e == event))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
