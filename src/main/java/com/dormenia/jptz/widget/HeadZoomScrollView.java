/*
 * Turns a downward drag at the top of the page into a taller header instead of a scroll.
 * onTouchEvent finds the header on the first touch, records its pixel height and its original
 * layout height when a pull starts, and then sets a stretched layout height on each move. On lift
 * or cancel, springBack animates back to the recorded pixel height, restores the original layout
 * value and the release listener fires. The running animator is kept so that a new pull can stop
 * it and keep the sizes recorded by the earlier pull.
 */
package com.dormenia.jptz.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A scroll view whose header (the first view inside its content) stretches when the page is
 * pulled down at its top, and springs back on release; the release is reported, so that the page
 * can refresh.
 */
public class HeadZoomScrollView extends ScrollView {

    public interface OnReleaseListener {
        void onRelease();
    }

    /** How far the header follows the finger, and how much taller than itself it may get. */
    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_STRETCH = 0.6f;
    private OnReleaseListener onReleaseListener;
    private View header;
    /**
     * Pixel height of the header before the pull; the base for stretching and the end value of the
     * spring.
     */
    private int headerHeight;
    /**
     * The header's own layout height (which may be WRAP_CONTENT or MATCH_PARENT), put back once
     * the header is at rest.
     */
    private int headerParamHeight;
    private float startY;
    private boolean pulling;
    private ValueAnimator springAnimator;

    public HeadZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setOnReleaseListener(OnReleaseListener listener) {
        onReleaseListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The header is looked up at the first touch rather than in the constructor, because
        // during inflation the content is added only after the constructor has run.
        if (header == null && getChildCount() > 0 && getChildAt(0) instanceof ViewGroup
                && ((ViewGroup) getChildAt(0)).getChildCount() > 0) {
            header = ((ViewGroup) getChildAt(0)).getChildAt(0);
        }
        if (header == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!pulling) {
                    // A pull can start only at the very top; below that, moves go to normal
                    // scrolling.
                    if (getScrollY() != 0) {
                        break;
                    }
                    pulling = true;
                    startY = ev.getY();
                    // Cancelling a spring also runs its end listener, which restores the original
                    // height. The recorded sizes are kept, because reading them now would capture
                    // a half-stretched header.
                    if (springAnimator != null && springAnimator.isRunning()) {
                        springAnimator.cancel();
                    } else {
                        headerHeight = header.getHeight();
                        headerParamHeight = header.getLayoutParams().height;
                    }
                }
                // The header grows by half the finger's travel, up to 60% of its height; e.g.
                // header 200px, finger 300px down: 150, capped at 120, so the height is 320.
                float distance = (ev.getY() - startY) * DRAG_RATE;
                // When the finger goes back above where the pull started, the header is restored
                // and the move falls through to scrolling.
                if (distance < 0) {
                    pulling = false;
                    setHeaderHeight(headerParamHeight);
                    break;
                }
                setHeaderHeight((int) (headerHeight + Math.min(distance, headerHeight * MAX_STRETCH)));
                // Consuming the move stops the scroll view from scrolling while the header
                // stretches.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    springBack();
                    if (onReleaseListener != null) {
                        onReleaseListener.onRelease();
                    }
                    // The lift is consumed so the scroll view does not also treat it as the end of
                    // its own gesture.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void springBack() {
        // Animates from the current stretched layout height down to the height recorded when the
        // pull began.
        ValueAnimator animator = ValueAnimator.ofInt(header.getLayoutParams().height, headerHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Ends on the original layout value, not on a fixed pixel height, so the header
                // can size itself again.
                setHeaderHeight(headerParamHeight);
            }
        });
        springAnimator = animator;
        animator.start();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = header.getLayoutParams();
        params.height = height;
        // Setting the params again triggers the new layout at that height.
        header.setLayoutParams(params);
    }
}
