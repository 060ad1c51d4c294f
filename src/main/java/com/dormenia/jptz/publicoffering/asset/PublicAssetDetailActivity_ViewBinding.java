/*
 * Binds the views of a public asset detail screen to the fields of its activity and sends taps on
 * the head layout to the activity's clickDetail method. The constructor looks up each view by id
 * in the given source view and fails if one is absent or of the wrong type. unbind nulls those
 * fields again and may run only once per binding.
 */
package com.dormenia.jptz.publicoffering.asset;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.dormenia.jptz.R;

public class PublicAssetDetailActivity_ViewBinding<T extends PublicAssetDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still detach the click listener from the head layout after the target's own
   * llHead field has been nulled.
   */
  private View llHeadView;

  @UiThread
  public PublicAssetDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    // Fetched as a plain View first so one instance serves as both the llHead field and the click
    // target; the description text names both uses for the failure message.
    View view = Utils.findRequiredView(source, R.id.ll_head, "field 'llHead' and method 'clickDetail'");
    target.llHead = Utils.castView(view, R.id.ll_head, "field 'llHead'", LinearLayout.class);
    llHeadView = view;
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a quick double tap calls clickDetail once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDetail();
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayoutFinal.class);
    target.tvFundName = Utils.findRequiredViewAsType(source, R.id.tv_fund_name, "field 'tvFundName'", TextView.class);
    target.tvFundCode = Utils.findRequiredViewAsType(source, R.id.tv_fund_code, "field 'tvFundCode'", TextView.class);
    target.tvHoldNumber = Utils.findRequiredViewAsType(source, R.id.tv_hold_number, "field 'tvHoldNumber'", TextView.class);
    target.tvNav = Utils.findRequiredViewAsType(source, R.id.tv_nav, "field 'tvNav'", TextView.class);
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerViewFinal.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws rather than clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llRoot = null;
    target.llHead = null;
    target.refreshLayout = null;
    target.tvFundName = null;
    target.tvFundCode = null;
    target.tvHoldNumber = null;
    target.tvNav = null;
    target.tvIncome = null;
    target.mRecyclerView = null;

    // Removing the listener drops the anonymous listener's hold on target, which captured it when
    // the binding was built.
    llHeadView.setOnClickListener(null);
    llHeadView = null;

    this.target = null;
  }
}
