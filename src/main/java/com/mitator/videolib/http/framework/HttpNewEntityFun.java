/*
 * Converts a result envelope into its data item for use in a map step, turning a server-reported
 * failure into an exception that the stream delivers as an error.
 */
package com.mitator.videolib.http.framework;

import com.mitator.frame4open.http.exception.ResultException;

import io.reactivex.functions.Function;

/**
 * 解析数据转换
 *
 * @param <T> Subscriber真正需要的数据类型，也就是Data部分的数据类型
 */
public class HttpNewEntityFun<T, A> implements Function<HttpVideoResult<T, A>, T> {


    @Override
    public T apply(HttpVideoResult<T, A> hTaHttpResultTaHttpResult) throws Exception {
        // Any non-zero code, for example 500, throws a ResultException carrying that code and
        // message, which reaches the observer's onError.
        if (hTaHttpResultTaHttpResult.getCode() != 0) {
            throw new ResultException(hTaHttpResultTaHttpResult.getCode(), hTaHttpResultTaHttpResult.getMsg());
        }
        // RxJava 2 map may not emit null, so a missing payload is replaced by a plain Object.
        if (hTaHttpResultTaHttpResult.getData() == null) {
            return (T) new Object();
        }

        return hTaHttpResultTaHttpResult.getData();
    }
}
