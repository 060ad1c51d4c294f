package com.mitator.signstandardsdk.utils.jsbridge;

/**
 * Serves calls whose name has no registered handler: the page gets an empty answer.
 */
public class DefaultHandler extends BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
