/*
 * Posts the selected element's data to the "selectEventChange" circle endpoint in the background,
 * then decides the outcome on the main thread. Status "1000" opens the "elem" edit dialog through
 * ShowTargetWindow with the selected nodes and the raw response. Any other status, and any JSON
 * parse failure, calls checkFail with the response text. A non-200 code is only logged, and
 * neither callback runs.
 */
package com.prilania.cysdk.circle;

import android.os.AsyncTask;
import android.util.Pair;

import com.prilania.cysdk.collection.ViewNode;
import com.prilania.cysdk.consts.ConstFile;
import com.prilania.cysdk.network.HttpUtilManager;
import com.prilania.cysdk.utils.LogUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***********************************************************
 * 实现功能：选中的元素信息提交给服务端校验，通过则展示编辑界面，否则提示失败
 */
public class CheckWidgetDataTask extends AsyncTask<String, Void, Pair>{
	private ShowTargetWindow editWin;
	private List<ViewNode> viewnodes;
	
	public CheckWidgetDataTask(ShowTargetWindow editWin,List<ViewNode> viewnodes){
		this.editWin = editWin;
		this.viewnodes = viewnodes;
	}
	
	@Override
    protected Pair doInBackground(String... params) {
    	Pair pair;
		if (params != null && params.length > 0) {
			String url = ConstFile.url_circle + "selectEventChange";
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
		// Decoded before the try block so the catch branch can still pass the response text to
		// checkFail.
		String data = new String((byte[])result.second);
		try {
			LogUtil.i("","===================返回结果："+result.first+"  , "+data);
			int respCode = (int)result.first;
			if(200 != respCode){
				LogUtil.e("","=======================返回的数据出现问题：respCode = "+respCode+"---------respData = "+data);
				return;
			}
			JSONObject json = new JSONObject(data);
			String status = "";
			if(json.has("status")){
				status = json.getString("status");
			}
			LogUtil.i("","===================返回的状态吗："+status);
			// A missing "status" leaves the empty string here, which also routes to checkFail.
			if("1000".equals(status)){
				editWin.showEditWindowDialog("elem",viewnodes,data);
			}else{
				editWin.checkFail(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			editWin.checkFail(data);
		}
    }
}
