/*
 * Opens the edit window for the page of the chooser's current activity and then closes the
 * chooser. The page's area info is looked up in TagStore by package name and activity name, and
 * when it already has an id a clone is passed to the edit window instead of the stored object.
 */
package com.prilania.cysdk.circle;

import android.app.Activity;
import android.view.View;

import com.prilania.cysdk.beans.CircleAreaInfo;
import com.prilania.cysdk.beans.TagStore;
import com.prilania.cysdk.collection.DeviceHelper;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class PCircleClickListenerAi implements android.view.View.OnClickListener {
	private CircleModeChooserDialog chooser;

    PCircleClickListenerAi(CircleModeChooserDialog circleModeChooserDialog){
		this.chooser = circleModeChooserDialog;
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		EditWindowAq editWindo = new EditWindowAq();
		Activity activity = chooser.getCircleManager().getActivity();
		// With no activity nothing is shown, but the chooser is still dismissed below.
		if(activity!=null){
			DeviceHelper deviceInfo = DeviceHelper.getInstance();
			CircleAreaInfo areaInfo = TagStore.getInstance().getPageEvent(deviceInfo.getPackageName(),deviceInfo.getActivityNameWithPs(activity),null);
			if(areaInfo.id!=null){
				areaInfo = areaInfo.clone();
			}
			editWindo.initWindow(areaInfo, activity,null);
			chooser.getCircleManager().showDialog(editWindo, EditWindowAq.class.getName());
		}
		chooser.dismiss();
	}

}
