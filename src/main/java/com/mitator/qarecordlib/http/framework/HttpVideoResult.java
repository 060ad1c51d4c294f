/*
 * Envelope for recording-service responses holding code, msg and typed data; it has getters only.
 */
package com.mitator.qarecordlib.http.framework;

/**
 * 录制服务接口的统一返回：code 为 0 表示成功，数据在 data 中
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
