// Replacement for the renamed chart library's LineDataSet (com.prilania.mikephil.charting.data): one
// line's entries, legend label and style. This chart has no touch highlight, so the highlight settings
// are taken and not drawn.
package com.prilania.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;

public class LineDataSet {
    public final ArrayList<Entry> entries;
    public final String label;
    public int color = Color.BLACK;
    public int circleColor = Color.BLACK;
    public int circleColorHole = Color.WHITE;
    public float circleSize = 4f;
    public float lineWidth = 1f;
    public boolean drawValues = true;

    public LineDataSet(ArrayList<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setCircleColorHole(int color) {
        circleColorHole = color;
    }

    public void setCircleSize(float size) {
        circleSize = size;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setDrawValues(boolean draw) {
        drawValues = draw;
    }

    public void setDrawHighlightIndicators(boolean draw) {
    }

    public void setHighLightColor(int color) {
    }

    /** The entry's value and x index, for the chart. */
    public float value(int i) {
        return entries.get(i).val;
    }

    public int xIndex(int i) {
        return entries.get(i).xIndex;
    }
}
