/*
 * Result callback for a start or stop request sent to the recording service.
 */
package com.mitator.qarecordlib.core;

/**
 * 录制服务开始/结束录制的结果
 */
public interface IRecordCallback {
    void onSuccess(Object response);

    void onError(int errCode, String errInfo);
}
