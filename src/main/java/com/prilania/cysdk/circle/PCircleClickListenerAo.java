/*
 * Closes the chooser dialog and then tells the CircleManager that it was dismissed.
 */
package com.prilania.cysdk.circle;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class PCircleClickListenerAo implements android.view.View.OnClickListener {
	private CircleModeChooserDialog circleModeChooser;

	PCircleClickListenerAo(CircleModeChooserDialog circleModeChooserDialog){
		this.circleModeChooser = circleModeChooserDialog;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		this.circleModeChooser.dismiss();
		// This runs after dismiss, so the manager is told only once the dialog has been closed.
		this.circleModeChooser.getCircleManager().onChooserDismissed();
	}

}
