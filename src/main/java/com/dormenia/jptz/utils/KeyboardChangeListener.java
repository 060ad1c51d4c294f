package com.dormenia.jptz.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard: when the visible part of the window shrinks
 * by more than a quarter, the keyboard is taken as shown with that height; the listener hears of
 * each change.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private final View root;
    private KeyBoardListener listener;
    private boolean showing;
    private int height;

    public KeyboardChangeListener(Activity activity) {
        root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int full = root.getRootView().getHeight();
        int hidden = full - visible.bottom;
        boolean show = hidden > full / 4;
        int keyboard = show ? hidden : 0;
        if (show != showing || keyboard != height) {
            showing = show;
            height = keyboard;
            if (listener != null) {
                listener.onKeyboardChange(show, keyboard);
            }
        }
    }
}
