// Replacement for the renamed chart library's LineChart (com.prilania.mikephil.charting.charts): a plain
// view that draws its lines over the x labels (scaled from 0 to the largest value), with the grid
// background, border, right-hand scale, legend and description it is set to, revealed from left to right
// by animateX. It has no touch gestures: the touch, drag and zoom settings are taken and have no effect.
package com.prilania.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.prilania.mikephil.charting.components.Legend;
import com.prilania.mikephil.charting.components.XAxis;
import com.prilania.mikephil.charting.components.YAxis;
import com.prilania.mikephil.charting.data.LineData;
import com.prilania.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String description = "";
    private String noDataText = "";
    private boolean drawBorders;
    private boolean drawGridBackground;
    private int gridBackgroundColor = Color.LTGRAY;
    private float phase = 1f;

    public LineChart(Context context) {
        super(context);
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataTextDescription(String text) {
        noDataText = text;
    }

    public void setDrawBorders(boolean draw) {
        drawBorders = draw;
    }

    public void setDrawGridBackground(boolean draw) {
        drawGridBackground = draw;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dp = getResources().getDisplayMetrics().density;
        float text = 11 * dp;
        paint.setTextSize(text);
        paint.setStyle(Paint.Style.FILL);
        int labels = data == null ? 0 : data.xVals.size();
        if (labels == 0 || data.dataSets.isEmpty()) {
            paint.setColor(Color.GRAY);
            // Only the setNoDataTextDescription text is drawn, and it is empty by default, while
            // the library draws its own no-data message and puts this text as a second line under
            // it.
            canvas.drawText(noDataText, (getWidth() - paint.measureText(noDataText)) / 2, getHeight() / 2f, paint);
            return;
        }
        float max = 1;
        for (LineDataSet set : data.dataSets) {
            for (int i = 0; i < set.entries.size(); i++) max = Math.max(max, set.value(i));
        }
        // No left value axis is drawn, while the library's LineChart shows a left axis as well
        // unless it is disabled.
        float left = 8 * dp, top = 8 * dp, right = getWidth() - (axisRight.enabled ? 40 : 8) * dp;
        float bottom = getHeight() - 3 * text - legend.formSize * dp;
        if (drawGridBackground) {
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        paint.setColor(Color.GRAY);
        // Every x label is drawn even where labels overlap, while the library skips labels to keep
        // them apart.
        for (int i = 0; i < labels; i++) {
            float x = left + (right - left) * i / Math.max(1, labels - 1);
            canvas.drawText(data.xVals.get(i), x - paint.measureText(data.xVals.get(i)) / 2, bottom + text * 1.2f, paint);
        }
        if (axisRight.enabled) {
            // Only the top value and 0 are labelled, and the top is the largest value itself,
            // while the library labels several evenly spaced values and leaves space above the
            // largest one.
            canvas.drawText(String.valueOf((int) max), right + 4 * dp, top + text, paint);
            canvas.drawText("0", right + 4 * dp, bottom, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        if (axisRight.drawGridLines) {
            for (int i = 0; i <= 4; i++) canvas.drawLine(left, top + (bottom - top) * i / 4, right, top + (bottom - top) * i / 4, paint);
        }
        if (drawBorders) canvas.drawRect(left, top, right, bottom, paint);
        float shown = phase * (labels - 1);
        for (LineDataSet set : data.dataSets) {
            Path line = new Path();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.color);
            paint.setStrokeWidth(set.lineWidth * dp);
            for (int i = 0; i < set.entries.size() && set.xIndex(i) <= shown; i++) {
                float x = left + (right - left) * set.xIndex(i) / Math.max(1, labels - 1);
                float y = bottom - (bottom - top) * set.value(i) / max;
                if (i == 0) line.moveTo(x, y); else line.lineTo(x, y);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.circleColor);
                canvas.drawCircle(x, y, set.circleSize * dp, paint);
                paint.setColor(set.circleColorHole);
                canvas.drawCircle(x, y, set.circleSize * dp / 2, paint);
                if (set.drawValues) canvas.drawText(String.valueOf(set.value(i)), x, y - text / 2, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(set.color);
            }
            canvas.drawPath(line, paint);
        }
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        float width = 0, form = legend.formSize * dp;
        for (LineDataSet set : data.dataSets) width += form + 4 * dp + paint.measureText(set.label) + 12 * dp;
        float x = (getWidth() - width) / 2, y = getHeight() - form;
        for (LineDataSet set : data.dataSets) {
            paint.setColor(set.color);
            canvas.drawCircle(x + form / 2, y, form / 2, paint);
            paint.setColor(legend.textColor);
            canvas.drawText(set.label, x + form + 4 * dp, y + text / 3, paint);
            x += form + 4 * dp + paint.measureText(set.label) + 12 * dp;
        }
        paint.setColor(Color.GRAY);
        canvas.drawText(description, getWidth() - paint.measureText(description) - 8 * dp, bottom - 4 * dp, paint);
    }
}
