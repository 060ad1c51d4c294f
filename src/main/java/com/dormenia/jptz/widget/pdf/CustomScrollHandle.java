/*
 * The PDF view calls setupLayout once to attach the label. As the reader moves, it calls setScroll
 * with the scroll position and setPageNum with the page. The label keeps the PDFView from
 * setupLayout to know how far it may slide; before setupLayout, setScroll does nothing.
 */
package com.dormenia.jptz.widget.pdf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dormenia.jptz.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

/**
 * The PDF reader's page marker: a small rounded label at the right edge with the number of the
 * page on top, sliding down the edge as the reader scrolls through the document.
 */
public class CustomScrollHandle extends TextView implements ScrollHandle {
    private PDFView pdfView;

    public CustomScrollHandle(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(context, R.color.title_gray));
        background.setCornerRadius(4 * density);
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        int padding = (int) (6 * density);
        setPadding(padding * 2, padding, padding * 2, padding);
    }

    @Override
    public void setupLayout(PDFView pdfView) {
        this.pdfView = pdfView;
        // Placed at the top end of the PDF view's frame; from there it moves only by translationY.
        pdfView.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setPageNum(1);
    }

    @Override
    public void setScroll(float position) {
        if (pdfView != null) {
            // The position scales the free height, so 1 puts the label at the bottom edge. With a
            // PDF view 1000px tall and a label 60px tall, 0.5 moves the label down 470px. max(0,
            // …) keeps the label at the top if it is taller than the view.
            setTranslationY(position * Math.max(0, pdfView.getHeight() - getHeight()));
        }
    }

    @Override
    public void setPageNum(int pageNum) {
        setText(String.valueOf(pageNum));
    }
}
