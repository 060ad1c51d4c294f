/*
 * Builds and shows the app's modal dialogs. Each static method inflates a layout, fills its text
 * views and buttons from the arguments, creates an AlertDialog or a full-screen Dialog, and wires
 * clicks either to one of the nested listener interfaces or straight to a new screen. Most methods
 * run the same steps in order: inflate, populate, create, set cancelability, show, report the show
 * to VdsAgent, shrink the window to wrap its content, then attach click listeners. In most
 * handlers the dialog is dismissed before the callback runs. The H5 variants and the password
 * check leave closing to the caller, and the fingerprint factory returns a dialog that has not
 * been shown yet. No state is kept between calls; each dialog lives only in the final locals
 * captured by its own listeners.
 */
package com.dormenia.jptz.utils;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.puboffered.RedeemToDateResult;
import com.dormenia.jptz.helper.ImageVerifyHelper;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.identification.IdentificationIndividualActivity;
import com.dormenia.jptz.planner.PlannerBindingActivity;
import com.dormenia.jptz.widget.iconfont.IconFontView;

import rx.subjects.PublishSubject;

/**
 * Holds no fields, only static builders and listener interfaces, so two dialogs opened from the
 * same screen never share state; each one's view, buttons and prompt reference are captured by
 * that call's anonymous listeners.
 */
public class AlertDialogUtils {

    /**
     * Single-callback listener whose key says which action fired. Most methods pass "confirm",
     * showQuestionnaireDialog passes "individual" or "company", fingerprintDialog passes "cancel",
     * and showSendEmailDialog passes the typed text, so a receiver shared by several dialogs can
     * branch on it.
     */
    public interface ImplAlertDialog{
        void onConfirm(Object key);
    }

    /**
     * Two-way listener for the confirm/cancel layouts. onConfirm receives "confirm"; onCancel
     * receives "cancel", or null from showCrsCustomConfirmCancelDialog when its time hint is
     * shown, so a receiver should not call methods on the key without a null check.
     */
    public interface AlertDialogListener{
        void onConfirm(Object key);
        void onCancel(Object key);
    }

    /**
     * Callbacks for showEnterPswErrorDialog. onRetry is bound to the layout's btn_confirm and
     * onRetrieve to its btn_cancel, and each runs only after the dialog has been dismissed.
     */
    public interface EnterPasswordListener{
        void onRetry();
        void onRetrieve();
    }

    /**
     * Callbacks for the two buttons of showOptionChooseDialog; neither receives a key, and each
     * runs after the dialog has closed.
     */
    public interface OptionChooseListener{
        void onOption1();
        void onOption2();
    }

    /**
     * Result of popImageVerifyCodeDialog. onConfirm gets the random key read from
     * ImageVerifyHelper at the moment of confirming plus the trimmed code; onCancel runs after the
     * cancel button has closed the dialog.
     */
    public interface ImageVerifyListener{
        void onConfirm(String randomKey, String picCode);
        void onCancel();
    }

    /**
     * Single-button notice that keeps the layout's own text alignment. cancelable drives both the
     * back key and outside taps; closing either of those ways calls nothing, only the button
     * reaches impl.
     */
    public static void showConfirmDialog(Context context, boolean cancelable, String title, String content, String confirmStr, final ImplAlertDialog impl) {
        final View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_confirm, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        // A null title becomes "" so the visibility test can read it back from the view. For
        // example title null or "" leaves the title row GONE, while "Notice" shows it; the same
        // pattern repeats in the other builders here.
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        tvTitle.setVisibility(TextUtils.isEmpty(tvTitle.getText()) ? View.GONE : View.VISIBLE);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(content);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        btnConfirm.setText(confirmStr);
        final AlertDialog prompt = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        prompt.setCanceledOnTouchOutside(cancelable);
        prompt.setCancelable(cancelable);
        // The dialog is shown before its window is resized, because the layout set on the window
        // is applied to the displayed dialog; the same show-then-setLayout order is used by every
        // builder that shows its dialog.
        prompt.show();
        // VdsAgent is handed the dialog right after show(); this call follows show() in each
        // method of this class that shows its own dialog.
        VdsAgent.showDialog((Dialog) prompt);
        // WRAP_CONTENT on both axes makes the window fit the inflated view instead of the default
        // AlertDialog width.
        prompt.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The isShowing test makes a tap that arrives after the dialog has gone do
                // nothing, so impl fires at most once per display. Dismissing first lets the
                // callback open another dialog without the old one still on screen.
                if (prompt != null && prompt.isShowing()) {
                    prompt.dismiss();
                    if(impl != null){
                        impl.onConfirm("confirm");
                    }
                }
            }
        });
    }

    /**
     * Same as the overload above with isCenter added. When it is false the title and content are
     * left-aligned; when true the gravity from the layout is kept.
     */
    public static void showConfirmDialog(Context context, boolean cancelable, boolean isCenter, String title, String content, String confirmStr, final ImplAlertDialog impl) {
        final View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_confirm, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        tvTitle.setVisibility(TextUtils.isEmpty(tvTitle.getText()) ? View.GONE : View.VISIBLE);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(content);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        btnConfirm.setText(confirmStr);
        // Only the false case touches gravity. For example isCenter false sets Gravity.LEFT on
        // both text views, isCenter true leaves them as inflated; the title is aligned even when
        // it is hidden.
        if (!isCenter){
            tvTitle.setGravity(Gravity.LEFT);
            tvContent.setGravity(Gravity.LEFT);
        }
        final AlertDialog prompt = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        prompt.setCanceledOnTouchOutside(cancelable);
        prompt.setCancelable(cancelable);
        prompt.show();
        VdsAgent.showDialog((Dialog) prompt);
        prompt.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (prompt != null && prompt.isShowing()) {
                    prompt.dismiss();
                    if(impl != null){
                        impl.onConfirm("confirm");
                    }
                }
            }
        });
    }

    /**
     * Title-only variant using a layout without a content view. An empty title hides the title row
     * as well, leaving just the button.
     */
    public static void showConfirmDialogNoContent(Context context, boolean cancelable, String title, String confirmStr, final ImplAlertDialog impl) {
        final View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_confirm_no_content, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        tvTitle.setVisibility(TextUtils.isEmpty(tvTitle.getText()) ? View.GONE : View.VISIBLE);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        btnConfirm.setText(confirmStr);
        final AlertDialog prompt = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        prompt.setCanceledOnTouchOutside(cancelable);
        prompt.setCancelable(cancelable);
        prompt.show();
        VdsAgent.showDialog((Dialog) prompt);
        prompt.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (prompt != null && prompt.isShowing()) {
                    prompt.dismiss();
                    if(impl != null){
                        impl.onConfirm("confirm");
                    }
                }
            }
        });
    }

    /**
     * Same flow as showConfirmDialog but the content string is parsed as HTML, so markup inside it
     * is rendered as styled text rather than shown literally.
     */
    public static void showColoredConfirmDialog(Context context, boolean cancelable, String title, String content, String confirmStr, final ImplAlertDialog impl) {
        final View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_confirm, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        tvTitle.setVisibility(TextUtils.isEmpty(tvTitle.getText()) ? View.GONE : View.VISIBLE);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        // The SPANNABLE buffer keeps the spans produced by Html.fromHtml. For example "Pay
        // <b>100</b>" displays "Pay 100" with 100 in bold.
        tvContent.setText(Html.fromHtml(content), TextView.BufferType.SPANNABLE);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        btnConfirm.setText(confirmStr);
        final AlertDialog prompt = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        prompt.setCanceledOnTouchOutside(cancelable);
        prompt.setCancelable(cancelable);
        prompt.show();
        VdsAgent.showDialog((Dialog) prompt);
        prompt.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (prompt != null && prompt.isShowing()) {
                    prompt.dismiss();
                    if(impl != null){
                        impl.onConfirm("confirm");
                    }
                }
            }
        });
    }

    /**
     * Two-button dialog that reports only confirm. It is never cancelable, so the back key and
     * outside taps do nothing and the two buttons are the only ways out.
     */
    public static void showConfirmCancelDialog(Context context, String title, String content, String confirmStr, String cancelStr, final ImplAlertDialog impl) {
        final View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_confirm_cancel, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        tvTitle.setVisibility(TextUtils.isEmpty(tvTitle.getText()) ? View.GONE : View.VISIBLE);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(content);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnConfirm.setText(confirmStr);
        btnCancel.setText(cancelStr);
        final AlertDialog prompt = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        prompt.setCanceledOnTouchOutside(false);
        prompt.setCancelable(false);
        prompt.show();
        VdsAgent.showDialog((Dialog) prompt);
        prompt.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (prompt != null && prompt.isShowing()) {
                    prompt.dismiss();
                    if(impl != null){
                        impl.onConfirm("confirm");
                    }
                }
            }
        });
        // Cancel closes without notifying impl, because ImplAlertDialog has no cancel callback;
        // callers that need to react to cancel use the AlertDialogListener variants.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                prompt.dismiss();
            }
        });
    }

    /**
     * 内容可点击链接的确认/取消弹框
     */
    public static void showPrivateDialog(Context context, String title, SpannableString content, String confirmStr, String cancelStr, final AlertDialogListener impl) {
        // Takes a SpannableString so callers can place clickable spans in the content. The dialog
        // is not cancelable, so it is left only through its two buttons, and each one reports to
        // impl.
        final View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_confirm_cancel, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        tvTitle.setVisibility(TextUtils.isEmpty(tvTitle.getText()) ? View.GONE : View.VISIBLE);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(content);
        // LinkMovementMethod makes the TextView deliver taps to the ClickableSpan objects in the
        // content; without it the spans would still be drawn but would not react to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnConfirm.setText(confirmStr);
        btnCancel.setText(cancelStr);
        final AlertDialog prompt = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        prompt.setCanceledOnTouchOutside(false);
        prompt.setCancelable(false);
        prompt.show();
        VdsAgent.showDialog((Dialog) prompt);
        prompt.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (prompt != null && prompt.isShowing()) {
                    prompt.dismiss();
                    if(impl != null){
                        impl.onConfirm("confirm");
                    }
                }
            }
        });
        // Cancel dismisses at once, without the isShowing test used on confirm, then reports
        // "cancel".
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                prompt.dismiss();
                if(impl != null){
                    impl.onCancel("cancel");
                }
            }
        });
    }

    /**
     * Same as showConfirmCancelDialog but with an AlertDialogListener, so the cancel button also
     * reports back through onCancel("cancel") after closing.
     */
    public static void showConfirmCancelDialog2(Context context, String title, String content, String confirmStr, String cancelStr, final AlertDialogListener impl) {
        final View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_confirm_cancel, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        tvTitle.setVisibility(TextUtils.isEmpty(tvTitle.getText()) ? View.GONE : View.VISIBLE);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(content);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnConfirm.setText(confirmStr);
        btnCancel.setText(cancelStr);
        final AlertDialog prompt = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        prompt.setCanceledOnTouchOutside(false);
        prompt.setCancelable(false);
        prompt.show();
        VdsAgent.showDialog((Dialog) prompt);
        prompt.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (prompt != null && prompt.isShowing()) {
                    prompt.dismiss();
                    if(impl != null){
                        impl.onConfirm("confirm");
                    }
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                prompt.dismiss();
                if(impl != null){
                    impl.onCancel("cancel");
                }
            }
        });
    }

    /**
     * Password-error prompt built on the confirm/cancel layout. The error text goes into the title
     * slot, btn_confirm becomes Retry and btn_cancel becomes Retrieve password; tv_content is not
     * set here.
     */
    public static void showEnterPswErrorDialog(Context context, String errorMsg, final EnterPasswordListener impl) {
        final View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_confirm_cancel, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(errorMsg);
        // A null or empty errorMsg leaves the title row GONE, so the dialog then shows only the
        // two buttons and whatever the layout holds.
        tvTitle.setVisibility(TextUtils.isEmpty(tvTitle.getText()) ? View.GONE : View.VISIBLE);
        Button btnRetry = (Button) view.findViewById(R.id.btn_confirm);
        Button btnRetrieve = (Button) view.findViewById(R.id.btn_cancel);
        // Button labels come from string resources rather than arguments, so both texts follow the
        // app's locale.
        btnRetry.setText(R.string.retry);
        btnRetrieve.setText(R.string.retrieve_password);

        final AlertDialog prompt = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        prompt.setCanceledOnTouchOutside(false);
        prompt.setCancelable(false);
        prompt.show();
        VdsAgent.showDialog((Dialog) prompt);
        prompt.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (prompt != null && prompt.isShowing()) {
                    prompt.dismiss();
                    if(impl != null){
                        impl.onRetry();
                    }
                }
            }
        });
        // Both buttons dismiss before calling back and both test isShowing, so only the first tap
        // on either button reaches impl.
        btnRetrieve.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (prompt != null && prompt.isShowing()) {
                    prompt.dismiss();
                    if(impl != null){
                        impl.onRetrieve();
                    }
                }
            }
        });
    }

    /**
     * Shows a planner's card with bind and cancel actions. The shared layout's contact button is
     * hidden and the decision row is shown in its place, and the dialog can only be left through
     * those buttons.
     */
    public static void showPlannerProfileDialog(Context context, String name, String phone, String detail, String position, final ImplAlertDialog impl) {
        View view = LayoutInflater.from(context).inflate(R.layout.alert_planner_profile, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setText(name);
        TextView tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        tvPhone.setText(phone);
        TextView tvDetail = (TextView) view.findViewById(R.id.tv_detail);
        TextView tvPosition = (TextView) view.findViewById(R.id.tv_position);
        // Detail and position are revealed only when non-empty; otherwise their visibility stays
        // as inflated. For example position "" leaves tv_position untouched.
        if (!TextUtils.isEmpty(detail)) {
            tvDetail.setVisibility(View.VISIBLE);
            tvDetail.setText(detail);
        }
        if (!TextUtils.isEmpty(position)) {
            tvPosition.setVisibility(View.VISIBLE);
            tvPosition.setText(position);
        }
        LinearLayout llDecision = (LinearLayout) view.findViewById(R.id.ll_decision);
        Button btnContact = (Button) view.findViewById(R.id.btn_contact);
        // btn_confirm acts as the bind action here and reports "confirm" to impl after closing.
        Button btnBinding = (Button) view.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnContact.setVisibility(View.GONE);
        llDecision.setVisibility(View.VISIBLE);
        final AlertDialog prompt = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        prompt.setCanceledOnTouchOutside(false);
        prompt.setCancelable(false);
        prompt.show();
        VdsAgent.showDialog((Dialog) prompt);
        prompt.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        btnBinding.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (prompt != null && prompt.isShowing()) {
                    prompt.dismiss();
                    if(impl != null){
                        impl.onConfirm("confirm");
                    }
                }
            }
        });
        // Cancel closes with no callback, since ImplAlertDialog has only onConfirm.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                prompt.dismiss();
            }
        });
    }

    /**
     * Lets the user pick individual or company identification and starts the matching screen
     * directly instead of calling back. With isFinish true the host activity finishes after either
     * choice or after the dialog is cancelled.
     */
    public static void showIdentificationDialog(final Activity activity, final boolean isFinish) {
        // The binding state is read once and captured, so the company row's label and its action
        // agree for the life of this dialog. UserHelper.getUser() must return a user here, since
        // its result is dereferenced at once.
        final boolean isPlannerBinded = UserHelper.getUser() .isBindPlanner();
        final View view = LayoutInflater.from(activity).inflate(R.layout.alert_identification_choice, null);
        LinearLayout llIndividual = (LinearLayout) view.findViewById(R.id.ll_individual);
        LinearLayout llCompany = (LinearLayout) view.findViewById(R.id.ll_company);
        TextView tvCompany = (TextView) view.findViewById(R.id.tv_company);
        // Label choice: a bound user sees identification_alert_company_binded and a tap dials the
        // planner; an unbound user sees identification_alert_company_unbinded and a tap opens
        // PlannerBindingActivity.
        tvCompany.setText(isPlannerBinded ? activity.getString(R.string.identification_alert_company_binded) : activity.getString(R.string.identification_alert_company_unbinded));
        final AlertDialog prompt = new AlertDialog.Builder(activity)
                .setView(view)
                .create();
        prompt.setCanceledOnTouchOutside(true);
        prompt.setCancelable(true);
        prompt.show();
        VdsAgent.showDialog((Dialog) prompt);
        prompt.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        llIndividual.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (prompt != null && prompt.isShowing()) {
                    prompt.dismiss();
                    activity.startActivity(new Intent(activity, IdentificationIndividualActivity.class));
                }
                // The finish test sits outside the isShowing block, so with isFinish true the
                // activity finishes on any tap, including one that lands after the dialog has
                // closed.
                if (isFinish) {
                    activity.finish();
                }
            }
        });
        llCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (prompt != null && prompt.isShowing()) {
                    prompt.dismiss();
                    if (isPlannerBinded) {
                        // The phone number is read from UserHelper at tap time, not captured with
                        // isPlannerBinded.
                        DialUtils.dial(activity, UserHelper.getUser().getPlannerPhone());
                    } else {
                        activity.startActivity(new Intent(activity, PlannerBindingActivity.class));
                    }
                }
                if (isFinish) {
                    activity.finish();
                }
            }
        });
        // Covers the back key and outside taps, both enabled above. The row handlers use
        // dismiss(), which does not call the cancel listener, so finish runs only once per close.
        prompt.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (isFinish) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Reuses the identification-choice layout as a two-way picker and reports "individual" or
     * "company" through impl; its texts stay as inflated. Closing by back key or outside tap calls
     * nothing.
     */
    public static void showQuestionnaireDialog(Context context, final ImplAlertDialog impl) {
        View view = LayoutInflater.from(context).inflate(R.layout.alert_identification_choice, null);
        LinearLayout llIndividual = (LinearLayout) view.findViewById(R.id.ll_individual);
        LinearLayout llCompany = (LinearLayout) view.findViewById(R.id.ll_company);
        final AlertDialog prompt = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        prompt.setCanceledOnTouchOutside(true);
        prompt.setCancelable(true);
        prompt.show();
        VdsAgent.showDialog((Dialog) prompt);
        prompt.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        llIndividual.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (prompt != null && prompt.isShowing()) {
                    prompt.dismiss();
                    if (impl != null){
                        impl.onConfirm("individual");
                    }
                }
            }
        });
        llCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (prompt != null && prompt.isShowing()) {
                    prompt.dismiss();
                    if (impl != null){
                        impl.onConfirm("company");
                    }
                }
            }
        });
    }

    /**
     * Two-option dialog. Unlike most builders here the title is set as given and never hidden, so
     * an empty title leaves an empty row. Only the two buttons can close it.
     */
    public static void showOptionChooseDialog(Context context, String title, String content, String option1Str, String option2Str, final OptionChooseListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_option_choose, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(content);
        Button btnOption1 = (Button) view.findViewById(R.id.btn_option1);
        Button btnOption2 = (Button) view.findViewById(R.id.btn_option2);
        btnOption1.setText(option1Str);
        btnOption2.setText(option2Str);
        final AlertDialog prompt = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        prompt.setCanceledOnTouchOutside(false);
        prompt.setCancelable(false);
        prompt.show();
        VdsAgent.showDialog((Dialog) prompt);
        prompt.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        btnOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (prompt != null && prompt.isShowing()) {
                    prompt.dismiss();
                    if(listener != null){
                        listener.onOption1();
                    }
                }
            }
        });
        btnOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (prompt != null && prompt.isShowing()) {
                    prompt.dismiss();
                    if(listener != null){
                        listener.onOption2();
                    }
                }
            }
        });
    }

    /**
     * Single-button message dialog whose cancelable flag covers the back key and outside taps;
     * closing that way skips the listener.
     */
    public static void showHandshakeDialog(Context context, boolean cancelable, String message, String btnStr, final ImplAlertDialog listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.alert_product_buying_successful, null);
        // In this layout the only button has the id btn_contact.
        Button btnSubmit = (Button) view.findViewById(R.id.btn_contact);
        // A null or empty btnStr falls back to R.string.understand. For example "" shows that
        // string, while "OK" is used as given.
        if (TextUtils.isEmpty(btnStr)) {
            btnSubmit.setText(R.string.understand);
        } else {
            btnSubmit.setText(btnStr);
        }
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(message);
        final AlertDialog prompt = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        prompt.setCanceledOnTouchOutside(cancelable);
        prompt.setCancelable(cancelable);
        prompt.show();
        VdsAgent.showDialog((Dialog) prompt);
        prompt.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (prompt != null && prompt.isShowing()) {
                    prompt.dismiss();
                    if (listener != null) {
                        listener.onConfirm("confirm");
                    }
                }
            }
        });
    }

    /**
     * Listener for dialogs that stay open on confirm. onConfirm receives the dialog itself, so the
     * receiver decides when to dismiss it, together with the entered text as key.
     */
    public interface ImplGestureAlertDialog{
        void onConfirm(AlertDialog dialog, Object key);
        void onCancel(Object key);
    }
    /**
     * 密码验证提示框
     */
    public static void showCheckPasswordDialog(Context context, String title, String confirmStr, String cancelStr, final ImplGestureAlertDialog impl) {
        // Password prompt that cannot be cancelled by back key or outside tap; the cancel button
        // is the only way to close it without the receiver's involvement.
        final View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_check_password, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        tvTitle.setVisibility(TextUtils.isEmpty(tvTitle.getText()) ? View.GONE : View.VISIBLE);
        EditText etPassword = (EditText) view.findViewById(R.id.et_password);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnConfirm.setText(confirmStr);
        btnCancel.setText(cancelStr);
        final AlertDialog prompt = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        prompt.setCanceledOnTouchOutside(false);
        prompt.setCancelable(false);
        prompt.show();
        VdsAgent.showDialog((Dialog) prompt);
        prompt.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Confirm does not dismiss: the dialog and the entered text go to impl, which can
                // keep it open after a wrong password and has to dismiss it itself on success.
                // With impl null the button does nothing.
                if (prompt != null && prompt.isShowing()) {
                    if(impl != null){
                        // The text is read at tap time, so an empty field passes "" and each tap
                        // sends the current contents.
                        impl.onConfirm(prompt, etPassword.getText().toString());
                    }
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Cancel closes first and then reports "" as its key.
                prompt.dismiss();
                if(impl != null){
                    impl.onCancel("");
                }
            }
        });
    }

    /**
     * isRightBtnBlue chooses between two layouts that share the same ids. For example true
     * inflates custom_dialog_confirm_cancel and false inflates custom_dialog_confirm_cancel2; in
     * both the dialog is never cancelable.
     */
    public static void showCustomConfirmCancelDialog(Context context, boolean isRightBtnBlue, String title, String content, String confirmStr, String cancelStr, final AlertDialogListener listener) {
        View view = LayoutInflater.from(context).inflate(isRightBtnBlue ? R.layout.custom_dialog_confirm_cancel : R.layout.custom_dialog_confirm_cancel2, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        tvTitle.setVisibility(TextUtils.isEmpty(tvTitle.getText()) ? View.GONE : View.VISIBLE);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(content);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnConfirm.setText(confirmStr);
        btnCancel.setText(cancelStr);
        final AlertDialog prompt = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        prompt.setCanceledOnTouchOutside(false);
        prompt.setCancelable(false);
        prompt.show();
        VdsAgent.showDialog((Dialog) prompt);
        prompt.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (prompt != null && prompt.isShowing()) {
                    prompt.dismiss();
                    if (listener != null) {
                        listener.onConfirm("confirm");
                    }
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                prompt.dismiss();
                if (listener != null) {
                    listener.onCancel("cancel");
                }
            }
        });
    }

    /**
     * Same as the overload above, with cancelable driving the back key and outside taps; closing
     * that way calls neither listener method.
     */
    public static void showCustomConfirmCancelDialog(Context context, boolean cancelable, boolean isRightBtnBlue, String title, String content, String confirmStr, String cancelStr, final AlertDialogListener listener) {
        View view = LayoutInflater.from(context).inflate(isRightBtnBlue ? R.layout.custom_dialog_confirm_cancel : R.layout.custom_dialog_confirm_cancel2, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        tvTitle.setVisibility(TextUtils.isEmpty(tvTitle.getText()) ? View.GONE : View.VISIBLE);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(content);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnConfirm.setText(confirmStr);
        btnCancel.setText(cancelStr);
        final AlertDialog prompt = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        prompt.setCanceledOnTouchOutside(cancelable);
        prompt.setCancelable(cancelable);
        prompt.show();
        VdsAgent.showDialog((Dialog) prompt);
        prompt.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (prompt != null && prompt.isShowing()) {
                    prompt.dismiss();
                    if (listener != null) {
                        listener.onConfirm("confirm");
                    }
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                prompt.dismiss();
                if (listener != null) {
                    listener.onCancel("cancel");
                }
            }
        });
    }

    /**
     * 创建指纹对话框(不自动显示)
     */
    public static AlertDialog fingerprintDialog(Context context, View view, final ImplAlertDialog impl) {
        // The caller supplies the view, which must contain btn_contact; its label is forced to
        // R.string.cancel whatever the view held.
        Button btnSubmit = (Button) view.findViewById(R.id.btn_contact);
        btnSubmit.setText(R.string.cancel);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        // The dialog is built but not shown. The caller calls show() when ready and keeps the
        // returned reference to dismiss it later.
        final AlertDialog prompt = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        prompt.setCanceledOnTouchOutside(false);
        prompt.setCancelable(false);
        // The window can only be sized once it is displayed, and here the caller decides when that
        // happens, so setLayout is deferred to onShow, which runs on each show of the returned
        // dialog.
        prompt.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                prompt.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (prompt != null && prompt.isShowing()) {
                    prompt.dismiss();
                }
                // impl is called on every tap, outside the isShowing test, with the key "cancel",
                // since the single button acts as cancel for this dialog.
                if (impl != null) {
                    impl.onConfirm("cancel");
                }
            }
        });
        return prompt;
    }

    public static void popupIntroLayer(final Context context, String title, String message) {
        // Full-screen information layer built on a plain Dialog with the Dialog_Fullscreen style.
        // It closes through its close icon or the back key; outside taps are ignored.
        final Dialog dialog = new Dialog(context, R.style.Dialog_Fullscreen);
        // Window features must be requested before content is added, so this call has to stay
        // ahead of setContentView or Android throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.asset_intro_layout, null);
        // ButterKnife.findById is a typed findViewById, so the result needs no cast.
        TextView tvTitle = ButterKnife.findById(view, R.id.tv_title);
        TextView tvContent = ButterKnife.findById(view, R.id.tv_content);
        tvTitle.setText(title);
        tvContent.setText(message);
        IconFontView ifClose = (IconFontView) view.findViewById(R.id.if_close);
        ifClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // Only outside taps are disabled; setCancelable is left at its default, so the back key
        // still closes the layer.
        dialog.setCanceledOnTouchOutside(false);
        // The view is attached after the feature request and before show(), the order the window
        // requires.
        dialog.setContentView(view);
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    /**
     * Same full-screen pattern as popupIntroLayer for mine_assert_intro_layout. The content comes
     * from the layout, and only the close icon is wired.
     */
    public static void popupAssetDescriptionLayer(final Context context, String title, String message) {
        final Dialog dialog = new Dialog(context, R.style.Dialog_Fullscreen);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.mine_assert_intro_layout, null);
        IconFontView ifClose = (IconFontView) view.findViewById(R.id.if_close);
        ifClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    /**
     * 赎回规则弹窗
     */
    public static void popupRuleLayer(final Context context, RedeemToDateResult redeemToDateResult) {
        // Full-screen table of redemption rules built from the server result; it closes through
        // the close image or the back key.
        final Dialog dialog = new Dialog(context, R.style.Dialog_Fullscreen);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rule_layout, null);
        ImageView imageView = (ImageView) ButterKnife.findById(view, R.id.close);
        TextView tvDay = (TextView) ButterKnife.findById(view, R.id.tv_day);
        // Day header example: getDaypayment() of 3 gives "T+3日". The value is concatenated as is,
        // and getContentDetail() must be non-null.
        tvDay.setText("T+" + redeemToDateResult.getContentDetail().getDaypayment() + "日");
        //开放申请赎回日期
        TextView tvTime_0 = (TextView) ButterKnife.findById(view, R.id.tv_time_0);
        TextView tvTime_1 = (TextView) ButterKnife.findById(view, R.id.tv_time_1);
        TextView tvTime_2 = (TextView) ButterKnife.findById(view, R.id.tv_time_2);
        TextView tvTime_3 = (TextView) ButterKnife.findById(view, R.id.tv_time_3);
        TextView tvTime_4 = (TextView) ButterKnife.findById(view, R.id.tv_time_4);
        //申请日(T日)
        TextView tvApply_0 = (TextView) ButterKnife.findById(view, R.id.tv_apply_0);
        TextView tvApply_1 = (TextView) ButterKnife.findById(view, R.id.tv_apply_1);
        TextView tvApply_2 = (TextView) ButterKnife.findById(view, R.id.tv_apply_2);
        TextView tvApply_3 = (TextView) ButterKnife.findById(view, R.id.tv_apply_3);
        TextView tvApply_4 = (TextView) ButterKnife.findById(view, R.id.tv_apply_4);
        //赎回日
        TextView tvRedeem_0 = (TextView) ButterKnife.findById(view, R.id.tv_redeem_0);
        TextView tvRedeem_1 = (TextView) ButterKnife.findById(view, R.id.tv_redeem_1);
        TextView tvRedeem_2 = (TextView) ButterKnife.findById(view, R.id.tv_redeem_2);
        TextView tvRedeem_3 = (TextView) ButterKnife.findById(view, R.id.tv_redeem_3);
        TextView tvRedeem_4 = (TextView) ButterKnife.findById(view, R.id.tv_redeem_4);

        // Row i of the table reads entry i of getDayOfRedeem(), so that list must hold at least
        // five entries; indexes 0 to 4 fill the five rows and any further entries are not shown.
        tvTime_0.setText(redeemToDateResult.getDayOfRedeem().get(0).getTradeApplyTimeDesc());
        tvTime_1.setText(redeemToDateResult.getDayOfRedeem().get(1).getTradeApplyTimeDesc());
        tvTime_2.setText(redeemToDateResult.getDayOfRedeem().get(2).getTradeApplyTimeDesc());
        tvTime_3.setText(redeemToDateResult.getDayOfRedeem().get(3).getTradeApplyTimeDesc());
        tvTime_4.setText(redeemToDateResult.getDayOfRedeem().get(4).getTradeApplyTimeDesc());

        // Second column: the application-day confirmation text for each of the same five entries.
        tvApply_0.setText(redeemToDateResult.getDayOfRedeem().get(0).getApplyConfirm());
        tvApply_1.setText(redeemToDateResult.getDayOfRedeem().get(1).getApplyConfirm());
        tvApply_2.setText(redeemToDateResult.getDayOfRedeem().get(2).getApplyConfirm());
        tvApply_3.setText(redeemToDateResult.getDayOfRedeem().get(3).getApplyConfirm());
        tvApply_4.setText(redeemToDateResult.getDayOfRedeem().get(4).getApplyConfirm());

        // Third column: the redemption confirmation text for each of the same five entries.
        tvRedeem_0.setText(redeemToDateResult.getDayOfRedeem().get(0).getRedeemConfirm());
        tvRedeem_1.setText(redeemToDateResult.getDayOfRedeem().get(1).getRedeemConfirm());
        tvRedeem_2.setText(redeemToDateResult.getDayOfRedeem().get(2).getRedeemConfirm());
        tvRedeem_3.setText(redeemToDateResult.getDayOfRedeem().get(3).getRedeemConfirm());
        tvRedeem_4.setText(redeemToDateResult.getDayOfRedeem().get(4).getRedeemConfirm());

        // The close image is the only wired control; the back key still cancels, since only
        // outside taps are disabled.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    /**
     * 图片验证码弹框
     */
    public static void popImageVerifyCodeDialog(final Activity context, String imgUrl, final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, final ImageVerifyListener impl) {
        // Image-verification prompt that is not cancelable; it closes only through confirm with a
        // code or through cancel.
        final View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_image_verify, null);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        final EditText etVerifyCode = (EditText) view.findViewById(R.id.et_verify_code);
        final ImageView ivVerifyCode = (ImageView) view.findViewById(R.id.iv_verify_code);
        ImageView ivRefresh = (ImageView) view.findViewById(R.id.iv_refresh);
        final AlertDialog prompt = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        prompt.setCanceledOnTouchOutside(false);
        prompt.setCancelable(false);
        prompt.show();
        VdsAgent.showDialog((Dialog) prompt);
        prompt.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        // The first image comes from the URL the caller passed; later refreshes fetch a new URL
        // from ImageVerifyHelper instead.
        GlideImageLoader.dispalyImageDefault(context, imgUrl, ivVerifyCode);
        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Confirm is enabled only while the text has a non-blank character. For example ""
                // and "   " disable it, while " a1 " enables it.
                if (!TextUtils.isEmpty(etVerifyCode.getText() .toString() ) && etVerifyCode.getText() .toString().trim() .length() > 0) {
                    btnConfirm.setEnabled(true);
                } else {
                    btnConfirm.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The refresh icon triggers the image's own click handler through performClick, so both
        // reload the image the same way.
        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ivVerifyCode.performClick();
            }
        });
        ivVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A new image URL is requested on each tap. The random key sent on confirm is also
                // read from ImageVerifyHelper, at confirm time, so the code is paired with
                // whatever key the helper holds then.
                String imgUrl = ImageVerifyHelper.getImageVerifyCode();
                GlideImageLoader.dispalyImageDefault(context, imgUrl, ivVerifyCode);
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (prompt != null && prompt.isShowing()) {
                    String code = etVerifyCode.getText() .toString();
                    // The dialog closes only when impl exists and the raw text is non-empty; the
                    // code is trimmed before it is passed on, so " a1 " is sent as "a1".
                    if (impl != null && !TextUtils.isEmpty(code)) {
                        prompt.dismiss();
                        impl.onConfirm(ImageVerifyHelper.getRandomKey(), code .trim());
                    }
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Cancel closes at once and then calls onCancel; no key is involved.
                prompt.dismiss();
                if(impl != null){
                    impl.onCancel();
                }
            }
        });
    }

    /**
     * 实名认证、风险测评、理财师绑定状态检测弹框
     */
    public static void showCheck3Dialog(Context context, boolean identifyDone, boolean questionnaireDone, boolean plannerDone, final ImplAlertDialog impl) {
        // Status checklist for identification, questionnaire and planner binding, with the
        // investor row hidden.
        final View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_check, null);
        LinearLayout llInvestor = (LinearLayout) view.findViewById(R.id.ll_investor);
        IconFontView ifIdentify = (IconFontView) view.findViewById(R.id.if_check_identify);
        IconFontView ifQuestionnaire = (IconFontView) view.findViewById(R.id.if_check_questionnaire);
        IconFontView ifPlanner = (IconFontView) view.findViewById(R.id.if_check_planner);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        llInvestor.setVisibility(View.GONE);
        // Pending items use INVISIBLE rather than GONE so each tick keeps its space and the rows
        // stay aligned. For example identifyDone true with the others false shows a single tick on
        // the first row.
        ifIdentify.setVisibility(identifyDone ? View.VISIBLE : View.INVISIBLE);
        ifQuestionnaire.setVisibility(questionnaireDone ? View.VISIBLE : View.INVISIBLE);
        ifPlanner.setVisibility(plannerDone ? View.VISIBLE : View.INVISIBLE);
        final AlertDialog prompt = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        prompt.setCanceledOnTouchOutside(false);
        prompt.setCancelable(false);
        prompt.show();
        VdsAgent.showDialog((Dialog) prompt);
        prompt.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (prompt != null && prompt.isShowing()) {
                    prompt.dismiss();
                    if(impl != null){
                        impl.onConfirm("confirm");
                    }
                }
            }
        });
        // Cancel closes with no callback, so impl only ever hears "confirm".
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                prompt.dismiss();
            }
        });
    }

    /**
     * 实名认证、风险测评、理财师绑定、投资者状态检测弹框
     */
    public static void showCheck4Dialog(Context context, boolean identifyDone, boolean questionnaireDone, boolean plannerDone, boolean investorDone, final ImplAlertDialog impl) {
        // Same checklist as showCheck3Dialog with the investor row shown and its tick driven by
        // investorDone.
        final View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_check, null);
        LinearLayout llInvestor = (LinearLayout) view.findViewById(R.id.ll_investor);
        IconFontView ifIdentify = (IconFontView) view.findViewById(R.id.if_check_identify);
        IconFontView ifQuestionnaire = (IconFontView) view.findViewById(R.id.if_check_questionnaire);
        IconFontView ifPlanner = (IconFontView) view.findViewById(R.id.if_check_planner);
        IconFontView ifInvestor = (IconFontView) view.findViewById(R.id.if_check_investor);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        llInvestor.setVisibility(View.VISIBLE);
        ifIdentify.setVisibility(identifyDone ? View.VISIBLE : View.INVISIBLE);
        ifQuestionnaire.setVisibility(questionnaireDone ? View.VISIBLE : View.INVISIBLE);
        ifPlanner.setVisibility(plannerDone ? View.VISIBLE : View.INVISIBLE);
        ifInvestor.setVisibility(investorDone ? View.VISIBLE : View.INVISIBLE);
        final AlertDialog prompt = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        prompt.setCanceledOnTouchOutside(false);
        prompt.setCancelable(false);
        prompt.show();
        VdsAgent.showDialog((Dialog) prompt);
        prompt.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (prompt != null && prompt.isShowing()) {
                    prompt.dismiss();
                    if(impl != null){
                        impl.onConfirm("confirm");
                    }
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                prompt.dismiss();
            }
        });
    }

    /**
     * Callbacks for the main button and the left and right text options; each is called with "" as
     * its key, so the method itself identifies the choice.
     */
    public interface TripleOptionListener{
        void onMainOptionClick(Object key);
        void onLeftOptionClick(Object key);
        void onRightOptionClick(Object key);
    }
    /**
     * 三选项弹出框
     */
    public static void showTripleOptionDialog(Context context, boolean cancelable, String title, String content, String mainStr, String leftStr, String rightStr, final TripleOptionListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_triple_option, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        tvTitle.setVisibility(TextUtils.isEmpty(tvTitle.getText()) ? View.GONE : View.VISIBLE);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        // Content is parsed as HTML in the same way as in showColoredConfirmDialog.
        tvContent.setText(Html.fromHtml(content), TextView.BufferType.SPANNABLE);
        Button btnMain = (Button) view.findViewById(R.id.btn_main);
        btnMain.setText(mainStr);
        // The left and right options are plain TextViews that act as buttons through the click
        // listeners below.
        TextView tvLeft = (TextView) view.findViewById(R.id.tv_left);
        tvLeft.setText(leftStr);
        TextView tvRight = (TextView) view.findViewById(R.id.tv_right);
        tvRight.setText(rightStr);
        final AlertDialog prompt = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        prompt.setCanceledOnTouchOutside(cancelable);
        prompt.setCancelable(cancelable);
        prompt.show();
        VdsAgent.showDialog((Dialog) prompt);
        prompt.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        // All three options dismiss first and share the isShowing test, so only the first tap on
        // any of them reaches the listener.
        btnMain.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (prompt != null && prompt.isShowing()) {
                    prompt.dismiss();
                    if(listener != null){
                        listener.onMainOptionClick("");
                    }
                }
            }
        });
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (prompt != null && prompt.isShowing()) {
                    prompt.dismiss();
                    if(listener != null){
                        listener.onLeftOptionClick("");
                    }
                }
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (prompt != null && prompt.isShowing()) {
                    prompt.dismiss();
                    if(listener != null){
                        listener.onRightOptionClick("");
                    }
                }
            }
        });
    }

    /**
     * CRS确认/取消弹框,显示时间提示时取消回调传null
     */
    public static void showCrsCustomConfirmCancelDialog(Context context, boolean cancelable, String title, String content, String confirmStr, String cancelStr, boolean isShowTimeHint, final AlertDialogListener listener) {
        // CRS confirm/cancel dialog whose isShowTimeHint flag changes three things at once: the
        // hint row, the cancel label and the cancel key.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_crs_confirm_cancel, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        tvTitle.setVisibility(TextUtils.isEmpty(tvTitle.getText()) ? View.GONE : View.VISIBLE);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(content);
        TextView tvTimeHint = (TextView) view.findViewById(R.id.tv_time_hint);
        // The time hint row is shown only when isShowTimeHint is true; otherwise it is GONE and
        // takes no space.
        tvTimeHint.setVisibility(isShowTimeHint ? View.VISIBLE : View.GONE);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnConfirm.setText(confirmStr);
        // With isShowTimeHint false the caller's cancelStr is replaced by R.string.cancel. For
        // example (false, "Later") shows the cancel string, while (true, "Later") shows "Later".
        btnCancel.setText(!isShowTimeHint ? context.getString(R.string.cancel) : cancelStr);
        final AlertDialog prompt = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        prompt.setCanceledOnTouchOutside(cancelable);
        prompt.setCancelable(cancelable);
        prompt.show();
        VdsAgent.showDialog((Dialog) prompt);
        prompt.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (prompt != null && prompt.isShowing()) {
                    prompt.dismiss();
                    if (listener != null) {
                        listener.onConfirm("confirm");
                    }
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                prompt.dismiss();
                if (listener != null) {
                    // The key tells the two modes apart: null when the time hint is shown,
                    // "cancel" otherwise.
                    if (isShowTimeHint) {
                        listener.onCancel(null);
                    } else {
                        listener.onCancel("cancel");
                    }
                }
            }
        });
    }

    /**
     * Single-button version of the CRS layout; isShowTimeHint only toggles the hint row here.
     */
    public static void showCrsConfirmDialog(Context context, boolean cancelable, String title, String content, String confirmStr, boolean isShowTimeHint, final ImplAlertDialog impl) {
        final View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_crs_confirm, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        tvTitle.setVisibility(TextUtils.isEmpty(tvTitle.getText()) ? View.GONE : View.VISIBLE);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(content);
        TextView tvTimeHint = (TextView) view.findViewById(R.id.tv_time_hint);
        tvTimeHint.setVisibility(isShowTimeHint ? View.VISIBLE : View.GONE);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        btnConfirm.setText(confirmStr);
        final AlertDialog prompt = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        prompt.setCanceledOnTouchOutside(cancelable);
        prompt.setCancelable(cancelable);
        prompt.show();
        VdsAgent.showDialog((Dialog) prompt);
        prompt.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (prompt != null && prompt.isShowing()) {
                    prompt.dismiss();
                    if(impl != null){
                        impl.onConfirm("confirm");
                    }
                }
            }
        });
    }

    /**
     * Email input dialog. Confirm closes it and passes the typed text unchecked, so it may be
     * empty; the back key or an outside tap closes it without a callback.
     */
    public static void showSendEmailDialog(Context context, final ImplAlertDialog impl) {
        final View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_send_email, null);
        final EditText editText = (EditText) view.findViewById(R.id.et_email);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        final AlertDialog prompt = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        prompt.setCanceledOnTouchOutside(true);
        prompt.setCancelable(true);
        prompt.show();
        VdsAgent.showDialog((Dialog) prompt);
        prompt.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (prompt != null && prompt.isShowing()) {
                    prompt.dismiss();
                    if(impl != null){
                        // getEditableText() is read at tap time, so the key holds whatever is in
                        // the field when confirm is pressed.
                        impl.onConfirm(editText.getEditableText() .toString());
                    }
                }
            }
        });
    }

    /**
     * 单按钮的弹出框,点击按钮不会自动关闭
     * @param context 上下文
     * @param cancelable 可否点击外部消失
     * @param title 弹出框标题
     * @param content 弹出框内容
     * @param confirmStr 按钮文字
     * @param impl  点击按钮后的回调
     */
    public static AlertDialog showH5SingleButtonDialog(Context context, boolean cancelable, String title, String content, String confirmStr, final ImplAlertDialog impl){
        // Returns the shown dialog because the button does not close it; the caller keeps the
        // reference and dismisses it when its own flow is done.
        final View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_confirm, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        tvTitle.setVisibility(TextUtils.isEmpty(tvTitle.getText()) ? View.GONE : View.VISIBLE);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(content);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        btnConfirm.setText(confirmStr);
        final AlertDialog prompt = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        prompt.setCanceledOnTouchOutside(cancelable);
        prompt.setCancelable(cancelable);
        prompt.show();
        VdsAgent.showDialog((Dialog) prompt);
        prompt.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The dialog stays open after the callback, so each tap while it is shown calls
                // impl again with "confirm".
                if (prompt != null && prompt.isShowing()) {
                    if(impl != null){
                        impl.onConfirm("confirm");
                    }
                }
            }
        });
        return prompt;
    }

    /**
     * H5请求的双按钮弹出框,点击按钮不会自动关闭
     */
    public static AlertDialog showH5TwoButtonDialog(Context context, String title, String content, String confirmStr, String cancelStr, final AlertDialogListener impl){
        // Two-button form of the H5 dialog. It is never cancelable and neither button closes it,
        // so the caller has to dismiss the returned dialog in both callbacks.
        final View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_confirm_cancel, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        tvTitle.setVisibility(TextUtils.isEmpty(tvTitle.getText()) ? View.GONE : View.VISIBLE);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(content);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnConfirm.setText(confirmStr);
        btnCancel.setText(cancelStr);
        final AlertDialog prompt = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        prompt.setCanceledOnTouchOutside(false);
        prompt.setCancelable(false);
        prompt.show();
        VdsAgent.showDialog((Dialog) prompt);
        prompt.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (prompt != null && prompt.isShowing()) {
                    if(impl != null){
                        impl.onConfirm("confirm");
                    }
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Cancel neither dismisses nor tests isShowing, so impl receives "cancel" on every
                // tap until the caller closes the dialog.
                if(impl != null){
                    impl.onCancel("cancel");
                }
            }
        });
        return prompt;
    }

}
