/*
 * Abstract callbacks the host app supplies for a recording session; the TYPE constants are the
 * values passed to onComplate.
 */
package com.mitator.qarecordlib;

/**
 * 录制结果回调，由 QaRecordActivity 在主线程调用
 */
public abstract class IRecordEventHandler {

    /** 录制结束：type 0 录制成功，1 录制失败或中断 */
    public static final int TYPE_SUCCESS = 0;
    public static final int TYPE_FAILED = 1;

    /**
     * 录制页面关闭时调用
     */
    public abstract void onComplate(RecordEntity entity, int type);

    /**
     * 所有问题回答通过且录制服务已结束录制
     */
    public abstract void onSuccess(String serialNo);
}
