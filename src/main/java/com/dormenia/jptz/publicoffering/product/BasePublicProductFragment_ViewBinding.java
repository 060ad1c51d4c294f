/*
 * Connects a BasePublicProductFragment to its inflated layout. The constructor looks up eight
 * views and stores them in the fragment's fields. It then attaches a click handler to each of nine
 * column-header views, and all nine forward to the fragment's onClickSort with the tapped view.
 * Each header view is also kept in a private field so unbind can later detach its listener. The
 * constructor must run on the UI thread after the layout exists, and unbind may be called only
 * once; afterwards both the fragment fields and the header references are null.
 */
package com.dormenia.jptz.publicoffering.product;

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

/**
 * Generic over T so the same binding serves any subclass of BasePublicProductFragment; target
 * stays protected so a subclassing binding can read it, and it is null once unbind has run.
 */
public class BasePublicProductFragment_ViewBinding<T extends BasePublicProductFragment> implements Unbinder {
  protected T target;

  /**
   * Header views are kept only so unbind can remove their click listeners; each is set once in the
   * constructor.
   */
  private View view2131297378;

  private View view2131297499;

  private View view2131297498;

  private View view2131297607;

  private View view2131297500;

  private View view2131297652;

  private View view2131297628;

  private View view2131297400;

  private View view2131297393;

  @UiThread
  public BasePublicProductFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is missing from source
    // or the view has a different class, so a layout change breaks binding at once rather than
    // leaving a null field.
    target.mRecyclerViewNumber = Utils.findRequiredViewAsType(source, R.id.recycler_view_number, "field 'mRecyclerViewNumber'", RecyclerViewFinal.class);
    target.mRecyclerViewTitle = Utils.findRequiredViewAsType(source, R.id.recycler_view_title, "field 'mRecyclerViewTitle'", RecyclerViewFinal.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayoutFinal.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.llPublicProductNumberTitle = Utils.findRequiredViewAsType(source, R.id.ll_public_product_number_title, "field 'llPublicProductNumberTitle'", LinearLayout.class);
    // Despite its prefix this field is bound as a TextView, so the fragment's field type must
    // accept a TextView.
    target.llPublicProductNameTitle = Utils.findRequiredViewAsType(source, R.id.ll_public_product_name_title, "field 'llPublicProductNameTitle'", TextView.class);
    target.llCurrency = Utils.findRequiredViewAsType(source, R.id.ll_currency, "field 'llCurrency'", LinearLayout.class);
    target.llNoCurrency = Utils.findRequiredViewAsType(source, R.id.ll_no_currency, "field 'llNoCurrency'", LinearLayout.class);
    // The same local view is reused for each header, so it is copied into its own field before the
    // next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.tv_dayincrease_title, "method 'onClickSort'");
    view2131297378 = view;
    // DebouncingOnClickListener drops further clicks that arrive before the current one has been
    // processed on the main loop, so a quick double tap triggers one sort rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped header itself, which is what lets one onClickSort method serve all nine
        // headers.
        target.onClickSort(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_one_week_title, "method 'onClickSort'");
    view2131297499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSort(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_one_month_title, "method 'onClickSort'");
    view2131297498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSort(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_six_month_title, "method 'onClickSort'");
    view2131297607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSort(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_one_year_title, "method 'onClickSort'");
    view2131297500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSort(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_two_year_title, "method 'onClickSort'");
    view2131297652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSort(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_three_year_title, "method 'onClickSort'");
    view2131297628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSort(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_five_year_title, "method 'onClickSort'");
    view2131297400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSort(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_establishment_title, "method 'onClickSort'");
    view2131297393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSort(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws, so unbind must be paired one-to-one with
    // construction.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's view fields lets the destroyed view hierarchy be collected while the
    // fragment itself lives on.
    target.mRecyclerViewNumber = null;
    target.mRecyclerViewTitle = null;
    target.mRefreshLayout = null;
    target.llRoot = null;
    target.llPublicProductNumberTitle = null;
    target.llPublicProductNameTitle = null;
    target.llCurrency = null;
    target.llNoCurrency = null;

    // Each listener is removed before its reference is dropped, because the anonymous listener
    // holds the fragment and would otherwise keep it reachable from the view.
    view2131297378.setOnClickListener(null);
    view2131297378 = null;
    view2131297499.setOnClickListener(null);
    view2131297499 = null;
    view2131297498.setOnClickListener(null);
    view2131297498 = null;
    view2131297607.setOnClickListener(null);
    view2131297607 = null;
    view2131297500.setOnClickListener(null);
    view2131297500 = null;
    view2131297652.setOnClickListener(null);
    view2131297652 = null;
    view2131297628.setOnClickListener(null);
    view2131297628 = null;
    view2131297400.setOnClickListener(null);
    view2131297400 = null;
    view2131297393.setOnClickListener(null);
    view2131297393 = null;

    // Clearing target is what arms the already-cleared check above for any later call.
    this.target = null;
  }
}
