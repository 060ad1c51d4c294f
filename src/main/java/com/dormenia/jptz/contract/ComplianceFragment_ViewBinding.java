/*
 * Binds the fragment's checkbox and confirm button by go.ebaas.R ids and sends confirm clicks
 * through a debouncing listener to ComplianceFragment.onClick. unbind clears the fields and the
 * listener, and it throws if called twice.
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

import go.ebaas.R;

public class ComplianceFragment_ViewBinding<T extends ComplianceFragment> implements Unbinder {
  protected T target;

  private View view2131296429;

  @UiThread
  public ComplianceFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    // One lookup serves both purposes: the view is cast to Button for the field and also kept for
    // the listener.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'button' and method 'onClick'");
    target.button = Utils.castView(view, R.id.btn_confirm, "field 'button'", Button.class);
    view2131296429 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.checkBox = null;
    target.button = null;

    // Detaching the listener releases the reference it holds to the fragment.
    view2131296429.setOnClickListener(null);
    view2131296429 = null;

    this.target = null;
  }
}
