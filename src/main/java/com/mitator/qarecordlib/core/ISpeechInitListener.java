/*
 * Package-private callback reporting that the speech engine was created, or its error code.
 */
package com.mitator.qarecordlib.core;

/**
 * 语音引擎创建结果
 */
interface ISpeechInitListener {
    void onSuccess();

    void onError(int errCode);
}
