/*
 * Serves as an RxJava map step that unwraps a HttpResult into its list. A non-zero code becomes a
 * ResultException with the server's code and message, and missing data becomes a ResultException
 * with code 0.
 */
package com.mitator.frame4open.http.fun;

import com.mitator.frame4open.http.base.HttpResult;
import com.mitator.frame4open.http.exception.ResultException;

import io.reactivex.functions.Function;

import java.util.List;

public class HttpListFun<T,A> implements Function<HttpResult<T, A>, List<A>> {
  @Override
  public List<A> apply(HttpResult<T, A> taHttpResult) throws Exception {
    if (taHttpResult.getCode()!=0){
      throw new ResultException(taHttpResult.getCode(),taHttpResult.getMsg());
    }
    // Only a null list is rejected; an empty list passes through.
    if (taHttpResult.getData()==null||taHttpResult.getData().getList()==null){
      throw new ResultException(0,"无数据");
    }
    return taHttpResult.getData().getList();
  }
}
