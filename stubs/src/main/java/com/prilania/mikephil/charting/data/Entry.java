// Replacement for the renamed chart library's Entry (com.prilania.mikephil.charting.data): one value at
// an x index.
package com.prilania.mikephil.charting.data;

public class Entry {
    final float val;
    final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }
}
