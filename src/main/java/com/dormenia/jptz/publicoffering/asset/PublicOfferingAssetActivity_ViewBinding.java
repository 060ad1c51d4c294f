/*
 * Binds the asset summary screen's views to the activity's fields by id and sends taps on the
 * in-transit row to the activity's onClick. The constructor fails on any missing or wrongly typed
 * view. unbind nulls every bound field, detaches the row's click listener and then refuses to run
 * again.
 */
package com.dormenia.jptz.publicoffering.asset;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.dormenia.jptz.R;

public class PublicOfferingAssetActivity_ViewBinding<T extends PublicOfferingAssetActivity> implements Unbinder {
  protected T target;

  /**
   * The in-transit row as a plain View, kept so unbind can remove its listener after
   * target.rlBuying has been nulled.
   */
  private View rlBuyingView;

  @UiThread
  public PublicOfferingAssetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvTotalAsset = Utils.findRequiredViewAsType(source, R.id.tv_total_asset, "field 'tvTotalAsset'", TextView.class);
    target.tvYesIncome = Utils.findRequiredViewAsType(source, R.id.tv_yes_income, "field 'tvYesIncome'", TextView.class);
    target.tvTotalIncome = Utils.findRequiredViewAsType(source, R.id.tv_total_income, "field 'tvTotalIncome'", TextView.class);
    // One lookup serves both the field and the click handler, so the cast and the listener act on
    // the same view.
    View view = Utils.findRequiredView(source, R.id.rl_buying, "field 'rlBuying' and method 'onClick'");
    target.rlBuying = Utils.castView(view, R.id.rl_buying, "field 'rlBuying'", RelativeLayout.class);
    rlBuyingView = view;
    // Debounced so a quick double tap calls onClick once instead of starting PublicOnRouteActivity
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvBuyingAsset = Utils.findRequiredViewAsType(source, R.id.tv_buying_asset, "field 'tvBuyingAsset'", TextView.class);
    target.tvBuyingNumber = Utils.findRequiredViewAsType(source, R.id.tv_buying_number, "field 'tvBuyingNumber'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", ViewPager.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayoutFinal.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTotalAsset = null;
    target.tvYesIncome = null;
    target.tvTotalIncome = null;
    target.rlBuying = null;
    target.tvBuyingAsset = null;
    target.tvBuyingNumber = null;
    target.mViewPager = null;
    target.mTablayout = null;
    target.appBarLayout = null;
    target.refreshLayout = null;

    // Removing the listener drops the anonymous listener's hold on target, which it captured when
    // the binding was built.
    rlBuyingView.setOnClickListener(null);
    rlBuyingView = null;

    this.target = null;
  }
}
