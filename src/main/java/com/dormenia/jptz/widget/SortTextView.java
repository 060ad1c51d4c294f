package com.dormenia.jptz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.dormenia.jptz.R;

/**
 * A column title that shows its sort state with two small arrows at its right: 0 none (both
 * grey), 1 ascending (upper arrow blue), 2 descending (lower arrow blue).
 */
public class SortTextView extends AppCompatTextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float arrow;
    private int sortBy;

    public SortTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arrow = 4 * getResources().getDisplayMetrics().density;
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + (int) (arrow * 3), getPaddingBottom());
    }

    public int getSortBy() {
        return sortBy;
    }

    public void setSortBy(int sortBy) {
        this.sortBy = sortBy;
        invalidate();
    }

    public void clear() {
        setSortBy(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() - arrow * 2;
        float y = getHeight() / 2f;
        drawArrow(canvas, x, y - arrow / 2, -1, sortBy == 1);
        drawArrow(canvas, x, y + arrow / 2, 1, sortBy == 2);
    }

    /** A triangle whose tip points up (direction -1) or down (1), its base at baseY. */
    private void drawArrow(Canvas canvas, float x, float baseY, int direction, boolean active) {
        paint.setColor(ContextCompat.getColor(getContext(), active ? R.color.text_blue : R.color.text_disable));
        path.reset();
        path.moveTo(x - arrow, baseY);
        path.lineTo(x + arrow, baseY);
        path.lineTo(x, baseY + direction * arrow);
        path.close();
        canvas.drawPath(path, paint);
    }
}
