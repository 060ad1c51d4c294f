package com.mitator.signstandardsdk.utils.jsbridge;

/**
 * Handles one named call from the page. function answers the page; it is null when the page
 * asked for no answer.
 */
public abstract class BridgeHandler {

    public abstract void handler(String data, CallBackFunction function);
}
