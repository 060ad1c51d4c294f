/*
 * Implements the VideoEngine facade as a single shared instance that ties together a signaling
 * engine for login, invites and messages, an Agora RTC engine for media, and an HTTP recording
 * service. Setup first initializes OpenEngine and then reads a config map, cached or fetched. It
 * then posts the Agora app id to a Handler, which builds both engines and reports success. Until
 * that has run, calls that need appId or engine return early or fail. Every account and room name
 * passed to the engines gets the configured system code as a prefix, while listeners are stored in
 * the call, user and room proxies.
 */
package com.mitator.videolib.call;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSON;
import com.mitator.call.media.ChannelKeyUtil;
import com.mitator.call.rtc.ITtdRtcEngine;
import com.mitator.call.rtc.TtdRtcEngine;
import com.mitator.call.sig.ITtdSigEngine;
import com.mitator.call.sig.TtdSigEngine;
import com.mitator.frame4open.OpenEngine;
import com.mitator.frame4open.http.base.HttpConst;
import com.mitator.frame4open.http.base.RequestListener;
import com.mitator.frame4open.http.bean.RtmToken;
import com.mitator.frame4open.http.exception.ApiException;
import com.mitator.frame4open.http.exception.ResultException;
import com.mitator.frame4open.utils.DateUtils;
import com.mitator.videolib.VideoEngine;
import com.mitator.videolib.core.TtdRtcCallBack;
import com.mitator.videolib.core.TtdSigCallBack;
import com.mitator.videolib.http.bean.ForStartRecord;
import com.mitator.videolib.http.bean.ForStopRecord;
import com.mitator.videolib.http.bean.RemoteVideo;
import com.mitator.videolib.http.framework.DialogSubscriber;
import com.mitator.videolib.http.framework.LoadingDialog;
import com.mitator.videolib.http.framework.ServerHost;
import com.mitator.videolib.http.method.RemoteVideoMethod;
import com.mitator.videolib.listener.ICallback;
import com.mitator.videolib.listener.ICalledListener;
import com.mitator.videolib.listener.ICallerListener;
import com.mitator.videolib.listener.IMessageListener;
import com.mitator.videolib.listener.IRoomListener;
import com.mitator.videolib.listener.IUserListener;
import com.mitator.videolib.listener.RecordCallback;
import com.mitator.videolib.mode.MemoryData;
import com.mitator.videolib.mode.MessageData;
import com.mitator.videolib.mode.MessageType;
import com.mitator.videolib.mode.VideoPostData;
import com.mitator.videolib.mode.VideoRenderType;

import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoEngineImpl extends VideoEngine {

    /**
     * Created lazily with no locking, so getInstance is expected to be called from one thread; the
     * first call also fixes which Looper mHandler uses.
     */
    private static VideoEngineImpl instance;

    public static VideoEngineImpl getInstance() {
        if (null == instance) {
            instance = new VideoEngineImpl();
        }
        return instance;
    }

    /**
     * Store key under which the JSON map of cached RTM tokens is kept in OpenEngine's preference
     * store.
     */
    private static final String KEY_TOKEN = "ttd_key_token";
    private ICallback mCallback;
    private ITtdRtcEngine engine;
    private ITtdSigEngine sigEngine;
    private TtdRtcCallBack rtcCallBack;
    private TtdSigCallBack sigCallBack;
    private Context mContext;
    //应用在agora的appid
    private String appId;
    //agora证书
    private String certificate;
    //系统号，拼在账号和房间名前
    private String sysCode;
    public String getSysCode() {
        return sysCode;
    }

    private LoadingDialog mDialog;
    //存放rtmtoken
    private Map<String,String> mTokenMap = new HashMap<>();

    @Override
    public void addIncomingCallListener(ICalledListener listener) {
        CallsProxy.getProxy().setCalledListener(listener);
    }

    @Override
    public void addUserStatusListener(IUserListener listener) {
        UserProxy.getProxy().setListener(listener);
    }

    @Override
    public void addMessageListener(IMessageListener listener) {
        CallsProxy.getProxy().setMessageListener(listener);
    }

    @Override
    public void setChatRoomListener(IRoomListener listener) {
        RoomProxy.getProxy().setRoomListener(listener);
    }

    @Override
    public void setCallerListener(ICallerListener listener) {
        CallsProxy.getProxy().setCallerListener(listener);
    }

    @Override
    public void init(Context context, final ICallback listener) {
        if (!OpenEngine.getInstance().init(context)) {
            listener.onError(-1, "未正确配置姥姥您Appid");
            return;
        }
        afterInit(context,listener);
    }

    @Override
    public void init(Context context, String ttdAppId, final ICallback listener) {
        init(context,ttdAppId,false,listener);
    }

    @Override
    public void init(Context context, String ttdAppId, boolean isDebug, ICallback listener) {
        if (!OpenEngine.getInstance().init(context, ttdAppId, isDebug)) {
            listener.onError(-1, "未正确配置姥姥您Appid");
            return;
        }
        afterInit(context,listener);
    }


    /**
     * Runs after OpenEngine accepts the app id. A ready config map is applied at once; otherwise
     * it is requested asynchronously, and a failed request is reported through the caller's
     * ICallback instead of onSuccess.
     */
    private void afterInit(Context context, ICallback listener) {
        //配置环境
        mContext = context;
        mCallback = listener;
        // The signaling callback is built here, before the engines exist, so call and user events
        // are routed to the proxies' handlers as soon as the signaling engine is created.
        sigCallBack = new TtdSigCallBack(CallsProxy.getProxy().getHandler());
        sigCallBack.setUserHandler(UserProxy.getProxy().getHandler());
        Map<String, String> map = OpenEngine.getInstance().getConfigMap();
        if (map != null) {
            initConifg(map);
        } else {
            OpenEngine.getInstance().getConfig(new RequestListener() {
                @Override
                public void onSuccess(Object result) {
                    initConifg((Map<String, String>) result);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    mCallback.onError(errCode, errMsg);
                }
            });
        }
    }

    /**
     * Certificate and sysCode are stored right away, but appId only reaches the field inside
     * mHandler, so appId stays empty until the posted message is handled.
     */
    private void initConifg(Map<String, String> result) {
        certificate = result.get("agora_certificate");
        sysCode = result.get("syscode");
        String appId = result.get("agora_appid");
        ServerHost.setVideoService(result.get("videoservice"));
        // Engine creation is handed to mHandler so it runs on the Looper thread captured when this
        // singleton was constructed, even when the config arrives on a request callback.
        Message msg = new Message();
        msg.obj = appId;
        mHandler.sendMessage(msg);
    }


    /**
     * Looper.myLooper() is read during construction, so this handler belongs to the thread that
     * first called getInstance.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            engine = new TtdRtcEngine();
            rtcCallBack = new TtdRtcCallBack(RoomProxy.getProxy().getHandler());
            sigEngine = new TtdSigEngine();
            // sysCode must be set on the callback before create, since the signaling engine starts
            // delivering events to it from then on.
            sigCallBack.setSysCode(sysCode);
            sigEngine.create(mContext, (String) msg.obj, sigCallBack);
            // Setting appId here is what lets login and joinRoom proceed; both check or use this
            // field.
            appId = (String) msg.obj;
            mCallback.onSuccess();
        }
    };



    //登陆
    @Override
    public void login(final String account) {
        // Before init finishes, or after destroy clears appId, the account is still recorded and a
        // login failure with code 999 is pushed through the same callback path the signaling
        // engine uses.
        Log.i("ttd", String.format("account(%s) is called login", account));
        if(TextUtils.isEmpty(appId)){
            MemoryData.getInstance().setMyAccount(account);
            sigCallBack.onLoginFailed(999,"");
        }else {
            String tokenStr = OpenEngine.getInstance().getSp().get(KEY_TOKEN, "");
            if(!TextUtils.isEmpty(tokenStr)){
                // The stored string is a JSON object whose keys come from getSpKey. A hit on the
                // prefixed account and current date logs in without a network request. A miss, an
                // empty token or an empty store falls through to getRtmToken.
                mTokenMap = JSON.parseObject(tokenStr,new HashMap<String,String>().getClass());
                if(mTokenMap != null){
                    String token = mTokenMap.get(getSpKey(transform(account)));
                    if(!TextUtils.isEmpty(token)){
                        MemoryData.getInstance().setMyAccount(account);
                        sigEngine.login(transform(account), appId, token);
                        return;
                    }
                }
            }
            getRtmToken(account);
        }
    }

    //退出登录
    @Override
    public void loginout() {
        Log.i("ttd", "call loginout");
        if (sigEngine != null) sigEngine.loginout();
    }
    //获取账户在线状态
    @Override
    public void getUserStatus(String account) {
        if (sigEngine != null) sigEngine.getUserStatus(transform(account));
    }

    /**
     * Reports false until init has created the signaling engine, whatever MemoryData holds.
     */
    @Override
    public boolean isOnline() {
        return sigEngine == null ? false : MemoryData.getInstance().isOnline();
    }

    @Override
    public int invite(String roomName, String account, String extra) {
        if (sigEngine != null) {
            Log.i("ttd", String.format("send invite ! room name is %s,account is %s,extra is %s", roomName, account, extra));
            sigEngine.channelInviteUser(transform(roomName), transform(account), extra);
        }
        // Returns 0 whether or not the invite was sent.
        return 0;
    }

    @Override
    public void canelInvite(String roomName, String account) {
        if (sigEngine != null) {
            Log.i("ttd", String.format("canel invite ! room name is %s,account is %s", roomName, account));
            sigEngine.channelInviteEnd(transform(roomName), transform(account));
        }
    }

    @Override
    public void accept(String roomName, String account, int uid) {
        if (sigEngine != null) {
            Log.i("ttd", String.format("accept invite ! room name is %s,account is %s", roomName, account));
            sigEngine.channelInviteAccept(transform(roomName), transform(account));
        }
    }

    @Override
    public void refuse(String roomName, String account, String extra) {
        if (sigEngine != null) {
            Log.i("ttd", String.format("refuse invite ! room name is %s,account is %s,extra is %s", roomName, account, extra));
            sigEngine.channelInviteRefuse(transform(roomName), transform(account), extra);
        }
    }

    @Override
    public void sendMessage(MessageData msg) {
        if (sigEngine != null) {
            Log.i("ttd", String.format("send msg ! room name is %s,account is %s,message is %s",
                    msg.getRoomName(), msg.getSender(), msg.getContent()));
            // Only non-ROOM messages are delivered, peer to peer, to the prefixed receiver; ROOM
            // messages are logged and dropped here.
            if (msg.getType() != MessageType.ROOM)
                sigEngine.messageInstantSend(transform(msg.getReceiver()), msg.getContent());
        }
    }

    /**
     * Returns -3 before init has created the RTC engine; otherwise returns joinChannel's result.
     * The engine is created again on each join because leaveRoom destroys it.
     */
    @Override
    public int joinRoom(Context context, String roomName, int uid) {
        if (engine == null) return -3;
        engine.create(context, appId, rtcCallBack);
        // 640x360 at 15 fps in fixed portrait; the recording request in startRecord uses the same
        // size with height 640 and width 360.
        VideoEncoderConfiguration.VideoDimensions videoDimension = new VideoEncoderConfiguration.VideoDimensions(640, 360);
        engine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                videoDimension,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
        ));
        engine.enableVideo();
        // The channel key is computed locally from the app id and certificate, for the same
        // prefixed room name that is joined on the next line.
        String token = ChannelKeyUtil.getChannelKey(transform(roomName), uid, appId, certificate);
        return engine.joinChannel(token, transform(roomName));
    }

    @Override
    public SurfaceView createSurfaceView(Context context) {
        return engine == null ? null : engine.CreateRendererView(context);
    }

    @Override
    public void setLocalVideoRenderView(SurfaceView view, int uid, VideoRenderType type) {
        if (engine != null) engine.setupLocalVideo(view, uid, type.getValue());
    }

    @Override
    public void setRemoteVideoRenderView(SurfaceView view, int uid, VideoRenderType type) {
        if (engine != null) engine.setupRemoteVideo(view, uid, type.getValue());
    }

    /**
     * Leaves and destroys the RTC engine, but the engine object is kept, so a later joinRoom can
     * call create on it again.
     */
    @Override
    public void leaveRoom() {
        if (engine != null) {
            engine.leaveRtcChannel();
            engine.destroy();
        }
    }

    /**
     * Clearing appId sends any later login down the 999 failure path. Detaching the callback
     * handlers stops events from reaching the proxies, and the signaling engine is logged out
     * before it is released.
     */
    @Override
    public void destroy() {
        UserProxy.getProxy().setListener(null);
        appId = null;
        if (rtcCallBack != null) rtcCallBack.setHandler(null);
        if (sigCallBack != null) sigCallBack.setCallHandler(null);
        if (sigEngine != null) {
            sigEngine.loginout();
            sigEngine.release();
        }
    }

    @Override
    public void setCallsTimeout(int timeout) {
    }

    @Override
    public void setCallsResponseTimeout(int timeout) {
    }

    @Override
    public void startRecord(Context context, String roomName,String account, final VideoPostData videoPostData,final RecordCallback sub, String loadingMsg) {
        ForStartRecord forStartRecord = new ForStartRecord();
        forStartRecord.setChannelId(transform(roomName));
        //设置水印
        if(!TextUtils.isEmpty(videoPostData.getWatermarkStr())){
            // Lines map in order to order id and descriptions 1 to 3, and lines past the fourth
            // are ignored; for example "A\nB" sets order id "A" and description 1 "B". The style
            // is set only when watermark text is present.
            String[] watermarkStr = videoPostData.getWatermarkStr().split("\n");
            if (watermarkStr.length > 0) forStartRecord.setWatermarkOrderId(watermarkStr[0]);
            if (watermarkStr.length > 1) forStartRecord.setWatermarkOrderDescrip1(watermarkStr[1]);
            if (watermarkStr.length > 2) forStartRecord.setWatermarkOrderDescrip2(watermarkStr[2]);
            if (watermarkStr.length > 3) forStartRecord.setWatermarkOrderDescrip3(watermarkStr[3]);
            //水印样式
            forStartRecord.setWatermarkStyle(videoPostData.getWatermarkStyle());
        }
        // The literal "videoLib" does not end with "fund", so this block runs on every call.
        if (!"videoLib".endsWith("fund")) {
            forStartRecord.setFileName(String.valueOf(System.currentTimeMillis()));
            forStartRecord.setTtdAppId(HttpConst.APPID);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("isComplete",1);
                // Takes eight characters after the first character of a random long, skipping the
                // minus sign of negative values; for example "-1234567890123" gives "12345678".
                jsonObject.put("random",String.valueOf(new Random().nextLong()).substring(1,9));
                // serialNo carries the room name without the sysCode prefix, while channelId above
                // uses the prefixed one.
                jsonObject.put("serialNo",roomName);
                if(!TextUtils.isEmpty(videoPostData.getTtdOrderNo())){
                    jsonObject.put("ttdOrderNo",videoPostData.getTtdOrderNo());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            forStartRecord.setTtdSerialJson(jsonObject.toString());
        }
        forStartRecord.setFileName(String.valueOf(System.currentTimeMillis()));
        forStartRecord.setVideoHeight(640);
        forStartRecord.setVideoWidth(360);
        forStartRecord.setManagerUId(videoPostData.getManagerUid());
        forStartRecord.setAppId(appId);
        forStartRecord.setCertificate(certificate);
        forStartRecord.setLayoutType(videoPostData.getLayoutType());
        forStartRecord.setAppKey(HttpConst.APPKEY);
        forStartRecord.setSerialNo(roomName);
        final String accounts = account;
        final String rname = roomName;
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                JSON.toJSONString(forStartRecord));
        // Each recording request replaces mDialog, so releaseDialog only dismisses the most
        // recently created dialog.
        mDialog = new LoadingDialog(context);
        RemoteVideoMethod.startRecord(body, new DialogSubscriber(context, loadingMsg,mDialog) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Server result errors and API errors pass their own code and message on; any
                // other throwable is reported with code 2 and its message.
                if(e instanceof ResultException){
                    ResultException re = (ResultException)e;
                    sub.onError(re.getmResultCode(),re.getmMessage());
                }else if(e instanceof ApiException){
                    ApiException ae = (ApiException)e;
                    sub.onError(ae.getCode(),ae.getDisplayMessage());
                }else{
                    sub.onError(2,e.getMessage());
                }
            }

            @Override
            public void onNext(Object obj) {
                super.onNext(obj);
                // After the server accepts the request, the other participant is told recording
                // started via a custom peer message to the prefixed account.
                MessageData messageData = new MessageData(MessageType.CUSTOM,rname,"SignalMessageTypeStartRecording");
                messageData.setReceiver(accounts);
                sigEngine.messageInstantSend(transform(messageData.getReceiver()), messageData.getContent());
                sub.onSuccess(obj);
            }
        });
    }

    @Override
    public void stopRecord(Context context, String roomName,String ttdOrderNo, String account, final RecordCallback sub, String loadingMsg,final String reason) {
        // The stop request identifies the recording by the prefixed channel name, matching the
        // channelId sent by startRecord.
        ForStopRecord forStopRecord = new ForStopRecord(transform(roomName));
        forStopRecord.setAppId(appId);
        if (!"videoLib".endsWith("fund")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("isComplete",1);
                jsonObject.put("random",String.valueOf(new Random().nextLong()).substring(1,9));
                jsonObject.put("serialNo",roomName);
                if(!TextUtils.isEmpty(ttdOrderNo)){
                    jsonObject.put("ttdOrderNo",ttdOrderNo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            forStopRecord.setTtdSerialJson(jsonObject.toString());
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                JSON.toJSONString(forStopRecord));
        mDialog = new LoadingDialog(context);
        RemoteVideoMethod.stopRecord(body, new DialogSubscriber(context, loadingMsg,mDialog) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(e instanceof ResultException){
                    ResultException re = (ResultException)e;
                    sub.onError(re.getmResultCode(),re.getmMessage());
                }else if(e instanceof ApiException){
                    ApiException ae = (ApiException)e;
                    sub.onError(ae.getCode(),ae.getDisplayMessage());
                }else{
                    sub.onError(2,e.getMessage());
                }
            }

            @Override
            public void onNext(Object obj) {
                super.onNext(obj);
                RemoteVideo video = (RemoteVideo) obj;
                // The notice is four newline-separated lines: marker, unprefixed room name,
                // recorded video URL from the RemoteVideo result, and the caller's reason.
                String content = "SignalMessageTypeEndRecording"+"\n"+roomName+"\n"+video.getUrl()+"\n"+reason;
                MessageData messageData = new MessageData(MessageType.CUSTOM,roomName,content);
                messageData.setReceiver(account);
                sigEngine.messageInstantSend(transform(messageData.getReceiver()), messageData.getContent());
                sub.onSuccess(obj);
            }
        });
    }

    @Override
    public void switchCamera() {
        if (engine != null) {
            engine.switchCamera();
        }
    }

    /**
     * These media controls call the RTC engine without a null check, so they require init to have
     * completed.
     */
    @Override
    public void enableVideo() {
        engine.enableVideo();
    }

    @Override
    public void disableVideo() {
        engine.disableVideo();
    }

    @Override
    public void enableAudio() {
        engine.enableAudio();
    }

    @Override
    public void disableAudio() {
        engine.disableAudio();
    }

    @Override
    public void enableLocalVideo(boolean enabled) {
        engine.enableLocalVideo(enabled);
    }

    @Override
    public void muteLocalVideoStream(boolean muted) {
        engine.muteLocalVideoStream(muted);
    }

    @Override
    public void adjustRecordingSignalVolume(int volume) {
        engine.adjustRecordingSignalVolume(volume);
    }

    @Override
    public void adjustPlaybackSignalVolume(int volume) {
        engine.adjustPlaybackSignalVolume(volume);
    }

    @Override
    public void enableLocalAudio(boolean enabled) {
        engine.enableLocalAudio(enabled);
    }

    @Override
    public void muteLocalAudioStream(boolean muted) {
        engine.muteLocalAudioStream(muted);
    }

    @Override
    public void releaseDialog() {
        if(mDialog != null) mDialog.dismiss();
    }


    /**
     * Example: sysCode "S1" and account "bob" give "S1bob"; every identifier sent to the signaling
     * engine, RTC channel and recording service goes through this.
     */
    private String transform(String str) {
        return sysCode + str;
    }


    /**
     * 申请RTMtoken
     */
    private void getRtmToken(final String uid) {
        // The token is requested for the prefixed id. On success, login uses it and it is cached
        // as the only entry; storage failures are swallowed so the login already issued is not
        // affected.
        OpenEngine.getInstance().getRtmToken(sysCode,transform(uid), new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                String rtmToken = ((RtmToken) result).getRtmToken();
                MemoryData.getInstance().setMyAccount(uid);
                sigEngine.login(transform(uid), appId, rtmToken);
                try {
                    mTokenMap.clear();
                    mTokenMap.put(getSpKey(transform(uid)),rtmToken);
                    OpenEngine.getInstance().getSp().put(KEY_TOKEN,JSON.toJSONString(mTokenMap));
                }catch (Exception e){
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                //处理rtm获取异常的情况
                MemoryData.getInstance().setMyAccount(uid);
                // When no token can be fetched, login is still attempted with a null token, so the
                // outcome comes from the signaling engine's own login callbacks.
                sigEngine.login(transform(uid), appId, null);
            }
        });

    }
    //存sp的key
    private String getSpKey(String key){
        // Keys combine the prefixed account and DateUtils' current short date, for example
        // "S1bob_" plus that date, so a cached token is only found while that date value stays the
        // same.
        return String.format("%1$s_%2$s",key,DateUtils.getNowDateShort());
    }
}
