/*
 * Plays a downloaded reference video in a SurfaceView while MediaRecorderUtils records the viewer
 * with a camera, then uploads that recording. onCreate reads the intent extras and builds the
 * video address. surfaceCreated downloads the video to a local file and prepares the MediaPlayer
 * on it. onPrepared opens the camera choice dialog, and a CameraAlreadyStartBean event then starts
 * playback and the seek-bar polling thread. On completion the upload menu appears. Confirming it
 * stops recording, may check order status by orderId and contractId, uploads the file behind a
 * progress dialog, posts a RecordingUploadInfoBean event and finishes.
 */
package com.dormenia.jptz.recording;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.upload.UploadEntity;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.FileRequestBody;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.http.UploadCallbacks;
import com.dormenia.jptz.http.download.DownloadListener;
import com.dormenia.jptz.http.download.DownloadUtils;
import com.dormenia.jptz.recording.bean.CameraAlreadyStartBean;
import com.dormenia.jptz.recording.bean.RecordOrderStatus;
import com.dormenia.jptz.recording.bean.RecordingFinishActivityBean;
import com.dormenia.jptz.recording.bean.RecordingUploadInfoBean;
import com.dormenia.jptz.recording.utils.MediaRecorderUtils;
import com.dormenia.jptz.recording.view.CommonDialog;
import com.dormenia.jptz.recording.view.ProgressBarDialog;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.DateUtils;
import com.dormenia.jptz.utils.EventBusUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The activity is its own surface, click, seek-bar and MediaPlayer listener, so setListener and
 * initSurface register `this` for each of these callbacks.
 */
public class PlayerRecordingActivity extends AppCompatActivity  implements SurfaceHolder.Callback, View.OnClickListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {
    private  final String TAG = getClass().getSimpleName();

    private Resources commonResources;

    /**
     * Handler message code for the control auto-hide timer; position messages carry a millisecond
     * count in what, which is not negative, so the two kinds never collide.
     */
    private static final int HIDE_CONTROL_LAYOUT = -1;

    private String THE_TYPE_OF_RECORDING;
    /**
     * Relative video path from the intent; onCreate prefixes a fixed base address to it to form
     * VIDEO_URL_FULL, which is what gets downloaded.
     */
    private String VIDEO_URL;
    private String VIDEO_URL_FULL;


    private AudioManager audioManager;
    private MediaPlayer mediaPlayer;
    private SurfaceView surfaceView;
    private SurfaceHolder mHolder;
    private RelativeLayout videoLayout;
    private ImageButton playBtn,screenBtn;
    private TextView currTime,countTime;
    private SeekBar seekBar;
    private ProgressBar loadBar;

    private int currLight,countLight;
    private LinearLayout controlLayout;
    private LinearLayout llMenuToRepeat,llMenuToUpload,llRiskLevelContainer;
    private RelativeLayout rlAmountRiskContainer;
    private TextView tvSubscriptionAmount,tvRiskLevel;

    private ProgressBarDialog progressBarDialog;

    /**
     * Status codes understood by setProgressBarStatus, which maps each one to a dialog title and,
     * for failures, a delayed dismiss.
     */
    private final int UPLOAD_WAITING=0;
    private final int UPLOAD_SUCCESS=1;
    private final int UPLOAD_ERROR=2;
    private final int UPLOAD_VIDEO_EMPTY=3;


    private boolean isFullScreen=false;
    private boolean isPlay=false;
    /**
     * Toggled by refreshControlLayout; callers set it to false first so that the toggle turns it
     * back on and restarts the hide timer.
     */
    private boolean isControl=false;
    /**
     * True only while the user drags the seek bar, so onProgressChanged restarts the hide timer
     * during a drag but not for progress set by the handler.
     */
    private boolean isSetProgress=false;
    /**
     * Set by onCompletion so that the next play press seeks to 0, after which onSeekComplete
     * restarts playback instead of resuming at the end.
     */
    private boolean isPlayCom=false;
    /**
     * Stays true until the camera-started event begins playback; while true, the play and screen
     * buttons only refresh the controls, and drags do not seek.
     */
    private boolean isFirstLoadVideo=true;
    /**
     * Ends the polling loop in updateSeekBar once onDestroy sets it.
     */
    private boolean isOnDestroy=false;
    /**
     * Set in onPause; surfaceCreated reads it to reattach the existing player to the new surface
     * instead of downloading the video again.
     */
    private boolean isPause=false;
    private boolean isActivity=false;


    private String subscriptionAmount;
    private String riskLevel;
    /**
     * Both ids default to 0 when the intent lacks them, and 0 makes menuOnClickToUpload skip the
     * server status check.
     */
    private long mOrderId;
    private long mContractId;

    private CommonDialog menuRepeatDialog;
    private CommonDialog menuUploadDialog;
    private CommonDialog cameraOpenErrorDialog;
    private CommonDialog chooseCameraDialog;

    private float  dY=0.0f ,dX=0.0f ,uY=0.0f ,uX=0.0f;
    private float f=0.0f;

    private MediaRecorderUtils mediaRecorderUtils;
    private String localVideoPath;//下载在本地的视频地址

    /**
     * Timestamp taken when playback starts on the camera-started event; it is sent with the upload
     * info.
     */
    private String beginTime;
    /**
     * Absolute path of the recorder's output file, filled in menuOnClickToFinish and read by
     * requestUploadVideo.
     */
    private String videoPath;
    /**
     * Emits DESTROY from onDestroy; every toSubscribe call here receives it together with
     * ActivityLifeCycleEvent.DESTROY.
     */
    public final PublishSubject<ActivityLifeCycleEvent>  lifecycleSubject = PublishSubject.create();

    /**
     * Only read in onPrepared and never set to false in this class, so each prepare shows the
     * camera choice dialog.
     */
    private boolean isShowChooseCamera=true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_recording);
        EventBusUtil.register(this);
        // Missing string extras come back null; missing long extras fall back to 0.
        THE_TYPE_OF_RECORDING=getIntent().getStringExtra("THE_TYPE_OF_RECORDING");
        VIDEO_URL =getIntent().getStringExtra("VIDEO_URL");
        subscriptionAmount=getIntent().getStringExtra("subscriptionAmount");
        riskLevel=getIntent().getStringExtra("riskLevel");
        mOrderId=getIntent().getLongExtra("orderId",0);
        mContractId=getIntent().getLongExtra("contractId",0);

        // Only the relative path varies; a null VIDEO_URL would be appended as the text null.
        VIDEO_URL_FULL= "https://video-host.example/api/video/" + VIDEO_URL;

        // The recorder is created here, but it only starts after a camera is chosen in onPrepared
        // or the dialog.
        mediaRecorderUtils=new MediaRecorderUtils(this);
        Log.e(TAG, "-------------VIDEO_URL_FULL="+VIDEO_URL_FULL);

        commonResources=getApplicationContext().getResources();

        // Order matters: initView creates mHolder and mediaPlayer, which initVideoSize,
        // initSurface and setListener all use.
        initView();
        initVideoSize();
        initSurface();
        setListener();
    }


    @Override
    protected void onResume() {
        super.onResume();
        isActivity=true;
        // Resumes only after a pause and only if the surface survived; a recreated surface is
        // handled in surfaceCreated instead, and mHolder is null after surfaceDestroyed.
        if (isPause) {
            if (mHolder != null && mHolder.getSurface().isValid()){
                isPause=false;
                if (isPlay) {
                    mediaPlayer.start();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        isActivity=false;
        // Stops the polling thread from posting positions and tells surfaceCreated that this is a
        // return, not a first load.
        isPause=true;
        if (mediaPlayer!=null){
            if (mediaPlayer.isPlaying()){
                mediaPlayer.pause();
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Emitted before teardown so subscriptions bound to DESTROY see the event while the
        // activity is still intact.
        lifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
        isOnDestroy=true;
        if(mediaPlayer!=null){
            if (mediaPlayer.isPlaying()){
                mediaPlayer.stop();
                isPlay=false;
            }
            // The player is released and nulled, so nothing below may touch mediaPlayer
            // afterwards.
            mediaPlayer.release();
            mediaPlayer=null;
        }

        if (mediaRecorderUtils!=null) {
            // Stops the camera and removes the preview view the recorder added to the window
            // manager.
            mediaRecorderUtils.onPause();
            mediaRecorderUtils.removeWindowManagerView();
            mediaRecorderUtils = null;
        }

        cleanAllDialog();
        EventBusUtil.unregister(this);

        // Removes the downloaded copy of the video; localVideoPath is still null if the download
        // never finished.
        DownloadUtils.deleteVideoFile(localVideoPath);
        super.onDestroy();
    }

    private void initView(){
        surfaceView =(SurfaceView)findViewById(R.id.surface_view);
        playBtn		=(ImageButton)findViewById(R.id.playBtn);
        currTime	=(TextView)findViewById(R.id.curr_time);
        seekBar		=(SeekBar)findViewById(R.id.seekBar);
        countTime	=(TextView)findViewById(R.id.count_time);
        screenBtn	=(ImageButton)findViewById(R.id.screenBtn);
        controlLayout=(LinearLayout)findViewById(R.id.control_layout);
        loadBar		=(ProgressBar)findViewById(R.id.load_bar);
        videoLayout	=(RelativeLayout)findViewById(R.id.video_layout);
        llMenuToRepeat=(LinearLayout)findViewById(R.id.ll_menu_to_repeat);
        llMenuToUpload=(LinearLayout)findViewById(R.id.ll_menu_to_upload);

        rlAmountRiskContainer=(RelativeLayout)findViewById(R.id.rl_amount_risk_container);
        tvSubscriptionAmount=(TextView)findViewById(R.id.tv_subscription_amount);
        llRiskLevelContainer=(LinearLayout)findViewById(R.id.ll_risk_level_container);
        tvRiskLevel=(TextView)findViewById(R.id.tv_risk_level);

        llMenuToRepeat.setOnClickListener(this);
        llMenuToUpload.setOnClickListener(this);

        mHolder = surfaceView.getHolder();
        // One MediaPlayer is made per activity and reused; playUrl resets it before each new data
        // source.
        mediaPlayer = new MediaPlayer();
        audioManager = (AudioManager) this.getSystemService(Service.AUDIO_SERVICE);
        // Keeps the screen on while the video plays and the camera records.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        controlLayout.setVisibility(View.GONE);
        llMenuToUpload.setVisibility(View.GONE);
        rlAmountRiskContainer.setVisibility(View.GONE);
        llRiskLevelContainer.setVisibility(View.GONE);

        // With isControl false this sets it to true and schedules the first hide in 5 seconds.
        refreshControlLayout();
    }

    /**
     * Only the isControl flag and the timer change here, not any view's visibility. Switching on
     * replaces any pending hide message with a fresh 5000 ms one. When that message fires, the
     * handler calls this again, which flips the flag back off.
     */
    private void refreshControlLayout(){
        if(!isControl){
            isControl=true;
            handler.removeMessages(HIDE_CONTROL_LAYOUT);
            handler.sendEmptyMessageDelayed(HIDE_CONTROL_LAYOUT, 5000);
        }else{
            isControl=false;
        }
    }

    private void setListener(){
        playBtn.setOnClickListener(this);
        screenBtn.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
    }

    /**
     * Registers this activity for surface callbacks; surfaceCreated then drives the download and
     * playback setup.
     */
    private void initSurface(){
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    private void playUrl(String videoUrl){
        try {
            // Reset returns the reused player to idle so that setDataSource is legal again.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDisplay(mHolder);
            mediaPlayer.setDataSource(videoUrl);
            // Prepares in the background; playback is not started here but waits for onPrepared
            // and then the camera-started event. Only IOException is caught and logged; other
            // exceptions propagate.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initVideoSize(){
        RelativeLayout.LayoutParams textParams =new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Height is 60% of the screen width with integer division first: width 1080 gives 108 * 6
        // = 648, and width 1085 also gives 648.
        textParams.height=getWidth()/10*6;
        surfaceView.setLayoutParams(textParams);
    }
    @SuppressLint("SimpleDateFormat")
    private  String formatTime(long time) {
        // Formats a millisecond count as minutes and seconds; UTC stops the local offset from
        // shifting it. Example: 125000 gives 02:05, and since hours are dropped, 3725000 also
        // gives 02:05.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(time);
    }

    /**
     * isFullScreen is not changed here; onConfigurationChanged sets it when the landscape
     * configuration arrives.
     */
    private void fullScreen(){
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        showFullSurface();
    }

    private void smallScreen(){
        // Passing FULLSCREEN as the mask with FORCE_NOT_FULLSCREEN as the value clears the
        // fullscreen bit and sets the force-not flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        showSmallSurface();
    }

    private void showFullSurface(){
        RelativeLayout.LayoutParams textParams =new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        surfaceView.setLayoutParams(textParams);
    }

    private void showSmallSurface(){
        RelativeLayout.LayoutParams textParams =new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.height=getWidth()/10*6;
        surfaceView.setLayoutParams(textParams);
    }

    /**
     * Polls the player from a background thread and posts the position to the main-thread handler,
     * which moves the seek bar and time label. Each call starts another thread.
     */
    private void updateSeekBar(){

        new Thread(new Runnable() {
            @Override
            public void run() {
                while(!isOnDestroy) {
                    if(isPlay&&!isPause) {
                        try {
                            Message msg = new Message();
                            // The position travels in msg.what, which the handler treats as
                            // milliseconds for both the label and the seek-bar progress.
                            msg.what = mediaPlayer.getCurrentPosition();
                            handler.sendMessage(msg);
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }).start();

    }

    /**
     * Shared exit path for confirming repeat, the camera error dialog, the finish event and a
     * successful upload: it stops the camera, removes its view and closes the activity.
     */
    private void menuOnClickToRepeat(){
        if (mediaRecorderUtils!=null) {
            mediaRecorderUtils.onPause();
            mediaRecorderUtils.removeWindowManagerView();
            mediaRecorderUtils = null;
        }
        this.finish();
    }

    private void menuOnClickToFinish(){
        if (mediaRecorderUtils!=null) {

            // The recording is stopped first so its file is complete before the path is read and
            // uploaded. Nothing happens when the recorder has already been released.
            if (mediaRecorderUtils.getIsRecordingVideo()){
                mediaRecorderUtils.stopRecordingVideo();
            }
            videoPath="";
            videoPath= mediaRecorderUtils.getCurrentVideoAbsolutePath();
            menuOnClickToUpload();
        }

    }


    private void menuOnClickToUpload() {
        // The server check runs only when both ids are non-zero. A negative result shows the
        // server's message and stops. A positive result, or any id of 0, goes straight to the
        // upload.
        if (mOrderId!=0&&mContractId!=0){
            Observable<HttpResult<RecordOrderStatus>> ob = Api.getDefault().isDoubleRecordUpdate(mOrderId,mContractId);
            HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<RecordOrderStatus>(this) {
                        @Override
                        protected void _onNext(RecordOrderStatus recordOrderStatus) {
                            if (!recordOrderStatus.isResult()) {
                                Toast toast = Toast.makeText(PlayerRecordingActivity.this, recordOrderStatus.getMessage(), Toast.LENGTH_SHORT);
                                toast.show();
                                VdsAgent.showToast(toast);
                            } else {
                                requestUploadVideo();
                            }
                        }

                        @Override
                        protected void _onError(ErrorType errorType, String resultCode, String message) {
                            // Network failures of the status check show a generic toast, and the
                            // upload is not attempted.
                            Toast toast = Toast.makeText(PlayerRecordingActivity.this, "网络发生错误，请重试", Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                        }
                    }, false, CacheKey.DEFAULT,
                    ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
        }else {
           requestUploadVideo();
        }
    }

    private void showUpdateDialog(String message) {

        AlertDialogUtils.showConfirmDialogNoContent(this, true, message,
                getString(R.string.understand),
                new AlertDialogUtils.ImplAlertDialog() {
                    @Override
                    public void onConfirm(Object object) {
                    }
                });

    }


    /**
     * Only drops the references; none of the dialogs is dismissed here.
     */
    private void cleanAllDialog(){
        if (menuRepeatDialog!=null){
            menuRepeatDialog=null;
        }

        if (menuUploadDialog!=null){
            menuUploadDialog=null;
        }

        if (cameraOpenErrorDialog!=null){
            cameraOpenErrorDialog=null;
        }


        if (progressBarDialog!=null){
            progressBarDialog=null;
        }

        if (commonResources!=null){
            commonResources=null;
        }
    }

    private void showMenuRepeatDialog(){
        // Each dialog is built once and reused, so its texts and listener come from the first
        // call.
        if (menuRepeatDialog==null){
            menuRepeatDialog=new CommonDialog(this,
                    commonResources.getString(R.string.dialog_common_left),
                    commonResources.getString(R.string.dialog_common_right),
                    commonResources.getString(R.string.dialog_common_content_repeat),
                    new CommonDialog.CommonDialogListener() {
                        @Override
                        public void onLeftBtn() {

                        }

                        @Override
                        public void onRightBtn() {
                            // Confirming the repeat dialog discards this session and returns to
                            // the caller.
                            menuOnClickToRepeat();
                        }
                    }
            );
        }

        menuRepeatDialog.show();
        VdsAgent.showDialog((Dialog) menuRepeatDialog);
    }

    private void showMenuUploadDialog(){
        if (menuUploadDialog==null){
            menuUploadDialog=new CommonDialog(this,
                	commonResources.getString(R.string.dialog_common_left),
                    commonResources.getString(R.string.dialog_common_right),
                    commonResources.getString(R.string.dialog_common_content_upload),
                    new CommonDialog.CommonDialogListener() {
                        @Override
                        public void onLeftBtn() {

                        }

                        @Override
                        public void onRightBtn() {
                            // Confirming the upload dialog stops recording and starts the upload
                            // flow.
                            menuOnClickToFinish();
                        }
                    }
            );
        }

        menuUploadDialog.show();
        VdsAgent.showDialog((Dialog) menuUploadDialog);
    }

    private void showChooseCamera(){
        if (chooseCameraDialog==null){
            chooseCameraDialog=new CommonDialog(this,
                    commonResources.getString(R.string.dialog_choose_camera_left),
                    commonResources.getString(R.string.dialog_choose_camera_right),
                    commonResources.getString(R.string.dialog_choose_camera_title),
                    new CommonDialog.CommonDialogListener() {
                        @Override
                        public void onLeftBtn() {
                            // The left button picks camera index 0 and the right button picks
                            // index 1; resuming the recorder opens that camera, and playback waits
                            // for the CameraAlreadyStartBean event.
                            mediaRecorderUtils.setCameraIndex(0);
                            mediaRecorderUtils.onResume();
                        }

                        @Override
                        public void onRightBtn() {
                            mediaRecorderUtils.setCameraIndex(1);
                            mediaRecorderUtils.onResume();
                        }
                    }
            );

            chooseCameraDialog.setBtnGray(this);
        }

        // The dialog cannot be dismissed by back or by an outside touch, so playback cannot start
        // without a camera choice.
        chooseCameraDialog.setCancelable(false);
        chooseCameraDialog.setCanceledOnTouchOutside(false);
        chooseCameraDialog.show();
        VdsAgent.showDialog((Dialog) chooseCameraDialog);
    }

    private void showCameraOpenErrorDialog(String cameraErrorMessage){
        if (cameraOpenErrorDialog==null){
            // The message is fixed at first creation, so a later error with different text still
            // shows the first message.
            cameraOpenErrorDialog=new CommonDialog(this,
                    "",
                    commonResources.getString(R.string.dialog_common_right),
                    cameraErrorMessage,
                    new CommonDialog.CommonDialogListener() {
                        @Override
                        public void onLeftBtn() {

                        }

                        @Override
                        public void onRightBtn() {
                            menuOnClickToRepeat();
                        }
                    }
            );
        }

        cameraOpenErrorDialog.show();
        VdsAgent.showDialog((Dialog) cameraOpenErrorDialog);
    }

    /**
     * Created on the main thread, so messages posted from the polling thread are handled there.
     * HIDE_CONTROL_LAYOUT toggles the control flag, and any other what value is a position in
     * milliseconds.
     */
    private Handler handler=new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HIDE_CONTROL_LAYOUT) {
                refreshControlLayout();
            } else {
                currTime.setText(formatTime(msg.what));
                seekBar.setProgress(msg.what);
            }
        }
    };

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The play and screen buttons first restart the control timer, and they do nothing more
        // until the first playback has started.
        if (view.getId() == R.id.playBtn || view.getId() == R.id.screenBtn) {
            isControl = false;
            refreshControlLayout();
            if (isFirstLoadVideo) {
                return;
            }
        }

        switch (view.getId()) {
            case R.id.ll_menu_to_repeat:
                showMenuRepeatDialog();
                break;
            case R.id.ll_menu_to_upload:
                showMenuUploadDialog();
                break;
            case R.id.playBtn:
                if (mediaPlayer.isPlaying()){
                    mediaPlayer.pause();
                    isPlay=false;
                    playBtn.setBackgroundResource(R.mipmap.play);
                }else{
                    if (isPlayCom){
                        // After completion, play seeks to the start; with isPlay true,
                        // onSeekComplete then calls start.
                        mediaPlayer.seekTo(0);
                        isPlay=true;
                        isPlayCom=false;
                        playBtn.setBackgroundResource(R.mipmap.pause);
                    }else{
                        mediaPlayer.start();
                        isPlay=true;
                        playBtn.setBackgroundResource(R.mipmap.pause);
                    }
                }
                break;

            case R.id.screenBtn:
                // The icon shows the mode the button will switch to next.
                if (isFullScreen){
                    smallScreen();
                    screenBtn.setBackgroundResource(R.mipmap.large_screen);
                }else{
                    fullScreen();
                    screenBtn.setBackgroundResource(R.mipmap.small_screen);
                }
                break;

            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RecordingFinishActivityBean finishActivityBean) {
        menuOnClickToRepeat();
    }


    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (!isPause) {
            DownloadUtils.downloadVideo(this, VIDEO_URL_FULL, new DownloadListener() {
                @Override
                public void onStartDownload() {

                }

                @Override
                public void onProgress(int currentProgress) {

                }

                @Override
                public void onFinishDownload(String filePath) {
                    localVideoPath = filePath;
                    playUrl(filePath);
                }

                @Override
                public void onFail(String errorInfo) {

                    Toast toast = Toast.makeText(PlayerRecordingActivity.this, "网络发生错误，请稍后重试", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            });
        } else {
            isPause = false;
            mHolder = surfaceHolder;
            mediaPlayer.setDisplay(surfaceHolder);
            if (isPlay) {
                mediaPlayer.start();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.e(TAG, "-------------surfaceDestroyed");
        if (mHolder != null) {
            mHolder = null;
            Log.e(TAG, "-------------mHolder=" + mHolder);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The orientation decides the mode, so isFullScreen follows the real configuration rather
        // than the button state.
        if (newConfig.orientation
                ==Configuration.ORIENTATION_LANDSCAPE) {
            isFullScreen=true;
            fullScreen();
            screenBtn.setBackgroundResource(R.mipmap.small_screen);
        } else {
            isFullScreen=false;
            smallScreen();
            screenBtn.setBackgroundResource(R.mipmap.large_screen);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Updates the time label for every change, including the handler's own setProgress calls.
        currTime.setText(formatTime(seekBar.getProgress()));
        if (isSetProgress){
            isControl=false;
            refreshControlLayout();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        currTime.setText(formatTime(seekBar.getProgress()));
        isSetProgress=true;
        isControl=false;
        refreshControlLayout();
    }

    @Override
    @Instrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        VdsAgent.onStopTrackingTouch(this, seekBar);
        isSetProgress=false;
        isControl=false;
        refreshControlLayout();
        // Before the first playback the player may not be prepared, so the drag only moves the
        // bar. Afterwards onSeekComplete resumes or pauses according to isPlay.
        if(!isFirstLoadVideo){
            mediaPlayer.seekTo(seekBar.getProgress());
            currTime.setText(formatTime(seekBar.getProgress()));
        }
    }

    /**
     * Uses the default display's full pixel width, which initVideoSize and showSmallSurface use to
     * size the surface.
     */
    public int getWidth(){
        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        playBtn.setBackgroundResource(R.mipmap.play);
        isPlay=false;
        isPlayCom=true;
        isControl=false;
        // Posts the full duration so the bar and label end exactly at the end, since the polling
        // thread stops posting once isPlay is false.
        Message message=new Message();
        message.what=mediaPlayer.getDuration();
        handler.sendMessage(message);
        refreshControlLayout();

        //显示完成菜单界面
        llMenuToUpload.setVisibility(View.VISIBLE);
        // The amount and risk block is shown only when an amount was passed; within it, the risk
        // row also needs a non-empty riskLevel.
        if (TextUtils.isEmpty(subscriptionAmount)){
            rlAmountRiskContainer.setVisibility(View.GONE);
        }else{
            rlAmountRiskContainer.setVisibility(View.VISIBLE);
            tvSubscriptionAmount.setText(subscriptionAmount);
            if (TextUtils.isEmpty(riskLevel)){
                llRiskLevelContainer.setVisibility(View.GONE);
            }else{
                llRiskLevelContainer.setVisibility(View.VISIBLE);
                tvRiskLevel.setText(riskLevel);
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        isPlay=false;
        // Returning false means the player also reports completion, so onCompletion runs and shows
        // the upload menu.
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The seek bar's range is the duration in milliseconds, matching the positions posted by
        // the polling thread.
        seekBar.setMax(mediaPlayer.getDuration());
        playBtn.setBackgroundResource(R.mipmap.pause);
        countTime.setText(formatTime(mediaPlayer.getDuration()));
        loadBar.setVisibility(View.INVISIBLE);
        // Playback does not start here; the camera is opened first, either through the choice
        // dialog or directly.
        if (mediaRecorderUtils!=null){
            if (isShowChooseCamera){
                showChooseCamera();
            }else {
                mediaRecorderUtils.onResume();
            }
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(CameraAlreadyStartBean cameraAlreadyStartBean) {
            // A successful camera start begins playback and records beginTime. A failure shows the
            // error dialog, which can only close the activity.
            if (cameraAlreadyStartBean != null) {
                if (cameraAlreadyStartBean.isCameraAlreadyStart()) {
                    beginTime= DateUtils.getCurrentTimestamp();
                    mediaPlayer.start();
                    isPlay = true;
                    if (isFirstLoadVideo){
                        isFirstLoadVideo=false;
                    }
                    // Each successful camera event starts a new polling thread.
                    updateSeekBar();
                } else{
                    showCameraOpenErrorDialog(cameraAlreadyStartBean.getCameraErrorMessage());
                }

            }
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        // Applies the desired state after any seek: a paused seek stays paused, and a seek while
        // playing or from the completed state continues.
        if(!isPlay){
            mediaPlayer.pause();
        }else{
            mediaPlayer.start();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly; it asks through the repeat dialog, which finishes on
        // confirm.
        showMenuRepeatDialog();
    }

    /**
     * This overload sends no orderId or contractId, so both read as 0 and the order status check
     * is skipped.
     */
    public static void open(Context context, String theTypeOfRecord, String videoUrl,String subscriptionAmount,String riskLevel) {
        Intent intent = new Intent(context, PlayerRecordingActivity.class);

        intent.putExtra("THE_TYPE_OF_RECORDING", theTypeOfRecord);
        intent.putExtra("VIDEO_URL", videoUrl);
        intent.putExtra("subscriptionAmount",subscriptionAmount);
        intent.putExtra("riskLevel",riskLevel);
        context.startActivity(intent);
    }


    public static void open(Context context, String theTypeOfRecord, String videoUrl,String subscriptionAmount,String riskLevel,long orderId,long contactId) {
        Intent intent = new Intent(context, PlayerRecordingActivity.class);
        intent.putExtra("orderId", orderId);
        // The contactId parameter is stored under the contractId key that onCreate reads.
        intent.putExtra("contractId", contactId);
        intent.putExtra("THE_TYPE_OF_RECORDING", theTypeOfRecord);
        intent.putExtra("VIDEO_URL", videoUrl);
        intent.putExtra("subscriptionAmount",subscriptionAmount);
        intent.putExtra("riskLevel",riskLevel);
        context.startActivity(intent);
    }

    private void requestUploadVideo() {
        // An empty path means no recording was captured or its path was not set; a toast is shown
        // and nothing is sent.
        if (!TextUtils.isEmpty(videoPath)) {
            if (progressBarDialog==null){
                progressBarDialog=new ProgressBarDialog(this,"上传中，请耐心等待。");
            }
            progressBarDialog.show();
            VdsAgent.showDialog((Dialog) progressBarDialog);
            setProgressBarStatus(UPLOAD_WAITING);

            File uploadFile = new File(videoPath);

            // The request body reports upload percentage into the progress dialog as the file is
            // written.
            FileRequestBody fileRequestBody = new FileRequestBody(uploadFile, "video/*", new UploadCallbacks() {
                @Override
                public void onProgressUpdate(int percentage) {
                    progressBarDialog.setProgress(percentage);
                }

                @Override
                public void onError() {
                }

                @Override
                public void onFinish() {
                }
            });

            Observable<HttpResult<UploadEntity>> ob = Api.getDefault().uploadVideo(fileRequestBody);
            Log.e(TAG, "------------requestUploadVideo start" );
            HttpUtil.getInstance().toSubscribe(ob,
                    new ProgressSubscriber<UploadEntity>(this) {
                        @Override
                        protected void _onNext(UploadEntity  uploadEntity) {
                            Log.e(TAG, "-----------UploadEntity Successful!" );


                            // Success needs both an entity and its uploaded file. The menu is then
                            // locked, the upload info is posted for subscribers, and the activity
                            // closes. A missing file counts as a failure.
                            if (uploadEntity!=null&&uploadEntity.getUploadFile()!=null){

                                llMenuToRepeat.setClickable(false);
                                llMenuToUpload.setClickable(false);

                                RecordingUploadInfoBean uploadInfoBean=new RecordingUploadInfoBean();
                                uploadInfoBean.setActivityType(THE_TYPE_OF_RECORDING);

                                // The upload info pairs the played video's relative path and start
                                // time with the uploaded recording's server path.
                                uploadInfoBean.setDoubleRecord(VIDEO_URL);
                                uploadInfoBean.setBeginTime(beginTime);

                                String mp4path= uploadEntity.getUploadFile().getPath();
                                uploadInfoBean.setCustomerRecord(mp4path);
                                EventBusUtil.sendEvent(uploadInfoBean);
                                setProgressBarStatus(UPLOAD_SUCCESS);
                                progressBarDialog.dismiss();
                                menuOnClickToRepeat();
                            }else{
                                setProgressBarStatus(UPLOAD_ERROR);
                            }

                            // The downloaded video is deleted after any reply, success or failure;
                            // onDestroy deletes it again by the same path.
                            DownloadUtils.deleteVideoFile(localVideoPath);

                        }
                        @Override
                        protected void _onError(ErrorType errorType, String resultCode, String message) {
                            Log.e(TAG, "------------UploadEntity Failed: "+message );
                            setProgressBarStatus(UPLOAD_ERROR);
                            DownloadUtils.deleteVideoFile(localVideoPath);
                            Toast toast = Toast.makeText(PlayerRecordingActivity.this, message, Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                        }},
                    false,
                    CacheKey.DEFAULT,
                    ActivityLifeCycleEvent.DESTROY,
                    lifecycleSubject, false, true,
                    ResponseType.TRANDITIONAL);
        } else {
            Toast toast = Toast.makeText(PlayerRecordingActivity.this, "视频保存地址不能为空，请重新点击上传", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    /**
     * Expects progressBarDialog to exist, so it is only called after requestUploadVideo has
     * created the dialog. The error and empty states close the dialog after a delay of 3 in
     * dismissDialogDelay's units.
     */
    private void setProgressBarStatus(int uploadVideoStatus) {
        switch (uploadVideoStatus) {
            case UPLOAD_WAITING:
                progressBarDialog.setDialogTitle("上传中，请耐心等待");

                break;
            case UPLOAD_SUCCESS:
                progressBarDialog.setProgress(100);
                progressBarDialog.setDialogTitle("上传成功");
                break;

            case UPLOAD_ERROR:
                progressBarDialog.setDialogTitle("上传失败请重试");
                progressBarDialog.dismissDialogDelay(3);
                break;

            case UPLOAD_VIDEO_EMPTY:
                progressBarDialog.setDialogTitle("视频不存在");
                progressBarDialog.dismissDialogDelay(3);
                break;
        }
    }


}
