/*
 * opened holds the logical state and position holds where the knob is drawn. setState moves both
 * at once; toggleSwitch sets opened at once and animates position over 150 ms. onDraw derives the
 * track colour and the knob's place from position alone. The click listener reads opened, so a tap
 * during an animation already sees the new state.
 */
package com.dormenia.jptz.widget.switchview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.dormenia.jptz.R;

/**
 * An on/off switch. A tap does not flip it by itself: it asks the listener (toggleToOn when off,
 * toggleToOff when on), and the listener decides with toggleSwitch (animated). setState sets the
 * position silently. Without a listener a tap flips it.
 */
public class SwitchView extends View {

    /**
     * When set, it is asked on each tap. Neither method changes the switch; the listener does that
     * with toggleSwitch or setState.
     */
    public interface OnStateChangedListener {
        void toggleToOn();

        void toggleToOff();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnStateChangedListener listener;
    private boolean opened;
    /** 0 off … 1 on, the knob's position. */
    private float position;
    private ValueAnimator animator;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    toggleSwitch(!opened);
                } else if (opened) {
                    listener.toggleToOff();
                } else {
                    listener.toggleToOn();
                }
            }
        });
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public void setState(boolean open) {
        if (animator != null) {
            // Cancelled first so that a running animation cannot pull position away from the value
            // set here.
            animator.cancel();
        }
        opened = open;
        position = open ? 1 : 0;
        invalidate();
    }

    public void toggleSwitch(boolean open) {
        opened = open;
        if (animator != null) {
            animator.cancel();
        }
        // Starting from the current position lets a reversal mid-animation turn back from where
        // the knob is, still over 150 ms.
        animator = ValueAnimator.ofFloat(position, open ? 1 : 0);
        animator.setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec), resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        // The track colour moves from text_disable to title_green as position goes from 0 to 1.
        paint.setColor(blend(ContextCompat.getColor(getContext(), R.color.text_disable),
                ContextCompat.getColor(getContext(), R.color.title_green), position));
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        // At 50×30dp and density 2 (100×60px), the inset is 4 and the radius 26, and the knob's
        // centre runs from x 30 when off to x 70 when on.
        float inset = h / 15;
        float radius = h / 2 - inset;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(h / 2 + position * (w - h), h / 2, radius, paint);
    }

    private static int blend(int from, int to, float t) {
        // Each channel is interpolated linearly and alpha is dropped, so the result is opaque; for
        // example, t 0.5 between red 0 and 200 gives 100.
        return Color.rgb((int) (Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }
}
