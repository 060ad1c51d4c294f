/*
 * Unwraps an HttpVideoResult inside an Rx map. A nonzero code becomes a ResultException carrying
 * the server's code and message; code 0 returns the data.
 */
package com.mitator.qarecordlib.http.framework;

import com.mitator.frame4open.http.exception.ResultException;

import io.reactivex.functions.Function;

public class HttpNewEntityFun<T, A> implements Function<HttpVideoResult<T, A>, T> {

    @Override
    public T apply(HttpVideoResult<T, A> taHttpResult) throws Exception {
        if (taHttpResult.getCode() != 0) {
            throw new ResultException(taHttpResult.getCode(), taHttpResult.getMsg());
        } else {
            // RxJava 2's map rejects a null result, so missing data is replaced by a plain Object.
            return taHttpResult.getData() == null ? (T) new Object() : taHttpResult.getData();
        }
    }
}
