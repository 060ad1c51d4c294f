/*
 * Binds ProductDetailActivity's views from a view tree. The constructor looks up each required
 * view by id, assigns it to the activity's field, and for the four clickable views also keeps the
 * view and attaches a debouncing listener that calls the matching activity method. unbind reverses
 * this by clearing the fields, detaching the listeners and dropping the target, so a second call
 * throws.
 */
package com.dormenia.jptz.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;

public class ProductDetailActivity_ViewBinding<T extends ProductDetailActivity> implements Unbinder {
  protected T target;

  /**
   * The four clickable views are kept so that unbind can remove their listeners after the activity
   * fields have been cleared.
   */
  private View view2131296417;

  private View view2131297371;

  private View view2131297399;

  private View view2131296405;

  @UiThread
  public ProductDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and is used in the exception thrown when the id is
    // not in the tree or the view has the wrong type.
    target.btnStatusFinish = Utils.findRequiredViewAsType(source, R.id.btn_status_finish, "field 'btnStatusFinish'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_purchase, "field 'btnPurchse' and method 'onPurchase'");
    target.btnPurchse = Utils.castView(view, R.id.btn_purchase, "field 'btnPurchse'", Button.class);
    view2131296417 = view;
    // Debouncing drops clicks that arrive too soon after the previous one, before they reach
    // onPurchase.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPurchase();
      }
    });
    target.llWebContainer = Utils.findRequiredViewAsType(source, R.id.ll_web_container, "field 'llWebContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_customer_service, "field 'tvCustomerService' and method 'onCustomerService'");
    target.tvCustomerService = Utils.castView(view, R.id.tv_customer_service, "field 'tvCustomerService'", TextView.class);
    view2131297371 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCustomerService();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_favor, "field 'tvFavor' and method 'onFavor'");
    target.tvFavor = Utils.castView(view, R.id.tv_favor, "field 'tvFavor'", TextView.class);
    view2131297399 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavor();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_interested, "field 'btnInterested' and method 'onInterested'");
    target.btnInterested = Utils.castView(view, R.id.btn_interested, "field 'btnInterested'", Button.class);
    view2131296405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInterested();
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a repeated call fails instead of
    // dereferencing the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnStatusFinish = null;
    target.btnPurchse = null;
    target.llWebContainer = null;
    target.tvCustomerService = null;
    target.tvFavor = null;
    target.btnInterested = null;
    target.llBottom = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // into the activity.
    view2131296417.setOnClickListener(null);
    view2131296417 = null;
    view2131297371.setOnClickListener(null);
    view2131297371 = null;
    view2131297399.setOnClickListener(null);
    view2131297399 = null;
    view2131296405.setOnClickListener(null);
    view2131296405 = null;

    this.target = null;
  }
}
