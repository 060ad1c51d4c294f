/*
 * Connects SubscriptionActivity's annotated fields and click handlers to the inflated layout
 * through ButterKnife. The constructor looks up each required view and casts it into the target's
 * fields. Views with an @OnClick handler get a debouncing click listener that forwards to onClick
 * or onCheckBoxClicked. unbind undoes everything by nulling the fields and removing those
 * listeners, and may run only once.
 */
package com.dormenia.jptz.publicoffering.transaction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;

public class SubscriptionActivity_ViewBinding<T extends SubscriptionActivity> implements Unbinder {
    /**
     * Set to null by unbind; a second unbind call finds it null and throws.
     */
    protected T target;

    /**
     * Each of these fields keeps a view that was given a click listener, so unbind can remove that
     * listener later.
     */
    private View view2131297138;
    private View view2131296429;
    private View view2131296456;
    private View view2131296459;
    private View view2131297598;

    @UiThread
    public SubscriptionActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or has a different
        // type, naming the field in its message.
        target.tvFundName = Utils.findRequiredViewAsType(source, R.id.tv_fund_name, "field 'tvFundName'", TextView.class);
        target.tvFundCode = Utils.findRequiredViewAsType(source, R.id.tv_fund_code, "field 'tvFundCode'", TextView.class);
        // This view both fills a field and takes a click handler, so it is looked up once, then
        // cast and kept for unbind.
        View view = Utils.findRequiredView(source, R.id.rl_add_account, "field 'rlAddAccount' and method 'onClick'");
        target.rlAddAccount = Utils.castView(view, R.id.rl_add_account, "field 'rlAddAccount'", RelativeLayout.class);
        view2131297138 = view;
        // ButterKnife's debouncing listener drops extra clicks that arrive together, then forwards
        // the click to the activity's switch on view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvAddAccount = Utils.findRequiredViewAsType(source, R.id.tv_add_account, "field 'tvAddAccount'", TextView.class);
        target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
        target.tvRateNumber = Utils.findRequiredViewAsType(source, R.id.tv_rate_number, "field 'tvRateNumber'", TextView.class);
        target.tvRateNumberExecution = Utils.findRequiredViewAsType(source, R.id.tv_rate_number_execution, "field 'tvRateNumberExecution'", TextView.class);
        target.tvBankQuota = Utils.findRequiredViewAsType(source, R.id.tv_bank_quota, "field 'tvBankQuota'", TextView.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        view2131296429 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvPayMethodTitle = Utils.findRequiredViewAsType(source, R.id.ll_pay_method_title, "field 'tvPayMethodTitle'", TextView.class);
        target.llPayMethod = Utils.findRequiredViewAsType(source, R.id.ll_pay_method, "field 'llPayMethod'", LinearLayout.class);
        target.llPayOnline = Utils.findRequiredViewAsType(source, R.id.ll_pay_online, "field 'llPayOnline'", LinearLayout.class);
        target.tvOnline = Utils.findRequiredViewAsType(source, R.id.tv_online, "field 'tvOnline'", TextView.class);
        // Both payment boxes forward clicks to the empty onCheckBoxClicked; their checked-change
        // listeners set in the activity do the actual work.
        view = Utils.findRequiredView(source, R.id.checkbox_online, "field 'checkBoxOnline' and method 'onCheckBoxClicked'");
        target.checkBoxOnline = Utils.castView(view, R.id.checkbox_online, "field 'checkBoxOnline'", CheckBox.class);
        view2131296456 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCheckBoxClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.checkbox_transfer, "field 'checkBoxTransfer' and method 'onCheckBoxClicked'");
        target.checkBoxTransfer = Utils.castView(view, R.id.checkbox_transfer, "field 'checkBoxTransfer'", CheckBox.class);
        view2131296459 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCheckBoxClicked(p0);
            }
        });
        // tv_rule has no field, only a click handler, so its view is kept solely for unbind.
        view = Utils.findRequiredView(source, R.id.tv_rule, "method 'onClick'");
        view2131297598 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a double unbind, since the fields below would already be cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvFundName = null;
        target.tvFundCode = null;
        target.rlAddAccount = null;
        target.tvAddAccount = null;
        target.etAmount = null;
        target.tvRateNumber = null;
        target.tvRateNumberExecution = null;
        target.tvBankQuota = null;
        target.tvError = null;
        target.btnSubmit = null;
        target.tvPayMethodTitle = null;
        target.llPayMethod = null;
        target.llPayOnline = null;
        target.tvOnline = null;
        target.checkBoxOnline = null;
        target.checkBoxTransfer = null;

        // Removing the listeners drops their references to target, so the views no longer keep the
        // activity reachable.
        view2131297138.setOnClickListener(null);
        view2131297138 = null;
        view2131296429.setOnClickListener(null);
        view2131296429 = null;
        view2131296456.setOnClickListener(null);
        view2131296456 = null;
        view2131296459.setOnClickListener(null);
        view2131296459 = null;
        view2131297598.setOnClickListener(null);
        view2131297598 = null;

        this.target = null;
    }
}
