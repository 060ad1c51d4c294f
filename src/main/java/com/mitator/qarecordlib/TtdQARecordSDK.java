package com.mitator.qarecordlib;

import android.content.Context;

/**
 * qa录制功能
 *
 */
public abstract class TtdQARecordSDK {
    public TtdQARecordSDK() {
    }

    /**
     * Always returns the one TtdQARecordSDKImp instance, so settings and init state are shared by
     * every caller.
     */
    public static TtdQARecordSDK getInstance() {
        return TtdQARecordSDKImp.getInstance();
    }

    /**
     * sdk初始化
     * @param context
     */
    public abstract void initSDK(Context context,IQARecordInitListener listener);
    /**
     * The implementation forwards this to the four-argument form with isDebug set to false.
     */
    public abstract void initSDK(Context context,String ttdAppId,IQARecordInitListener listener);
    /**
     * When OpenEngine rejects the app id, this reports error -1 through listener.onError and does
     * nothing more.
     */
    public abstract void initSDK(Context context,String ttdAppId,boolean isDebug,IQARecordInitListener listener);

    /**
     * 设置答案不匹配的提示音
     *
     * @param enable
     */
    public abstract void setAnswerWarningEnable(boolean enable);

    /**
     * 是否开启人脸认证
     *
     * @param enable
     */
    public abstract void setFaceCheckEnabel(boolean enable);

    /**
     * 设置答案纠错的处理方式
     *
     * @param model
     */
    public abstract void setAnswerErrHandModel(int model);

    /**
     * 设置进行答案纠错的提示语 "回答正确","回答错误"
     *
     * @param passtext 正确的提示语
     * @param missText 错误的提示语
     */
    public abstract void setAnswerWarningWords(String passtext, String missText);

    /**
     * 启动录制
     *
     * @param context
     * @param data
     */
    public abstract int startRecord(Context context, RecordEntity data, IRecordEventHandler handler);

    /**
     * 销毁
     */
    public abstract void destroy();
}
