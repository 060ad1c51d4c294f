/*
 * Routes messages between page script and native code. Page calls arrive through NativeSide, move
 * to the main thread, are looked up by name and get a callback that posts the answer back. Native
 * calls made with callHandler get a generated id, and their callback waits in a map until the page
 * answers with that id. Both directions end in dispatch, which injects a script call through
 * loadUrl.
 */
package com.mitator.signstandardsdk.utils.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView with a two-way call bridge. The page calls native handlers through
 * window.ttdNative.send(handlerName, data, callbackId) and answers native calls through
 * window.ttdNative.response(callbackId, data). Native calls and answers reach the page as
 * window.ttdBridge.receive({handlerName, data, callbackId} or {responseId, responseData}).
 */
public class BridgeWebView extends WebView {
    public static final String NATIVE_NAME = "ttdNative";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    /**
     * Pending native callbacks, keyed by generated id. An entry leaves the map only when an answer
     * with its id arrives.
     */
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Serves names that have no registered handler. By default it answers with an empty string.
     */
    private BridgeHandler defaultHandler = new DefaultHandler();
    /**
     * Counter behind the callback ids. It is pre-incremented, so the first id is native_cb_1 and
     * the next is native_cb_2.
     */
    private long uniqueId;

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // JavaScript is needed both for the page's bridge script and for the javascript: URLs that
        // dispatch loads.
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), NATIVE_NAME);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        // Names are map keys, so registering a name again replaces the earlier handler.
        handlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        message.put("handlerName", handlerName);
        message.put("data", data);
        // Without a callback no id is made, so the page receives no callbackId and has nothing to
        // answer.
        if (callBack != null) {
            String id = "native_cb_" + (++uniqueId);
            callbacks.put(id, callBack);
            message.put("callbackId", id);
        }
        dispatch(message);
    }

    private void dispatch(JSONObject message) {
        // The window.ttdBridge guard makes the injected script do nothing when the page has not
        // set up its side. Percent signs are escaped as %25 so that a literal % in the JSON is not
        // taken as a URL escape by loadUrl.
        loadUrl("javascript:window.ttdBridge&&window.ttdBridge.receive(" + message.toJSONString().replace("%", "%25") + ");");
    }

    /**
     * What the page sees as window.ttdNative. Its calls arrive off the UI thread and are handled on
     * it.
     */
    public class NativeSide {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            // Posting runs the handler on the main thread, which is where WebView methods such as
            // loadUrl in dispatch have to be called.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.containsKey(handlerName) ? handlers.get(handlerName) : defaultHandler;
                    // When callbackId is null the handler gets no callback. Otherwise the answer
                    // is sent back with responseId set to the page's own callbackId, so the page
                    // can match it.
                    handler.handler(data, callbackId == null ? null : new CallBackFunction() {
                        @Override
                        public void onCallBack(String responseData) {
                            JSONObject message = new JSONObject();
                            message.put("responseId", callbackId);
                            message.put("responseData", responseData);
                            dispatch(message);
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // remove makes each callback fire at most once. An unknown or repeated id
                    // finds nothing and is ignored.
                    CallBackFunction callBack = callbacks.remove(callbackId);
                    if (callBack != null) {
                        callBack.onCallBack(data);
                    }
                }
            });
        }
    }
}
