/*
 * Replaces the chooser with a list dialog of the chooser's data entries, but only when there are
 * at least two entries and an activity is available.
 */
package com.prilania.cysdk.circle;

import android.app.Activity;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class PCircleClickListenerAk implements android.view.View.OnClickListener {

    private CircleModeChooserDialog chooser;

    PCircleClickListenerAk(CircleModeChooserDialog circleModeChooserDialog) {
        this.chooser = circleModeChooserDialog;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // With null data, no entries or one entry, the click does nothing and the chooser stays
        // open; a size of 2 passes.
        if (chooser.getData() != null && chooser.getData().size() > 1) {
            Activity activity = chooser.getCircleManager().getActivity();
            if (activity != null) {
                PCircleDialogFragmentBz dialog = new PCircleDialogFragmentBz();
                dialog.initData(activity, chooser.getData());
                chooser.getCircleManager().showDialog(dialog, PCircleDialogFragmentBz.class.getName());
                // The chooser is dismissed only on this path, after the new dialog has been handed
                // to the manager.
                chooser.dismiss();
            }
        }

    }

}
