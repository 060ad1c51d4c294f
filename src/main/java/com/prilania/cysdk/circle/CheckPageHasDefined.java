/*
 * Posts the first string parameter as the body of a POST to the "selectPageCheck" circle endpoint
 * on a background thread. Back on the main thread, the response status picks the next screen.
 * "1000" opens an EditEventWindow for defining the page and hands it the whole response as chart
 * data. "1011" and "1013" show the already-defined page dialog through the tip view. A non-200
 * response code or unparsable JSON is only logged.
 */
package com.prilania.cysdk.circle;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Pair;
import android.view.View;

import com.prilania.cysdk.beans.CircleAreaInfo;
import com.prilania.cysdk.beans.TagStore;
import com.prilania.cysdk.collection.DeviceHelper;
import com.prilania.cysdk.consts.ConstFile;
import com.prilania.cysdk.network.HttpUtilManager;
import com.prilania.cysdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/*******************************************************************************
 * 	页面是否已经定义
 */
public class CheckPageHasDefined extends AsyncTask<String, Void, Pair> {
	private CircleTipWindowView mCircleTip;
	private boolean isH5;

    public CheckPageHasDefined(CircleTipWindowView circleTip,boolean isH5){
        mCircleTip = circleTip;
        this.isH5 = isH5;
    }
	@Override
    protected Pair doInBackground(String... params) {
    	Pair pair;
		if (params != null && params.length > 0) {
			// Only params[0] is sent as the body; args2Str joins all parameters just for the log
			// line.
			String url = ConstFile.url_circle + "selectPageCheck";
			LogUtil.i("", "===================圈选页面url ：" + url + "------params  = "+args2Str(params));
			HttpUtilManager manager = new HttpUtilManager();
			manager.setUrl(url).setType("POST").setData(params[0].getBytes());
			pair = manager.prepareHttp().uploadIng();
		} else {
		   // With no parameters, no request is made and a code of "0" is returned in place of a
		   // response.
		   pair = new Pair("0", "");
		}
		return pair;
    }

    private String args2Str(String[] args){
    	StringBuilder sb = new StringBuilder();
    	for(String str:args){
    		sb.append(str + " , ");
    	}
		return sb.toString();
    }
    
    @Override
    protected void onPostExecute(Pair result) {
		try {
			String data = new String((byte[])result.second);
			LogUtil.i("","===================上传结果："+result.first+"  , "+data);
			int respCode = (int)result.first;
			if(200 != respCode){
				LogUtil.e("","=======================返回的数据出现问题：respCode = "+respCode+"---------respData = "+data);
				return;
			}
			JSONObject json = new JSONObject(data);
			// A response without "status" keeps the empty string, which matches no case, so
			// nothing is shown.
			String status = "";
			if(json.has("status")){
				status = json.getString("status");
			}
			switch(status){
				case "1000" ://页面还没有定义，进入自定义页面
					showEditWindow(data,isH5);
					break;
				case "1011" ://已经定义过，直接展示已定义的信息
				case "1013" :
					showPageDefinedTarget(data);
				default:break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    private void showPageDefinedTarget(String data){
    	JSONObject json = null;
    	try {
    		json = new JSONObject(data);
    	} catch (JSONException e1) {
    		LogUtil.e("","====================解析json异常(page)" + e1.getMessage());
    		return;
    	}
    	
    	// optString yields an empty string for any missing field, so the dialog is still shown
    	// when the response lacks name, image or control.
    	String name = json.optString("name");
    	String imagePath = json.optString("image");
    	String control = json.optString("control");
    	mCircleTip.showPageHasDefinedWindowDialog(data,name,imagePath,control);
    }
  

	/**
	 * Does nothing when the circle manager has no activity. The page's stored info is looked up by
	 * package name and activity name.
	 */
	private void showEditWindow(String data,boolean isH5){
		EditEventWindow editWindow = new EditEventWindow();
		Activity act = mCircleTip.getCircleManager().getActivity();
		if(act != null){
			DeviceHelper deviceHelper = DeviceHelper.getInstance();
			CircleAreaInfo info = TagStore.getInstance().getPageEvent(
					deviceHelper.getPackageName(), deviceHelper.getActivityNameWithPs(act), null);
			
			// When the stored info already has an id, the window receives info.clone() instead of
			// the stored instance.
			if(info.id != null){
				info = info.clone();
			}
			editWindow.initWindow(info, act,null);
			editWindow.setIsH5(isH5);
			editWindow.setLineChartData(data);
			mCircleTip.getCircleManager().showDialog(editWindow,EditEventWindow.class.getName());
			// The tip view is hidden only after the edit dialog has been handed to the circle
			// manager.
			mCircleTip.setVisibility(View.GONE);
		}
	}
}
