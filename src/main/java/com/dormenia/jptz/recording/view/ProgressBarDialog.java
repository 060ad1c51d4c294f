/*
 * Non-cancellable dialog that shows a title, a progress bar and a percentage label. The
 * constructor turns off cancelling by back key and by outside touch, inflates dialog_progress_bar
 * and sets the title, so setProgress and setDialogTitle can be called right after construction.
 * dismissDialog closes the dialog, either straight away or after a delay set with
 * dismissDialogDelay. dismissDialogDelay creates a Handler on first use, and both methods share
 * it. dismissDialog and detaching from the window clear its pending callbacks. Two static helpers
 * return the screen size in pixels.
 */
package com.dormenia.jptz.recording.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dormenia.jptz.R;

import java.util.Timer;

/**
 * 描述：进度条dialog
 */

public class ProgressBarDialog extends Dialog {
    private ProgressBar progressbar;
    private TextView tvProgressRate;
    private int newProgress;
    private String title;
    private TextView tvProgressTitle;
    private Context mContext;
    private Handler handler;
    private Timer timer;


    public ProgressBarDialog(Context context, String title) {
        super(context);
        this.mContext = context;
        setCanceledOnTouchOutside(false);//点击屏幕不允许dialog消失
        setCancelable(false);//点击物理按键Back不允许diaog消失
        this.title = title;
        this.newProgress = 10;
        initView();
        initPrograssBar();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_progress_bar, null);
        setContentView(view);
        tvProgressTitle = (TextView) view.findViewById(R.id.tv_progress_title);
        progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
        tvProgressRate = (TextView) view.findViewById(R.id.tv_progress_rate);
        setDialogTitle(title);//设置title
    }

    private void initPrograssBar() {
        progressbar.setVisibility(View.VISIBLE);
    }

    /**
     * @param progress：设置progress值
     */
    public void setProgress(int progress) {
        // The value passes straight through, so 45 sets the bar to 45 and the label to "45%". The
        // label shows the raw int, so 150 reads "150%" even though the bar stops at its maximum.
        progressbar.setProgress(progress);
        tvProgressRate.setText(progress + "%");
    }

    public void setDialogTitle(String title) {
        tvProgressTitle.setText(title);
    }

    /**
     * 页面关闭，handler置null，否则内存泄漏
     */
    public void dismissDialog() {
        // Cancels any delayed dismiss still queued and drops the handler, so a later
        // dismissDialogDelay creates a fresh one.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        dismiss();
    }

    /**
     * @param time 延迟关闭dialog（秒）
     */
    public void dismissDialogDelay(int time) {
        if (handler == null) {
            // Handler() binds to the calling thread's Looper, so this must be called from a thread
            // that has one, usually the main thread.
            handler = new Handler();
        }
        // Seconds become milliseconds: time 3 posts the dismiss 3000 ms later, and 0 runs it as
        // soon as the queue reaches it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
            }
        }, time * 1000);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unlike dismissDialog, this keeps the handler object. It only clears queued runnables, so
        // none fires after the window is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public static int getScreenWidth(Context context) {
        // A null context yields 0 instead of throwing. The same holds for getScreenHeight.
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
