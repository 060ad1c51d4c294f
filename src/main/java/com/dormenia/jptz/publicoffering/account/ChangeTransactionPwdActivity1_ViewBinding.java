/*
 * Connects ChangeTransactionPwdActivity1's annotated fields to views found by id in the source
 * view and wires two click handlers: the root layout calls clickOther and the submit button calls
 * submit, both through DebouncingOnClickListener. The two clickable views are kept in fields so
 * unbind can detach their listeners. unbind nulls every bound field, clears those listeners and
 * drops the target, and may run only once.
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
import com.dormenia.jptz.widget.iconfont.IconFontView;

public class ChangeTransactionPwdActivity1_ViewBinding<T extends ChangeTransactionPwdActivity1> implements Unbinder {
  protected T target;

  /**
   * The root layout is kept here so unbind can clear its click listener.
   */
  private View view2131296950;

  /**
   * The submit button is kept for the same reason.
   */
  private View view2131296429;

  @UiThread
  public ChangeTransactionPwdActivity1_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout; castView then checks that the view
    // is a LinearLayout before the field is set.
    view = Utils.findRequiredView(source, R.id.ll_root, "field 'llRoot' and method 'clickOther'");
    target.llRoot = Utils.castView(view, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    view2131296950 = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the next
    // main-thread pass, so a burst of taps runs clickOther once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOther();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvWarningPhone = Utils.findRequiredViewAsType(source, R.id.tv_warning_phone, "field 'tvWarningPhone'", TextView.class);
    target.tvFormatPhone = Utils.findRequiredViewAsType(source, R.id.tv_format_phone, "field 'tvFormatPhone'", TextView.class);
    target.tvGetVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_get_verify_code, "field 'tvGetVerifyCode'", TextView.class);
    target.ifVerifyCode = Utils.findRequiredViewAsType(source, R.id.if_verify_code, "field 'ifVerifyCode'", IconFontView.class);
    target.llVerifyCode = Utils.findRequiredViewAsType(source, R.id.ll_verify_code, "field 'llVerifyCode'", LinearLayout.class);
    target.llVoiceVerify = Utils.findRequiredViewAsType(source, R.id.ll_voice_verify, "field 'llVoiceVerify'", LinearLayout.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    view2131296429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.tvCustomerService = Utils.findRequiredViewAsType(source, R.id.tv_customer_service, "field 'tvCustomerService'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llRoot = null;
    target.tvTitle = null;
    target.llPhone = null;
    target.etPhone = null;
    target.tvWarningPhone = null;
    target.tvFormatPhone = null;
    target.tvGetVerifyCode = null;
    target.ifVerifyCode = null;
    target.llVerifyCode = null;
    target.llVoiceVerify = null;
    target.etVerifyCode = null;
    target.btnSubmit = null;
    target.tvCustomerService = null;

    // The anonymous listeners capture target, so removing them keeps the views from holding the
    // activity after unbind.
    view2131296950.setOnClickListener(null);
    view2131296950 = null;
    view2131296429.setOnClickListener(null);
    view2131296429 = null;

    this.target = null;
  }
}
