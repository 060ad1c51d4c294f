/*
 * Builds the menu in code as a vertical column of one switch and three buttons. The saved
 * definitions for the current package and page are read once, in the constructor. So the count
 * shown on the button and the list getData returns stay as they were when the menu opened. The
 * listeners receive the dialog and reach the manager and that list through its getters.
 */
package com.prilania.cysdk.circle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.prilania.cysdk.beans.CircleAreaInfo;
import com.prilania.cysdk.beans.TagStore;
import com.prilania.cysdk.collection.DeviceHelper;

import java.util.List;

/**
 * Circle mode's menu on the current page: element selection on or off, define the page, the page's
 * definitions, exit.
 */
public class CircleModeChooserDialog extends Dialog {
	private final CircleManager manager;
	private final List<CircleAreaInfo> data;

	public CircleModeChooserDialog(Activity activity, CircleManager manager) {
		super(activity);
		this.manager = manager;
		DeviceHelper device = DeviceHelper.getInstance();
		// The page key comes from getActivityNameWithPs, the same key the overlay uses when it
		// looks up a definition to edit.
		data = TagStore.getInstance().list(device.getPackageName(), device.getActivityNameWithPs(activity));
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		Switch select = new Switch(activity);
		select.setText("圈选元素");
		// The initial state is set before the listener is attached, so opening the menu does not
		// fire a toggle.
		select.setChecked(manager.isChecked());
		select.setOnCheckedChangeListener(new PCircleCheckedChangeListenerAh(this));
		layout.addView(select);
		layout.addView(button(activity, "定义页面", new PCircleClickListenerAi(this)));
		layout.addView(button(activity, "已定义 (" + data.size() + ")", new PCircleClickListenerAk(this)));
		layout.addView(button(activity, "退出圈选", new PCircleClickListenerAo(this)));
		setContentView(layout);
	}

	static Button button(Context context, String text, View.OnClickListener listener) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(listener);
		return button;
	}

	public CircleManager getCircleManager() {
		return manager;
	}

	public List<CircleAreaInfo> getData() {
		return data;
	}
}
