/*
 * Forwards a compound button's checked state to the shared CircleManager after reporting the
 * change to VdsAgent.
 */
package com.prilania.cysdk.circle;

import android.widget.CompoundButton;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class PCircleCheckedChangeListenerAh implements CompoundButton.OnCheckedChangeListener {

	private CircleModeChooserDialog chooser;
	PCircleCheckedChangeListenerAh(CircleModeChooserDialog chooser){
		this.chooser = chooser;
	}
	@Override
	@Instrumented
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		VdsAgent.onCheckedChanged(this, button, isChecked);
		// Each toggle overwrites the manager's flag, so toggling on and then off leaves it false.
		CircleManager.getInstance().setChecked(isChecked);
	}


}
