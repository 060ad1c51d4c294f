/* Replacement for android-pdf-viewer 2.x's OnRenderListener (com.github.barteksc.pdfviewer.listener): the first page is drawn. */
package com.github.barteksc.pdfviewer.listener;

public interface OnRenderListener {
    /** nbPages pages; the first one drawn pageWidth x pageHeight pixels. */
    void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight);
}
