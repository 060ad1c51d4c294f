/*
 * Unwraps a response to its single bean. A non-zero code throws ResultException with that code and
 * the server message. Missing data or a missing bean throws code 0, which BaseSubscriber delivers
 * as onNext(null).
 */
package com.mitator.signstandardsdk.base.http.rxjava;

import com.mitator.signstandardsdk.base.http.exception.ResultException;
import com.mitator.signstandardsdk.base.http.retrofit.HttpResult;

import io.reactivex.functions.Function;

/**
 * 描述：Http响应结果接收请求<br>
 */


public class HttpEntityFun<T> implements Function<HttpResult<T, ?>, T> {
    @Override
    public T apply(HttpResult<T, ?> taHttpResult) throws Exception {
        if (taHttpResult.getCode() != 0) {
            throw new ResultException(taHttpResult.getCode(), taHttpResult.getMsg());
        }
        if (taHttpResult.getData() == null || taHttpResult.getData().getBean() == null) {
            throw new ResultException(0, "无数据");
        }
        return taHttpResult.getData().getBean();
    }
}
