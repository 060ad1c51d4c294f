/*
 * Runs one self-service Q&A recording screen: it reads a RecordEntity from the intent, shows the
 * control's video surface with four text rows over it, and leaves the room, speech and recording
 * work to ComunicationControl. The control is given the main-thread handler, and the handler's
 * message codes move the flow on: joined, recording started, question shown, answers, result, all
 * answered, success and errors. Once ended is set, every later message is dropped. end reports the
 * outcome through InternalEventNotify before finishing.
 */
package com.mitator.qarecordlib.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitator.qarecordlib.IRecordEventHandler;
import com.mitator.qarecordlib.RecordEntity;
import com.mitator.qarecordlib.core.ComunicationControl;
import com.mitator.qarecordlib.core.TtdCache;

/**
 * 自助问答录制：加入频道后开始录制，逐条播放提问语并听写回答，全部通过后结束录制，结果报给
 * InternalEventNotify 中的回调。ComunicationControl 的消息见其类注释。
 */
public class QaRecordActivity extends Activity {

    /**
     * Taken from the intent extra bundle_record_data; its serial and order numbers go to every
     * stopRecord call.
     */
    private RecordEntity data;
    private ComunicationControl control;
    private TextView talkingTv, answerTv, resultTv, stateTv;
    /** 录制服务已开始录制，结束时需要停止 */
    private boolean recording;
    /**
     * Set by fail and end; once true, the handler ignores messages and the back key no longer
     * calls fail.
     */
    private boolean ended;
    /**
     * Set by message 14 when the face leaves the frame; message 13 clears it when faces return and
     * replays the question audio.
     */
    private boolean faceLost;
    /**
     * Elapsed recording seconds, raised by each message 12.
     */
    private int seconds;

    /**
     * Bound to the main looper, so UI updates run on the UI thread whichever thread sends the
     * message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // After the outcome is decided, late messages must not start recording again or open
            // another dialog.
            if (ended) {
                return;
            }
            switch (msg.what) {
                // Codes 0, 7 and 9 carry an error text in obj and abort the recording.
                case 0:
                case 7:
                case 9:
                    fail((String) msg.obj);
                    break;
                case 1://加入频道成功，开始录制
                    // obj is an Integer passed to startRecord together with the record data.
                    control.startRecord(data, (Integer) msg.obj);
                    break;
                case 2://播放提问语
                    // arg2 indexes the talkings array; answer and result are cleared for the new
                    // question.
                    talkingTv.setText(data.getTalkings()[msg.arg2].getTalkingStr());
                    answerTv.setText("");
                    resultTv.setText("");
                    break;
                case 3://可回答的答案
                    // obj is a String array, for example {"yes","no"} is shown as "yes / no".
                    answerTv.setText(TextUtils.join(" / ", (String[]) msg.obj));
                    break;
                case 4://识别结果，开启提示时附上提示语
                    // obj may be null; arg1 picks the warning word and arg2 is a colour resource
                    // id passed to getColor.
                    String text = msg.obj == null ? "" : (String) msg.obj;
                    if (TtdCache.getCache().isAnswerWarningEnable()) {
                        text += "  " + TtdCache.getCache().getAnswerWarningWords()[msg.arg1];
                    }
                    resultTv.setText(text);
                    resultTv.setTextColor(getResources().getColor(msg.arg2));
                    break;
                case 5://全部回答通过
                    // Stopping waits for the countdown dialog's button or timeout.
                    confirmStop();
                    break;
                case 6:
                    // The service has started recording, so fail must now stop it.
                    recording = true;
                    break;
                case 8://录制成功
                    // Cleared first so no later path sends another stop; onSuccess gets the serial
                    // number before end reports TYPE_SUCCESS.
                    recording = false;
                    IRecordEventHandler event = InternalEventNotify.getEvent();
                    if (event != null) {
                        event.onSuccess(data.getSerialNo());
                    }
                    end(IRecordEventHandler.TYPE_SUCCESS);
                    break;
                case 10:
                    // Cleared first so fail shows its dialog without sending a stop request.
                    recording = false;
                    fail("录制已结束");
                    break;
                case 12:
                    seconds++;
                    // For example, after 75 ticks the text reads 录制中 01:15.
                    stateTv.setText(String.format("录制中 %02d:%02d", seconds / 60, seconds % 60));
                    break;
                case 13://人脸数变化，人脸回到框内后重播当前问题
                    // arg1 is the face count; zero shows the prompt, and a non-zero count after
                    // message 14 restarts the question audio once.
                    if (msg.arg1 == 0) {
                        resultTv.setText("请将人脸置于框内");
                    } else if (faceLost) {
                        faceLost = false;
                        control.startAudioMixing();
                    }
                    break;
                case 14://人脸不在框内，暂停问答
                    // Only sets the flag; the question resumes when message 13 reports faces
                    // again.
                    faceLost = true;
                    resultTv.setText("请将人脸置于框内");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = getIntent().getParcelableExtra("bundle_record_data");
        FrameLayout root = new FrameLayout(this);
        LinearLayout texts = new LinearLayout(this);
        texts.setOrientation(LinearLayout.VERTICAL);
        // 0x99 alpha on black is about 60% opaque, so the text stays readable over the video.
        texts.setBackgroundColor(0x99000000);
        stateTv = addText(texts);
        talkingTv = addText(texts);
        answerTv = addText(texts);
        resultTv = addText(texts);
        control = new ComunicationControl(this, handler);
        control.initControls(data);
        SurfaceView surface = control.getSurfaceView();
        // Without a surface only the text overlay is shown and no render is attached.
        if (surface != null) {
            root.addView(surface);
            control.setRender(surface, 0);
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, own height, pinned to the
        // bottom over the video.
        root.addView(texts, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        setContentView(root);
    }

    private TextView addText(LinearLayout parent) {
        TextView tv = new TextView(this);
        tv.setTextColor(Color.WHITE);
        tv.setPadding(30, 10, 30, 10);
        parent.addView(tv);
        return tv;
    }

    /**
     * 问答完成，倒计时结束或点击确定后结束录制
     */
    private void confirmStop() {
        // One-element arrays let the anonymous Runnable reach the dialog created after it and
        // remember that the stop has already run.
        final boolean[] stopped = {false};
        final VideoCountDownDialog[] dialog = {null};
        final Runnable stop = new Runnable() {
            @Override
            public void run() {
                dialog[0].dismiss();
                // The button and the timeout both call stop; the flag lets stopRecord run at most
                // once, and ended skips it if fail already ran.
                if (!stopped[0] && !ended) {
                    stopped[0] = true;
                    // true marks this as a completed stop, unlike the false that fail passes.
                    control.stopRecord(data.getSerialNo(), true, data.getTtdOrderNo());
                }
            }
        };
        dialog[0] = new VideoCountDownDialog.Builder(this)
                .setMessage("问答已完成，即将结束录制")
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        stop.run();
                    }
                })
                .setTimeOutLinstener(new VideoCountDownDialog.TimeOutLinstener() {
                    @Override
                    public void timeIsZero() {
                        stop.run();
                    }
                }).create();
        dialog[0].show();
    }

    /**
     * 中断录制：停止录制服务（不等结果），提示后关闭页面
     */
    private void fail(String message) {
        // Only a started recording is stopped; false marks an interrupted stop, and no result is
        // awaited.
        if (recording) {
            recording = false;
            control.stopRecord(data.getSerialNo(), false, data.getTtdOrderNo());
        }
        // Set before the dialog so messages that arrive while it shows are ignored.
        ended = true;
        new VideoCustomDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only the dialog's button closes the screen, reporting TYPE_FAILED.
                        end(IRecordEventHandler.TYPE_FAILED);
                    }
                }).create().show();
    }

    /**
     * Reports the outcome to the registered handler, if any, then closes the screen; ended also
     * blocks handler messages still queued.
     */
    private void end(int type) {
        ended = true;
        IRecordEventHandler event = InternalEventNotify.getEvent();
        if (event != null) {
            event.onComplate(data, type);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back only interrupts the recording; the screen closes once the failure dialog is
        // confirmed.
        if (!ended) {
            fail("录制已取消");
        }
    }

    @Override
    protected void onDestroy() {
        // Queued messages are dropped before release so none reaches a released control.
        handler.removeCallbacksAndMessages(null);
        control.release();
        super.onDestroy();
    }
}
