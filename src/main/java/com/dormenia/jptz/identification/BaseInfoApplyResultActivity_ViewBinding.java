/*
 * Binds BaseInfoApplyResultActivity's two view fields and its submit click handler for
 * ButterKnife, and undoes all of it in unbind. The constructor requires both views in the source
 * layout, and unbind may run only once.
 */
package com.dormenia.jptz.identification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;

public class BaseInfoApplyResultActivity_ViewBinding<T extends BaseInfoApplyResultActivity> implements Unbinder {
  protected T target;

  private View view2131297228;

  @UiThread
  public BaseInfoApplyResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvBaseInfoExpire = Utils.findRequiredViewAsType(source, R.id.tv_base_info_expire, "field 'tvBaseInfoExpire'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = Utils.castView(view, R.id.submit, "field 'submitBtn'", Button.class);
    // Kept so unbind can detach the click listener from the same view.
    view2131297228 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before forwarding to
    // onClick.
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
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBaseInfoExpire = null;
    target.submitBtn = null;

    view2131297228.setOnClickListener(null);
    view2131297228 = null;

    this.target = null;
  }
}
