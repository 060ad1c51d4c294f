/*
 * Builds a non-cancellable two-button message dialog from a fixed layout. The Builder stores a
 * message, button labels with their listeners, an optional custom content view and an emphasis
 * flag. create inflates the layout and decides for each button whether to show it. It hides the
 * divider when either button is absent, fills in the message and returns the dialog without
 * showing it. Click handlers pass the dialog and the button constant to the listener and leave
 * dismissal to it.
 */
package com.mitator.videouilib.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mitator.videouilib.R;

public class VideoCustomDialog extends Dialog {

    public VideoCustomDialog(@NonNull Context context) {
        super(context);
    }

    public VideoCustomDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Dialog的内部类，builder模式创建
     */
    public static class Builder {
        private Context context;
        private CharSequence message;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        /**
         * When true, create recolors the positive button label and the message text; when false,
         * both keep the layout's colors.
         */
        private boolean isProtruding;
        /**
         * Each listener takes effect only if its button has a non-empty label.
         */
        private DialogInterface.OnClickListener positiveButtonClickListener, negativeButtonClickListener;

        /**
         * The context resolves string resources, supplies the LayoutInflater and becomes the
         * dialog's context.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Keeps the resource as a CharSequence, so its styling survives, unlike the int button
         * setters, which convert their label to a String.
         */
        public Builder setMessage(int message) {
            this.message = context.getText(message);
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setProtruding(boolean isProtruding) {
            this.isProtruding = isProtruding;
            return this;
        }

        /**
         * The label is resolved to a plain String at once. A null listener leaves a visible button
         * that does nothing when clicked.
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = context.getText(positiveButtonText).toString();
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = context.getText(negativeButtonText).toString();
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Reads the builder's values at this moment; each call inflates a fresh layout and returns
         * a new dialog, so the builder can be reused.
         */
        public VideoCustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final VideoCustomDialog dialog = new VideoCustomDialog(context,
                    R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_normal_video_layout, null);
            Button positiveButton = (Button) layout
                    .findViewById(R.id.positiveButton);
            Button negativeButton = (Button) layout
                    .findViewById(R.id.negativeButton);
            TextView msgTv = (TextView) layout
                    .findViewById(R.id.message);
            View view_line = layout
                    .findViewById(R.id.view_line);
            LinearLayout content = (LinearLayout) layout
                    .findViewById(R.id.content);
            // The color is applied before the label checks, so it only shows when the positive
            // button stays visible.
            if (isProtruding) {
                positiveButton.setTextColor(Color.parseColor("#ff3838"));
                msgTv.setTextColor(Color.parseColor("#000000"));
            }
            // set the confirm button
            if (!TextUtils.isEmpty(positiveButtonText)) {
                // Null and empty labels both count as absent for TextUtils.isEmpty, so only a
                // label with at least one character shows the button.
                positiveButton.setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Reports BUTTON_POSITIVE with this dialog and does not dismiss it;
                            // since the dialog is not cancelable, the listener must call dismiss
                            // to close it.
                            positiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // A missing positive label hides that button together with the divider. With only
                // a negative label set, the dialog shows a single button.
                positiveButton.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }
            // set the cancel button
            if (!TextUtils.isEmpty(negativeButtonText)) {
                negativeButton.setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Reports BUTTON_NEGATIVE with this dialog; as with the positive
                            // button, closing the dialog is left to the listener.
                            negativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                // if no cancel button hide it together with the divider
                negativeButton.setVisibility(View.GONE);
                // The divider is hidden when either label is missing, so it stays visible only
                // when both buttons show. For example, labels "OK" and null give one button and no
                // divider.
                view_line.setVisibility(View.GONE);

            }
            // set the content message
            if (!TextUtils.isEmpty(message)) {
                // A null or zero-length message leaves the layout's own message text in place.
                msgTv.setText(message);
            }
            if (contentView != null) {
                // replace the dialog body with the custom content view
                content.removeAllViews();
                // Removes everything inside the content container first. The custom view fills it
                // in both directions and must not already have a parent, or addView throws.
                content.addView(contentView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }

            // Blocks outside taps and the back key, so only code, typically a button listener
            // calling dismiss, can close the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(layout);

            // Returned unshown; the caller must call show.
            return dialog;
        }
    }
}
