/*
 * Replacement for the PhotoView that ImagePreview carries (uk.co.senab2.photoview2): an ImageView
 * that zooms with a pinch (1x to 4x) and, while zoomed, pans with a finger instead of letting the
 * pager turn.
 */
package uk.co.senab2.photoview2;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private final ScaleGestureDetector pinch;
    private float lastX, lastY;

    public PhotoView(Context context) {
        super(context);
        pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(1f, Math.min(4f, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                if (scale == 1f) {
                    setTranslationX(0);
                    setTranslationY(0);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        pinch.onTouchEvent(e);
        boolean zoomed = getScaleX() > 1f;
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE && zoomed && !pinch.isInProgress()) {
            setTranslationX(getTranslationX() + e.getRawX() - lastX);
            setTranslationY(getTranslationY() + e.getRawY() - lastY);
        }
        lastX = e.getRawX();
        lastY = e.getRawY();
        getParent().requestDisallowInterceptTouchEvent(zoomed || e.getPointerCount() > 1);
        return true;
    }
}
