/*
 * Binds OpenAccountActivity's annotated fields to views found by id under a source view and
 * connects the submit button's clicks to target.submit(). unbind later nulls every one of those
 * fields, detaches the click listener and drops the target, and it may run only once.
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

public class OpenAccountActivity_ViewBinding<T extends OpenAccountActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the submit button so unbind can remove its click listener.
   */
  private View view2131296429;

  @UiThread
  public OpenAccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has the wrong type, and the
    // message names the field that failed.
    target.tvModifiedError = Utils.findRequiredViewAsType(source, R.id.tv_modified_error, "field 'tvModifiedError'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIdNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvIdNumber'", TextView.class);
    target.tvExpiration = Utils.findRequiredViewAsType(source, R.id.tv_expiration, "field 'tvExpiration'", TextView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'etAddress'", EditText.class);
    target.tvAddressError = Utils.findRequiredViewAsType(source, R.id.tv_address_error, "field 'tvAddressError'", TextView.class);
    target.llBank = Utils.findRequiredViewAsType(source, R.id.ll_bank, "field 'llBank'", LinearLayout.class);
    target.tvBankNumber = Utils.findRequiredViewAsType(source, R.id.et_bank_number, "field 'tvBankNumber'", TextView.class);
    target.etBankPhone = Utils.findRequiredViewAsType(source, R.id.et_bank_phone, "field 'etBankPhone'", EditText.class);
    target.tvPhoneNumberError = Utils.findRequiredViewAsType(source, R.id.tv_phone_number_error, "field 'tvPhoneNumberError'", TextView.class);
    // The button is looked up once and used both for the submitBtn field and for the submit click
    // handler.
    view = Utils.findRequiredView(source, R.id.btn, "field 'submitBtn' and method 'submit'");
    target.submitBtn = Utils.castView(view, R.id.btn, "field 'submitBtn'", Button.class);
    view2131296429 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // fast double tap calls submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    target.tvGetVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_get_verify_code, "field 'tvGetVerifyCode'", TextView.class);
    target.llVoiceVerify = Utils.findRequiredViewAsType(source, R.id.ll_voice_verify, "field 'llVoiceVerify'", LinearLayout.class);
    target.tvVerifyPrompt = Utils.findRequiredViewAsType(source, R.id.tv_verifycode_prompt, "field 'tvVerifyPrompt'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvModifiedError = null;
    target.tvName = null;
    target.tvIdNumber = null;
    target.tvExpiration = null;
    target.etAddress = null;
    target.tvAddressError = null;
    target.llBank = null;
    target.tvBankNumber = null;
    target.etBankPhone = null;
    target.tvPhoneNumberError = null;
    target.submitBtn = null;
    target.etVerifyCode = null;
    target.tvGetVerifyCode = null;
    target.llVoiceVerify = null;
    target.tvVerifyPrompt = null;

    // Detaching the listener keeps the button from holding a reference back to the activity after
    // unbind.
    view2131296429.setOnClickListener(null);
    view2131296429 = null;

    this.target = null;
  }
}
