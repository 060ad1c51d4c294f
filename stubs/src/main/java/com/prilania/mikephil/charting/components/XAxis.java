// Replacement for the renamed chart library's XAxis (com.prilania.mikephil.charting.components): the x
// labels, drawn below the chart.
package com.prilania.mikephil.charting.components;

public class XAxis {
    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition position) {
    }
}
