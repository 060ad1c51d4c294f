/*
 * Wires ProfessionalInvestorsActivity's four CheckBox fields and its four item rows. The
 * constructor fills the checkbox fields by id with a type check. It then keeps each row in a view
 * field and sets a debouncing listener that passes the tapped view to onCheck, which tells the
 * rows apart by id. unbind reverses all of this: it nulls the checkbox fields, removes the row
 * listeners, drops the row references and clears target. A second call throws.
 */
package com.dormenia.jptz.investors;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;

public class ProfessionalInvestorsActivity_ViewBinding<T extends ProfessionalInvestorsActivity> implements Unbinder {
  protected T target;

  private View view2131296721;

  private View view2131296726;

  private View view2131296724;

  private View view2131296718;

  @UiThread
  public ProfessionalInvestorsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or has the wrong type; the quoted
    // text names the member in that error.
    target.checkBoxOne = Utils.findRequiredViewAsType(source, R.id.checkbox_one, "field 'checkBoxOne'", CheckBox.class);
    target.checkBoxTwo = Utils.findRequiredViewAsType(source, R.id.checkbox_two, "field 'checkBoxTwo'", CheckBox.class);
    target.checkBoxThree = Utils.findRequiredViewAsType(source, R.id.checkbox_three, "field 'checkBoxThree'", CheckBox.class);
    target.checkBoxFour = Utils.findRequiredViewAsType(source, R.id.checkbox_four, "field 'checkBoxFour'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.item_one, "method 'onCheck'");
    view2131296721 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on because all four rows share onCheck.
        target.onCheck(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_two, "method 'onCheck'");
    view2131296726 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheck(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_three, "method 'onCheck'");
    view2131296724 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheck(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_four, "method 'onCheck'");
    view2131296718 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheck(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local first so that the null check and the clearing below act on the
    // same object.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.checkBoxOne = null;
    target.checkBoxTwo = null;
    target.checkBoxThree = null;
    target.checkBoxFour = null;

    // Removing the listeners stops the rows from calling into the activity after the bindings are
    // released.
    view2131296721.setOnClickListener(null);
    view2131296721 = null;
    view2131296726.setOnClickListener(null);
    view2131296726 = null;
    view2131296724.setOnClickListener(null);
    view2131296724 = null;
    view2131296718.setOnClickListener(null);
    view2131296718 = null;

    this.target = null;
  }
}
