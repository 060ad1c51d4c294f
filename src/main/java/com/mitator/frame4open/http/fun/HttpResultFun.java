/*
 * Serves as an RxJava map step that returns the whole data part of a HttpResult. A non-zero code
 * throws ResultException with the server's code and message.
 */
package com.mitator.frame4open.http.fun;

import com.mitator.frame4open.http.base.HttpDataResutl;
import com.mitator.frame4open.http.base.HttpResult;
import com.mitator.frame4open.http.exception.ResultException;

import io.reactivex.functions.Function;

public class HttpResultFun<T,A> implements Function<HttpResult<T, A>, HttpDataResutl<T, A>> {
  @Override
  public HttpDataResutl<T, A> apply(HttpResult<T, A> taHttpResult) throws Exception {
    if (taHttpResult.getCode()!=0){
      throw new ResultException(taHttpResult.getCode(),taHttpResult.getMsg());
    }
    // Unlike the bean and list variants, the contents of data are not checked here.
    if (taHttpResult.getData()==null){
      throw new ResultException(0,"无数据");
    }
    return taHttpResult.getData();
  }
}
