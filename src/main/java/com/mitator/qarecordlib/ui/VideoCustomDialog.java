/*
 * Builds a two-button dialog that cannot be cancelled, from a fixed layout. The Builder stores the
 * message, an optional replacement content view, button labels and listeners, and a highlight
 * flag. create() applies them to the inflated layout and returns the dialog without showing it. A
 * button whose label is empty is hidden together with the divider line. Listeners receive the
 * dialog and the button constant, but nothing here dismisses the dialog, so they must.
 */
package com.mitator.qarecordlib.ui;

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
import com.mitator.qarecordlib.R;

class VideoCustomDialog extends Dialog {
    public VideoCustomDialog(@NonNull Context context) {
        super(context);
    }

    public VideoCustomDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private View contentView;
        private CharSequence message;
        private Context context;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * When true, create() colours the confirm text red and the message black.
         */
        private boolean isProtruding;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // toString drops any styling spans that the string resource carries.
            this.message = context.getText(message).toString();
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setProtruding(boolean prominent) {
            this.isProtruding = prominent;
            return this;
        }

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

        public VideoCustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final VideoCustomDialog dialog = new VideoCustomDialog(context,
                    R.style.Dialog);
            // Inflating with a null parent ignores the root's layout_ attributes; the dialog
            // window sizes the layout instead.
            View layout = inflater.inflate(R.layout.dialog_normal_video_layout, null);
            Button positiveButton = layout
                    .findViewById(R.id.positiveButton);
            Button negativeButton = layout
                    .findViewById(R.id.negativeButton);
            TextView msgTv = layout.findViewById(R.id.message);
            View view_line = layout.findViewById(R.id.view_line);

            LinearLayout content = layout.findViewById(R.id.content);

            // highlight the confirm button and message
            if (isProtruding) {
                // The colour strings are fixed #RRGGBB values, so parseColor does not throw here.
                // The colour is applied before the visibility steps, so a button hidden later just
                // never shows it.
                positiveButton.setTextColor(Color.parseColor("#ff3838"));
                msgTv.setTextColor(Color.parseColor("#000000"));
            }
            // set the confirm button
            if (!TextUtils.isEmpty(positiveButtonText)) {
                positiveButton.setText(positiveButtonText);
                // A label without a listener leaves the button visible but with no handler from
                // this builder.
                if (positiveButtonClickListener != null) {
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // The dialog and BUTTON_POSITIVE are passed per the DialogInterface
                            // contract, so one listener can serve both buttons by checking the
                            // constant.
                            positiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                positiveButton.setVisibility(View.GONE);
                // The divider is hidden here and again in the cancel branch and is never shown
                // again. It therefore survives only when both labels are non-empty: with only a
                // negative label set, the positive button and the line both end up GONE.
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
                            // BUTTON_NEGATIVE lets a listener shared with the confirm button tell
                            // the two apart.
                            negativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);

                        }
                    });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                negativeButton.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }
            //设置默认提示信息
            if (!TextUtils.isEmpty(message)) {
                // A null or empty message is skipped, keeping the layout's default text.
                msgTv.setText(message);
            }

            // set the content view
            if (contentView != null) {
                // add the contentView to the dialog body
                content.removeAllViews();
                // The layout's default body is cleared so the supplied view takes its whole place.
                // FILL_PARENT is the older name for MATCH_PARENT.
                content.addView(contentView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));
            }
            // Back key and outside touches are both ignored, so only listener code can close the
            // dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(layout);
            // The dialog is returned unshown; the caller decides when to call show().
            return dialog;
        }
    }
}
