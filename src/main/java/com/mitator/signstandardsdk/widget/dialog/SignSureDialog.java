/*
 * Builds a confirmation dialog whose body is a message, an optional password field and a hidden
 * red warning line. The Builder creates these views once and keeps them. As a result, getPwdStr
 * and setPwdWarning on the Builder read and change the same views the open dialog shows. show
 * rewires the positive button so that it calls the stored listener without dismissing the dialog.
 */
package com.mitator.signstandardsdk.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提交签名前的确认框，可带签署密码输入。确认按钮不自动关闭对话框，以便密码错误时留在原处提示。
 */
public class SignSureDialog extends AlertDialog {
    /**
     * Copied from the Builder in create and read in show, so it must be in place before show is
     * called.
     */
    private DialogInterface.OnClickListener positiveListener;

    protected SignSureDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        // super.show must run first, because getButton returns null until the dialog has been
        // created and its buttons exist.
        super.show();
        // With no positive listener, the button keeps the handling set in create, so a click just
        // closes the dialog.
        if (positiveListener != null) {
            // A listener set on the button view bypasses AlertDialog's own handler, which would
            // dismiss the dialog after the click. The stored listener still gets this dialog and
            // BUTTON_POSITIVE, just as a normal dialog listener would.
            getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveListener.onClick(SignSureDialog.this, BUTTON_POSITIVE);
                }
            });
        }
    }

    public static class Builder {
        private final Context context;
        private final TextView message, warning;
        private final EditText pwd;
        private String title, positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
            message = new TextView(context);
            pwd = new EditText(context);
            // The password variation masks the typed characters.
            pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            pwd.setHint("请输入签署密码");
            pwd.setVisibility(View.GONE);
            warning = new TextView(context);
            warning.setTextColor(Color.RED);
            warning.setVisibility(View.GONE);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setInputEable(boolean enable) {
            // GONE also removes the field's space from the layout, which INVISIBLE would keep.
            pwd.setVisibility(enable ? View.VISIBLE : View.GONE);
            return this;
        }

        public Builder setMessage(String text) {
            message.setText(text);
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

        public String getPwdStr() {
            // Reads the live field, so it returns what is typed at the moment of the call, for
            // example from inside the positive listener.
            return pwd.getText().toString();
        }

        public void setPwdWarning(String text) {
            warning.setText(text);
            // Nothing in this class hides the warning again, so it stays visible once shown, with
            // its text replaced on each call.
            warning.setVisibility(View.VISIBLE);
        }

        public SignSureDialog create() {
            SignSureDialog dialog = new SignSureDialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            // 20 dp is scaled by density and truncated, then used on the sides, with half of it on
            // top and none at the bottom. At density 3.0 that gives 60 px sides and a 30 px top.
            int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding / 2, padding, 0);
            // The views kept by the Builder go into a new layout on every call. A view can have
            // only one parent, so create can be called only once per Builder.
            layout.addView(message);
            layout.addView(pwd);
            layout.addView(warning);
            dialog.setTitle(title);
            dialog.setView(layout);
            // Back and outside touches do not close the dialog. It ends through the negative
            // button, or when the positive listener dismisses it itself.
            dialog.setCancelable(false);
            dialog.positiveListener = positiveListener;
            // The positive button is added with a null listener so that it exists for show to
            // rewire. The cast picks the OnClickListener overload of setButton over the Message
            // one.
            dialog.setButton(BUTTON_POSITIVE, positiveText, (DialogInterface.OnClickListener) null);
            // The negative button keeps AlertDialog's normal handling, so the dialog closes after
            // negativeListener runs.
            dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            return dialog;
        }
    }
}
