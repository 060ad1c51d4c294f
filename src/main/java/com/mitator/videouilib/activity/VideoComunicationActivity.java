/*
 * Runs one video call in an activity whose layout is built in code. getIntentExtras reads the
 * invite and chooses the other party's account. onCreate checks whether a call can start, picks
 * the hang-up strategy and checks camera and microphone permissions. Only after they are granted
 * does startCall register this activity with the engine and join the room. From then on, engine
 * callbacks drive the fields invited, connected and status; user and remote exits go through
 * hangUpCalls, while permission and join failures finish directly. onDestroy undoes the engine
 * setup.
 */
package com.mitator.videouilib.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mitator.videolib.VideoEngine;
import com.mitator.videolib.http.bean.RemoteVideo;
import com.mitator.videolib.listener.ICallerListener;
import com.mitator.videolib.listener.IMessageListener;
import com.mitator.videolib.listener.IRoomListener;
import com.mitator.videolib.listener.RecordCallback;
import com.mitator.videolib.mode.MessageData;
import com.mitator.videolib.mode.MessageType;
import com.mitator.videolib.mode.UserStatus;
import com.mitator.videolib.mode.VideoPostData;
import com.mitator.videolib.mode.VideoRenderType;
import com.mitator.videouilib.EventType;
import com.mitator.videouilib.RecordEndType;
import com.mitator.videouilib.VideoEndType;
import com.mitator.videouilib.core.CommunicationStatusManager;
import com.mitator.videouilib.core.HangupCallsFactory;
import com.mitator.videouilib.core.IHangUpCalls;
import com.mitator.videouilib.core.Manager;
import com.mitator.videouilib.core.PermissionListener;
import com.mitator.videouilib.event.IInternalEvent;
import com.mitator.videouilib.event.InternalEventNotify;
import com.mitator.videouilib.model.Constant;
import com.mitator.videouilib.model.InviteEntity;
import com.mitator.videouilib.model.RecordType;
import com.mitator.videouilib.utils.Process;
import com.mitator.videouilib.utils.SysConfig;
import com.mitator.videouilib.views.PanelView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频通话界面。calledAble 为 false 时是主叫：加入以流水号命名的房间并邀请 account；为 true 时是被叫
 * （VideoRequestActivity 接听后打开）：接受邀请并加入房间。对方进入房间即通话开始。role 决定哪一方是坐席
 * （Manager）：坐席负责录制（RecordType.AUTO 时接通即开始），挂断和对方离开都交给 IHangUpCalls。界面关闭时
 * 离开房间、恢复可通话状态，并以 SysConfig 记下的结束类型通知 onComplate。
 */
public class VideoComunicationActivity extends BaseActivity implements ICallerListener, IRoomListener,
        IMessageListener, View.OnClickListener {
    /**
     * Both are needed before startCall, and refusing either one ends the screen.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * Defaults to false when the intent lacks the extra, so a launch without it acts as the
     * calling side.
     */
    private boolean calledAble;
    /**
     * Null when the extra is absent, in which case the screen finishes and onCreate returns before
     * any setup.
     */
    private InviteEntity inviteData;
    /**
     * 对方账号
     */
    private String account;
    /**
     * Chosen in onCreate by role and side. It stays null when onCreate returns early, and
     * onDestroy checks for that before cleaning up.
     */
    private IHangUpCalls hangUpCalls;
    /**
     * 0 通话中，1 录制中，2 录制完成
     */
    private int status = 0;
    /**
     * invited is true only while an outgoing invite awaits an answer. connected becomes true when
     * the remote user joins and is never reset, after which room messages stop counting as
     * refusals.
     */
    private boolean invited, connected;
    /**
     * Set by onJoined. startRecord sends it as the manager uid, so it is still 0 if recording
     * starts before onJoined has fired.
     */
    private int localUid;
    private PermissionListener permissionListener;
    private FrameLayout remoteLayout, localLayout;
    private TextView stateTv;
    private Button recordBtn, talkingBtn, switchBtn;
    private PanelView panelView;

    @Override
    public void getIntentExtras() {
        super.getIntentExtras();
        // The class loader lets the Parcelable InviteEntity from this library be unpacked from the
        // extras.
        getIntent().setExtrasClassLoader(getClass().getClassLoader());
        calledAble = getIntent().getBooleanExtra("calledAble", false);
        inviteData = getIntent().getParcelableExtra(Constant.BUNDLE_INVITE_DATA);
        if (null == inviteData) {
            // finish does not stop lifecycle callbacks already under way, so later code checks
            // inviteData for null itself.
            finish();
            return;
        }
        // tag is set to the serial number, which also serves as the room name and as the id
        // reported in onComplate.
        tag = inviteData.getSerialNo();
        // The answering side talks to the caller's account; the calling side talks to the invited
        // account.
        account = calledAble ? inviteData.getCallerAccount() : inviteData.getAccount();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null == inviteData) {
            return;
        }
        // Only the calling side is refused when canDial is false. An answering side always goes
        // on.
        if (!calledAble && !CommunicationStatusManager.getInstance().canDial()) {
            toast("当前无法发起通话");
            finish();
            return;
        }
        // The second argument is true on the calling side. hangUpCalls must exist before startCall
        // registers the engine callbacks, since those callbacks use it.
        hangUpCalls = HangupCallsFactory.getFactory().getInterface(inviteData.getRole(), !calledAble);
        // Set to false for the length of the call; onDestroy sets it back to true.
        CommunicationStatusManager.getInstance().setInternalStatus(false);
        // Resetting the end type keeps a value left over from an earlier call from reaching
        // onComplate.
        SysConfig.getInstance().setType(VideoEndType.UNKNOW);
        initView();
        // The same listener serves both the immediate check below and the asynchronous answer in
        // onRequestPermissionsResult.
        permissionListener = new PermissionListener() {
            @Override
            public void onGranted() {
                startCall();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                toast("缺少相机或录音权限");
                IInternalEvent event = InternalEventNotify.getEvent();
                if (event != null) event.onError(-1, "permission denied: " + deniedPermissions);
                finish();
            }
        };
        List<String> denied = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // When both permissions are already held, the call starts at once with no system dialog.
        if (denied.isEmpty()) {
            permissionListener.onGranted();
        } else {
            // Only the ungranted permissions are requested. Request code 1 is not checked later:
            // every result is taken as the answer to this request.
            ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // Collects each permission whose grant result is not GRANTED. For example, camera
            // granted and audio refused gives a one-item list with RECORD_AUDIO.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
        }
        if (denied.isEmpty()) {
            permissionListener.onGranted();
        } else {
            permissionListener.onDenied(denied);
        }
    }

    private void initView() {
        FrameLayout root = new FrameLayout(this);
        remoteLayout = new FrameLayout(this);
        root.addView(remoteLayout);
        // Density is truncated to an int, so at 2.75 it becomes 2 and the local preview is 240 by
        // 320 px.
        int dp = (int) getResources().getDisplayMetrics().density;
        localLayout = new FrameLayout(this);
        // The local preview sits in the top-end corner over the full-size remote layout, because
        // FrameLayout draws later children on top.
        root.addView(localLayout, new FrameLayout.LayoutParams(120 * dp, 160 * dp, Gravity.TOP | Gravity.END));
        stateTv = new TextView(this);
        // The call target's name is appended only on the calling side; the answering side shows
        // the fixed text alone.
        stateTv.setText(calledAble ? "正在接通" : "正在呼叫" + inviteData.getCalledName());
        // -2 is WRAP_CONTENT here, and -1 below is MATCH_PARENT.
        root.addView(stateTv, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER);
        talkingBtn = button(bar, "话术");
        recordBtn = button(bar, "开始录制");
        switchBtn = button(bar, "切换摄像头");
        // The hang-up button is not kept in a field; onClick treats a click on any view other than
        // the three stored buttons as hang-up.
        button(bar, "挂断");
        // The record button appears only for the Manager side once the remote user joins. The
        // talking button appears only while the panel is collapsed.
        recordBtn.setVisibility(View.GONE);
        talkingBtn.setVisibility(View.GONE);
        root.addView(bar, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        // 话术：开启且未被忽略时显示，位置 0 顶部、1 居中、2 底部
        if (SysConfig.getInstance().isShowTalkingAble() && !inviteData.getIgnoreTalking()
                && !TextUtils.isEmpty(inviteData.getTalkingskill())) {
            panelView = new PanelView(this);
            panelView.setTalking(inviteData.getTalkingskill());
            panelView.setListener(new PanelView.Callback() {
                @Override
                public void onClose() {
                    showTalking(false);
                }
            });
            // getTalkingLocationModel indexes this array directly, so it has to return 0, 1 or 2.
            int[] gravity = {Gravity.TOP, Gravity.CENTER_VERTICAL, Gravity.BOTTOM};
            root.addView(panelView, new FrameLayout.LayoutParams(-1, -2,
                    gravity[SysConfig.getInstance().getTalkingLocationModel()]));
            // The panel starts expanded or collapsed as configured; when collapsed, the talking
            // button shows in its place.
            showTalking(SysConfig.getInstance().isTalkingExpanded());
        }
        setContentView(root);
    }

    private void showTalking(boolean expanded) {
        // Dereferences panelView. talkingBtn can become visible only through this method, so its
        // click never reaches here while the panel is null.
        panelView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        talkingBtn.setVisibility(expanded ? View.GONE : View.VISIBLE);
    }

    private Button button(ViewGroup bar, String text) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(this);
        bar.addView(button);
        return button;
    }

    private void startCall() {
        VideoEngine engine = VideoEngine.getInstance();
        // Listeners are set before joining so that room events caused by joinRoom reach this
        // activity; onDestroy clears them.
        engine.setCallerListener(this);
        engine.setChatRoomListener(this);
        engine.addMessageListener(this);
        String room = inviteData.getSerialNo();
        // The answering side accepts the invite first and then joins the same room, the one named
        // by the serial number.
        if (calledAble) engine.accept(room, account, 0);
        int code = engine.joinRoom(this, room, 0);
        // Any nonzero code ends the screen and is passed on to the host's error event.
        if (code != 0) {
            toast("视频服务未就绪");
            IInternalEvent event = InternalEventNotify.getEvent();
            if (event != null) event.onError(code, "join room failed");
            finish();
            return;
        }
        // Local video is set up only after a successful join.
        SurfaceView local = engine.createSurfaceView(this);
        localLayout.addView(local);
        engine.setLocalVideoRenderView(local, 0, VideoRenderType.ADAPTIVE);
        if (!calledAble) {
            // invited is set before sending, so the invite is cancelled if the screen closes
            // before the remote user joins.
            invited = true;
            engine.invite(room, account, inviteContent());
        }
    }

    /**
     * 被叫方 TtdVideoSDKImpl 按这些键解析邀请
     */
    private String inviteContent() {
        JSONObject json = new JSONObject();
        // With org.json, put with a null value leaves that key out. put throws only for a null
        // name or a non-finite number, and the names here are literals; if it does throw, the keys
        // put so far are still sent.
        try {
            json.put("ttdOrderNo", inviteData.getTtdOrderNo())
                    .put("accountname", inviteData.getCallerName())
                    .put("businessinfo", inviteData.getBusinessinfo())
                    .put("talkingskill", inviteData.getTalkingskill())
                    .put("additional", inviteData.getExtra())
                    .put("role", inviteData.getRole())
                    .put("recordType", inviteData.getRecordType())
                    .put("mainvideo", inviteData.getMainVideo())
                    .put("layoutType", inviteData.getRecordLayoutType())
                    .put("watermarkStyle", inviteData.getWatermarkStyle())
                    .put("watermarkStr", inviteData.getWatermarkStr());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent is told of the click before the screen handles it.
        VdsAgent.onClick(this, v);
        if (v == talkingBtn) {
            showTalking(true);
        } else if (v == recordBtn) {
            // The button toggles: status 1 stops the recording, while 0 or 2 start a new one.
            if (status == 1) stopRecord();
            else startRecord();
        } else if (v == switchBtn) {
            VideoEngine.getInstance().switchCamera();
        } else {
            // Any other view with this listener is the hang-up button. The current status goes
            // along with the hang-up.
            hangUpCalls.onHangUp(this, account, inviteData.getSerialNo(), inviteData.getTtdOrderNo(), status);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键按挂断处理
        if (keyCode == KeyEvent.KEYCODE_BACK && hangUpCalls != null) {
            hangUpCalls.onHangUp(this, account, inviteData.getSerialNo(), inviteData.getTtdOrderNo(), status);
            // Returning true keeps the default back action from finishing the activity, and leaves
            // closing to the hang-up logic.
            return true;
        }
        // Other keys, and back before hangUpCalls exists, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void startRecord() {
        VideoPostData data = new VideoPostData();
        // localUid comes from onJoined and the other fields come from the invite.
        data.setManagerUid(String.valueOf(localUid));
        data.setLayoutType(inviteData.getRecordLayoutType());
        data.setWatermarkStr(inviteData.getWatermarkStr());
        data.setWatermarkStyle(inviteData.getWatermarkStyle());
        data.setTtdOrderNo(inviteData.getTtdOrderNo());
        VideoEngine.getInstance().startRecord(this, inviteData.getSerialNo(), account, data, new RecordCallback() {
            @Override
            public void onSuccess(Object o) {
                // Only success moves status to 1. On failure status keeps its old value, so the
                // button does not change its text.
                setStatus(1);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                recordFailed(errCode, errMsg);
            }
        }, "正在开始录制");
    }

    /**
     * 坐席手动结束录制，通话继续
     */
    private void stopRecord() {
        VideoEngine.getInstance().stopRecord(this, inviteData.getSerialNo(), inviteData.getTtdOrderNo(), account, new RecordCallback() {
            @Override
            public void onSuccess(Object o) {
                // The result is cast to RemoteVideo, and its URL becomes the current video URL
                // before status turns to 2.
                SysConfig.getInstance().setCurrVideoUrl(((RemoteVideo) o).getUrl());
                setStatus(2);
                // Processing uses the NORMAL end type, the same type passed to stopRecord.
                Process.processRemoteVideo(inviteData.getSerialNo(), RecordEndType.NORMAL.getType());
            }

            @Override
            public void onError(int errCode, String errMsg) {
                recordFailed(errCode, errMsg);
            }
        }, "正在结束录制", RecordEndType.NORMAL.getType());
    }

    private void recordFailed(int errCode, String errMsg) {
        // Shared by failures to start and to stop. It leaves status unchanged, so the call goes
        // on.
        toast("录制服务异常");
        IInternalEvent event = InternalEventNotify.getEvent();
        if (event != null) event.onError(errCode, errMsg);
    }

    private void setStatus(int status) {
        this.status = status;
        // onUserJoined calls this with the current value, so the calling text is replaced by the
        // status text. The button text depends only on whether status is 1.
        stateTv.setText(status == 1 ? "录制中" : status == 2 ? "录制完成" : "通话中");
        recordBtn.setText(status == 1 ? "结束录制" : "开始录制");
    }

    private void toast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
        // VdsAgent is told of each toast shown.
        VdsAgent.showToast(toast);
    }

    @Override
    public void onUserStatus(UserStatus status) {
    }

    @Override
    public void onNoAnswer() {
        // Clearing invited keeps onDestroy from cancelling an invite that has already lapsed. The
        // final true here matches failed invites and users going offline.
        invited = false;
        hangUpCalls.onUserLeave(this, account, inviteData.getSerialNo(), inviteData.getTtdOrderNo(), "对方无应答", status, true);
    }

    /**
     * 主叫收到拒绝或呼叫失败
     */
    @Override
    public void onMessageArrived(MessageData data) {
        if (data.getType() == MessageType.CUSTOM) {
            // 受控方从坐席的录制信令得知录制状态
            if (account.equals(data.getSender()) && data.getContent().startsWith(com.mitator.videolib.mode.Constant.STARTRECORD)) {
                setStatus(1);
            } else if (account.equals(data.getSender()) && data.getContent().startsWith(com.mitator.videolib.mode.Constant.STOPRECORD)) {
                // The text is split into lines and the third line, when present, is stored as the
                // video URL. Content with three lines stores lines[2]; with two lines nothing is
                // stored, but status still becomes 2.
                String[] lines = data.getContent().split("\n");
                if (lines.length > 2) SysConfig.getInstance().setCurrVideoUrl(lines[2]);
                setStatus(2);
            }
        } else if (inviteData.getSerialNo().equals(data.getRoomName()) && !connected) {
            // The invite has been answered, so onDestroy must not cancel it.
            invited = false;
            boolean failed = data.getType() == MessageType.INVITE_FAILED;
            hangUpCalls.onUserLeave(this, account, inviteData.getSerialNo(), inviteData.getTtdOrderNo(),
                    failed ? "对方不在线" : "对方已拒绝", status, failed);
        }
    }

    @Override
    public void onJoined(int uid) {
        localUid = uid;
    }

    @Override
    public void onUserJoined(int uid) {
        // Set first, so that later room messages no longer count as refusals and onDestroy skips
        // the cancel.
        connected = true;
        SurfaceView remote = VideoEngine.getInstance().createSurfaceView(this);
        remoteLayout.addView(remote);
        VideoEngine.getInstance().setRemoteVideoRenderView(remote, uid, VideoRenderType.ADAPTIVE);
        // Reapplying the current status replaces the calling text with the status text.
        setStatus(status);
        // Only the Manager implementation gets the record button and automatic recording.
        if (hangUpCalls instanceof Manager) {
            recordBtn.setVisibility(View.VISIBLE);
            // Other record types wait for the record button.
            if (inviteData.getRecordType() == RecordType.AUTO) startRecord();
        }
    }

    @Override
    public void onLeaveRoom() {
        // Leaving the room from this side goes to onLeave with an empty message, unlike the remote
        // leave callbacks.
        hangUpCalls.onLeave(this, account, inviteData.getSerialNo(), inviteData.getTtdOrderNo(), "", status);
    }

    @Override
    public void onUserLeave(int uid) {
        // A normal remote leave passes false as the final argument, while onUserOffline passes
        // true.
        hangUpCalls.onUserLeave(this, account, inviteData.getSerialNo(), inviteData.getTtdOrderNo(), "对方已结束通话", status, false);
    }

    @Override
    public void onUserOffline(int uid) {
        hangUpCalls.onUserLeave(this, account, inviteData.getSerialNo(), inviteData.getTtdOrderNo(), "对方已离线", status, true);
    }

    @Override
    public void onUserVideoArrived(int uid, int width, int height) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // hangUpCalls is null only when onCreate stopped before choosing it; in that case there is
        // nothing below to undo.
        if (null == hangUpCalls) {
            return;
        }
        hangUpCalls.onDestory();
        VideoEngine engine = VideoEngine.getInstance();
        // Cancels only an outgoing invite still waiting for an answer.
        if (invited && !connected) engine.canelInvite(inviteData.getSerialNo(), account);
        // Clearing the listeners first means callbacks fired by leaveRoom no longer reach this
        // activity.
        engine.setCallerListener(null);
        engine.setChatRoomListener(null);
        engine.addMessageListener(null);
        engine.leaveRoom();
        engine.releaseDialog();
        // Restores the status that onCreate set to false.
        CommunicationStatusManager.getInstance().setInternalStatus(true);
        IInternalEvent event = InternalEventNotify.getEvent();
        if (event != null) {
            // The host gets the end type stored in SysConfig, which is UNKNOW unless something set
            // it during the call, and then an EXIT event.
            event.onComplate(inviteData.getSerialNo(), SysConfig.getInstance().getType().getType());
            event.onEvent(EventType.EXIT);
        }
    }
}
