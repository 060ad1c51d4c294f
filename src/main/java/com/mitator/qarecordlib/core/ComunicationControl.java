/*
 * Drives a scripted question-and-answer recording. Each prompt's text is synthesized to a wav
 * file, played into the room as mixed audio, and the spoken reply is then recognized against that
 * prompt's expected answers. Control moves through callbacks. Synthesis chains itself one index at
 * a time. startRecord leads to afterStartRecord, which starts the per-second timer and the first
 * playback. The mixing-finished event starts recognition, and a result schedules the next playback
 * two seconds later. ttsIndex and iatIndex are shared cursors into talkings, errorCount is one
 * error budget for every stage, and every outcome reaches the UI as a Handler message whose what
 * code names the event.
 */
package com.mitator.qarecordlib.core;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.mitator.qarecordlib.R;
import com.mitator.qarecordlib.RecordEntity;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class ComunicationControl{

    private Context context;
 
    /**
     * True only while the last mixing state reported was 710; the 3-second no-face rule stops
     * playback only in that case.
     */
    private boolean isMixing=false;
    /**
     * Starts at 1 so recognition is not refused before the first face report arrives.
     */
    private int lastFaces=1;
    /**
     * Time of the first no-face report in the current run, 0 when no run is open; drives the
     * 3-second playback stop.
     */
    private long lastNoFaceTimeMixing=0;
    /**
     * Same kind of timestamp as above, but drives the 20-second abort of the whole recording.
     */
    private long lastNoFaceTime=0;
    /**
     * One counter for synthesis, playback, recognition and face errors together; nothing here
     * resets it.
     */
    private AtomicInteger errorCount=new AtomicInteger(0);

    //TTS
    private int ttsIndex;
    private String ttsDir;

    //录制计时
    private Timer mTimer;
    /**
     * Once scheduled, it posts message 12 every second as the recording clock.
     */
    private TimerTask mTimerTask;

    private Handler handler;
    

    /**
     * One entry per prompt, in data order; state 2 means its wav is synthesized, and answer 2
     * means it was answered correctly.
     */
    private TalkingStateEntity[] talkings;

    /**
     * The question being played or recognized; it advances only on a correct answer, so a wrong
     * one keeps the same question.
     */
    private int iatIndex;

    public ComunicationControl(Context context,Handler handler){
        this.context=context;
        this.handler=handler;       
    }

    public void setTtsDir(String ttsDir){
        this.ttsDir=ttsDir;
    }

    /**
     * Builds talkings before starting the engines, because the synthesizer's success callback
     * reads it at once. Any exception here becomes a message 0 error.
     */
    public void initControls(RecordEntity data){
        try {
            ttsDir=context.getExternalFilesDir(null).getPath()+ File.separator+ "DCIM/ttd/";
            Log.i("ttd","TTS目录："+ttsDir);
            talkings=new TalkingStateEntity[data.getTalkings().length];
            for (int i = 0; i < data.getTalkings().length; i++) {
                TalkingStateEntity bean=new TalkingStateEntity();
                bean.setTalking(data.getTalkings()[i].getTalkingStr());
                bean.setAnswers(data.getTalkings()[i].getAnswers());
                // Files are named by index, so the prompt at index 3 is written to 3.wav under
                // ttsDir.
                bean.setFile(ttsDir + File.separator + String.format("%s.wav",i));
                talkings[i]=bean;
            }

            //sdk引擎初始化
            SpeechManager.getInstance().createSynthesizer(context, new ISpeechInitListener() {
                @Override
                public void onSuccess() {
                    // Resetting to 0 makes synthesis always begin at the first prompt.
                    ttsIndex=0;
                    Log.i("ttd","创建TTS对象成功");
                    startTTS();
                }
                @Override
                public void onError(int errCode) {
                    Log.i("ttd","创建TTS对象失败");
                    handler.obtainMessage(0,"初始化失败，请稍后重试").sendToTarget();
                }
            });
            SpeechManager.getInstance().createRecognizer(context, new ISpeechInitListener() {
                @Override
                public void onSuccess() {
                    Log.i("ttd","创建IAT对象成功");       
                }
                @Override
                public void onError(int errCode) {
                    Log.i("ttd","创建IAT对象失败");
                    handler.obtainMessage(0,"初始化失败，请稍后重试").sendToTarget();
                }
            });
                     

            // The listener is set before joinRoom so the join result reaches RoomListener.
            RtcManger.getInstance().setChatRoomListener(new RoomListener());
            RtcManger.getInstance().joinRoom(context, data.getSerialNo(), 0);
            initTimer();
        } catch (Exception e) {
            handler.obtainMessage(0,"初始化失败，请稍后重试").sendToTarget();
            Log.i("ttd","引擎初始化发生异常:"+(!TextUtils.isEmpty(e.getMessage()) ? e.getMessage():""));
            e.printStackTrace();
        }
    }

    /**
     * Only builds the timer and task; nothing runs until afterStartRecord schedules them.
     */
    private void initTimer(){
        mTimer=new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                handler.obtainMessage(12).sendToTarget();
            }
        };
    }

    public void release(){
        if (mTimer!=null)
            mTimer.cancel();
        //释放引擎
        RtcManger.getInstance().setChatRoomListener(null);
        RtcManger.getInstance().leaveRoom();
        SpeechManager.getInstance().release();
    }

    public SurfaceView getSurfaceView(){
        return RtcManger.getInstance().createSurfaceView(context);
    }

    //设置本地视频渲染视图
    public void setRender(SurfaceView sv,int uid){
        RtcManger.getInstance().setLocalVideoRenderView(sv,uid);
    }

    //静音
    public void muteLocalAudioAndVideo(boolean enable){
        RtcManger.getInstance().enableLocalAudio(enable);
        RtcManger.getInstance().enableLocalVideo(enable);
    }

    public void switchCamera(){
        RtcManger.getInstance().switchCamera();
    }

    /**
     * Synthesizes one prompt at a time: success marks the entry and recurses with the next index,
     * and the chain ends once ttsIndex passes the last entry.
     */
    private void startTTS(){
        if (ttsIndex>talkings.length-1){
            //全部语音合成成功
            return;        
        }

        SpeechManager.getInstance().str2Path(talkings[ttsIndex].getTalking(), talkings[ttsIndex].getFile(), new ISpeechResultListener() {
            @Override
            void onComplate(boolean success,String errInfo) {
                if (success){
                    // State 2 marks the wav as written, and startAudioMixing waits on it. A failed
                    // synthesis is counted and retried by onError, which follows it, on the same index.
                    talkings[ttsIndex].setState(2);
                    ttsIndex++; 
                    //继续合成
                    startTTS();
                }
            }
            @Override
            void onError(int errCode, String errInfo) {
                Log.i("ttd","TTS失败回调结果："+errInfo);
                addErr(2,errCode, "语音合成错误",errInfo);
            }
        });

    }

    //累计错误次数
    private void addErr(int tag,int errCode,String desc,String errInfo){
        int errCount=errorCount.incrementAndGet();
        if (errCount>=5){//不能超过5次报错
            // Only the fifth error is reported; later errors send nothing and retry nothing.
            if (errCount==5)
                handler.obtainMessage(0,String.format("%1$s(%2$d)%3$s", desc, errCode, errInfo)).sendToTarget();
        }else{
        switch (tag){
            case 0://mixing
                startAudioMixing();
                break;
            case 1://开启听写
                startIat();
                break;
            case 2://开启tts
                startTTS();
                break;
            case 3:
                handler.obtainMessage(14).sendToTarget();
                break;
            case 4://播放勉励语
                startSpecialAudio();
                break;
        }}
    }

    //开启听写
    private void startIat(){
        // lastFaces 0 means the latest face report saw no face, so recognition is refused and
        // counted as a face error.
        if (lastFaces==0){
            //不能回答
            addErr(3,0,"人脸不在框内，不能回答","");
            return;
        }

        //通知界面当前问题的答案
        handler.obtainMessage(3, talkings[iatIndex].getAnswers()).sendToTarget();

        // A negative ret means recognition did not start and is retried through addErr; otherwise
        // local audio sending is switched on.
        int ret=SpeechManager.getInstance().startRecognizer(talkings[iatIndex].getAnswers(), new ISpeechResultListener() {
            @Override
            void onComplate(boolean success,String errInfo) {                        
                        //回传父组件显示出识别结果
                        handler.obtainMessage(4, success ? 0 : 1, success ? R.color.ttd_yes : R.color.ttd_no
                                ,errInfo).sendToTarget();
                        //记录状态
                        talkings[iatIndex].setAnswer(success ? 2 : 1);       
                        if (success){
                            iatIndex++;
                        }else{
                            // Wrong answers count per question: the first and second continue, and
                            // the third posts message 0 and stops the flow.
                            if (talkings[iatIndex].getWrongAnswerCount().incrementAndGet()>2){
                                handler.obtainMessage(0,"同一问题识别错误3次，结束录制").sendToTarget();
                                return;
                            }
                        }

                        try {
                            // After two seconds, a wrong answer in error mode 1 plays the
                            // encouragement clip; otherwise startAudioMixing runs. That replays
                            // the same question after a wrong answer, or plays the next one after
                            // a right answer.
                            handler.postDelayed(new Runnable() { 
                                 @Override 
                                 public void run(){
                                     if (TtdCache.getCache().getAnswerErrHandMode()==1&&!success)
                                         startSpecialAudio();
                                     else
                                         startAudioMixing();
                                }
                            },2000L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

            }

            @Override
            void onError(int errCode, String errInfo) {
                addErr(1,errCode,"听写错误",errInfo);
            }

            @Override
            void onVolumeChanged(int volume) {
                handler.obtainMessage(11, volume, -1).sendToTarget();
            }
        });
        if (ret<0) {
            addErr(1,ret,"开启听写错误","");
        }else{
            //开启成功后取消静音，开启本地音频流推送
            RtcManger.getInstance().setSendAudioEnable(true);
        }
    }

    //播放伴音
    public void startAudioMixing(){
        // Posts message 5 once every question is past. If the current wav is not synthesized yet,
        // it polls again every 500 ms until state 2.
        if (iatIndex>talkings.length-1){
            //所有问题回答完，进入下一步了
            handler.obtainMessage(5).sendToTarget();
        }else{
            if (talkings[iatIndex].getState()==2){
                if (talkings[iatIndex].getAnswer()!=2){
                    // Playback success posts message 2 with iatIndex as arg2, and a negative
                    // result retries through addErr tag 0.
                    int ret=RtcManger.getInstance().startAudioMixing(talkings[iatIndex].getFile());
                    if (ret<0) {
                        addErr(0,ret,"播放伴音错误","");
                    }else{
                        handler.obtainMessage(2, 0,iatIndex).sendToTarget();
                    }
                }else
                {
                    // Moves past a question already answered correctly without starting any
                    // playback in this call.
                    iatIndex++;
                }
            }else{
                handler.postDelayed(new Runnable() { 
                     @Override 
                     public void run(){
                        startAudioMixing();
                    }
                },500L);
            }
        }
    }

    //播放鼓励语
    private void startSpecialAudio(){
        // When this clip finishes, the mixing-end event restarts recognition on the same question;
        // a failure retries as tag 4.
        int ret=RtcManger.getInstance().startAudioMixing("/assets/ttdrepeat.wav");
        if (ret<0) {
            addErr(4,ret,"播放伴音错误","");
        }else{
            handler.obtainMessage(2, 0,iatIndex).sendToTarget();
        }
    }

    //启动录制步骤
    void afterStartRecord(){
        //开始
        handler.obtainMessage(6).sendToTarget();
        // Creates the timer if needed, then schedules it with zero delay, so message 12 goes out
        // at once and then every second.
        if (mTimer==null)
            initTimer();
        mTimer.schedule(mTimerTask, 0, 1000);

        //人脸检测
        RtcManger.getInstance().enableFaceDetection(TtdCache.getCache().isFaceCheckEnable());

        //播放伴音
        startAudioMixing();
    }

    /**
     * Success starts the question flow. Error 504 goes straight to stopRecord with netState false.
     * Code 2 sends a network message and any other code a service message, both as message 7.
     */
    public void startRecord(RecordEntity data,int uid){
        //开启录制
        RtcManger.getInstance().startRecord(context,uid, data, new IRecordCallback() {
            @Override
            public void onSuccess(Object response) {
                //开启录制成功，启动后续流程
                afterStartRecord();
            }
            @Override
            public void onError(int errCode,String errInfo) {
                if (errCode==504){
                    stopRecord(data.getSerialNo(),false,data.getTtdOrderNo());
                }
                else{
                    String errInfo2 = errCode==2? "网络异常":"录制服务异常";
                    handler.obtainMessage(7, errInfo2).sendToTarget();
                }
            }
        },"正在开始录制");
    }

    /**
     * Face detection is turned off first. Success posts message 8 with the response; 501 and 505
     * post 10, and other codes post 9 with text.
     */
    public void stopRecord(String cid,boolean netState,String ttdOrderNo){
        //停止人脸检测
        if (TtdCache.getCache().isFaceCheckEnable())
            RtcManger.getInstance().enableFaceDetection(false);

        RtcManger.getInstance().stopRecord(context,cid, ttdOrderNo,netState, new IRecordCallback() {
            @Override
            public void onSuccess(Object response) {
                handler.obtainMessage(8, response).sendToTarget();
            }
            @Override
            public void onError(int errCode,String errInfo) {
                if (errCode==501||errCode==505){
                    //直接提示录制结束
                    handler.obtainMessage(10).sendToTarget();
                }
                else{
                    String errInfo2 = errCode==2? "网络错误":"录制服务结束失败";
                    handler.obtainMessage(9, errInfo2).sendToTarget();
                }
            }
        },"正在结束录制");
    }

    /**
     * 连麦事件处理
     */
    class RoomListener implements IRoomListener {
        //加入房间的结果
        @Override
        public void onJoined(int uid) {
            // The uid travels as the message object, not as arg1.
            handler.obtainMessage(1, uid).sendToTarget();
        }

        @Override
        public void onLeaveRoom() {
            handler.obtainMessage(0,"您已掉线，请检查网络后重试").sendToTarget();
        }

        //播放伴音回调
        @Override
        public void onAudioMixing(int state,int reason) {
            //重置
            isMixing=state==710;
            //正常结束
            if (state==713){
                // State 713 is the normal end; it starts recognition unless reason is 724.
                if (reason!=724)
                    //启动听写
                    startIat();
            }
            else if (state==714){//播放失败
                addErr(0,state,"播放伴音错误","");
            }
        }
        //录制人脸检测
        @Override
        public void onFaceChanged(int faces) {
            // The first no-face report stamps the time. If a later report still sees no face more
            // than 20000 ms after that stamp (for example at 21000 ms), the recording is aborted.
            if (faces==0){
                if (lastNoFaceTime==0){
                    lastNoFaceTime=System.currentTimeMillis();
                }else{
                    if (System.currentTimeMillis()-lastNoFaceTime>20000){
                        handler.obtainMessage(0,"长时间未检测到人脸，录制中断。").sendToTarget();
                        lastNoFaceTime=0;
                        //停止人脸检测
                        RtcManger.getInstance().enableFaceDetection(false);                        
                      return;
                    }
                }
                //无脸停留超过3S
                if (lastNoFaceTimeMixing==0){
                    lastNoFaceTimeMixing=System.currentTimeMillis();
                }else{
                    // More than 3 s without a face during playback stops the mix and counts a face
                    // error; clearing the stamp means another full 3 s must pass.
                    if (System.currentTimeMillis()-lastNoFaceTimeMixing>3000&&isMixing){
                        //停止伴音播放
                        addErr(3,0,"人脸不在框内","");
                        RtcManger.getInstance().stopAudioMixing();
                        lastNoFaceTimeMixing=0;
                    }
                }


            }else{
                // Any visible face ends both no-face runs.
                lastNoFaceTimeMixing=0;
                lastNoFaceTime=0;
            }

            // Only a change in face count is posted, as message 13 with the count in arg1.
            if (lastFaces!=faces){
                lastFaces=faces;
            handler.obtainMessage(13, faces, -1).sendToTarget();
            }
        }

        //本地口述音量
        @Override
        public void onVolumeChanged(int volume) {
           
        }
    }

}
