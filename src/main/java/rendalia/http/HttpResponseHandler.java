/*
 * An abstract callback that receives a status code and the response body.
 */
package rendalia.http;

public abstract class HttpResponseHandler {
    public abstract void onResponse(int code, String response);
}
