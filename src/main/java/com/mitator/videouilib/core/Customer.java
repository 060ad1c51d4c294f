/*
 * Handles how a call ends on the customer side. Each callback first records an end reason in
 * SysConfig. It then either shows a toast and finishes the activity, or, for a local hang-up, asks
 * for confirmation first. The confirmation dialog is kept in mDialog so that onDestory can dismiss
 * it. No recording is stopped on this side.
 */
package com.mitator.videouilib.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mitator.videouilib.VideoEndType;
import com.mitator.videouilib.utils.SysConfig;
import com.mitator.videouilib.views.VideoCustomDialog;

/**
 * 用户abstract
 */
public class Customer implements IHangUpCalls {
    /**
     * The dialog last built by hangUp; null before that and after onDestory.
     */
    Dialog mDialog;

    @Override
    public void onDestory() {
        if (null != mDialog && mDialog.isShowing()) mDialog.dismiss();
        mDialog = null;
    }

    @Override
    public void onUserLeave(final Activity activity, final String account, final String roomName, final String orderNo, final String msgContent, int status, boolean isOff) {
        // A remote departure is recorded as a master end, offline or hang-up depending on isOff.
        // The toast shows the given msgContent.
        SysConfig.getInstance().setType(isOff ? VideoEndType.MASTER_OFFLINE : VideoEndType.MASTER_HANGUP);
        Toast toast = Toast.makeText(activity, msgContent, Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
        activity.finish();
    }

    @Override
    public void onLeave(final Activity activity, final String account, final String roomName, final String orderNo, String msgContent, int status) {
        // A server-side leave is recorded as secondary offline, and a fixed message is shown in
        // place of msgContent.
        SysConfig.getInstance().setType(VideoEndType.SECONDARY_OFFLINE);
        Toast toast = Toast.makeText(activity, "通话已结束", Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
        activity.finish();
    }

    @Override
    public void onHangUp(Activity activity, String account, String roomName, String orderNo, int status) {
        // The reason is recorded before the user confirms, so it stays set even if they cancel the
        // dialog.
        SysConfig.getInstance().setType(VideoEndType.SECONDARY_HANGUP);
        hangUp(activity, status, roomName);
    }

    private void hangUp(final Activity activity, int status, final String roomName) {
        // Returns without building a dialog when there is no activity or it is already finishing.
        if (null == activity || activity.isFinishing()) return;
        String msg = "确认是否退出录音录像？";
        // status picks the prompt: 0 for in call, 1 for recording, 2 for recording finished. Any
        // other value keeps the generic prompt.
        switch (status) {
            case 0:
                msg = "当前正在通话中，请确认是否退出录音录像？";
                break;
            case 1:
                msg = "当前正在进行录制，请确认是否退出录音录像？";
                break;
            case 2:
                msg = "当前已完成录制，请确认是否退出录音录像？";
                break;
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
                        Toast toast = Toast.makeText(activity, "通话已结束", Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                        // Only the confirm button ends the call; cancel just closes the dialog and
                        // leaves the activity running.
                        activity.finish();
                    }
                }).create();
        // The dialog is shown only if it exists and is not already visible, and VdsAgent is told
        // after it is shown.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
            VdsAgent.showDialog(mDialog);
        }
    }
}
