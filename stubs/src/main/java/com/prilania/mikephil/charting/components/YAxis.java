// Replacement for the renamed chart library's YAxis (com.prilania.mikephil.charting.components): the
// value scale at the chart's right (its maximum and 0) and its grid lines.
package com.prilania.mikephil.charting.components;

public class YAxis {
    public boolean enabled = true;
    public boolean drawGridLines = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDrawGridLines(boolean draw) {
        drawGridLines = draw;
    }
}
