/*
 * Posts the selected element's data to the "selectEventCheck" circle endpoint in the background to
 * ask whether an event is already defined for it. On the main thread, status "1012" with a "data1"
 * array shows the already-defined dialog with the nodes, that array and eventId. Status "1000"
 * opens an edit dialog, picking the H5 or native variant from the first node's isH5 flag and
 * passing the event type and full response. A non-200 code, any other status, a missing "data1",
 * or a null or empty node list shows nothing.
 */
package com.prilania.cysdk.circle;

import android.os.AsyncTask;
import android.util.Pair;

import com.prilania.cysdk.collection.ViewNode;
import com.prilania.cysdk.consts.ConstFile;
import com.prilania.cysdk.network.HttpUtilManager;
import com.prilania.cysdk.utils.LogUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 选中的元素信息提交给服务端，查询是否已经定义过
 */
public class CheckWidgetHasDefined extends AsyncTask<String, Void, Pair> {
	private CircleTipWindowView mCircleTip;
	private String mEventType;
	private List<ViewNode> mViewNodes;
    private String eventId;
	public CheckWidgetHasDefined(CircleTipWindowView circleTip,
			String eventType, List<ViewNode> viewNodes,String eventid) {
		mCircleTip = circleTip;
		mEventType = eventType;
		mViewNodes = viewNodes;
		eventId = eventid;
	}

	@Override
	protected Pair doInBackground(String... params) {
		Pair pair;
		if (params != null && params.length > 0) {
			LogUtil.i("","=======================CheckWidgetHasDefined======params = "+params[0]);
			String url = ConstFile.url_circle + "selectEventCheck";
			HttpUtilManager manager = new HttpUtilManager();
			manager.setUrl(url).setType("POST").setData(params[0].getBytes());
			pair = manager.prepareHttp().uploadIng();
		} else {
			pair = new Pair("0", "");
		}

		return pair;
	}

	@Override
	protected void onPostExecute(Pair result) {
		try {
			String data = new String((byte[]) result.second);
			LogUtil.i("", "===================查询结果：" + result.first + "  , "
					+ data);
			int respCode = (int) result.first;
			if (200 != respCode) {
				LogUtil.e("", "=======================返回的数据出现问题：respCode = "
						+ respCode + "---------respData = " + data);
				return;
			}

			JSONObject json = new JSONObject(data);
			String status = "";
			if (json.has("status")) {
				status = json.getString("status");
			}

			// The node list is checked only after the response parses, so an empty list still
			// returns without showing any dialog.
			if ((mViewNodes == null) || (mViewNodes.size() == 0)) {
				return;
			}
			// Only the first node decides between the H5 and native edit dialogs; the whole list
			// is passed on either way.
			ViewNode node = mViewNodes.get(0);

			if ("1012".equals(status)) {
				// 查询到有定义过的点击事件
				JSONArray datas = null;
				// When "data1" is absent, status "1012" ends without any dialog.
				if (json.has("data1")) {
					datas = json.getJSONArray("data1");
					mCircleTip.showHasDefinedWindowDialog(mViewNodes, datas,eventId);
				}
			} else if ("1000".equals(status)) {
				// 都没有定义过的点击事件
				if (node.isH5) {
					mCircleTip.showH5ViewNodeEditWindowDialog(mEventType,
							mViewNodes, data);
				} else {
					mCircleTip.showEditWindowDialog(mEventType, mViewNodes,
							data);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
