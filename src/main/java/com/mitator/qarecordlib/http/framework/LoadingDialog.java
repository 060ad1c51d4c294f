/*
 * Dialog built in code: a spinner followed by the given message in a horizontal, vertically
 * centred row with 40-pixel padding.
 */
package com.mitator.qarecordlib.http.framework;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 网络请求时的 loading 框：转圈加提示语
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        layout.addView(text);
        setContentView(layout);
        // With cancel turned off, neither the back key nor an outside touch dismisses it; the
        // owner must call dismiss.
        setCancelable(false);
    }
}
