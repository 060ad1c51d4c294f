/*
 * Posts the bytes of the first string argument to the selectEventChange endpoint off the main
 * thread. The helper's result is read as a pair of response code and body bytes, and on a 200 the
 * decoded body is passed to the edit window for a chart recheck.
 */
package com.prilania.cysdk.circle;

import android.os.AsyncTask;
import android.util.Pair;

import com.prilania.cysdk.consts.ConstFile;
import com.prilania.cysdk.network.HttpUtilManager;
import com.prilania.cysdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectEventChangeTask extends AsyncTask<String, Void, Pair> {

	private EditWindowAq editWin;
	public SelectEventChangeTask(EditWindowAq editWindow){
		this.editWin = editWindow;
	}

	@Override
	protected Pair doInBackground(String... params) {
		// With no argument no request is made, and a ("0", "") pair is returned.
		if(params == null || params.length<=0){
			return new Pair<String, String>("0","");
		}
		Pair result;
		HttpUtilManager httpM = new HttpUtilManager();
		String urlPath = ConstFile.url_circle+ "selectEventChange";
		httpM.setUrl(urlPath).setType("POST").setData(params[0].getBytes());
		result = httpM.prepareHttp().uploadIng();
		return result;
	}

	@Override
	protected void onPostExecute(Pair result) {
		int respCode;
		String respData = "";
		String status = "";
		try {
			respData = new String((byte[])result.second);
			LogUtil.i("","===================返回结果："+result.first+"  , "+respData);
			respCode = (int) result.first;
			if(200==respCode){
				JSONObject jObj = new JSONObject(respData);
				if(jObj.has("status"))
					status = jObj.getString("status");
				LogUtil.i("","===================返回的状态吗："+status);
				// Both branches pass the raw body on, so the window receives failure bodies as
				// well as "1000" ones; the status is only logged.
				if("1000".equals(status)){
					editWin.reCheckLineChartData(respData);
				}else{//请求异常
					editWin.reCheckLineChartData(respData);
				}
			}else{
				// Non-200 codes are only logged, and the window gets no callback.
				LogUtil.e("","=======================返回的数据出现问题：respCode = "+respCode+"---------"+"respData = "+respData);
			}
		}  catch (JSONException e) {
			e.printStackTrace();
		}
	}


}
