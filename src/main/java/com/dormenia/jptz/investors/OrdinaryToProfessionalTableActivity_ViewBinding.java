/*
 * Connects the sign view to OrdinaryToProfessionalTableActivity.onClick. The constructor finds
 * R.id.sign, keeps it in view2131297191 and sets a debouncing click listener on it. unbind removes
 * that listener and drops both references. A second unbind throws.
 */
package com.dormenia.jptz.investors;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;

public class OrdinaryToProfessionalTableActivity_ViewBinding<T extends OrdinaryToProfessionalTableActivity> implements Unbinder {
  protected T target;

  private View view2131297191;

  @UiThread
  public OrdinaryToProfessionalTableActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.sign, "method 'onClick'");
    view2131297191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind has already run, so bindings are cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131297191.setOnClickListener(null);
    view2131297191 = null;

    this.target = null;
  }
}
