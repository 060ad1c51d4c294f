/*
 * Shows a bare spinner that neither the back key nor an outside touch can close, so only code can
 * dismiss it.
 */
package com.mitator.videolib.http.framework;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 请求进行中的等待框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(new ProgressBar(context));
    }
}
