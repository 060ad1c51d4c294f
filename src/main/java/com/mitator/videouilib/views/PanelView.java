/*
 * Custom LinearLayout that shows scrollable text and a back area that reports clicks to a
 * Callback. Only the one-argument constructor inflates the layout and wires the views. When either
 * of the other constructors is used, initView must run before setTalking. setListener must be
 * called before the back area can be clicked, because the click handler calls the callback
 * directly.
 */
package com.mitator.videouilib.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mitator.videouilib.R;

public class PanelView extends LinearLayout {
    private RelativeLayout backIv;
    private TextView talkingTv;
    private Callback mCallback;

    public interface Callback {
        public void onClose();
    }

    public PanelView(Context context) {
        super(context);
        initView(context);
    }

    public PanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initView(Context mContext) {
        LayoutInflater.from(mContext).inflate(R.layout.view_panel_layout, this, true);
        backIv = findViewById(R.id.backIv);
        talkingTv = findViewById(R.id.talkingTv);
        backIv.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
              // Records the click with VdsAgent before notifying the callback.
              VdsAgent.onClick(this, v);
              mCallback.onClose();
            }
        });
        // Lets the text view scroll by dragging when its content is longer than the view.
        talkingTv.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public void setTalking(String text){
        talkingTv.setText(text);
    }

    public void setListener(Callback callback) {
        this.mCallback = callback;
    }
}
