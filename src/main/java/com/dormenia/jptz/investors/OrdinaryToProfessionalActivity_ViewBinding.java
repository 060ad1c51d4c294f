/*
 * Binds OrdinaryToProfessionalActivity's two checkbox fields and its onCheck handler to views in a
 * given source hierarchy, and undoes that in unbind. The constructor looks up each view as
 * required, so a missing id fails right away instead of leaving a null field. Both clickable items
 * route to onCheck through debouncing listeners, and their views are kept so unbind can detach
 * those listeners.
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

public class OrdinaryToProfessionalActivity_ViewBinding<T extends OrdinaryToProfessionalActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove this item's click listener.
   */
  private View view2131296721;

  private View view2131296726;

  @UiThread
  public OrdinaryToProfessionalActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.checkBoxOne = Utils.findRequiredViewAsType(source, R.id.checkBox_one, "field 'checkBoxOne'", CheckBox.class);
    target.checkBoxTwo = Utils.findRequiredViewAsType(source, R.id.checkBox_two, "field 'checkBoxTwo'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.item_one, "method 'onCheck'");
    view2131296721 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, which keeps a double tap from
    // launching the upload screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is nulled at the end, so a second unbind call throws instead of clearing twice.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.checkBoxOne = null;
    target.checkBoxTwo = null;

    // Dropping the listeners releases the anonymous classes that hold the target, so the activity
    // is no longer referenced once it goes away.
    view2131296721.setOnClickListener(null);
    view2131296721 = null;
    view2131296726.setOnClickListener(null);
    view2131296726 = null;

    this.target = null;
  }
}
