/*
 * Shows a one-button alert dialog with the given title and message. The button only dismisses the
 * dialog, and both the click and the shown dialog are also passed to VdsAgent.
 */
package com.prilania.cysdk.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class DialogUtil {

    public void dialog(Context ctx, String title, String message, String positive) {

        // ctx must be able to host a dialog window, such as an Activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(positive,
                new DialogInterface.OnClickListener() {
                    @Override @Instrumented public void onClick(
                        DialogInterface dialogInterface, int i) {
                        VdsAgent.onClick(this, dialogInterface, i);
                        dialogInterface.dismiss();}});
        AlertDialog dialog = builder.create();
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }
}
