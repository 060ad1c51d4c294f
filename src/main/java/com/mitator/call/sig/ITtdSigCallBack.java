/*
 * Declares the events that the signalling engine reports back to the app. They cover connection
 * and token changes, peer messages and online status, and the results of login, logout, sending
 * and status queries. They also cover each stage of a call invitation, on both the calling and the
 * called side. An implementation is handed to ITtdSigEngine.create, and TtdSigEngine calls these
 * methods from the RTM client's listeners and result callbacks.
 */
package com.mitator.call.sig;

import java.util.Map;

public interface ITtdSigCallBack {
    //连接状态改变回调,ConnectionStateType为连接状态,ConnectionStateChangeReason为连接状态改变原因
    void onConnectionStateChanged(int ConnectionStateType, int ConnectionStateChangeReason);

    //点对点消息接收回调
    void onMessageReceived(String message, String peerId);

    //token过期回调
    void onTokenExpired();

    //用户状态变化的回调
    void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus);

    //登录成功回调
    void onLoginSuccess(String account);

    //登录失败回调，errorCode为错误码
    void onLoginFailed(int errorCode, String errorDescription);

    //退出成功回调
    void onLogout(int errorCode);

    //消息发送成功回调
    void onMessageSendSuccess();

    //消息发送失败回调,errorCode为错误码,errorDescription为错误描述信息
    void onMessageSendError(int errorCode, String errorDescription);

    //用户状态查询，结果为true表示在线，结果为false表示离线
    void onQueryUserStatusResult(String account, boolean onlineState);

    //用户状态查询失败时回调
    void onQueryUserStatusFailed(int errorCode, String errorDescription);

    //被叫设备收到来电通知回调
    void onInviteReceived(String mChannelName, String mCallerNum, int mCallType, String mSite);

    //呼叫失败回调
    void onInviteFailed(String mChannelName, String mCalleeNum, String mSite, int errorCode, String reason);

    //取消呼叫后，回调发起呼叫的设备
    void onInviteEndByMyself(String mChannelName, String mCalleeNum);

    //取消呼叫后，回调接受呼叫的设备
    void onInviteEndByPeer(String mChannelName, String mCallerNum, int mCallType, String mSite);

    //发起呼叫后，被叫同意时回调该接口
    void onInviteAcceptedByPeer(String mChannelName, String mCalleeNum, String mSite);

    //被叫设备拒绝接听后，回调呼叫设备
    void onInviteRefusedByPeer(String mChannelName, String mCalleeNum, String mSite);

    //收到对端的收到消息通知
    void onInviteReceivedByPeer(String mChannelName, String mCalleeNum);

    /**
     * Reports a failed operation by the operation's name, an error code and a message text.
     */
    void onError(String operate,int code,String msg);
}
