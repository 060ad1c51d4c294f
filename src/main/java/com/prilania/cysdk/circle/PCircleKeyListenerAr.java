/*
 * Holds back the back key for the edit window's dialog while the window's view is on screen, and
 * logs every key event it receives.
 */
package com.prilania.cysdk.circle;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.prilania.cysdk.utils.LogUtil;

class PCircleKeyListenerAr implements DialogInterface.OnKeyListener {

	private EditWindowAq editWindow;
	PCircleKeyListenerAr(EditWindowAq editWindow) {
		this.editWindow = editWindow;
	}
	@Override
	public boolean onKey(android.content.DialogInterface dialog2, int keyCode,
			android.view.KeyEvent event) {
		LogUtil.i("","===============onKey== keyCode ==KeyEvent.KEYCODE_BACK = "+(keyCode==KeyEvent.KEYCODE_BACK)+" ---- event.getAction() == KeyEvent.ACTION_UP = "+(event.getAction() == KeyEvent.ACTION_UP));
		// Returning true only for the release of back keeps the dialog from handling it while the
		// view is shown; a press, any other key, or a hidden view falls through as false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && editWindow.getView().isShown()) {
			return true;
		}
		return false;
	}

}
