/*
 * Binds the confirm screen's views into the fields of a SignContractConfirmActivity and routes
 * clicks on the submit button and the account chooser to its onClick. The constructor looks up
 * each view by id in the given source view and stores the two clickable views so unbind can detach
 * their listeners later. unbind reverses this: it nulls every bound field, removes both click
 * listeners and drops the target. A second unbind throws.
 */
package com.dormenia.jptz.contract;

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
import com.dormenia.jptz.widget.iconfont.IconFontView;

public class SignContractConfirmActivity_ViewBinding<T extends SignContractConfirmActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listener set on this view.
   */
  private View submitView;

  private View chooseAccountView;

  @UiThread
  public SignContractConfirmActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.ifVerifyCode = Utils.findRequiredViewAsType(source, R.id.if_verify_code, "field 'ifVerifyCode'", IconFontView.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    target.tvGetVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_get_verify_code, "field 'tvGetVerifyCode'", TextView.class);
    target.llVerifyCode = Utils.findRequiredViewAsType(source, R.id.ll_verify_code, "field 'llVerifyCode'", LinearLayout.class);
    target.llVoiceVerify = Utils.findRequiredViewAsType(source, R.id.ll_voice_verify, "field 'llVoiceVerify'", LinearLayout.class);
    // The view is fetched untyped first because it serves both as the typed field and as the view
    // the click listener is attached to.
    View view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    submitView = view;
    // The debouncing listener collapses rapid repeated taps, so onClick is not run twice for one
    // burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llContractConfirm = Utils.findRequiredViewAsType(source, R.id.ll_contract_confirm, "field 'llContractConfirm'", LinearLayout.class);
    target.tvChooseBankCard = Utils.findRequiredViewAsType(source, R.id.tv_choose_bank_card, "field 'tvChooseBankCard'", TextView.class);
    target.tvBankCard = Utils.findRequiredViewAsType(source, R.id.tv_bank_card, "field 'tvBankCard'", TextView.class);
    // The local view variable is reused for the second clickable view.
    view = Utils.findRequiredView(source, R.id.ll_choose_account, "field 'llChooseAccount' and method 'onClick'");
    target.llChooseAccount = Utils.castView(view, R.id.ll_choose_account, "field 'llChooseAccount'", LinearLayout.class);
    chooseAccountView = view;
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
    // A null target means unbind already ran, so a repeated call fails here instead of
    // dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ifVerifyCode = null;
    target.etVerifyCode = null;
    target.tvGetVerifyCode = null;
    target.llVerifyCode = null;
    target.llVoiceVerify = null;
    target.btnSubmit = null;
    target.llContractConfirm = null;
    target.tvChooseBankCard = null;
    target.tvBankCard = null;
    target.llChooseAccount = null;

    // Removing the listeners drops their references to the target along with the field references
    // above.
    submitView.setOnClickListener(null);
    submitView = null;
    chooseAccountView.setOnClickListener(null);
    chooseAccountView = null;

    this.target = null;
  }
}
