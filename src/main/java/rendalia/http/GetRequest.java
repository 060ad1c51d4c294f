/*
 * Builds a GET request whose URL is the base URL, a "?" and the caller's parameter string, and
 * passes every response code and body to the handler given at construction.
 */
package rendalia.http;

public class GetRequest extends HttpBasicRequest{

    String mPara;
    private HttpResponseHandler mHandler;

    public GetRequest(String para, HttpResponseHandler handler) {
        mPara = para;
        mHandler = handler;
    }

    @Override
    public String getUrl() {
        StringBuilder u = new StringBuilder();
        return getBaseUrl()+"?"+u.toString() + mPara;
    }

    @Override
    public void onResponse(int code, String content) {
        mHandler.onResponse(code, content);
    }

    private String getBaseUrl(){
        return "";
    }
}
