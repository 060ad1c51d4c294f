/*
 * Drives one video call and its server-side recording. init reads the app id, certificate, channel
 * prefix and video service host from a config map and builds the engine; joinRoom sets up an
 * engine session and joins the prefixed channel, and leaveRoom leaves and destroys it. startRecord
 * and stopRecord post JSON bodies to the remote video service and report back through
 * IRecordCallback while a loading dialog is attached. Every channel id passes through transform,
 * so the room joined and the recording started or stopped carry the same sysCode prefix. While
 * sendAudioEnable is true, captured frames are pushed to SpeechManager for recognition, and
 * SpeechManager switches the flag back off.
 */
package com.mitator.qarecordlib.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSON;
import com.mitator.call.media.ChannelKeyUtil;
import com.mitator.call.rtc.ITtdRtcEngine;
import com.mitator.call.rtc.TtdRtcEngine;
import com.mitator.frame4open.http.base.HttpConst;
import com.mitator.frame4open.http.exception.ApiException;
import com.mitator.frame4open.http.exception.ResultException;
import com.mitator.qarecordlib.RecordEntity;
import com.mitator.qarecordlib.http.bean.ForStartRecord;
import com.mitator.qarecordlib.http.bean.ForStopRecord;
import com.mitator.qarecordlib.http.framework.DialogSubscriber;
import com.mitator.qarecordlib.http.framework.LoadingDialog;
import com.mitator.qarecordlib.http.framework.ServerHost;
import com.mitator.qarecordlib.http.method.RemoteVideoMethod;
import com.mitator.qarecordlib.rtc.TtdRtcCallBack;

import io.agora.rtc.AudioFrame;
import io.agora.rtc.IAudioFrameObserver;
import io.agora.rtc.audio.AudioParams;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RtcManger {

    private TtdRtcCallBack rtcCallBack;
    private ITtdRtcEngine engine;
    private static RtcManger instance;

    private String appId;
    private String sysCode;
    private String certificate;

    private static final String KEY_TOKEN = "ttd_key_token";

    private Map<String, String> mTokenMap = new HashMap<>();

    private Context mContext;
    private LoadingDialog mDialog;

    /**
     * Gate read in onRecordFrame for forwarding captured audio to the recognizer; SpeechManager
     * sets it false when speech ends, the last result arrives or recognition fails.
     */
    private boolean sendAudioEnable = false;

    /**
     * Lazily created on the first call and reused afterwards; no lock is taken.
     */
    public static RtcManger getInstance() {
        if (instance == null) {
            instance = new RtcManger();
        }
        return instance;
    }

    public void setSendAudioEnable(boolean enable) {
        this.sendAudioEnable = enable;
    }


    /**
     * Must run before joinRoom, because it creates the engine that the other calls use. Config
     * keys agora_certificate, syscode and agora_appid fill the fields, and a missing key leaves
     * that field null; the callback forwards engine events to RoomProxy's handler.
     */
    public void init(Context context, Map<String, String> config) {
        this.mContext = context;
        engine = new TtdRtcEngine();
        rtcCallBack = new TtdRtcCallBack(RoomProxy.getProxy().getHandler());
        this.certificate = config.get("agora_certificate");
        this.sysCode = config.get("syscode");
        this.appId = config.get("agora_appid");
        ServerHost.setVideoService(config.get("videoservice"));
    }

    void setChatRoomListener(IRoomListener listener) {
        RoomProxy.getProxy().setRoomListener(listener);
    }

    /**
     * Returns -3 when init has not run, otherwise joinChannel's result. The engine session is
     * created on every join and destroyed in leaveRoom, so joins and leaves have to alternate.
     */
    int joinRoom(Context context, String channelName, int uid) {
        mContext = context;
        if (engine == null) return -3;
        engine.create(context, appId, rtcCallBack);
        // Volume reports come every 500 ms, and the audio observer is registered before joining so
        // onRecordFrame sees captured audio from the start of the call.
        engine.enableAudioVolumeIndication(500, 3, true);
        engine.registerAudioFrameObserver(audioFrameObserver);
        // Encodes 640x360 in fixed portrait at 15 fps; startRecord asks for a 360-wide by 640-high
        // recording to match this portrait layout.
        VideoEncoderConfiguration.VideoDimensions videoDimensions = new VideoEncoderConfiguration.VideoDimensions(640,
                360);
        engine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(videoDimensions, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
        engine.enableVideo();
        // The key is derived from the same prefixed name that is joined, together with uid, appId
        // and certificate; e.g. sysCode "AB" and channel "123" join "AB123".
        return engine.joinChannel(ChannelKeyUtil.getChannelKey(transform(channelName), uid, appId, certificate), transform(channelName));

    }

    SurfaceView createSurfaceView(Context context) {
        // Returns null when init has not run.
        return engine == null ? null : engine.CreateRendererView(context);
    }

    void setLocalVideoRenderView(SurfaceView view, int uid) {
        if (engine != null) {
            engine.setupLocalVideo(view, uid, 1);
        }
    }

    /**
     * The observer is unregistered before destroy so no more frames reach onRecordFrame; the
     * engine object itself is kept for the next joinRoom.
     */
    void leaveRoom() {
        if (engine != null) {
            engine.leaveRtcChannel();
            engine.registerAudioFrameObserver(null);
            engine.destroy();
        }
    }

    void switchCamera() {
        if (engine != null) {
            engine.switchCamera();
        }
    }

    /**
     * Unlike switchCamera, this and the calls below use engine without a null check, so init must
     * have run first.
     */
    void enableLocalAudio(boolean enable) {
        engine.enableLocalAudio(enable);
    }

    void enableLocalVideo(boolean enable) {
        engine.enableLocalVideo(enable);
    }

    int startAudioMixing(String filePath) {
        return engine.startAudioMixing(filePath, false, false, 1);
    }

    int stopAudioMixing() {
        return engine.stopAudioMixing();
    }

    int enableFaceDetection(boolean enable) {
        return engine.enableFaceDetection(enable);
    }


    /**
     * Clears only appId; the engine and the other settings remain, and a later joinRoom passes a
     * null app id until init runs again.
     */
    public void destroy() {
        appId = null;
    }

    /**
     * 开始录制
     */

    void startRecord(Context context, int uid, RecordEntity recordEntity, final IRecordCallback subscriber, String loadingMessage) {
        // channelId is the prefixed serial number, so the recording targets the channel joined in
        // joinRoom when the same serial is used there.
        ForStartRecord forStartRecord = new ForStartRecord();
        forStartRecord.setChannelId(transform(recordEntity.getSerialNo()));
        // Up to four newline-separated lines fill the order id and then descriptions 1 to 3, and
        // extra lines are dropped; e.g. "A\nB" sets order id A and description 1 B. Style 3 is set
        // only when watermark text exists.
        if (!TextUtils.isEmpty(recordEntity.getWatermarkStr())) {
            String[] wartermarks = recordEntity.getWatermarkStr().split("\n");
            if (wartermarks.length > 0) {
                forStartRecord.setWatermarkOrderId(wartermarks[0]);
            }
            if (wartermarks.length > 1) {
                forStartRecord.setWatermarkOrderDescrip1(wartermarks[1]);
            }
            if (wartermarks.length > 2) {
                forStartRecord.setWatermarkOrderDescrip2(wartermarks[2]);
            }
            if (wartermarks.length > 3) {
                forStartRecord.setWatermarkOrderDescrip3(wartermarks[3]);
            }
            forStartRecord.setWatermarkStyle(3);
        }

        // The current time in milliseconds serves as the file name, so each start gets its own
        // name unless two starts fall in the same millisecond.
        forStartRecord.setFileName(String.valueOf(System.currentTimeMillis()));
        forStartRecord.setManagerUId(String.valueOf(uid));
        forStartRecord.setAppId(appId);
        forStartRecord.setCertificate(certificate);
        forStartRecord.setLayoutType(5);
        forStartRecord.setAppKey(HttpConst.APPKEY);
        // With an order number the serial becomes order_serial, e.g. "T1" and "S9" give "T1_S9";
        // without one it is the serial alone.
        forStartRecord.setSerialNo(TextUtils.isEmpty(recordEntity.getTtdOrderNo()) ? recordEntity.getSerialNo() : recordEntity.getTtdOrderNo() + "_" + recordEntity.getSerialNo());
        forStartRecord.setTtdAppId(HttpConst.APPID);
        forStartRecord.setVideoHeight(640);
        forStartRecord.setVideoWidth(360);
        JSONObject jsonObject = new JSONObject();
        try {
            // Takes characters 1 to 8 of the signed decimal string, skipping the sign or the first
            // digit; e.g. -4962768465676381896 gives "49627684".
            jsonObject.put("random", String.valueOf(new Random().nextLong()).substring(1, 9));
            jsonObject.put("serialNo", recordEntity.getSerialNo());
            if (!TextUtils.isEmpty(recordEntity.getTtdOrderNo())) {
                jsonObject.put("ttdOrderNo", recordEntity.getTtdOrderNo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        forStartRecord.setTtdSerialJson(jsonObject.toString());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(forStartRecord));
        // Each call replaces the previous dialog and hands the new one to DialogSubscriber, whose
        // super methods run before the caller is told anything.
        mDialog = new LoadingDialog(context, loadingMessage);

        RemoteVideoMethod.startRecord(requestBody, new DialogSubscriber(context, mDialog) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Any other error, such as a network or parse failure, reaches the caller as
                // code 2, which the callers show as a network error.
                if (e instanceof ResultException) {
                    // Server result failures keep their own code and message, and API failures use
                    // their code and display message.
                    ResultException exception = (ResultException) e;
                    subscriber.onError(exception.getmResultCode(), exception.getmMessage());
                } else if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    subscriber.onError(apiException.getCode(), apiException.getDisplayMessage());
                } else {
                    subscriber.onError(2, e.getMessage());
                }

            }

            @Override
            public void onNext(Object result) {
                super.onNext(result);
                // Success reaches the caller only after DialogSubscriber's own onNext has run.
                subscriber.onSuccess(result);
            }
        });
    }

    /**
     * 停止录制
     *
     * @param isSendStatus true-监听接口调用结果，false-不监听
     */

    void stopRecord(Context context, String chanelId, String roomId, boolean isSendStatus, final IRecordCallback subscriber, String loadingMessage) {
        // Uses the same transform as joinRoom and startRecord, so chanelId must be the unprefixed
        // serial number.
        ForStopRecord forStopRecord = new ForStopRecord(transform(chanelId));
        forStopRecord.setAppId(appId);
        JSONObject jsonObject = new JSONObject();
        try {
            // isComplete and the order number are sent only when the caller wants the outcome, and
            // an empty roomId leaves ttdOrderNo out.
            if (isSendStatus) {
                jsonObject.put("isComplete", 1);
                if (!TextUtils.isEmpty(roomId)) {
                    jsonObject.put("ttdOrderNo", roomId);
                }
            }
            // Same eight-character random tag as in startRecord.
            jsonObject.put("random", String.valueOf(new Random().nextLong()).substring(1, 9));
            jsonObject.put("serialNo", chanelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        forStopRecord.setTtdSerialJson(jsonObject.toString());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(forStopRecord));
        mDialog = new LoadingDialog(context, loadingMessage);
        // When isSendStatus is true, results reach subscriber through the dialog-backed
        // subscriber; when false, an empty Observer discards them, so subscriber is never called
        // and the dialog is not handed on.
        RemoteVideoMethod.stopRecord(requestBody, isSendStatus ? new DialogSubscriber(context, mDialog) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Errors are mapped the same way as in startRecord.
                if (e instanceof ResultException) {
                    ResultException exception = (ResultException) e;
                    subscriber.onError(exception.getmResultCode(), exception.getmMessage());
                } else if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    subscriber.onError(apiException.getCode(), apiException.getDisplayMessage());
                } else {
                    subscriber.onError(2, e.getMessage());
                }
            }

            @Override
            public void onNext(Object result) {
                super.onNext(result);
                subscriber.onSuccess(result);
            }
        } : new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object result) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Prefixes a caller's id with sysCode; every channel id sent to the engine or the recording
     * service goes through here, so ids from callers stay unprefixed.
     */
    private String transform(String serialNo) {
        return sysCode + serialNo;
    }


    /**
     * Only the record path does work: the playback and mixing callbacks return false, and their
     * params are null.
     */
    private final IAudioFrameObserver audioFrameObserver = new IAudioFrameObserver() {
        @Override
        public boolean onRecordFrame(AudioFrame audioFrame) {
            if (sendAudioEnable) {
                // Rewinds so the copy starts at byte 0 whatever position an earlier read left,
                // then copies up to the limit, which is the whole frame.
                audioFrame.samples.rewind();
                byte[] array = new byte[audioFrame.samples.limit()];
                audioFrame.samples.get(array);
                writetoxunfei(array);
            }
            return true;
        }

        @Override
        public boolean onPlaybackFrame(AudioFrame audioFrame) {
            return false;
        }

        @Override
        public boolean onPlaybackFrameBeforeMixing(AudioFrame audioFrame, int uid) {
            return false;
        }

        @Override
        public boolean onMixedFrame(AudioFrame audioFrame) {
            return false;
        }

        @Override
        public boolean isMultipleChannelFrameWanted() {
            return false;
        }

        @Override
        public boolean onPlaybackFrameBeforeMixingEx(AudioFrame audioFrame, int uid, String channelId) {
            return false;
        }

        @Override
        public int getObservedAudioFramePosition() {
            return 6;
        }

        @Override
        public AudioParams getRecordAudioParams() {
            // 16000 Hz, one channel, matching the sample_rate that startRecognizer gives the
            // recognizer.
            return new AudioParams(16000, 1, 0, 1024);
        }

        @Override
        public AudioParams getPlaybackAudioParams() {
            return null;
        }

        @Override
        public AudioParams getMixedAudioParams() {
            return null;
        }
    };

    /**
     * Synchronized on this instance so frames are handed over one at a time; writeAudio's return
     * code, -1 when no recognizer exists, is ignored.
     */
    private synchronized void writetoxunfei(byte[] buffer) {
        SpeechManager.getInstance().writeAudio(buffer, 0, buffer.length);
    }

    /**
     * Appends raw frame bytes to DCIM/ttd/temp.pcm under the app's external files directory and
     * creates the folder and file when needed; the append-mode stream makes repeated calls grow
     * one continuous file.
     */
    private synchronized void convert2File(byte[] buffer) {
        Log.i("ttd", "开始");
        Log.i("ttd", buffer.toString());
        String path = mContext.getExternalFilesDir(null).getPath() + File.separator + "DCIM/ttd/";
        FileOutputStream outputStream = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            File recordFile = new File(file, "temp.pcm");
            if (!recordFile.exists()) {
                recordFile.createNewFile();
            }
            outputStream = new FileOutputStream(recordFile, true);
            outputStream.write(buffer);
            outputStream.flush();
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }
}
