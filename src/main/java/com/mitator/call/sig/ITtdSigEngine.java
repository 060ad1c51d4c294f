package com.mitator.call.sig;

import android.content.Context;

public interface ITtdSigEngine {
    /**
     * 初始化
     *
     * @param context: 上下文
     * @param appId:   applicationId
     */
    void create(Context context, String appId, ITtdSigCallBack callback);

    /**
     * 释放资源
     */
    void release();

    /**
     * 连接服务器
     */
    void login(String account, String appId, String token);

    /**
     * 退出登录
     */
    void loginout();

    /**
     * 发送消息
     *
     * @param account
     * @param msg
     */
    void messageInstantSend(String account, String msg);

    /**
     * 点对点状态查询
     *
     * @param account
     */
    void getUserStatus(String account);

    /**
     * 呼叫指定的账号用户
     *
     * @param roomName 呼叫的房间号
     * @param account  被呼叫的账号
     * @param extra    随呼叫传递给被叫的额外信息
     */
    void channelInviteUser(String roomName, String account, String extra);

    /**
     * 被叫接听
     *
     * @param roomName 呼叫的房间号
     * @param account  呼叫方的账号
     */
    void channelInviteAccept(String roomName, String account);

    /**
     * 被叫拒绝接听
     *
     * @param roomName 呼叫的房间号
     * @param account  呼叫方的账号
     * @param reason   拒绝原因
     */
    void channelInviteRefuse(String roomName, String account, String reason);

    /**
     * 主叫取消呼叫
     *
     * @param roomName 呼叫的房间号
     * @param account  被呼叫的账号
     */
    void channelInviteEnd(String roomName, String account);

    /**
     * 更新Token
     *
     * @param token
     */
    void renewToken(String token);

    /**
     * 获取 SDK 版本号
     */
    void getSdkVersion();

    /**
     * 设置 log 文件
     *
     * @param filePath 日志文件的路径
     */
    void setLogFile(String filePath);

    /**
     * 设置 log 过滤
     *
     * @param filter 日志的等级
     */

    void setLogFilter(int filter);

    /**
     * 设置 log 大小
     *
     * @param fileSizeInKBytes 日志的大小
     */
    void setLogFileSize(int fileSizeInKBytes);


}
