// Replacement for the renamed chart library's Legend (com.prilania.mikephil.charting.components): one
// circle and label per line, centred below the chart.
package com.prilania.mikephil.charting.components;

import android.graphics.Color;

public class Legend {
    public enum LegendPosition { BELOW_CHART_CENTER }

    public enum LegendForm { CIRCLE }

    public float formSize = 8f;
    public int textColor = Color.BLACK;

    public void setPosition(LegendPosition position) {
    }

    public void setForm(LegendForm form) {
    }

    public void setFormSize(float size) {
        formSize = size;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
