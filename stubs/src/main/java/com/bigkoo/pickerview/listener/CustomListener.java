/*
 * Replacement for Android-PickerView 3.x's CustomListener (com.bigkoo.pickerview.listener): hands the
 * app's own picker layout (TimePickerView.Builder.setLayoutRes) over for wiring its buttons.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
