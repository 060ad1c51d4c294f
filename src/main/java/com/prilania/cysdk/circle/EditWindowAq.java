/*
 * Builds and runs circle mode's edit window for one target. initWindow must supply the target,
 * activity and optional node before the view is built; without it, onCreateView closes the window.
 * onCreateView lays out a name field, a chart and a Save button, and fills the chart from
 * chartData or by starting SelectEventChangeTask with a JSON request. Save checks the name,
 * renders the activity's window to a JPEG and hands the parameters to SaveTargetTask. The outcome
 * comes back through doSaveResult, which stores the definition and dismisses only on status 200;
 * onDismiss always shows the manager's tip again.
 */
package com.prilania.cysdk.circle;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilania.cysdk.beans.CircleAreaInfo;
import com.prilania.cysdk.beans.PageOrEleParam;
import com.prilania.cysdk.beans.TagStore;
import com.prilania.cysdk.chart.ChartProxy;
import com.prilania.cysdk.collection.CYIO;
import com.prilania.cysdk.collection.DeviceHelper;
import com.prilania.cysdk.collection.ViewNode;
import com.prilania.cysdk.utils.DataDigest;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Circle mode's edit window for a page (no node) or an element: the event's name, its chart (views or
 * clicks a day, from the server; loaded by SelectEventChangeTask unless given) and Save, which sends the
 * definition with a screenshot of the window (SaveTargetTask) and keeps it in the TagStore once the
 * server has taken it.
 */
public class EditWindowAq extends DialogFragment {
	/**
	 * Null when initWindow was never called on this instance, as in a copy the system restored.
	 */
	CircleAreaInfo info;
	Activity activity;
	/**
	 * Null for a page target; it decides the "page"/"elem" chart type and eventType, the
	 * savePage/saveEvent action and where "control" comes from.
	 */
	ViewNode node;
	boolean isH5;
	/**
	 * Kept so that data arriving before the view exists is applied once the chart is built.
	 */
	private String chartData;
	private ChartProxy chart;
	private EditText name;

	public void initWindow(CircleAreaInfo info, Activity activity, ViewNode node) {
		this.info = info;
		this.activity = activity;
		this.node = node;
	}

	@Override
	public Dialog onCreateDialog(Bundle state) {
		Dialog dialog = super.onCreateDialog(state);
		dialog.setOnKeyListener(new PCircleKeyListenerAr(this));
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		// A copy the system restores (a rotation, a process restart) has lost its target: it closes.
		if (info == null) {
			// Dialog mode is turned off before dismissing so no dialog is shown for this empty
			// copy; the state-loss variant does not throw if the activity's state has already been
			// saved.
			setShowsDialog(false);
			dismissAllowingStateLoss();
			return null;
		}
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setOnClickListener(new PCircleClickListenerBg(this));
		name = new EditText(activity);
		name.setHint("事件名称");
		name.setText(info.name);
		layout.addView(name);
		chart = new ChartProxy(activity, node == null ? "page" : "elem");
		layout.addView(chart.getLineChart(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (200 * activity.getResources().getDisplayMetrics().density)));
		if (chartData != null) {
			chart.setData(chartData);
		} else {
			new SelectEventChangeTask(this).execute(request());
		}
		layout.addView(CircleModeChooserDialog.button(activity, "保存", v -> save()));
		return layout;
	}

	/**
	 * A JSONException is rethrown unchecked, so callers need no try block.
	 */
	private String request() {
		try {
			return new JSONObject().put("appKey", CYIO.getInstance().getAppKey()).put("page", info.page).put("path", info.path)
					.put("eventType", node == null ? "page" : "elem").toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Safe before onCreateView, when chart is still null; the stored value is used once the chart
	 * exists.
	 */
	public void reCheckLineChartData(String data) {
		chartData = data;
		if (chart != null) chart.setData(data);
	}

	private void save() {
		String text = name.getText().toString().trim();
		// The name is trimmed, so a whitespace-only name is refused like an empty one.
		if (text.isEmpty()) {
			name.setError("请输入名称");
			return;
		}
		View window = activity.getWindow().getDecorView();
		// createBitmap throws on a zero size, as for a window not yet laid out, hence the minimum
		// of 1. RGB_565 takes 2 bytes a pixel: 1080×1920 is 4,147,200 bytes.
		Bitmap shot = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.RGB_565);
		window.draw(new Canvas(shot));
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		shot.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
		Map<String, String> params = new LinkedHashMap<>();
		params.put("appKey", CYIO.getInstance().getAppKey());
		params.put("page", info.page);
		// A page target has no path, and id exists only once the server has returned one.
		if (info.path != null) params.put("path", info.path);
		if (info.id != null) params.put("id", info.id);
		params.put("name", text);
		// Any TextView element, a Button included, gives its own text; otherwise the activity
		// title is used, which String.valueOf turns into "null" when it is null.
		params.put("control", node != null && node.mView instanceof TextView ? ((TextView) node.mView).getText().toString()
				: String.valueOf(activity.getTitle()));
		params.put("h5", String.valueOf(isH5));
		// For a page target the null path concatenates as the text "null" into the digested
		// string.
		new SaveTargetTask(this, DataDigest.msgDigest(info.page + info.path), node == null ? "savePage" : "saveEvent")
				.execute(new PageOrEleParam(params, jpeg.toByteArray()));
	}

	/** A definition saved (200, with the server's id) or refused (the server's status). */
	public void doSaveResult(Pair result) {
		if ((Integer) result.first == 200) {
			try {
				// If the reply lacks an id or is not JSON, the method returns with no toast and no
				// dismiss, and the window stays open.
				info.id = new JSONObject((String) result.second).getString("id");
			} catch (JSONException e) {
				return;
			}
			// The name is read again here, so an edit made while the save was running is the one
			// stored.
			info.name = name.getText().toString().trim();
			TagStore.getInstance().put(DeviceHelper.getInstance().getPackageName(), info);
			dismiss();
		} else {
			Toast.makeText(activity, "保存失败 (" + result.first + ")", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		CircleManager.getInstance().showTip();
	}
}
