package com.mitator.videolib.listener;

/**
 * Completion callback. TtdVideoSDKImpl enables the SDK only from onSuccess; errors are only
 * logged.
 */
public interface ICallback {

    /**
     * 执行成功
     */
    void onSuccess();

    /**
     * 执行失败
     * @param errCode
     * @param errMsg
     */
    void onError(int errCode, String errMsg);

}
