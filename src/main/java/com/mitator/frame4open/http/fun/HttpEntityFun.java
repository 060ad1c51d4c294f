/*
 * Serves as an RxJava map step that unwraps a HttpResult. A non-zero code becomes a
 * ResultException with the server's code and message, and missing data or a missing bean becomes a
 * ResultException with code 0. Otherwise the bean is returned.
 */
package com.mitator.frame4open.http.fun;

import com.mitator.frame4open.http.base.HttpResult;
import com.mitator.frame4open.http.exception.ResultException;

import io.reactivex.functions.Function;

public class HttpEntityFun<T,A> implements Function<HttpResult<T, A>, T> {
  @Override
  public T apply(HttpResult<T, A> taHttpResult) {
    if (taHttpResult.getCode()!=0){
      throw new ResultException(taHttpResult.getCode(),taHttpResult.getMsg());
    }
    if (taHttpResult.getData()==null||taHttpResult.getData().getBean()==null){
      throw new ResultException(0,"无数据");
    }
    return taHttpResult.getData().getBean();
  }
}
