/*
 * Describes a tokened request to EBaaSConstant.USER_INFO_URL carrying a UTF-8 encoded body, and
 * relays the server's code and content to the handler passed to the constructor.
 */
package rendalia.http;

import rendalia.EBaaSConstant;

public class LogoutRequest extends HttpBasicRequest {
    private HttpResponseHandler mResponseHandlerHandler;

    public LogoutRequest(HttpResponseHandler handler, String token) {
        this.mResponseHandlerHandler = handler;
        String body = EBaaSConstant.USER_INFO_URL;
        // If encoding throws, the trace is printed and neither data nor token is set.
        try {
            this.data = body.getBytes("UTF-8");
            this.token = token;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getUrl() {
        return EBaaSConstant.USER_INFO_URL;
    }

    @Override
    public void onResponse(int code, String content) {
        this.mResponseHandlerHandler.onResponse(code, content);
    }
}
