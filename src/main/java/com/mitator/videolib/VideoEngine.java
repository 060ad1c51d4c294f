package com.mitator.videolib;

import android.content.Context;
import android.view.SurfaceView;

import com.mitator.videolib.call.VideoEngineImpl;
import com.mitator.videolib.listener.ICallback;
import com.mitator.videolib.listener.ICalledListener;
import com.mitator.videolib.listener.ICallerListener;
import com.mitator.videolib.listener.IMessageListener;
import com.mitator.videolib.listener.IRoomListener;
import com.mitator.videolib.listener.IUserListener;
import com.mitator.videolib.listener.RecordCallback;
import com.mitator.videolib.mode.MessageData;
import com.mitator.videolib.mode.VideoPostData;
import com.mitator.videolib.mode.VideoRenderType;

/**
 * 音视频引擎接口.
 */

public abstract class VideoEngine {

    /**
     * Delegates to VideoEngineImpl.getInstance(). This class holds no state, so every engine call
     * goes to whatever object that returns.
     */
    public static VideoEngine getInstance(){
        return VideoEngineImpl.getInstance();
    }

    /**
     * There are three init overloads. The longer ones add the appId and the isDev switch between
     * development and production. The defaults used by the shorter ones are left to the
     * implementation.
     */
    public abstract void init(Context context, ICallback callback);

    public abstract void init(Context context, String appId, ICallback callback);


    /**
     * 初始化，
     * @param context 上下文
     * @param appId 认证id
     * @param isDev 是否是开发态，true：开发态，false：生产态
     * @param callback  回调
     */
    public abstract void init(Context context,String appId, boolean isDev, ICallback callback);

    /**
     * 登录.
     * @param account 登录账号。
     */
    public abstract void login(String account);

    public abstract void loginout();

    public abstract void destroy();

    public abstract void setCallerListener(ICallerListener callerListener);

    public abstract void setCallsTimeout(int timeOut);

    public abstract void setCallsResponseTimeout(int timeOut);

    public abstract void addIncomingCallListener(ICalledListener listener);

    public abstract void addMessageListener(IMessageListener listener);

    public abstract void setChatRoomListener(IRoomListener listener);

    public abstract void addUserStatusListener(IUserListener listener);

    /**
     * 创建渲染SurfaceView
     * @param context
     * @return
     */
    public abstract SurfaceView createSurfaceView(Context context);

    /**
     * 设置本地渲染视图
     * @param view
     * @param uid
     * @param type
     */
    public abstract void setLocalVideoRenderView(SurfaceView view, int uid, VideoRenderType type);

    /**
     * 设置远端视图
     * @param view
     * @param uid
     * @param type
     */
    public abstract void setRemoteVideoRenderView(SurfaceView view, int uid, VideoRenderType type);

    /**
     * 邀请
     * @param roomName
     * @param account
     * @param extra
     */
    public abstract int invite(String roomName, String account, String extra);

    /**
     * 同意邀请
     * @param roomName
     * @param account
     */
    public abstract void accept(String roomName, String account, int uid);

    /**
     * 取消邀请
     * @param roomName
     * @param account
     */
    public abstract void canelInvite(String roomName, String account);

    /**
     * 拒绝邀请
     * @param roomName
     * @param account
     * @param extra
     */
    public abstract void refuse(String roomName, String account, String extra);

    /**
     * 加入房间.
     * @param context 上下文
     * @param roomName 房间名称
     * @param uid  id
     * @return 返回结果代码
     */
    public abstract int joinRoom(Context context, String roomName, int uid);

    /**
     * 离开房间
     */
    public abstract void leaveRoom();

    public abstract void sendMessage(MessageData data);

    /**
     * 是否在线.
     * @return 在线返回true,不在线返回false;
     */
    public abstract boolean isOnline();

    /**
     * 查询对方状态
     * @param account
     */
    public abstract void getUserStatus(String account);

    public abstract void switchCamera();

    /**
     * 关闭本地语音采集及发送
     * @param isMuted
     */
    public abstract void enableLocalAudio(boolean isMuted);

    /**
     * 关闭本地视频采集及发送
     * @param isMuted
     */
    public abstract void enableLocalVideo(boolean isMuted);

    /**
     * 停止渲染视频
     * @param isMuted
     */
    public abstract void muteLocalVideoStream(boolean isMuted);

    /**
     * 开关本地音频
     * @param isMuted
     */
    public abstract void muteLocalAudioStream(boolean isMuted);

    /**
     * 启用音频模块
     */
    public abstract void enableAudio();

    /**
     * 禁用音频模块
     */
    public abstract void disableAudio();

    /**
     * 启用视频模块
     */
    public abstract void enableVideo();

    /**
     * 禁用视频模块
     */
    public abstract void disableVideo();

    /**
     * 调整音量
     * @param level
     */
    public abstract void adjustRecordingSignalVolume(int level);

    /**
     * 调整播放音量
     * @param level
     */
    public abstract void adjustPlaybackSignalVolume(int level);

    /**
     * 释放视频弹框
     */
    public abstract void releaseDialog();

    /**
     * Recording is started for orderID and videoUser with the given post data and token. The
     * outcome is reported through recordCallback.
     */
    public abstract void startRecord(Context cxt, String orderID, String videoUser, VideoPostData videoPostData, RecordCallback recordCallback, String token);

    /**
     * The parameter order differs from startRecord: token comes before recordCallback here, and
     * sid and resourceId come last. Several of these are Strings, so swapped arguments still
     * compile; check positions at call sites.
     */
    public abstract void stopRecord(Context cxt, String orderID, String videoUser, String token, RecordCallback recordCallback, String sid, String resourceId);
}
