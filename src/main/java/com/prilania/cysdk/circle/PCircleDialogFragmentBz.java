/*
 * Shows the definitions it is given as a list in a dialog. initData must be called before the view
 * is built; without data, a restored copy closes itself. Each definition becomes one row, in list
 * order, and row clicks and the Close button go to listeners that hold this fragment.
 */
package com.prilania.cysdk.circle;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.prilania.cysdk.beans.CircleAreaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The current page's definitions as a list (circle mode).
 */
public class PCircleDialogFragmentBz extends DialogFragment {
	private Activity activity;
	private List<CircleAreaInfo> data;

	public void initData(Activity activity, List<CircleAreaInfo> data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		// A copy the system restores (a rotation, a process restart) has lost its data: it closes.
		if (data == null) {
			setShowsDialog(false);
			dismissAllowingStateLoss();
			return null;
		}
		List<String> names = new ArrayList<>();
		// A definition named "确定" with a null path shows as "确定  (页面)"; an element shows its path.
		for (CircleAreaInfo info : data) names.add(info.name + "  " + (info.path == null ? "(页面)" : info.path));
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new PCircleItemClickListenerCc(this));
		layout.addView(list);
		layout.addView(CircleModeChooserDialog.button(activity, "关闭", new PCircleClickListenerCb(this)));
		return layout;
	}
}
