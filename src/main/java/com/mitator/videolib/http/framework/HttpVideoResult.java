package com.mitator.videolib.http.framework;

/**
 * 录制服务的返回结构：code 为 0 表示成功，data 为业务数据
 *
 * @param <T> data 的类型
 * @param <A> 列表元素类型（录制接口未用）
 */
public class HttpVideoResult<T, A> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
