package com.prilania.cysdk.circle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The edit window the overlay's checks open, with the chart data their answers brought and a Cancel
 * button; an H5 target is saved as such.
 */
public class EditEventWindow extends EditWindowAq {

	public void setIsH5(boolean isH5) {
		this.isH5 = isH5;
	}

	public void setLineChartData(String data) {
		reCheckLineChartData(data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		ViewGroup layout = (ViewGroup) super.onCreateView(inflater, container, state);
		if (layout != null) layout.addView(CircleModeChooserDialog.button(activity, "取消", new CancelEditWindow(this)));
		return layout;
	}
}
