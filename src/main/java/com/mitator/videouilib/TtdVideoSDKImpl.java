/*
 * Connects the app-facing SDK calls to the video engine and the call screens. initSDK starts the
 * engine and registers the incoming-call listener only once init succeeds; that listener refuses
 * an invite while busy, or else parses it and hands it to the video event handler, after which
 * answer or call opens a screen. Internal events can arrive on any thread through IInternalEvent;
 * they are packed into Messages and delivered to the handler on the thread that created this
 * instance.
 */
package com.mitator.videouilib;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.mitator.videolib.VideoEngine;
import com.mitator.videolib.call.VideoEngineImpl;
import com.mitator.videolib.listener.ICallback;
import com.mitator.videolib.listener.ICalledListener;
import com.mitator.videolib.listener.IUserListener;
import com.mitator.videolib.mode.Constant;
import com.mitator.videolib.mode.MessageData;
import com.mitator.videouilib.activity.VideoComunicationActivity;
import com.mitator.videouilib.activity.VideoRequestActivity;
import com.mitator.videouilib.core.CommunicationStatusManager;
import com.mitator.videouilib.core.InviteMsgManager;
import com.mitator.videouilib.core.SdkManager;
import com.mitator.videouilib.event.IInternalEvent;
import com.mitator.videouilib.event.InternalEventNotify;
import com.mitator.videouilib.model.InviteEntity;
import com.mitator.videouilib.utils.SysConfig;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

class TtdVideoSDKImpl extends TtdVideoSDK implements IInternalEvent {
    private static TtdVideoSDKImpl instance;
    /**
     * Kept so that repeated logins reuse one listener object; destroy sets it to null, so the next
     * login builds a new one.
     */
    private IUserListener userListener;
    /**
     * Set to true only in the success callbacks of engine init; a failed init leaves it false.
     */
    private boolean isEnable = false;

    /**
     * The first call creates the instance, and the mHandler field initializer runs at that point,
     * so the first caller's thread decides which Looper receives the events.
     */
    public static TtdVideoSDKImpl getInstance() {
        if (instance == null) {
            instance = new TtdVideoSDKImpl();
        }
        return instance;
    }

    /**
     * @param context 初始化SDK
     */
    @Override
    public void initSDK(final Context context) {
        // The incoming-call listener is registered only in the success callback, so after a failed
        // init no invite can reach this SDK.
        VideoEngine.getInstance().init(context, new ICallback() {
            @Override
            public void onSuccess() {
                Log.i(Constant.LOG_RTC_CALLBACK, "init success!");
                addInComingListener(context);
                isEnable = true;
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // The failure is only logged and is not passed on to the video event handler.
                Log.e(Constant.LOG_RTC_CALLBACK, errMsg);
            }
        });
    }

    @Override
    public void initSDK(final Context context, String ttdAppId) {
        initSDK(context, ttdAppId, false);
    }

    @Override
    public void initSDK(final Context context, String ttdAppId, boolean isDebug) {
        VideoEngine.getInstance().init(context, ttdAppId, isDebug, new ICallback() {
            @Override
            public void onSuccess() {
                Log.i(Constant.LOG_RTC_CALLBACK, "init success!");
                addInComingListener(context);
                isEnable = true;
            }

            @Override
            public void onError(int errCode, String errMsg) {
                Log.e(Constant.LOG_RTC_CALLBACK, errMsg);
            }
        });
    }

    private void addInComingListener(Context context) {
        // Held as final so the anonymous listener can use it for onInviteComing and Toast long
        // after initSDK has returned.
        final Context appContext = context;
        VideoEngine.getInstance().addIncomingCallListener(new ICalledListener() {

            @Override
            public void onCallComing(MessageData data) {
                // While the status manager says no call can be taken, the invite is refused at
                // once with reason "conversation", and the handler is never told about it.
                if (!CommunicationStatusManager.getInstance().canAnswer()) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("reason", "conversation");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    VideoEngineImpl.getInstance().refuse(data.getRoomName(), data.getSender(), jsonObject.toString());
                } else {
                    // Records the room name as a pending invite before parsing; onCallCancelled
                    // removes it by the same name.
                    InviteMsgManager.getInstance().add(data.getRoomName());
                    InviteEntity inviteEntity = new InviteEntity();
                    try {
                        // Fields are set in order, and a missing key throws a JSONException that
                        // is only printed. For example, content without "role" gives an entity
                        // with serial number through extra filled in, while role, record type and
                        // later fields keep their defaults; the handler still receives that
                        // entity. Content that is not JSON leaves every field unset.
                        JSONObject jsonObject = new JSONObject(data.getContent());
                        inviteEntity.setSerialNo(data.getRoomName());
                        inviteEntity.setCallerAccount(data.getSender());
                        inviteEntity.setTtdOrderNo(jsonObject.getString("ttdOrderNo"));
                        inviteEntity.setCallerName(jsonObject.getString("accountname"));
                        inviteEntity.setBusinessinfo(jsonObject.getString("businessinfo"));
                        inviteEntity.setTalkingskill(jsonObject.getString("talkingskill"));
                        inviteEntity.setExtra(jsonObject.getString("additional"));
                        inviteEntity.setRole(jsonObject.getInt("role"));
                        inviteEntity.setRecordType(jsonObject.getInt("recordType"));
                        inviteEntity.setMainVideo(jsonObject.getInt("mainvideo"));
                        inviteEntity.setRecordLayoutType(jsonObject.getInt("layoutType"));
                        inviteEntity.setWatermarkStyle(jsonObject.getInt("watermarkStyle"));
                        inviteEntity.setWatermarkStr(jsonObject.getString("watermarkStr"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The handler is read when the invite arrives, so one set after initSDK still
                    // receives invites; with no handler set, the invite is recorded but nobody is
                    // notified.
                    if (iVideoEventHandler != null) {
                        iVideoEventHandler.onInviteComing(appContext, inviteEntity);
                    }
                }
            }

            @Override
            public void onCallCancelled(MessageData data) {
                Log.i(Constant.LOG_RTC_CALLBACK, "对方取消了通话");
                InviteMsgManager.getInstance().remove(data.getRoomName());
                // answer registers the invite's serial number with SdkManager, and onCallComing
                // took that serial number from the room name, so this check uses the same key.
                if (SdkManager.getManager().isExit(data.getRoomName())) {
                    /**
                     * 撤销对方来的对话，恢复通话状态
                     */
                    CommunicationStatusManager.getInstance().setInternalStatus(true);
                    Log.i(Constant.LOG_RTC_CALLBACK, "设置为可通话状态");
                    Toast toast = Toast.makeText(appContext, "对方取消了通话", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    SdkManager.getManager().finishAllActivity(data.getRoomName());
                }
            }
        });
    }


    @Override
    public void setVideoEventHandler(final IVideoEventHandler iVideoEventHandler) {
        this.iVideoEventHandler = iVideoEventHandler;
        // Each call builds a new InternalEventNotify with this instance as its IInternalEvent
        // target; the object itself is not kept here.
        new InternalEventNotify(this);
    }

    @Override
    public void setUserStatusHandler(final IUserStatusHandler iUserStatusHandler) {
        this.iUserStatusHandler = iUserStatusHandler;
    }

    @Override
    public void login(final String account) {
        // Clears the destroyed flag that destroy sets.
        isDestroy = false;
        if (userListener == null) {
            userListener = new UserListener();
        }
        // The same listener object is passed on every login until destroy clears it.
        VideoEngine.getInstance().addUserStatusListener(userListener);
        VideoEngine.getInstance().login(account);
    }

    @Override
    public void loginOut() {
        VideoEngine.getInstance().loginout();
    }

    /**
     * 主动呼叫
     *
     * @param context
     * @param inviteData
     */
    @Override
    public void call(Context context, InviteEntity inviteData) {
        Intent intent = new Intent(context, VideoComunicationActivity.class);
        intent.putExtra("calledAble", false);    //传参calledAble为false
        intent.putExtra("inviteData", inviteData);
        context.startActivity(intent);
    }

    /**
     * 接听来电
     *
     * @param context
     * @param inviteData
     */
    @Override
    public void answer(Context context, InviteEntity inviteData) {
        // Marks the SDK busy before the screen opens, so onCallComing refuses further invites
        // until the status is set back to true, as onCallCancelled does.
        CommunicationStatusManager.getInstance().setInternalStatus(false);
        // Registers the serial number with no activity yet; onCallCancelled checks for and
        // finishes screens by this same key.
        SdkManager.getManager().addActivity(null, inviteData.getSerialNo());
        Intent intent = new Intent(context, VideoRequestActivity.class);
        // When talking tips are off in SysConfig, the talking skill is cleared on the caller's own
        // entity before it goes to the screen.
        if (!SysConfig.getInstance().isShowTalkingAble()) {
            inviteData.setTalkingskill(null);
        }
        intent.putExtra("inviteData", inviteData);
        // The context may be the application context captured in addInComingListener, and starting
        // an activity from a non-Activity context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void destroy() {
        isDestroy = true;
        /**
         * 清空监听器，等到login的时候再创建
         */
        userListener = null;
        VideoEngine.getInstance().destroy();
    }

    /**
     * 设置外部通话状态
     *
     * @param status
     */
    @Override
    public void setRemoteStatus(int status) {
        CommunicationStatusManager.getInstance().setExternalStatus(status);
    }

    @Override
    public void setRecordModel(int model) {
        SysConfig.getInstance().setRecordModel(model);
    }

    @Override
    public int getRecordModel() {
        return SysConfig.getInstance().getRecordModel();
    }

    @Override
    public void setShowTalkingEnable(boolean enable) {
        SysConfig.getInstance().setShowTalkingAble(enable);
    }

    @Override
    public void setTalkingLocation(int model) {
        // Only 0, 1 and 2 are accepted; any other value, such as 3, is ignored and the previous
        // layout stays.
        if (Arrays.asList(0, 1, 2).contains(model)) {
            SysConfig.getInstance().setTalkingLocationModel(model);
        }
    }

    @Override
    public void setTalkingExpanded(boolean isExpanded) {
        SysConfig.getInstance().setTalkingExpanded(isExpanded);
    }

    @Override
    public boolean getShowTalkingEnable() {
        return SysConfig.getInstance().isShowTalkingAble();
    }

    @Override
    public boolean isOnline() {
        return VideoEngine.getInstance().isOnline();
    }

    /**
     * 将内部事件转到创建线程后分发给事件监听
     */
    Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every sender stores a String array in obj: for what 0 and 1 it holds the serial
            // number and reason, for 2 the code text and message, and for 3 the event code text.
            // Any other what value is dropped, and with no handler set the event is discarded, not
            // queued.
            String[] strs = (String[]) msg.obj;
            switch (msg.what) {
                case 0:
                    if (iVideoEventHandler != null) {
                        // Maps the reason text back to VideoEndType; for example, "masterOffine"
                        // gives MASTER_OFFLINE and unknown text gives UNKNOW.
                        iVideoEventHandler.onComplate(strs[0], VideoEndType.getEnumByType(strs[1]));
                    }
                    break;
                case 1:
                    if (iVideoEventHandler != null) {
                        iVideoEventHandler.onResult(strs[0], RecordEndType.getEnumByType(strs[1]));
                    }
                    break;
                case 2:
                    if (iVideoEventHandler != null) {
                        iVideoEventHandler.onError(Integer.valueOf(strs[0]), strs[1]);
                    }
                    break;
                case 3:
                    if (iVideoEventHandler != null) {
                        // Completes the round trip started in onEvent: EXIT becomes "3" there and
                        // turns back into EXIT here.
                        iVideoEventHandler.onCommiunicationEvent(EventType.getEnumByType(Integer.valueOf(strs[0])));
                    }
                    break;
            }
        }
    };

    @Override
    public void onComplate(String serialNo, String reason) {
        // Posts to mHandler instead of calling the handler directly, so the callback runs on
        // mHandler's thread whatever thread calls this.
        Message message = new Message();
        message.what = 0;
        message.obj = new String[]{serialNo, reason};
        mHandler.sendMessage(message);
    }

    @Override
    public void onResult(String serialNo, String type) {
        Message message = new Message();
        message.what = 1;
        message.obj = new String[]{serialNo, type};
        mHandler.sendMessage(message);
    }

    @Override
    public void onError(int code, String message) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = new String[]{String.valueOf(code), message};
        mHandler.sendMessage(msg);
    }

    /**
     * 公共通信事件处理
     *
     * @param type
     */
    @Override
    public void onEvent(EventType type) {
        Message msg = new Message();
        msg.what = 3;
        msg.obj = new String[]{String.valueOf(type.getType())};
        mHandler.sendMessage(msg);
    }

    /**
     * 用户被踢出时通知用户状态监听
     */
    class UserListener implements IUserListener {

        @Override
        public void onKickedOut() {
            // The handler is read at kick-out time, so one set after login is still used; with no
            // handler set, the event is dropped.
            if (iUserStatusHandler != null) {
                iUserStatusHandler.onKickOut();
            }
        }
    }
}
