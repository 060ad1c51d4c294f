package com.mitator.videolib.listener;

/**
 * Like ICallback, but onSuccess carries a typed result of type T.
 */
public abstract class RecordCallback<T> {

    /**
     * 执行成功
     */
    public abstract void onSuccess(T data);

    /**
     * 执行失败
     * @param errCode
     * @param errMsg
     */
    public abstract void onError(int errCode, String errMsg);

}
