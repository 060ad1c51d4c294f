/*
 * Common response envelope: code and msg, plus a HttpDataResutl whose bean and list use this
 * class's T and A.
 */
package com.mitator.signstandardsdk.base.http.retrofit;

/**
 * 接口统一返回：code 为 0 表示成功，数据在 data 中
 */
public class HttpResult<T, A> {

    private int code;
    private String msg;
    private HttpDataResutl<T, A> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public HttpDataResutl<T, A> getData() {
        return data;
    }

    public void setData(HttpDataResutl<T, A> data) {
        this.data = data;
    }
}
