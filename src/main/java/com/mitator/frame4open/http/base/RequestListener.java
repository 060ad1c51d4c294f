package com.mitator.frame4open.http.base;

public abstract class RequestListener<T> {
    /**
     * 请求成功回调
     *
     * @param t 返回的数据
     */
    public abstract void onSuccess(T t);

    /**
     * 接口请求错误
     *
     * @param code  错误码
     * @param error 错误信息
     */
    public abstract void onError(int code, String error);
}
