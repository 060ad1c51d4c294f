/*
 * Finds each view of a transaction card by its id and stores it in the matching field of a
 * TransactionAdapter.ViewHolder. It also wires the net value, report and show-all containers to
 * the holder's click methods. The constructor does all lookup and wiring at once. unbind reverses
 * it by nulling the holder's fields, detaching the three listeners and dropping the target, so it
 * may run only once per instance.
 */
package com.dormenia.jptz.transaction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;
import com.dormenia.jptz.widget.iconfont.IconFontView;

public class TransactionAdapter$ViewHolder_ViewBinding<T extends TransactionAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder whose fields are filled; it is null after unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on this view; reportView and showAllView
   * play the same role.
   */
  private View netValueView;

  private View reportView;

  private View showAllView;

  @UiThread
  public TransactionAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNetValue = Utils.findRequiredViewAsType(source, R.id.tv_net_value, "field 'tvNetValue'", TextView.class);
    target.tvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'tvUpdateTime'", TextView.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    // Clickable views are first looked up as plain View so the same reference can both be cast
    // into the field and receive a listener; a missing id fails with the given description.
    view = Utils.findRequiredView(source, R.id.ll_net_value, "field 'llNetValue' and method 'onNetValueClick'");
    target.llNetValue = Utils.castView(view, R.id.ll_net_value, "field 'llNetValue'", LinearLayout.class);
    netValueView = view;
    // The debouncing wrapper forwards each accepted tap to the holder's own handler, which in turn
    // reports to the adapter's listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNetValueClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_report, "field 'llReport' and method 'onReportClick'");
    target.llReport = Utils.castView(view, R.id.ll_report, "field 'llReport'", LinearLayout.class);
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportClick();
      }
    });
    target.llOrder1 = Utils.findRequiredViewAsType(source, R.id.ll_order1, "field 'llOrder1'", LinearLayout.class);
    target.llOrder2 = Utils.findRequiredViewAsType(source, R.id.ll_order2, "field 'llOrder2'", LinearLayout.class);
    target.tvShowAll = Utils.findRequiredViewAsType(source, R.id.tv_show_all, "field 'tvShowAll'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_show_all, "field 'llShowAll' and method 'onShowAllClick'");
    target.llShowAll = Utils.castView(view, R.id.ll_show_all, "field 'llShowAll'", LinearLayout.class);
    showAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowAllClick();
      }
    });
    target.ifMore = Utils.findRequiredViewAsType(source, R.id.if_more, "field 'ifMore'", IconFontView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of touching the now-null view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llTitle = null;
    target.tvTitle = null;
    target.tvNetValue = null;
    target.tvUpdateTime = null;
    target.llInfo = null;
    target.llNetValue = null;
    target.llReport = null;
    target.llOrder1 = null;
    target.llOrder2 = null;
    target.tvShowAll = null;
    target.llShowAll = null;
    target.ifMore = null;

    // Listeners are removed before the references are dropped, so the views no longer keep the
    // anonymous listeners, and through them the holder, reachable.
    netValueView.setOnClickListener(null);
    netValueView = null;
    reportView.setOnClickListener(null);
    reportView = null;
    showAllView.setOnClickListener(null);
    showAllView = null;

    this.target = null;
  }
}
