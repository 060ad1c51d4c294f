/*
 * Replacement for GridPasswordView 0.3 (com.jungly.gridpasswordview), written from the app's calls: an
 * EditText drawn as a row of cells (android:maxLength of them, 6 if unset), one character per cell,
 * shown as a dot unless setPasswordVisibility(true). Reports every change and the filled row.
 */
package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class GridPasswordView extends EditText {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    private final int length;
    private final Paint grid = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPasswordChangedListener listener;
    private boolean visible;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cell count comes from android:maxLength here, while the library's GridPasswordView,
        // a LinearLayout rather than an EditText, takes its length from its own gpvPasswordLength
        // attribute.
        length = attrs.getAttributeIntValue(ANDROID, "maxLength", 6);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        if (attrs.getAttributeValue(ANDROID, "background") == null) setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
        grid.setStyle(Paint.Style.STROKE);
        grid.setColor(Color.LTGRAY);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) return;
                String psw = s.toString();
                listener.onTextChanged(psw);
                if (psw.length() == length) listener.onInputFinish(psw);
            }
        });
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public String getPassWord() {
        return getText().toString();
    }

    public void setPasswordVisibility(boolean visible) {
        this.visible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / length;
        float h = getHeight();
        TextPaint text = new TextPaint(getPaint());
        text.setColor(getCurrentTextColor());
        text.setTextAlign(Paint.Align.CENTER);
        float baseline = (h - text.ascent() - text.descent()) / 2;
        String psw = getPassWord();
        for (int i = 0; i < length; i++) {
            canvas.drawRect(i * cell, 0, (i + 1) * cell, h - 1, grid);
            if (i >= psw.length()) continue;
            if (visible) canvas.drawText(psw, i, i + 1, (i + 0.5f) * cell, baseline, text);
            else canvas.drawCircle((i + 0.5f) * cell, h / 2, h / 8, text);
        }
    }
}
