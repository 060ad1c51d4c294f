/*
 * Connects the activity's two checkboxes and submit button to views in the inflated layout and
 * routes submit clicks to CRSSupplementActivity.onClick. Every lookup is required: a missing id or
 * a wrong view type fails at bind time with the quoted field description.
 */
package com.dormenia.jptz.contract;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;

public class CRSSupplementActivity_ViewBinding<T extends CRSSupplementActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View view2131296429;

  @UiThread
  public CRSSupplementActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.checkBoxOne = Utils.findRequiredViewAsType(source, R.id.checkbox_one, "field 'checkBoxOne'", CheckBox.class);
    target.checkBoxTwo = Utils.findRequiredViewAsType(source, R.id.checkbox_two, "field 'checkBoxTwo'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    view2131296429 = view;
    // The debouncing listener drops further clicks that arrive before the current one has been
    // handled.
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
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.checkBoxOne = null;
    target.checkBoxTwo = null;
    target.btnSubmit = null;

    view2131296429.setOnClickListener(null);
    view2131296429 = null;

    this.target = null;
  }
}
