/*
 * On click, reports the event to VdsAgent and then has the tip window it was built with remove its
 * circle use helper.
 */
package com.prilania.cysdk.circle;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class PCircleClickListenerC implements android.view.View.OnClickListener {
	private CircleTipWindowA circleTipWindow;
	PCircleClickListenerC(CircleTipWindowA circleTipWindow) {
		this.circleTipWindow = circleTipWindow;
	}
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		circleTipWindow.removeCircleUseHelper();

	}

}
