package com.prilania.cysdk.circle;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The circle-mode overlay's base: a line at the bottom on how to select, with a button that removes it.
 */
public abstract class CircleTipWindowA extends FrameLayout {
	private final LinearLayout helper;

	CircleTipWindowA(Context context) {
		super(context);
		helper = new LinearLayout(context);
		helper.setBackgroundColor(0xCC000000);
		TextView text = new TextView(context);
		text.setText("点击页面上的元素进行圈选");
		text.setTextColor(Color.WHITE);
		helper.addView(text, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		helper.addView(CircleModeChooserDialog.button(context, "知道了", new PCircleClickListenerC(this)));
		addView(helper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	public void removeCircleUseHelper() {
		removeView(helper);
	}
}
