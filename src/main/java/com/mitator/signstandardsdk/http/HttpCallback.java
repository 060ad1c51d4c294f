/*
 * Receives request results from HttpMethod. onNext must be implemented; onError does nothing
 * unless overridden.
 */
package com.mitator.signstandardsdk.http;

public abstract class HttpCallback {

    public abstract void onNext(Object data);

    public  void onError(String err){

    }

}
