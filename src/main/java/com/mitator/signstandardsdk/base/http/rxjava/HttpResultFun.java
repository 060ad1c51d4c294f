/*
 * Unwraps a response to its whole data holder, keeping both bean and list. A non-zero code throws
 * ResultException with the server code and message, and null data throws code 0. A null bean or
 * list inside the data still passes through.
 */
package com.mitator.signstandardsdk.base.http.rxjava;

import com.mitator.signstandardsdk.base.http.exception.ResultException;
import com.mitator.signstandardsdk.base.http.retrofit.HttpDataResutl;
import com.mitator.signstandardsdk.base.http.retrofit.HttpResult;

import io.reactivex.functions.Function;

/**
 * 描述：Http响应结果接收请求<br>
 */


public class HttpResultFun<T, A> implements Function<HttpResult<T, A>, HttpDataResutl<T, A>> {
    @Override
    public HttpDataResutl<T, A> apply(HttpResult<T, A> taHttpResult) throws Exception {
        if (taHttpResult.getCode() != 0) {
            throw new ResultException(taHttpResult.getCode(), taHttpResult.getMsg());
        }
        if (taHttpResult.getData() == null) {
            throw new ResultException(0, "无数据");
        }
        return taHttpResult.getData();
    }
}
