/*
 * Takes one string answer, either the page answering a native call or native code answering the
 * page.
 */
package com.mitator.signstandardsdk.utils.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
