/*
 * Draws a divider into space reserved below each row of a vertical list. getItemOffsets reserves
 * the line's height under every item. onDraw fills that space from the left padding plus leftInset
 * to the right padding edge.
 */
package com.dormenia.jptz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dormenia.jptz.R;

/**
 * A line of the given height under every row of a vertical list but the last, starting leftInset
 * pixels from the left edge.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int leftInset;
    private final int height;

    public SimpleDividerItemDecoration(Context context, int leftInset, int height) {
        this.leftInset = leftInset;
        this.height = height;
        paint.setColor(ContextCompat.getColor(context, R.color.widget_divider));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is reserved under the last item too, though no line is drawn there.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + leftInset;
        int right = parent.getWidth() - parent.getPaddingRight();
        // Only children on screen are drawn, skipping the last of them.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            // The bottom margin is added so the line starts below the child's margin, where the
            // reserved space begins.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
