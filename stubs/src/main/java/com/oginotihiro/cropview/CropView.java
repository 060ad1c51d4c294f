/*
 * Replacement for CropView (com.oginotihiro.cropview), written from the app's calls: shows the image
 * at a Uri under a crop frame (square with asSquare(), else the whole view); a drag moves it and a
 * pinch zooms it, always covering the frame; getOutput() cuts out what the frame holds.
 */
package com.oginotihiro.cropview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class CropView extends ImageView {
    private static final int MAX_SIDE = 2048;
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint shade = new Paint();
    private final Paint border = new Paint();
    private final ScaleGestureDetector pinch;
    private Uri source;
    private boolean square;
    private Bitmap bitmap;
    private float lastX, lastY;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        shade.setColor(0x99000000);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(0xffffffff);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                matrix.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                cover();
                return true;
            }
        });
    }

    public CropView of(Uri source) {
        this.source = source;
        return this;
    }

    public CropView asSquare() {
        square = true;
        return this;
    }

    /** Reads the image, scaled down to at most MAX_SIDE pixels a side. */
    public void initialize(Activity activity) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            decode(activity, o);
            o.inJustDecodeBounds = false;
            o.inSampleSize = 1;
            while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > MAX_SIDE) o.inSampleSize *= 2;
            bitmap = decode(activity, o);
        } catch (IOException e) {
            Log.e("CropView", "cannot read " + source, e);
        }
        setImageBitmap(bitmap);
        fit();
    }

    private Bitmap decode(Context context, BitmapFactory.Options o) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            return BitmapFactory.decodeStream(in, null, o);
        }
    }

    /** The part of the image inside the frame, at the image's resolution. */
    public Bitmap getOutput() {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF r = new RectF(frame);
        inverse.mapRect(r);
        int x = Math.max(0, Math.round(r.left));
        int y = Math.max(0, Math.round(r.top));
        int w = Math.max(1, Math.min(bitmap.getWidth() - x, Math.round(r.width())));
        int h = Math.max(1, Math.min(bitmap.getHeight() - y, Math.round(r.height())));
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Sets the frame and puts the whole image just covering it, centred. */
    private void fit() {
        int w = getWidth(), h = getHeight();
        if (bitmap == null || w == 0 || h == 0) return;
        float side = Math.min(w, h);
        if (square) frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        else frame.set(0, 0, w, h);
        float k = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.setScale(k, k);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * k / 2, frame.centerY() - bitmap.getHeight() * k / 2);
        setImageMatrix(matrix);
    }

    /** Scales up and moves the image back where it would leave part of the frame empty. */
    private void cover() {
        RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(r);
        float k = Math.max(frame.width() / r.width(), frame.height() / r.height());
        if (k > 1) {
            matrix.postScale(k, k, frame.centerX(), frame.centerY());
            r.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(r);
        }
        matrix.postTranslate(r.left > frame.left ? frame.left - r.left : r.right < frame.right ? frame.right - r.right : 0,
                r.top > frame.top ? frame.top - r.top : r.bottom < frame.bottom ? frame.bottom - r.bottom : 0);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (bitmap == null) return false;
        pinch.onTouchEvent(e);
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !pinch.isInProgress()) {
            matrix.postTranslate(e.getX() - lastX, e.getY() - lastY);
            cover();
        }
        lastX = e.getX();
        lastY = e.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame.isEmpty()) return;
        canvas.drawRect(0, 0, getWidth(), frame.top, shade);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shade);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shade);
        canvas.drawRect(frame, border);
    }
}
