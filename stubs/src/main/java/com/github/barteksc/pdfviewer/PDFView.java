/*
 * Replacement for android-pdf-viewer 2.x's PDFView (com.github.barteksc.pdfviewer), written from the
 * app's calls: renders a PDF file's pages with the platform PdfRenderer, at the view's width, one
 * under the other in a scrolling list, and keeps a ScrollHandle told where the reader is.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.io.IOException;

public class PDFView extends FrameLayout {
    private final RecyclerView pages;
    private final LinearLayoutManager layout;
    private PdfRenderer renderer;
    private ScrollHandle handle;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pages lie in a plain vertical RecyclerView, each one a whole-page bitmap, with none of
        // the pinch or double-tap zoom that android-pdf-viewer's PDFView offers.
        pages = new RecyclerView(context);
        layout = new LinearLayoutManager(context);
        pages.setLayoutManager(layout);
        addView(pages, -1, -1);
        pages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView list, int dx, int dy) {
                if (handle == null) return;
                int range = list.computeVerticalScrollRange() - list.computeVerticalScrollExtent();
                handle.setScroll(range > 0 ? (float) list.computeVerticalScrollOffset() / range : 0);
                handle.setPageNum(layout.findFirstVisibleItemPosition() + 1);
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (renderer != null) renderer.close();
        renderer = null;
        pages.setAdapter(null);
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnRenderListener onRender;
        private ScrollHandle scrollHandle;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /** The platform renderer draws annotations in its display mode anyway. */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator onRender(OnRenderListener listener) {
            onRender = listener;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        /**
         * The file is opened synchronously on the caller's thread and a failure is only logged,
         * whereas the library decodes in the background and reports errors to an onError listener,
         * which this Configurator does not offer.
         */
        public void load() {
            if (renderer != null) renderer.close();
            renderer = null;
            ParcelFileDescriptor fd = null;
            try {
                fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                renderer = new PdfRenderer(fd);
            } catch (IOException | RuntimeException | LinkageError e) {
                // not a PDF, or no platform renderer here (a JVM test run): nothing is shown
                Log.e("PDFView", "cannot open " + file, e);
                if (fd != null) {
                    try {
                        fd.close();
                    } catch (IOException ignored) {
                    }
                }
                return;
            }
            if (scrollHandle != null && handle == null) {
                handle = scrollHandle;
                handle.setupLayout(PDFView.this);
            }
            pages.setAdapter(new Pages(onRender));
            pages.scrollToPosition(defaultPage);
        }
    }

    private class Pages extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private OnRenderListener onRender;

        Pages(OnRenderListener onRender) {
            this.onRender = onRender;
        }

        @Override
        public int getItemCount() {
            return renderer == null ? 0 : renderer.getPageCount();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView page = new ImageView(getContext());
            page.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            page.setAdjustViewBounds(true);
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each bind renders the whole page again at the list's width, with none of the
            // library's page cache, so scrolling back to a page redraws it.
            int width = pages.getWidth() > 0 ? pages.getWidth() : getResources().getDisplayMetrics().widthPixels;
            PdfRenderer.Page page = renderer.openPage(position);
            int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            ((ImageView) holder.itemView).setImageBitmap(bitmap);
            if (onRender != null) {
                OnRenderListener listener = onRender;
                onRender = null;
                listener.onInitiallyRendered(getItemCount(), width, height);
            }
        }
    }
}
