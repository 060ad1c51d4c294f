/*
 * Binds four views from a layout into fields of a YbrActivity and releases them again: the
 * constructor looks each one up by id in the source view and stores it on the target, and unbind
 * nulls those fields and drops the target reference.
 */
package com.dormenia.jptz.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;

public class YbrActivity_ViewBinding<T extends YbrActivity> implements Unbinder {
  protected T target;

  @UiThread
  public YbrActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvPolicy = Utils.findRequiredViewAsType(source, R.id.tv_policy, "field 'tvPolicy'", TextView.class);
    target.webviewContainer = Utils.findRequiredViewAsType(source, R.id.webview_container, "field 'webviewContainer'", LinearLayout.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.llFirstLaunch = Utils.findRequiredViewAsType(source, R.id.ll_first_launch, "field 'llFirstLaunch'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPolicy = null;
    target.webviewContainer = null;
    target.btnSubmit = null;
    target.llFirstLaunch = null;

    this.target = null;
  }
}
