/*
 * Callback reporting that SDK initialization succeeded, or failed with an error code and message.
 */
package com.mitator.qarecordlib;

/**
 * SDK初始化结果
 */
public interface IQARecordInitListener {
    void onSuccess();

    /**
     * -1 示例平台Appid未配置，-2 开放平台配置缺少所需的键，其他为开放平台的错误码
     */
    void onError(int errCode, String errMsg);
}
