/*
 * Replacement for android-pdf-viewer 2.x's ScrollHandle (com.github.barteksc.pdfviewer.scroll): a
 * view that the PDFView adds (setupLayout) and keeps told of the scroll position and the page on top.
 */
package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

public interface ScrollHandle {
    /** Called once at load(): the handle adds itself to pdfView (a FrameLayout). */
    void setupLayout(PDFView pdfView);

    /** 0 at the top of the document, 1 at its end. */
    void setScroll(float position);

    /** The page on top, from 1. */
    void setPageNum(int pageNum);
}
