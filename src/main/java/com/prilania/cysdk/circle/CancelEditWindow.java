/*
 * Click listener that reports the click through VdsAgent and then dismisses the EditEventWindow it
 * was constructed with.
 */
package com.prilania.cysdk.circle;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class CancelEditWindow implements View.OnClickListener{
	private EditEventWindow editWindow;

	CancelEditWindow(EditEventWindow editEventWindow){
		editWindow = editEventWindow;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		editWindow.dismiss();
	}
}
