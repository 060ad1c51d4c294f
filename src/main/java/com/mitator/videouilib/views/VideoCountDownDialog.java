/*
 * Builds a non-cancellable dialog from a fixed layout whose positive button counts down. The
 * Builder collects a message, an optional custom content view, a positive click listener and a
 * timeout listener. create inflates the layout, wires the positive button, fills in the message or
 * replaces the content area, then starts the countdown. The countdown therefore runs from the
 * moment create returns, not from when the dialog is shown, and ends by calling the timeout
 * listener.
 */
package com.mitator.videouilib.views;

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
import com.mitator.videouilib.R;

public class VideoCountDownDialog extends Dialog {

    public VideoCountDownDialog(@NonNull Context context) {
        super(context);
    }

    public VideoCountDownDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Starts a 4000 ms timer that ticks every 1000 ms. The label uses integer division, so with
     * 2500 ms left it reads 确定(2). The timer is not kept, so it cannot be cancelled and onFinish
     * fires even if the dialog was dismissed. listener must not be null.
     */
    public static void startPositiveCountdown(final Button btn, final TimeOutLinstener listener) {
        final CountDownTimer timer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn.setText("确定(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                // CountDownTimer posts through a Handler on the thread that started it, so this
                // runs on the thread that called create, which needs a Looper.
                listener.timeIsZero();
            }
        };
        timer.start();
    }

    /**
     * Called when the countdown finishes, whether or not the positive button was pressed before
     * then.
     */
    public interface TimeOutLinstener{
        void timeIsZero();
    }

    /**
     * Dialog的内部类，builder模式创建
     */
    public static class Builder {
        private Context context;
        private CharSequence message;
        private View contentView;
        private TimeOutLinstener timeOutLinstener;
        private String positiveButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private String negativeButtonText;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        /**
         * The context supplies the LayoutInflater and resolves string resources, and it also
         * becomes the dialog's context.
         */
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

        /**
         * Resolves the resource at once and stores plain text, so any styling in the string
         * resource is dropped.
         */
        public Builder setMessage(int message) {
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
         * Sets only the click listener. The button keeps its layout-defined label until the
         * countdown's first tick replaces it.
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

        /**
         * Needs a thread with a Looper because it starts the timer. Each call inflates a new
         * layout and starts its own independent timer.
         */
        public VideoCountDownDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final VideoCountDownDialog dialog = new VideoCountDownDialog(context,
                    R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_count_down_video_layout, null);
            Button positiveButton = (Button) layout
                    .findViewById(R.id.positiveButton);
            TextView title = (TextView) layout
                    .findViewById(R.id.title);
            TextView msgTv = (TextView) layout
                    .findViewById(R.id.message);
            LinearLayout content = (LinearLayout) layout
                    .findViewById(R.id.content);
            // set the confirm button
            if (positiveButtonClickListener != null) {
                // Without a listener the button gets no click handler, but it still shows the
                // countdown text.
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The handler only reports the click with this dialog and BUTTON_POSITIVE.
                        // Because the dialog is not cancelable, the listener has to call dismiss
                        // to close it.
                        positiveButtonClickListener.onClick(dialog,
                                DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            // A null message keeps whatever text the layout defines, while an empty one clears it.
            if (message != null) {
                msgTv.setText(message);
            }
            if (contentView != null) {
                // replace the dialog body with the custom content view
                content.removeAllViews();
                // Every child of the content container is removed first. The custom view fills the
                // container in both directions and must not already have a parent, or addView
                // throws.
                content.addView(contentView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Neither outside taps nor the back key dismiss the dialog, so it closes only when
            // code calls dismiss.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(layout);
            // setTimeOutLinstener must have been called, because the timer invokes this listener
            // when it ends.
            startPositiveCountdown(positiveButton,timeOutLinstener);
            return dialog;
        }
    }
}
