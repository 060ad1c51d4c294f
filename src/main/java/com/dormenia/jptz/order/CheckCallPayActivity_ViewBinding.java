/*
 * Generated ButterKnife binder that assigns the activity's four annotated view fields from the
 * inflated view tree and clears them again on unbind. The constructor throws through
 * findRequiredViewAsType if a view is missing or has the wrong type. unbind may run only once,
 * since it nulls target and a second call then throws.
 */
package com.dormenia.jptz.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;

public class CheckCallPayActivity_ViewBinding<T extends CheckCallPayActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CheckCallPayActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvCallPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_call_pay_amount, "field 'tvCallPayAmount'", TextView.class);
    target.tvCallPayPhase = Utils.findRequiredViewAsType(source, R.id.tv_call_pay_phase, "field 'tvCallPayPhase'", TextView.class);
    target.tvOtherExpense = Utils.findRequiredViewAsType(source, R.id.tv_other_expense, "field 'tvOtherExpense'", TextView.class);
    target.llPhase = Utils.findRequiredViewAsType(source, R.id.ll_phase, "field 'llPhase'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCallPayAmount = null;
    target.tvCallPayPhase = null;
    target.tvOtherExpense = null;
    target.llPhase = null;

    // Dropping the target reference is what marks the binding as cleared for the check at the top
    // of unbind.
    this.target = null;
  }
}
