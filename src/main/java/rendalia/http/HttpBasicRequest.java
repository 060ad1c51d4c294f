package rendalia.http;

/**
 * 一个请求：有 data 时 POST data，否则 GET；token 和证书密码 secret 放在请求头
 */
public abstract class HttpBasicRequest {
    protected byte[] data;
    protected String token;
    protected String secret;

    public abstract String getUrl();

    public abstract void onResponse(int code, String content);
}
