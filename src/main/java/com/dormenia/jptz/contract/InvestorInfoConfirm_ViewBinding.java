/*
 * Holds the ButterKnife view binding for InvestorInfoConfirm. The constructor finds the twelve
 * yes/no option views and the memo view by ID and assigns them to the activity's fields. None of
 * them gets a click listener, so the binding keeps no views of its own. unbind clears those fields
 * and drops the target, and calling it a second time throws.
 */
package com.dormenia.jptz.contract;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;

public class InvestorInfoConfirm_ViewBinding<T extends InvestorInfoConfirm> implements Unbinder {
  /**
   * Cleared by unbind; it being null marks the binding as already released.
   */
  protected T target;

  @UiThread
  public InvestorInfoConfirm_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException if the layout lacks the ID or the view has
    // a different type.
    target.tvOptionOneYes = Utils.findRequiredViewAsType(source, R.id.tv_option_one_yes, "field 'tvOptionOneYes'", TextView.class);
    target.tvOptionOneNo = Utils.findRequiredViewAsType(source, R.id.tv_option_one_no, "field 'tvOptionOneNo'", TextView.class);
    target.tvOptionTwoYes = Utils.findRequiredViewAsType(source, R.id.tv_option_two_yes, "field 'tvOptionTwoYes'", TextView.class);
    target.tvOptionTwoNo = Utils.findRequiredViewAsType(source, R.id.tv_option_two_no, "field 'tvOptionTwoNo'", TextView.class);
    target.tvOptionThreeYes = Utils.findRequiredViewAsType(source, R.id.tv_option_three_yes, "field 'tvOptionThreeYes'", TextView.class);
    target.tvOptionThreeNo = Utils.findRequiredViewAsType(source, R.id.tv_option_three_no, "field 'tvOptionThreeNo'", TextView.class);
    target.tvOptionFourYes = Utils.findRequiredViewAsType(source, R.id.tv_option_four_yes, "field 'tvOptionFourYes'", TextView.class);
    target.tvOptionFourNo = Utils.findRequiredViewAsType(source, R.id.tv_option_four_no, "field 'tvOptionFourNo'", TextView.class);
    target.tvOptionFiveYes = Utils.findRequiredViewAsType(source, R.id.tv_option_five_yes, "field 'tvOptionFiveYes'", TextView.class);
    target.tvOptionFiveNo = Utils.findRequiredViewAsType(source, R.id.tv_option_five_no, "field 'tvOptionFiveNo'", TextView.class);
    target.tvOptionSixYes = Utils.findRequiredViewAsType(source, R.id.tv_option_six_yes, "field 'tvOptionSixYes'", TextView.class);
    target.tvOptionSixNo = Utils.findRequiredViewAsType(source, R.id.tv_option_six_no, "field 'tvOptionSixNo'", TextView.class);
    target.tvSix = Utils.findRequiredViewAsType(source, R.id.tv_six, "field 'tvSix'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvOptionOneYes = null;
    target.tvOptionOneNo = null;
    target.tvOptionTwoYes = null;
    target.tvOptionTwoNo = null;
    target.tvOptionThreeYes = null;
    target.tvOptionThreeNo = null;
    target.tvOptionFourYes = null;
    target.tvOptionFourNo = null;
    target.tvOptionFiveYes = null;
    target.tvOptionFiveNo = null;
    target.tvOptionSixYes = null;
    target.tvOptionSixNo = null;
    target.tvSix = null;

    // Dropping the target releases the activity from this binder.
    this.target = null;
  }
}
