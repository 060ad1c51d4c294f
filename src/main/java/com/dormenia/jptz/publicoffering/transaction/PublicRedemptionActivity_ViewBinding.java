/*
 * Binds PublicRedemptionActivity's view fields and click handlers to views found under the given
 * source view. The constructor looks up each required view and casts it when the activity keeps a
 * field for it. It then attaches a DebouncingOnClickListener that calls the matching handler, and
 * keeps each clicked view in its own field. unbind undoes all of this: it nulls the activity's
 * view fields, removes each listener and clears the held views. It may run only once per binding.
 */
package com.dormenia.jptz.publicoffering.transaction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;

public class PublicRedemptionActivity_ViewBinding<T extends PublicRedemptionActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; null means the binding has already
   * been released.
   */
  protected T target;

  /**
   * Each of these fields holds a clickable view only so that unbind can detach its listener later.
   */
  private View view2131296455;

  private View view2131296460;

  private View view2131296429;

  private View view2131297305;

  private View view2131297598;

  private View view2131296681;

  @UiThread
  public PublicRedemptionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type; the description string names the field in that message.
    target.etRedemption = Utils.findRequiredViewAsType(source, R.id.et_redemption, "field 'etRedemption'", EditText.class);
    target.tvBank = Utils.findRequiredViewAsType(source, R.id.tv_bank, "field 'tvBank'", TextView.class);
    // The same cb_one view backs the checkBoxOne field and is the click source for onCheck, so it
    // is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.cb_one, "field 'checkBoxOne' and method 'onCheck'");
    target.checkBoxOne = Utils.castView(view, R.id.cb_one, "field 'checkBoxOne'", CheckBox.class);
    view2131296455 = view;
    // DebouncingOnClickListener ignores clicks that follow too closely on one it has just handled,
    // so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheck(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_two, "field 'checkBoxTwo' and method 'onCheck'");
    target.checkBoxTwo = Utils.castView(view, R.id.cb_two, "field 'checkBoxTwo'", CheckBox.class);
    view2131296460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheck(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    view2131296429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    // tv_all_redeem, tv_rule and if_question_mark have no activity field; the binding keeps these
    // views only for their listeners.
    view = Utils.findRequiredView(source, R.id.tv_all_redeem, "method 'onClick'");
    view2131297305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rule, "method 'onClick'");
    view2131297598 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.if_question_mark, "method 'clickMark'");
    view2131296681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMark();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second call, since the last step of unbind nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the activity's references to the bound views.
    target.etRedemption = null;
    target.tvBank = null;
    target.checkBoxOne = null;
    target.checkBoxTwo = null;
    target.btnSubmit = null;

    view2131296455.setOnClickListener(null);
    view2131296455 = null;
    view2131296460.setOnClickListener(null);
    view2131296460 = null;
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
    view2131297305.setOnClickListener(null);
    view2131297305 = null;
    view2131297598.setOnClickListener(null);
    view2131297598 = null;
    view2131296681.setOnClickListener(null);
    view2131296681 = null;

    // Cleared last, after every listener has been removed.
    this.target = null;
  }
}
