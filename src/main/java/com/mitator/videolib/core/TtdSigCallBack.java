/*
 * Turns signalling callbacks into Android Handler messages; these cover login, connection state,
 * instant messages, user status queries and call invitations. Two receivers split the work.
 * userHandler gets session events: login result, connection state and token expiry. callHandler
 * gets call and message events, wrapped as MessageData or UserStatus. Account and channel ids pass
 * through transform, so each is stripped of the sysCode that is set when its event arrives. Each
 * post is skipped while its Handler is null, and every MessageData takes the local account from
 * MemoryData as its receiver.
 */
package com.mitator.videolib.core;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mitator.call.sig.ITtdSigCallBack;
import com.mitator.videolib.mode.MemoryData;
import com.mitator.videolib.mode.MessageData;
import com.mitator.videolib.mode.MessageType;
import com.mitator.videolib.mode.UserStatus;

import java.util.Map;

public class TtdSigCallBack implements ITtdSigCallBack {
    /**
     * Receives session events: what 0 is login success, -1 login failure, 1 a connection state
     * change and 2 token expiry. It stays null until setUserHandler is called, because the
     * constructor only takes callHandler.
     */
    private Handler userHandler;
    /**
     * Receives call and message events. What codes 0 to 6 cover the invitation outcomes, 7 a
     * custom instant message and 8 a user status result.
     */
    private Handler callHandler;
    /**
     * Prefix removed by transform. setSysCode can change it at any time, and the change affects
     * only events handled afterwards.
     */
    private String sysCode="";

    public TtdSigCallBack(Handler callHandler){
        this.callHandler=callHandler;
    }

    public void setSysCode(String code){
        this.sysCode=code;
    }

    public void setCallHandler(Handler handler){
        this.callHandler=handler;
    }

    public void setUserHandler(Handler handler){
        this.userHandler=handler;
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        Log.i("ttd", String.format("connection state is chananged! state is %s,reason is %s", state,reason));
        if(userHandler!=null){
            // The receiver must read obj as an int array holding the state at index 0 and the
            // reason at index 1. arg1 and arg2 are left unset.
            Message message= Message.obtain();
            message.what=1;
            message.obj=new int[]{state,reason};
            userHandler.sendMessage(message);
        }
    }

    @Override
    public void onMessageReceived(String msg, String account) {
        Log.i("ttd", String.format("received instant msg! send account is %s,msg is %s", transform(account), msg));
        if(callHandler!=null) {
            // A plain instant message becomes CUSTOM MessageData with an empty channel id and the
            // raw text as content, posted as what 7.
            MessageData data = new MessageData(MessageType.CUSTOM, "", msg);
            data.setSender(transform(account));
            data.setReceiver(MemoryData.getInstance().getMyAccount());

            Message message = Message.obtain();
            message.what = 7;
            message.obj = data;
            callHandler.sendMessage(message);
        }
    }

    @Override
    public void onTokenExpired() {
        if(userHandler!=null) {
            // An empty what 2 message, which carries no obj, unlike the login results.
            userHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onPeersOnlineStatusChanged(Map<String, Integer> map) {

    }

    @Override
    public void onMessageSendSuccess() {
        Log.i("ttd", String.format("send message success ! "));
    }

    @Override
    public void onMessageSendError(int code, String msg) {
        Log.i("ttd", String.format("send message error ! ecode is %s , errMsg is %s", code, msg));
    }

    @Override
    public void onLoginSuccess(String account) {
        Log.i("ttd", String.format("login success!account is %s", account));
        if(userHandler!=null){
            Message msg=Message.obtain();
            msg.what=0;
            // Stripped of the prefix like the ids sent to callHandler: UserProxy keeps it as the
            // account that re-logins pass to VideoEngineImpl.login, which adds the prefix again.
            msg.obj=transform(account);
            userHandler.sendMessage(msg);
        }
    }

    @Override
    public void onLoginFailed(int ecode, String errMsg) {
        Log.i("ttd", String.format("login failed!ecode is %s,errMsg is %s", ecode, errMsg));
        if(userHandler!=null){
            Message message= Message.obtain();
            message.what=-1;
            // The error code is autoboxed into an Integer in obj. errMsg is only logged.
            message.obj=ecode;
            userHandler.sendMessage(message);
        }
    }

    @Override
    public void onLogout(int ecode) {
        Log.i("ttd", String.format("loginout!ecode is %s",ecode));
    }

    @Override
    public void onQueryUserStatusFailed(int ecode, String reason) {

    }

    @Override
    public void onQueryUserStatusResult(String account, boolean status) {
        Log.i("ttd", String.format("received userstatus! account is %s,status is %s", transform(account), status));
        if(callHandler!=null){
            // UserStatus pairs the stripped account with the online flag and is posted as what 8.
            // In this class, a failed query in onQueryUserStatusFailed posts nothing.
            UserStatus userStatus=new UserStatus(transform(account),status);
            Message msg=Message.obtain();
            msg.what=8;
            msg.obj=userStatus;
            callHandler.sendMessage(msg);
        }
    }

    @Override
    public void onInviteEndByMyself(String channelID, String account) {
        Log.i("ttd", String.format("to caller , invite end by myself! called account is %s", transform(account)));
        if(callHandler!=null){
            MessageData data=new MessageData(MessageType.INVITE_CANEL_BY_MYSELF,transform(channelID),"我取消了呼叫");
            data.setSender(transform(account));
            data.setReceiver(MemoryData.getInstance().getMyAccount());
            Message msg=Message.obtain();
            msg.what=2;
            msg.obj=data;
            callHandler.sendMessage(msg);
        }
    }

    /*
    收到呼叫成功的回调
     */
    @Override
    public void onInviteReceivedByPeer(String channelID, String account) {
        Log.i("ttd", String.format("to caller , invite receoved by another! called account is %s", transform(account)));
        if(callHandler!=null){
            // As with the cancel case, fixed text saying the call went through takes the place of
            // peer content. What 3 marks that the peer received the invitation.
            MessageData data=new MessageData(MessageType.INVITE_ARRIVED_ON_ANOTHER,transform(channelID),"我呼叫成功了");
            data.setSender(transform(account));
            data.setReceiver(MemoryData.getInstance().getMyAccount());
            Message msg=Message.obtain();
            msg.what=3;
            msg.obj=data;
            callHandler.sendMessage(msg);
        }
    }


    @Override
    public void onInviteAcceptedByPeer(String channelID, String account, String content) {
        Log.i("ttd", String.format("to caller , invite accept by another! account is %s,extra is %s",transform(account), content));
        if(callHandler!=null){
            // From here on, the peer's content string is passed through as content. Acceptance is
            // posted as what 4.
            MessageData data=new MessageData(MessageType.INVITE_ACCEPT_BY_ANOTHER,transform(channelID),content);
            data.setSender(transform(account));
            data.setReceiver(MemoryData.getInstance().getMyAccount());
            Message msg=Message.obtain();
            msg.what=4;
            msg.obj=data;
            callHandler.sendMessage(msg);
        }
    }

    @Override
    public void onInviteRefusedByPeer(String channelID, String account, String content) {
        Log.i("ttd", String.format("to caller , invite refuse by another! account is %s,extra is %s", transform(account), content));
        if(callHandler!=null){
            // Refusal is posted as what 1 with the peer's content.
            MessageData data=new MessageData(MessageType.INVITE_REFUSE_BY_ANOTHER,transform(channelID),content);
            data.setSender(transform(account));
            data.setReceiver(MemoryData.getInstance().getMyAccount());
            Message msg=Message.obtain();
            msg.what=1;
            msg.obj=data;
            callHandler.sendMessage(msg);
        }
    }

    @Override
    public void onInviteFailed(String channelID, String account, String content, int ecode, String erroInfo) {
        Log.i("ttd", String.format("to caller , invite failed! called account is %s,extra is %s,errCode is %s,errMsg is %s",
                transform(account), content, ecode,erroInfo));
        if(callHandler!=null){
            // Failure is posted as what 0. ecode and erroInfo are only logged, so the receiver
            // sees the type, channel and content but not the error details.
            MessageData data=new MessageData(MessageType.INVITE_FAILED,transform(channelID),content);
            data.setSender(transform(account));
            data.setReceiver(MemoryData.getInstance().getMyAccount());
            Message msg=Message.obtain();
            msg.what=0;
            msg.obj=data;
            callHandler.sendMessage(msg);
        }
    }

    @Override
    public void onInviteEndByPeer(String channelID, String account,int uid, String content) {
        Log.i("ttd", String.format("to called , invite end by another! caller account is %s,extra is %s", transform(account), content));
        if(callHandler!=null){
            // What 6 tells the called side that the caller ended the invitation. The uid argument
            // is not forwarded.
            MessageData data=new MessageData(MessageType.INVITE_CANEL_BY_ANOTHER,transform(channelID),content);
            data.setSender(transform(account));
            data.setReceiver(MemoryData.getInstance().getMyAccount());
            Message msg=Message.obtain();
            msg.what=6;
            msg.obj=data;
            callHandler.sendMessage(msg);
        }
    }

    @Override
    public void onInviteReceived(String channelID, String account, int uid,String content) {
        Log.i("ttd", String.format("to called , invite coming!caller account is %s,extra is %s", transform(account), content));
        if(callHandler!=null){
            // An incoming invitation is posted as what 5, carrying the stripped channel id and the
            // caller's stripped account. The uid argument is not forwarded.
            MessageData data=new MessageData(MessageType.INVITE_INCOMEING,transform(channelID),content);
            data.setSender(transform(account));
            data.setReceiver(MemoryData.getInstance().getMyAccount());
            Message msg=Message.obtain();
            msg.what=5;
            msg.obj=data;
            callHandler.sendMessage(msg);
        }
    }

    @Override
    public void onError(String operateName, int ecode, String desc) {
        Log.i("ttd", String.format("onerror! ecode is %s,desc is %s", ecode, desc));
    }

    // strips the system code prefix from an account or channel id
    private String transform(String str){
        // Example with sysCode "abc": "abc123" becomes "123", while "xyz9" comes back unchanged. A
        // null argument throws NullPointerException at startsWith, so every caller must pass a
        // non-null id.
        return str.startsWith(sysCode)?str.substring(sysCode.length(),str.length()):str;
    }
}
