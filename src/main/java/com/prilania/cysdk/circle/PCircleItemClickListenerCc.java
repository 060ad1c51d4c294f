/*
 * Item click listener for the list dialog fragment; a tap on any row is only reported to VdsAgent
 * with its position and id.
 */
package com.prilania.cysdk.circle;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class PCircleItemClickListenerCc implements AdapterView.OnItemClickListener {

	public PCircleDialogFragmentBz dialogFragment;
	PCircleItemClickListenerCc(PCircleDialogFragmentBz dialogFragment){
		this.dialogFragment = dialogFragment;
	}
	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
	}

}
