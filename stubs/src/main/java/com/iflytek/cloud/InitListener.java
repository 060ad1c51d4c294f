// Stand-in for iFlytek MSC's InitListener (com.iflytek.cloud): engine creation result, 0 = ready.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
