package com.prilania.cysdk.circle;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;

import com.prilania.cysdk.collection.ActivityLifecycleListener;
import com.prilania.cysdk.collection.CYConfig;

/**
 * Circle mode, on the resumed activity: an analyst defines its pages and elements as events on the
 * tracking server. showChooser opens its menu; the menu's switch turns element selection on, which lays
 * the tip view over the window (a tap there selects the element under it) and stops the click tracking
 * meanwhile.
 */
public class CircleManager {
	private static final CircleManager instance = new CircleManager();
	private CircleTipWindowView tip;

	public static CircleManager getInstance() {
		return instance;
	}

	public Activity getActivity() {
		return ActivityLifecycleListener.getInstance().getActivity();
	}

	public void showChooser() {
		Activity activity = getActivity();
		if (activity != null) new CircleModeChooserDialog(activity, this).show();
	}

	public void showDialog(DialogFragment dialog, String tag) {
		Activity activity = getActivity();
		if (activity != null) dialog.show(activity.getFragmentManager(), tag);
	}

	public boolean isChecked() {
		return tip != null;
	}

	public void setChecked(boolean checked) {
		CYConfig.getInstance().setDisabled(!checked);
		if (tip != null && tip.getParent() != null) ((ViewGroup) tip.getParent()).removeView(tip);
		tip = null;
		Activity activity = getActivity();
		if (checked && activity != null) {
			tip = new CircleTipWindowView(activity, this);
			((ViewGroup) activity.getWindow().getDecorView()).addView(tip);
		}
	}

	/** The tip comes back when an edit window that hid it closes. */
	void showTip() {
		if (tip != null) tip.setVisibility(View.VISIBLE);
	}

	/** The menu's exit: circle mode ends. */
	public void onChooserDismissed() {
		setChecked(false);
	}
}
