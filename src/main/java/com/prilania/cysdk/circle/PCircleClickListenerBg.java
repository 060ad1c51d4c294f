/*
 * Click listener built with an edit window; on click it only reports the event to VdsAgent, and
 * the stored window is not read.
 */
package com.prilania.cysdk.circle;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class PCircleClickListenerBg implements android.view.View.OnClickListener {
	private EditWindowAq editWindow;


	PCircleClickListenerBg(EditWindowAq editWindow) {
		this.editWindow = editWindow;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
	}

}
