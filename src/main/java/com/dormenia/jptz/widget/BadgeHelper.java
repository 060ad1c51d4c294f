package com.dormenia.jptz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dormenia.jptz.R;

/**
 * A red dot badge on another view. bindToTargetView puts the target into a frame (in the target's
 * place) with the badge at its top right corner, set in by the margins (dp). Hidden until enabled.
 */
public class BadgeHelper extends View {
    /** The only type: a plain dot. */
    public static final int TYPE_POINT = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int badgeType = TYPE_POINT;
    private boolean overlap;
    private int[] margins = new int[4];

    public BadgeHelper(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(ContextCompat.getColor(context, R.color.gesture_red));
        setVisibility(GONE);
    }

    public BadgeHelper setBadgeType(int type) {
        badgeType = type;
        return this;
    }

    /**
     * overlap: the dot sits over the target's corner rather than beside it; ignoreTargetPadding is
     * accepted for the call's shape, the dot always keys off the target's bounds.
     */
    public BadgeHelper setBadgeOverlap(boolean overlap, boolean ignoreTargetPadding) {
        this.overlap = overlap;
        return this;
    }

    public BadgeHelper setBadgeMargins(int left, int top, int right, int bottom) {
        margins = new int[]{left, top, right, bottom};
        return this;
    }

    public void bindToTargetView(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int size = (int) (8 * density);
        FrameLayout.LayoutParams badge = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
        badge.setMargins((int) (margins[0] * density), (int) (margins[1] * density),
                (int) (margins[2] * density) - (overlap ? 0 : size), (int) (margins[3] * density));
        frame.addView(this, badge);
        frame.setClipChildren(false);
        parent.addView(frame, index, params);
    }

    public void setBadgeEnable(boolean enable) {
        setVisibility(enable ? VISIBLE : GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeType == TYPE_POINT) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        }
    }
}
