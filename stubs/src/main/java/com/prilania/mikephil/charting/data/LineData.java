// Replacement for the renamed chart library's LineData (com.prilania.mikephil.charting.data): the x labels
// and the lines drawn over them.
package com.prilania.mikephil.charting.data;

import java.util.ArrayList;

public class LineData {
    public final ArrayList<String> xVals;
    public final ArrayList<LineDataSet> dataSets;

    public LineData(ArrayList<String> xVals, ArrayList<LineDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }
}
