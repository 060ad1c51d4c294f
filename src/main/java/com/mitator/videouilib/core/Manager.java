/*
 * Handles how a call ends on the manager side. Each callback stores an end reason in SysConfig.
 * When status is 1, the recording is stopped through VideoEngine before the activity finishes;
 * otherwise a toast is shown and the activity finishes. A local hang-up asks for confirmation
 * first. If stopping fails with any code except 501 or 505, showMsg offers a retry, and the retry
 * calls stopRecord again. The two can alternate until the stop succeeds or the user quits. The
 * current dialog is held in mDialog so onDestory can dismiss it.
 */
package com.mitator.videouilib.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mitator.videolib.VideoEngine;
import com.mitator.videolib.listener.RecordCallback;
import com.mitator.videouilib.RecordEndType;
import com.mitator.videouilib.VideoEndType;
import com.mitator.videouilib.event.InternalEventNotify;
import com.mitator.videouilib.utils.Process;
import com.mitator.videouilib.utils.SysConfig;
import com.mitator.videouilib.views.VideoCustomDialog;

/**
 * 坐席abstract
 */
public class Manager implements IHangUpCalls {
    /**
     * The most recent dialog built here; null until one is built and after onDestory.
     */
    Dialog mDialog;

    @Override
    public void onDestory() {
        if (null != mDialog && mDialog.isShowing()) mDialog.dismiss();
        mDialog = null;
    }

    @Override
    public void onUserLeave(final Activity activity, final String account, final String roomName, final String orderNo, String msgContent, int status, boolean isOff) {
        // From this side, a remote departure is a secondary end. Status 1 marks a running
        // recording, which is stopped with a matching RecordEndType before the activity finishes.
        SysConfig.getInstance().setType(isOff ? VideoEndType.SECONDARY_OFFLINE : VideoEndType.SECONDARY_HANGUP);
        if (status == 1) {
            stopRecord(activity, roomName, orderNo, account, "对方已结束通话", false, isOff ? RecordEndType.SECONDARY_OFFLINE : RecordEndType.SECONDARY_HANGUP);
        } else {
            Toast toast = Toast.makeText(activity, msgContent, Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            activity.finish();
        }
    }

    @Override
    public void onLeave(final Activity activity, final String account, final String roomName, final String orderNo, String msgContent, int status) {
        // A server leave counts as the master going offline, and no confirmation is asked.
        SysConfig.getInstance().setType(VideoEndType.MASTER_OFFLINE);
        this.showWarning(activity, account, roomName, orderNo, msgContent, status);
    }

    @Override
    public void onHangUp(Activity activity, String account, String roomName, String orderNo, int status) {
        // The reason is stored before the dialog appears, so it remains even if the user cancels.
        SysConfig.getInstance().setType(VideoEndType.MASTER_HANGUP);
        this.showHangupWarning(activity, account, roomName, orderNo, status);
    }

    /**
     * 离线提示信息
     */
    private void showWarning(final Activity activity, final String account, final String roomName, final String orderNo, String msg, int status) {
        if (status == 1) {
            stopRecord(activity, roomName, orderNo, account, "通话已结束", true, RecordEndType.MASTER_OFFLINE);
        } else {
            Toast toast = Toast.makeText(activity, "通话已结束", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            activity.finish();
        }
    }

    /**
     * 挂断提示信息
     */
    public void showHangupWarning(final Activity activity, final String account, final String roomName, final String orderNo, final int status) {
        if (null == activity || activity.isFinishing()) return;
        String msg;
        // Example: status 2 gives the finished-recording prompt. Status 1 fills the template with
        // the recording wording, and any other value, 0 included, fills it with the in-call
        // wording.
        if (status == 2) {
            msg = "视频已完成录制，请确认是否退出录音录像？";
        } else {
            String str = status == 1 ? "进行录制" : "通话中";
            msg = String.format("当前正在%1$s，请确认是否退出录音录像？", str);
        }

        mDialog = new VideoCustomDialog.Builder(activity)
                .setMessage(msg)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        // Confirming with status 1 stops the recording with reason MASTER_HANGUP;
                        // any other status shows a toast and finishes at once.
                        if (status == 1) {
                            stopRecord(activity, roomName, orderNo, account, "通话已结束", true, RecordEndType.MASTER_HANGUP);
                        } else {
                            Toast toast = Toast.makeText(activity, "通话已结束", Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                            activity.finish();
                        }
                    }
                }).create();
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
            VdsAgent.showDialog(mDialog);
        }
    }

    /**
     * 提示信息
     *
     * @param msg          提示内容
     * @param isEndByMySef 是否是自己结束通话
     */
    private void showMsg(final Activity activity, String msg, final String roomName, final String orderNo, final String account, final boolean isEndByMySef, final RecordEndType reason) {
        // Shown only after stopRecord fails. The first button retries with the same reason and a
        // message chosen by isEndByMySef; the second gives up on the recording and finishes.
        mDialog = new VideoCustomDialog.Builder(activity)
                .setMessage(msg)
                .setNegativeButton("结束录制", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        stopRecord(activity, roomName, orderNo, account, isEndByMySef ? "通话已结束" : "对方已结束通话", isEndByMySef, reason);
                    }
                })
                .setPositiveButton("直接退出", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        Toast toast = Toast.makeText(activity, "通话已结束", Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                        activity.finish();
                    }
                }).create();
        // Unlike the other dialogs, this one also checks the activity, since onError can run after
        // the activity has started finishing.
        if (mDialog != null && !mDialog.isShowing() && activity != null && !activity.isFinishing()) {
            mDialog.show();
            VdsAgent.showDialog(mDialog);
        }
    }

    private void stopRecord(final Activity activity, final String roomName, final String orderNo,
                            final String account, final String successMsg, final boolean isEndByMySef, final RecordEndType reason) {
        // reason.getType() goes to the recorder and, on success, to Process.processRemoteVideo
        // along with the room name.
        VideoEngine.getInstance().stopRecord(activity, roomName, orderNo, account, new RecordCallback() {
            @Override
            public void onSuccess(Object o) {
                Process.processRemoteVideo(roomName, reason.getType());
                Toast toast = Toast.makeText(activity, successMsg, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                activity.finish();
            }

            @Override
            public void onError(int errorCode, String errmsg) {
                // Codes 501 and 505 end without a retry: the error goes to InternalEventNotify and
                // the activity finishes. Code 2 shows a network error and any other code a service
                // error, both through the retry dialog.
                if (errorCode != 501 && errorCode != 505) {
                    if (errorCode == 2) {
                        showMsg(activity, "网络错误", roomName, orderNo, account, isEndByMySef, reason);
                    } else {
                        showMsg(activity, "录制服务异常", roomName, orderNo, account, isEndByMySef, reason);
                    }
                } else {
                    Toast toast = Toast.makeText(activity, "录制异常结束", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    InternalEventNotify.getEvent().onError(errorCode, errmsg);
                    activity.finish();
                }
            }
        }, "正在结束录制", reason.getType());
    }

}
