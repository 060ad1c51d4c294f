/*
 * Builds an AlertDialog from a title, a message and up to two buttons. The Builder only records
 * values. create makes a new dialog on each call and applies them, so one Builder can produce
 * several dialogs with the same content.
 */
package com.mitator.signstandardsdk.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示框：标题、内容、确认 / 取消（按钮点击后对话框关闭）
 */
public class CustomDialog extends AlertDialog {

    /**
     * Protected, so code outside the package and its subclasses gets instances through
     * Builder.create.
     */
    protected CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private CharSequence message;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            // Title and message are applied even when never set, which leaves that part of the
            // dialog empty.
            dialog.setTitle(title);
            dialog.setMessage(message);
            // A button is added only when its text was set, so a listener given with null text is
            // dropped. A button with text but a null listener still closes the dialog on click.
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            return dialog;
        }
    }
}
