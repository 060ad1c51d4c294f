/*
 * Builds a confirmation dialog that cannot be cancelled and whose confirm button counts down, then
 * fires a timeout callback. The Builder collects a message, an optional replacement content view,
 * a click listener and a timeout listener. create() inflates the layout, wires the confirm button,
 * fills in the message and content, and then hands the button to startPositiveCountdown. Neither
 * the click handler nor the countdown dismisses the dialog, so the listeners have to do that
 * themselves.
 */
package com.mitator.qarecordlib.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mitator.qarecordlib.R;

class VideoCountDownDialog extends Dialog {
    public VideoCountDownDialog(@NonNull Context context) {
        super(context);
    }

    public VideoCountDownDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }


    /**
     * 设置确定按钮倒计时
     */
    public static void startPositiveCountdown(final Button btn, final TimeOutLinstener listener) {

        // The timer runs 4000 ms with a tick every 1000 ms, and each tick rewrites the label with
        // the whole seconds left by integer division, so 2600 ms left shows 确定(2).
        final CountDownTimer timer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn.setText("确定(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                // The listener is called without a null check, so create() expects
                // setTimeOutLinstener to have been called first. The call runs on the thread that
                // created the timer, which needs a Looper.
                listener.timeIsZero();
            }
        };
        // The timer starts here, when the dialog is built, not when it is shown, so any delay
        // before show() shortens the visible countdown. It stops when the button leaves the window.
        btn.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Cancelling on detach stops further ticks and keeps timeIsZero from firing after
                // the dialog's views are gone, for example when a click listener dismisses the
                // dialog early.
                timer.cancel();
            }
        });
        timer.start();
    }

    public interface TimeOutLinstener {
        void timeIsZero();
    }

    public static class Builder {
        private View contentView;
        private CharSequence message;
        private Context context;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private TimeOutLinstener timeOutLinstener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTimeOutLinstener(TimeOutLinstener timeOutLinstener) {
            this.timeOutLinstener = timeOutLinstener;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // getText keeps styling spans, but toString drops them, so a resource message shows as
            // plain text.
            this.message = context.getText(message).toString();
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = context.getText(positiveButtonText).toString();
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * The confirm label is overwritten by the countdown ticks, so this overload takes only the
         * listener.
         */
        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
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

        public VideoCountDownDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final VideoCountDownDialog dialog = new VideoCountDownDialog(context,
                    R.style.Dialog);
            // Inflating with a null parent drops the layout_ attributes of the layout root, so the
            // dialog window decides the size once setContentView runs.
            View layout = inflater.inflate(R.layout.dialog_count_down_video_layout, null);
            Button positiveButton = layout.findViewById(R.id.positiveButton);
            TextView title = layout.findViewById(R.id.title);

            TextView msgTv = layout.findViewById(R.id.message);

            LinearLayout content = layout.findViewById(R.id.content);

            // Without a listener this builder sets no click handler, and with cancelling disabled,
            // only the timeout listener or code holding the dialog can close it.
            if (positiveButtonClickListener != null) {
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The listener receives the dialog itself so it can dismiss it; the click
                        // alone does not dismiss it.
                        positiveButtonClickListener.onClick(dialog,
                                DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }

            //设置默认提示信息
            if (message != null) {
                // A null message leaves whatever text the layout already defines.
                msgTv.setText(message);
            }
            // set the content view
            if (contentView != null) {
                // add the contentView to the dialog body
                content.removeAllViews();
                // Existing children are removed first so the supplied view replaces the default
                // body instead of sitting beside it. FILL_PARENT is the older name for
                // MATCH_PARENT.
                content.addView(contentView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));
            }
            // With both flags off, neither the back key nor a touch outside closes the dialog;
            // only listener code can dismiss it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(layout);
            // This runs after setContentView, so the button belongs to the dialog's layout, and
            // its detach listener fires when the dialog window removes that layout.
            startPositiveCountdown(positiveButton, timeOutLinstener);
            return dialog;
        }
    }
}
