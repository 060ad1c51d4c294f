/*
 * A result envelope of code, message and typed data; success and tokenFailed overwrite code and
 * message in place, and toString renders the whole object as JSON.
 */
package rendalia.bean;

import com.google.gson.Gson;

/**
 * 接口结果：code 0 成功，401 token 校验失败，-1 网络异常或 sdk 未初始化，-2 用户关闭页面，其余为服务端错误
 */
public class EBaaSResult<T> {
    private int code;
    private String msg;
    private T data;

    public void success() {
        code = 0;
        msg = "success";
    }

    public void tokenFailed() {
        code = 401;
        msg = "token 校验失败";
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        // Gson leaves null fields out by default, so an unset msg or data is missing from the
        // output.
        return new Gson().toJson(this);
    }
}
