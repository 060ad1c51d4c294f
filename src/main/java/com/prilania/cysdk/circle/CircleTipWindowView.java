/*
 * Turns a tap into a selected element. onTouchEvent finds the view under the finger and stores its
 * bounds in selected, which onDraw outlines. It then starts a check whose JSON body comes from
 * request. The dialog methods below build what the answers lead to. edit looks up the saved
 * definition before opening the edit window.
 */
package com.prilania.cysdk.circle;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prilania.cysdk.beans.CircleAreaInfo;
import com.prilania.cysdk.beans.TagStore;
import com.prilania.cysdk.collection.CYIO;
import com.prilania.cysdk.collection.DeviceHelper;
import com.prilania.cysdk.collection.HViewGroup;
import com.prilania.cysdk.collection.ViewNode;
import com.prilania.cysdk.runnable.FindEventViewRunnable;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Circle mode's overlay on the window. A tap selects the element under it, outlined, and asks the server
 * whether it is defined (CheckWidgetHasDefined); the "页面" button asks the same of the page
 * (CheckPageHasDefined), "菜单" reopens the menu. The answers show the definitions or open the edit window.
 */
public class CircleTipWindowView extends CircleTipWindowA implements ShowTargetWindow {
	private final CircleManager manager;
	private final Paint paint = new Paint();
	/**
	 * Bounds of the last selected view in this overlay's coordinates; it stays null until the
	 * first hit, so onDraw draws nothing before then.
	 */
	private RectF selected;

	CircleTipWindowView(Activity activity, CircleManager manager) {
		super(activity);
		this.manager = manager;
		// A FrameLayout skips onDraw by default; without this line the outline would never appear.
		setWillNotDraw(false);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(Color.RED);
		LinearLayout buttons = new LinearLayout(activity);
		buttons.addView(CircleModeChooserDialog.button(activity, "页面", v -> checkPage()));
		buttons.addView(CircleModeChooserDialog.button(activity, "菜单", v -> manager.showChooser()));
		addView(buttons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
	}

	public CircleManager getCircleManager() {
		return manager;
	}

	public void checkPage() {
		// Both nulls leave path and eventType out of the body, because JSONObject.put with a null
		// value removes the key.
		new CheckPageHasDefined(this, false).execute(request(null, null));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The overlay is appended to the decor view, so child 0 is the window's own content;
		// searching there keeps the overlay itself from being hit.
		View content = ((ViewGroup) getParent()).getChildAt(0);
		// Only the lifting finger selects, so one tap starts one check; getRawX and getRawY give
		// screen coordinates, not overlay ones.
		if (event.getAction() == MotionEvent.ACTION_UP && content instanceof ViewGroup) {
			ViewNode node = FindEventViewRunnable.find((ViewGroup) content, (int) event.getRawX(), (int) event.getRawY());
			if (node != null) {
				int[] at = new int[2];
				getLocationOnScreen(at);
				selected = HViewGroup.calcViewScreenLocation(node.mView);
				// The rect is shifted by the overlay's own screen origin: a view at screen (100,
				// 300) under an overlay placed at (0, 80) is outlined at (100, 220) in onDraw's
				// canvas.
				selected.offset(-at[0], -at[1]);
				invalidate();
				// The selected node travels with the check as a one-element list, which the dialog
				// methods later read through nodes.get(0).
				new CheckWidgetHasDefined(this, "elem", Collections.singletonList(node), null).execute(request(node, null));
			}
		}
		// Consuming every event keeps taps from reaching the app beneath while selection is on.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (selected != null) canvas.drawRect(selected, paint);
	}

	/** A circle call's body: the app key, the page, the element's path and the event type when given. */
	String request(ViewNode node, String eventType) {
		try {
			Activity activity = manager.getActivity();
			return new JSONObject().put("appKey", CYIO.getInstance().getAppKey())
					.put("page", activity == null ? "" : DeviceHelper.getInstance().getActivityNameWithPs(activity))
					.put("path", node == null ? null : node.path).put("eventType", eventType).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public void showPageHasDefinedWindowDialog(String data, String name, String imagePath, String control) {
		new AlertDialog.Builder(getContext()).setTitle("页面已定义").setMessage(name + "\n" + control).setPositiveButton("确定", null).show();
	}

	/** The element's definitions; "新定义" checks that it can take another one (CheckWidgetDataTask). */
	public void showHasDefinedWindowDialog(final List<ViewNode> nodes, JSONArray defs, String eventId) {
		String[] names = new String[defs.length()];
		// Each entry of defs is expected to be a JSON object; optString gives an empty name when
		// the field is missing.
		for (int i = 0; i < names.length; i++) names[i] = defs.optJSONObject(i).optString("name");
		new AlertDialog.Builder(getContext()).setTitle("元素已定义").setItems(names, null).setNegativeButton("关闭", null)
				.setPositiveButton("新定义", (d, which) -> new CheckWidgetDataTask(this, nodes).execute(request(nodes.get(0), "elem"))).show();
	}

	@Override
	public void showEditWindowDialog(String eventType, List<ViewNode> nodes, String data) {
		edit(nodes.get(0), data, false);
	}

	public void showH5ViewNodeEditWindowDialog(String eventType, List<ViewNode> nodes, String data) {
		edit(nodes.get(0), data, true);
	}

	@Override
	public void checkFail(String data) {
		Toast.makeText(getContext(), "无法定义: " + data, Toast.LENGTH_LONG).show();
	}

	private void edit(ViewNode node, String data, boolean isH5) {
		Activity activity = manager.getActivity();
		if (activity == null) return;
		DeviceHelper device = DeviceHelper.getInstance();
		CircleAreaInfo info = TagStore.getInstance().getPageEvent(device.getPackageName(), device.getActivityNameWithPs(activity), node.path);
		EditEventWindow window = new EditEventWindow();
		// A saved definition is cloned, so the window's edits touch a copy and not the object
		// TagStore holds; an undefined target is a fresh object and is passed as is.
		window.initWindow(info.id != null ? info.clone() : info, activity, node);
		window.setIsH5(isH5);
		window.setLineChartData(data);
		manager.showDialog(window, EditEventWindow.class.getName());
	}
}
