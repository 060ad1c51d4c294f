/*
 * Holds one camera, one MediaRecorder and one floating SurfaceView for an activity. The activity
 * calls onResume to add the preview or restart recording, onPause to stop, and
 * removeWindowManagerView to take the preview away. Recording starts only once the surface exists:
 * surfaceCreated on first show, or onResume when a holder is still there. surfaceDestroyed stops
 * everything. startRecording guards against starting twice, and it cleans up the camera and
 * recorder on any failure.
 */
package com.dormenia.jptz.recording.utils;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.dormenia.jptz.recording.bean.CameraAlreadyStartBean;
import com.dormenia.jptz.utils.ConvertUtils;
import com.dormenia.jptz.utils.EventBusUtil;

import java.io.File;

/**
 * Films the viewer while the video plays: a small camera preview floats over the activity (a
 * panel in its window), and the platform MediaRecorder writes the chosen camera with the
 * microphone to an MP4 file. Each start reports a CameraAlreadyStartBean on the EventBus: started,
 * or not with the reason.
 */
public class MediaRecorderUtils implements SurfaceHolder.Callback {
    private static final String TAG = "MediaRecorderUtils";
    private final Activity activity;
    /**
     * The floating preview window; null until the first onResume and again after
     * removeWindowManagerView.
     */
    private SurfaceView preview;
    /**
     * Non-null only while the preview's surface exists; startRecording needs it for the camera
     * preview.
     */
    private SurfaceHolder holder;
    private Camera camera;
    private MediaRecorder recorder;
    private int cameraIndex;
    private boolean recording;
    /**
     * Path of the file from the last successful start; a failed start leaves the previous value.
     */
    private String videoPath;

    public MediaRecorderUtils(Activity activity) {
        this.activity = activity;
    }

    /** 0 for the first camera (usually the back one), 1 for the second (usually the front one). */
    public void setCameraIndex(int cameraIndex) {
        this.cameraIndex = cameraIndex;
    }

    /** Shows the preview and starts recording once its surface is there. */
    public void onResume() {
        // The first call only adds the view, and recording begins in surfaceCreated. Later calls
        // restart directly if the surface survived the pause.
        if (preview == null) {
            preview = new SurfaceView(activity);
            preview.getHolder().addCallback(this);
            int width = (int) ConvertUtils.convertDpToPixel(90, activity);
            // 90 dp wide and a third taller, a 3:4 portrait frame. At a density of 2 that is 180
            // by 240 px, pinned to the top end corner.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, width * 4 / 3,
                    WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.END;
            // A panel window needs the activity window's token, so the decor view must already be
            // attached.
            params.token = activity.getWindow().getDecorView().getWindowToken();
            activity.getWindowManager().addView(preview, params);
        } else if (holder != null) {
            startRecording();
        }
    }

    /** Stops recording and frees the camera; the file recorded so far stays. */
    public void onPause() {
        // Stops recording before releasing the camera, because the recorder is using it.
        if (recording) {
            stopRecordingVideo();
        }
        releaseCamera();
    }

    public void removeWindowManagerView() {
        if (preview != null) {
            // Removing the view destroys its surface; holder is cleared so a later onResume builds
            // a new preview rather than recording on a dead surface.
            activity.getWindowManager().removeViewImmediate(preview);
            preview = null;
            holder = null;
        }
    }

    public boolean getIsRecordingVideo() {
        return recording;
    }

    public void stopRecordingVideo() {
        // Cleared first, so the flag is false even if stopping fails.
        recording = false;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped right after the start: no valid data, the file is unusable
                Log.e(TAG, "stop failed", e);
            }
            // Released whether or not stop succeeded, so the recorder never outlives this call.
            recorder.release();
            recorder = null;
        }
    }

    public String getCurrentVideoAbsolutePath() {
        return videoPath;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        startRecording();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The surface is going away, so recording and the camera must stop now, while the preview
        // surface is still valid.
        onPause();
        this.holder = null;
    }

    private void startRecording() {
        // Both surfaceCreated and onResume lead here; this keeps a second camera and recorder from
        // being opened.
        if (recording) {
            return;
        }
        CameraAlreadyStartBean result = new CameraAlreadyStartBean();
        try {
            // Clamped to the last camera. For example, index 1 on a device with one camera opens
            // camera 0.
            int id = Math.min(cameraIndex, Camera.getNumberOfCameras() - 1);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(id, info);
            camera = Camera.open(id);
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // The camera must be unlocked before MediaRecorder.setCamera can use it; releaseCamera
            // locks it back.
            camera.unlock();

            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            // A new time-stamped file on each start, so each resume writes its own file. The app's
            // internal files directory is used when external storage is unavailable.
            File file = new File(dir != null ? dir : activity.getFilesDir(), "record_" + System.currentTimeMillis() + ".mp4");
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // MediaRecorder requires this order: sources, then output format, then encoders and
            // their settings, then output file and prepare, then start.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoSize(640, 480);
            recorder.setVideoFrameRate(30);
            recorder.setVideoEncodingBitRate(1024 * 1024);
            // Front cameras are mirrored, so they need 270 rather than 90 to play back upright in
            // portrait.
            recorder.setOrientationHint(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.setPreviewDisplay(holder.getSurface());
            recorder.prepare();
            recorder.start();
            videoPath = file.getAbsolutePath();
            recording = true;
            result.setCameraAlreadyStart(true);
        } catch (Exception e) {
            Log.e(TAG, "cannot record", e);
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            releaseCamera();
            result.setCameraAlreadyStart(false);
            result.setCameraErrorMessage("相机启动失败，请检查相机和麦克风权限");
        }
        // Sent on success and on failure alike, so listeners always learn the outcome of a start.
        EventBusUtil.sendEvent(result);
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                // lock can throw, for example if the camera is already locked; the error is
                // ignored so the camera is still stopped and released.
                camera.lock();
            } catch (RuntimeException ignored) {
            }
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
