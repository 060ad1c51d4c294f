/*
 * Uploads a page or element record with its images to the circle server in the background and
 * hands the resulting status to the edit window. doInBackground posts to ConstFile.url_circle plus
 * the given path and maps the JSON status field to an integer, and onPostExecute passes that pair
 * to doSaveResult.
 */
package com.prilania.cysdk.circle;

import android.os.AsyncTask;
import android.util.Pair;

import com.prilania.cysdk.beans.PageOrEleParam;
import com.prilania.cysdk.consts.ConstFile;
import com.prilania.cysdk.network.FileHttpUtils;
import com.prilania.cysdk.utils.LogUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

class SaveTargetTask extends AsyncTask<PageOrEleParam, Void, Pair> {

	/**
	 * The reference is weak so that a pending upload does not keep a closed edit window reachable;
	 * if the window has been collected, the result is dropped.
	 */
	private WeakReference<EditWindowAq> mWeakRef;
	private String imageName;
	private String saveUrl;

	public SaveTargetTask(EditWindowAq context, String imageName, String saveUrl){
		mWeakRef = new WeakReference<EditWindowAq>(context);
		this.imageName = imageName;
		this.saveUrl = saveUrl;
	}

	@Override
	protected Pair doInBackground(PageOrEleParam... params) {
		// Only the first argument is used.
		PageOrEleParam pageOrEleParam = params[0];
		String resultStr="";
		int status=400;
		String urlPath = ConstFile.url_circle+ saveUrl;
		try {
			resultStr = FileHttpUtils.uploadFileAndParam(urlPath,pageOrEleParam.getParams(),pageOrEleParam.getImages(),imageName+".jpg");
			LogUtil.i("","====================== 保存结果"+resultStr);
			JSONObject result = new JSONObject(resultStr);
			String resultCode = "";
			if(result.has("status")){
				resultCode = result.getString("status");
			}
			// A status of "1023" becomes 200, and any other value is parsed as the code itself, so
			// "500" gives 500. A missing field leaves "", parseInt fails, and the task returns
			// (400, "").
			switch (resultCode.hashCode()) {
			case 1507488:
				if (resultCode.equals("1023")) {
					status = 200;
					break;
				}
			default:
				status = Integer.parseInt(resultCode);
				break;
			}

			return new Pair<>(status,resultStr);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// I/O, JSON or non-numeric status failures give (400, "").
		return new Pair<Integer,String>(400, "");
	}

	@Override
	protected void onPostExecute(Pair result) {
		super.onPostExecute(result);

		// A cancelled task skips the callback entirely.
		if (!isCancelled()) {
			EditWindowAq editWindow = mWeakRef.get();
			if (editWindow!=null) {
				editWindow.doSaveResult(result);
			}
		}
	}

}
