/*
 * Closes the list dialog fragment it was constructed with when its view is clicked, after
 * reporting the click to VdsAgent.
 */
package com.prilania.cysdk.circle;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class PCircleClickListenerCb implements android.view.View.OnClickListener {
	private PCircleDialogFragmentBz dialog;
	PCircleClickListenerCb(PCircleDialogFragmentBz dialog){
		this.dialog = dialog;
	}
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		dialog.dismiss();

	}

}
