package com.dormenia.jptz.widget.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.dormenia.jptz.R;
import com.dormenia.jptz.widget.gesturelock.listener.GestureEventListener;
import com.dormenia.jptz.widget.gesturelock.listener.GesturePasswordSettingListener;
import com.dormenia.jptz.widget.gesturelock.listener.GestureUnmatchedExceedListener;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3×3 pattern lock. Points are numbered 1-9 row by row; a pattern is the digits of the points
 * in the order drawn ("1235789"). Passing straight over a point between two others takes it too.
 * The pattern of the logged-in user ("userId" in Hawk) is kept through GesturePreference.
 * <p>
 * With a stored pattern the view checks: each finished drawing is reported to the
 * GestureEventListener as matched or not; each mismatch uses up one try, and the mismatch that
 * uses up the last one is also reported to the GestureUnmatchedExceedListener, after which
 * drawing is ignored until setRetryTimes. Without one it records a new pattern: the first drawing
 * goes to onFirstInputComplete(number of points), which accepts or refuses it; the second must
 * repeat it, then it is saved (onSuccess), else the first is dropped (onFail) and recording starts
 * over.
 */
public class GestureLockViewGroup extends RelativeLayout {
    private static final int SIZE = 3;
    private final GesturePreference preference;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path line = new Path();
    private final List<Integer> selected = new ArrayList<>();
    private String password;
    private String firstInput;
    private int triesLeft = Integer.MAX_VALUE;
    /** The finished drawing is shown in red (wrong) until the next one starts. */
    private boolean wrong;
    private boolean drawing;
    private float fingerX;
    private float fingerY;
    private float cell;
    private float left;
    private float top;
    private GestureEventListener gestureEventListener;
    private GesturePasswordSettingListener settingListener;
    private GestureUnmatchedExceedListener exceedListener;

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        preference = new GesturePreference(context, 0, Hawk.<String>get("userId", ""));
        password = preference.ReadStringPreference();
    }

    /** The stored pattern; the text "null" when there is none. */
    public String getPassword() {
        return password;
    }

    public void savePassword(String password) {
        this.password = password;
        preference.WriteStringPreference(password);
    }

    /** Forgets the stored pattern: the next drawings record a new one. */
    public void removePassword() {
        savePassword("null");
        firstInput = null;
    }

    /** Clears the drawing (and a half-recorded new pattern). */
    public void resetView() {
        selected.clear();
        firstInput = null;
        wrong = false;
        drawing = false;
        invalidate();
    }

    public void setRetryTimes(int times) {
        triesLeft = times;
    }

    public void setGestureEventListener(GestureEventListener listener) {
        gestureEventListener = listener;
    }

    public void setGesturePasswordSettingListener(GesturePasswordSettingListener listener) {
        settingListener = listener;
    }

    public void setGestureUnmatchedExceedListener(int retryTimes, GestureUnmatchedExceedListener listener) {
        triesLeft = retryTimes;
        exceedListener = listener;
    }

    private boolean hasPassword() {
        return !TextUtils.isEmpty(password) && !"null".equals(password);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float side = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        cell = side / SIZE;
        left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - side) / 2;
        top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - side) / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cell <= 0 || (hasPassword() && triesLeft <= 0)) {
            return true;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selected.clear();
                wrong = false;
                drawing = true;
                select();
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    select();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (drawing) {
                    drawing = false;
                    if (!selected.isEmpty() && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        finish();
                    }
                }
                break;
        }
        invalidate();
        return true;
    }

    /** Takes the point under the finger, and a skipped point between it and the last one. */
    private void select() {
        int col = (int) ((fingerX - left) / cell);
        int row = (int) ((fingerY - top) / cell);
        if (fingerX < left || fingerY < top || col >= SIZE || row >= SIZE) {
            return;
        }
        float dx = fingerX - (left + (col + 0.5f) * cell);
        float dy = fingerY - (top + (row + 0.5f) * cell);
        int index = row * SIZE + col;
        if (dx * dx + dy * dy > cell * cell * 0.16f || selected.contains(index)) {
            return;
        }
        if (!selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            int rowSum = last / SIZE + row;
            int colSum = last % SIZE + col;
            int middle = rowSum / 2 * SIZE + colSum / 2;
            if (rowSum % 2 == 0 && colSum % 2 == 0 && !selected.contains(middle)) {
                selected.add(middle);
            }
        }
        selected.add(index);
    }

    private void finish() {
        StringBuilder input = new StringBuilder();
        for (int index : selected) {
            input.append(index + 1);
        }
        String pattern = input.toString();
        if (hasPassword()) {
            boolean matched = pattern.equals(password);
            wrong = !matched;
            if (!matched) {
                triesLeft--;
            }
            if (gestureEventListener != null) {
                gestureEventListener.onGestureEvent(matched);
            }
            if (!matched && triesLeft <= 0 && exceedListener != null) {
                exceedListener.onUnmatchedExceedBoundary();
            }
        } else if (firstInput == null) {
            boolean accepted = settingListener == null || settingListener.onFirstInputComplete(selected.size());
            wrong = !accepted;
            if (accepted) {
                firstInput = pattern;
            }
        } else if (pattern.equals(firstInput)) {
            firstInput = null;
            savePassword(pattern);
            if (settingListener != null) {
                settingListener.onSuccess();
            }
        } else {
            firstInput = null;
            wrong = true;
            if (settingListener != null) {
                settingListener.onFail();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cell <= 0) {
            return;
        }
        int gray = ContextCompat.getColor(getContext(), R.color.gesture_gray);
        int color = ContextCompat.getColor(getContext(), wrong ? R.color.gesture_red : R.color.gesture_blue);
        float radius = cell * 0.3f;
        paint.setStrokeWidth(cell / 40);
        for (int i = 0; i < SIZE * SIZE; i++) {
            float x = left + (i % SIZE + 0.5f) * cell;
            float y = top + (i / SIZE + 0.5f) * cell;
            boolean on = selected.contains(i);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(on ? color : gray);
            canvas.drawCircle(x, y, radius, paint);
            if (on) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x, y, radius / 3, paint);
            }
        }
        if (selected.isEmpty()) {
            return;
        }
        line.reset();
        for (int n = 0; n < selected.size(); n++) {
            int i = selected.get(n);
            float x = left + (i % SIZE + 0.5f) * cell;
            float y = top + (i / SIZE + 0.5f) * cell;
            if (n == 0) {
                line.moveTo(x, y);
            } else {
                line.lineTo(x, y);
            }
        }
        if (drawing) {
            line.lineTo(fingerX, fingerY);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        canvas.drawPath(line, paint);
    }
}
