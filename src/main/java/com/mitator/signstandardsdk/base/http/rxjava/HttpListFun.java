/*
 * Unwraps a response to its list. A non-zero code throws ResultException with the server code and
 * message. Missing data or a null list throws code 0, which BaseSubscriber delivers as
 * onNext(null). An empty list passes through unchanged.
 */
package com.mitator.signstandardsdk.base.http.rxjava;

import com.mitator.signstandardsdk.base.http.exception.ResultException;
import com.mitator.signstandardsdk.base.http.retrofit.HttpResult;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * 描述：Http响应结果接收请求<br>
 */


public class HttpListFun<A> implements Function<HttpResult<?, A>, List<A>> {

    @Override
    public List<A> apply(HttpResult<?, A> taHttpResult) throws Exception {
        if (taHttpResult.getCode() != 0) {
            throw new ResultException(taHttpResult.getCode(), taHttpResult.getMsg());
        }
        if (taHttpResult.getData() == null || taHttpResult.getData().getList() == null) {
            throw new ResultException(0, "无数据");
        }
        return taHttpResult.getData().getList();
    }
}
