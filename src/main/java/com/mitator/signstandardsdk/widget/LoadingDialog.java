/*
 * Builds its layout in code: a vertical, centered LinearLayout holds a spinner above one text
 * line. setText can change that line at any time, before or after the dialog is shown.
 */
package com.mitator.signstandardsdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中：转圈 + 一行文字
 */
public class LoadingDialog extends Dialog {
    private final TextView mText;

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24 dp is scaled by density and truncated to an int, e.g. 72 px at density 3.0.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        // The text starts empty, so only the spinner shows until setText is called.
        mText = new TextView(context);
        layout.addView(mText);
        setContentView(layout);
    }

    public void setText(String text) {
        mText.setText(text);
    }
}
