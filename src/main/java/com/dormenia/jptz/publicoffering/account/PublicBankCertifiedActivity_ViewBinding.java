/*
 * Connects PublicBankCertifiedActivity to its layout. The constructor looks up each required view
 * by id, casts it and stores it in the activity's fields, and routes clicks on the root layout and
 * the submit button to clickHideKeyboard and submit. unbind clears all of this and can succeed
 * only once.
 */
package com.dormenia.jptz.publicoffering.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;

public class PublicBankCertifiedActivity_ViewBinding<T extends PublicBankCertifiedActivity> implements Unbinder {
    protected T target;

    /**
     * The two clickable views are kept so that unbind can remove their listeners after the
     * activity's fields have been cleared.
     */
    private View llRootView;
    private View btnSubmitView;

    @UiThread
    public PublicBankCertifiedActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is missing from the layout, and the description string
        // names the field and the method in that error.
        view = Utils.findRequiredView(source, R.id.ll_root, "field 'llRoot' and method 'clickHideKeyboard'");
        target.llRoot = Utils.castView(view, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
        llRootView = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has
        // finished being handled on the main thread, so a quick double tap does not call the
        // target twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHideKeyboard();
            }
        });
        target.tvBank = Utils.findRequiredViewAsType(source, R.id.tv_bank, "field 'tvBank'", TextView.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        target.tvBranch = Utils.findRequiredViewAsType(source, R.id.tv_branch, "field 'tvBranch'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
        target.etBankPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etBankPhone'", EditText.class);
        target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
        target.tvGetVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_get_verify_code, "field 'tvGetVerifyCode'", TextView.class);
        target.tvPhoneNumberError = Utils.findRequiredViewAsType(source, R.id.tv_phone_number_error, "field 'tvPhoneNumberError'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, because the first call cleared it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llRoot = null;
        target.tvBank = null;
        target.tvCity = null;
        target.tvBranch = null;
        target.tvNumber = null;
        target.llPhone = null;
        target.etBankPhone = null;
        target.etVerifyCode = null;
        target.tvGetVerifyCode = null;
        target.tvPhoneNumberError = null;
        target.btnSubmit = null;

        // Removing the listeners means the views no longer hold references back to the activity.
        llRootView.setOnClickListener(null);
        llRootView = null;
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;

        this.target = null;
    }
}
