/*
 * Holds a loading spinner dialog for one request. It runs its work as a Handler on the main
 * looper, so show and dismiss only post Runnables, and those Runnables run in call order. The
 * dismissed flag makes dismissal final: once dismiss has run, any later show does nothing, so an
 * instance shows its dialog at most once.
 */
package com.dormenia.jptz.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import com.dormenia.jptz.http.ProgressCancelListener;

/**
 * The loading spinner of one request. show and dismiss may come from any thread; the dialog itself
 * lives on the main thread. Cancelling it (back key, when cancelable) cancels the request.
 */
public class SimpleLoadDialog extends Handler {
    private final Context context;
    private final ProgressCancelListener cancelListener;
    private final boolean cancelable;
    private Dialog dialog;
    /**
     * Set by dismiss and never reset, so a show that runs after a dismiss is ignored.
     */
    private boolean dismissed;

    public SimpleLoadDialog(Context context, ProgressCancelListener cancelListener, boolean cancelable) {
        // The main looper makes every posted Runnable run on the UI thread, where the dialog must
        // be built and shown.
        super(Looper.getMainLooper());
        this.context = context;
        this.cancelListener = cancelListener;
        this.cancelable = cancelable;
    }

    /** Shows the spinner when isShowLoading; only over an activity that is still open. */
    public void show(final boolean isShowLoading) {
        post(new Runnable() {
            @Override
            public void run() {
                // Also skips a second show while a dialog already exists, and any context that is
                // not an Activity.
                if (!isShowLoading || dismissed || dialog != null || !(context instanceof Activity)
                        || ((Activity) context).isFinishing()) {
                    return;
                }
                dialog = new Dialog(context);
                dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
                dialog.setContentView(new ProgressBar(context));
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                dialog.setCancelable(cancelable);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        // Back-key cancels arrive here and cancel the request.
                        cancelListener.onCancelProgress();
                    }
                });
                dialog.show();
            }
        });
    }

    public void dismiss() {
        post(new Runnable() {
            @Override
            public void run() {
                dismissed = true;
                // dialog is only non-null when show found an Activity, so this cast holds; a
                // finishing activity is left to remove its own window.
                if (dialog != null && dialog.isShowing() && !((Activity) context).isFinishing()) {
                    dialog.dismiss();
                }
                dialog = null;
            }
        });
    }
}
