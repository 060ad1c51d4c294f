package com.mitator.videouilib;

import android.content.Context;

import com.mitator.videouilib.model.InviteEntity;

/**
 * Public entry point. Each handler is a single slot, so setting a new one replaces the previous
 * one.
 */
public abstract class TtdVideoSDK {

    /**
     * While null, events are dropped; the implementation checks before every dispatch.
     */
    protected IVideoEventHandler iVideoEventHandler;
    protected IUserStatusHandler iUserStatusHandler;
    /**
     * Set by destroy() and cleared again by login().
     */
    protected boolean isDestroy = false;

    /**
     * Always returns the same TtdVideoSDKImpl object once it has been created.
     */
    public static TtdVideoSDK getInstance() {
        return TtdVideoSDKImpl.getInstance();
    }

    /**
     * 初始化SDK
     *
     * @param context
     */
    public abstract void initSDK(Context context);

    /**
     * 初始化SDK
     * @param context
     * @param ttdAppId 平台方应用id
     */
    public abstract void initSDK(Context context, String ttdAppId);

    /**
     * 初始化SDK
     * @param context
     * @param ttdAppId 平台方应用id或key
     * @param isDebug 是否调试模式
     */
    public abstract void initSDK(Context context, String ttdAppId, boolean isDebug);

    /**
     * 注册事件监听接口，每个元对象只能注册一个实例
     *
     * @param iVideoEventHandler
     */
    public abstract void setVideoEventHandler(IVideoEventHandler iVideoEventHandler);

    /**
     * 注册用户状态变更监听接口，每个元对象只能注册一个实例
     *
     * @param iUserStatusHandler
     */
    public abstract void setUserStatusHandler(IUserStatusHandler iUserStatusHandler);

    /**
     * 调用登陆接口
     *
     * @param account
     */
    public abstract void login(String account);

    /**
     * 注销登录
     */
    public abstract void loginOut();

    /**
     * 销毁SDK
     */
    public abstract void destroy();

    /**
     * 主动呼叫通知
     *
     * @param context
     * @param inviteData
     */
    public abstract void call(Context context, InviteEntity inviteData);

    /**
     * 接听通知
     *
     * @param context
     * @param inviteData
     */
    public abstract void answer(Context context, InviteEntity inviteData);

    /**
     * 设置外部通话状态
     *
     * @param status
     */
    public abstract void setRemoteStatus(int status);

    /**
     * 设置查看秘诀的布局
     * @param model
     */
    public abstract void setTalkingLocation(int model);

    /**
     * 查看秘诀是否展开
     * @param expanded
     */
    public abstract void setTalkingExpanded(boolean expanded);

    /**
     * 设置录制的模式
     * @param model 录制模式
     */
    public abstract void setRecordModel(int model);

    /**
     * @return 获取当前的录制模式
     */
    public abstract int getRecordModel();

    /**
     * 设置是否支持查看秘诀
     * @param enable
     */
    public abstract void setShowTalkingEnable(boolean enable);

    /**
     * @return  返回设置的是否支持秘诀功能
     */
    public abstract boolean getShowTalkingEnable();

    /**
     * @return 返回是否在线
     */
    public abstract boolean isOnline();
}
