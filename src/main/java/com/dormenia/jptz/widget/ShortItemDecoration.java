/*
 * Draws thin dividers into space reserved beside each item. getItemOffsets leaves one pixel after
 * every item, and onDraw fills that pixel with a line inset at both ends. Any orientation other
 * than OrientationHelper.VERTICAL is treated as horizontal.
 */
package com.dormenia.jptz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dormenia.jptz.R;

/**
 * A 1px divider between rows (or columns, for a horizontal list) that stops 15dp short of both
 * ends.
 */
public class ShortItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int orientation;
    private final int inset;

    public ShortItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // Converts 15dp to pixels; at density 3 that is 45px.
        this.inset = (int) (15 * context.getResources().getDisplayMetrics().density);
        paint.setColor(ContextCompat.getColor(context, R.color.widget_divider));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == OrientationHelper.VERTICAL) {
            // The pixel is reserved after every item, including the last, although no line is
            // drawn there.
            outRect.set(0, 0, 0, 1);
        } else {
            outRect.set(0, 0, 1, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the children currently on screen are visited, and the last of them gets no line.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            if (orientation == OrientationHelper.VERTICAL) {
                int y = child.getBottom();
                // The line runs along the child's bottom edge, inset from both padded edges.
                c.drawRect(parent.getPaddingLeft() + inset, y, parent.getWidth() - parent.getPaddingRight() - inset, y + 1, paint);
            } else {
                int x = child.getRight();
                c.drawRect(x, parent.getPaddingTop() + inset, x + 1, parent.getHeight() - parent.getPaddingBottom() - inset, paint);
            }
        }
    }
}
