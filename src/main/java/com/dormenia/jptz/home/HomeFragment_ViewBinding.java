/*
 * Connects HomeFragment's view fields and click handling to the views of its layout, and undoes
 * that on unbind. The constructor looks up each view by id under source, casts it to the field's
 * type and stores it on the target. Clickable views get a debouncing listener that forwards to
 * target.homeClick(View) and are also kept in private fields here. unbind may run once; afterwards
 * the target's view fields are null and the stored click views have no listener.
 */
package com.dormenia.jptz.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.dormenia.jptz.R;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; unbind uses the null state to detect
   * a second call.
   */
  protected T target;

  /**
   * Click views are held here, apart from the target's fields, so unbind can remove listeners even
   * from views the fragment keeps no field for.
   */
  private View flMessageView;

  private View llMineView;

  private View llCertificationCenterView;

  private View llPublicView;

  private View llEventView;

  private View llJeventView;

  private View llYbrMoreView;

  private View llCheckMoreView;

  private View llJpclubView;

  private View llPublicClickMoreView;

  private View tvCustomerServiceView;

  /**
   * Must run on the main thread, and source must contain every id below; a missing id makes
   * findRequiredView throw with the quoted description in its message.
   */
  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused as scratch for each clickable view before it is stored in its own field.
    View view;
    // The description names both the field and the method, so an error for a missing id reports
    // both uses.
    view = Utils.findRequiredView(source, R.id.fl_message, "field 'flMessage' and method 'homeClick'");
    // castView throws if the view found is not a FrameLayout.
    target.flMessage = Utils.castView(view, R.id.fl_message, "field 'flMessage'", FrameLayout.class);
    flMessageView = view;
    // The debouncing listener ignores rapid repeat taps, so one burst of taps gives one homeClick
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener here calls the same homeClick, so the fragment must tell the sources
        // apart by the view passed in, for example by its id.
        target.homeClick(p0);
      }
    });
    target.tvBadge = Utils.findRequiredViewAsType(source, R.id.tv_badge, "field 'tvBadge'", TextView.class);
    // Stored as a plain View, so no cast is needed.
    target.viewMessageBg = Utils.findRequiredView(source, R.id.view_message_bg, "field 'viewMessageBg'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.rvPublic = Utils.findRequiredViewAsType(source, R.id.recycler_view_public, "field 'rvPublic'", RecyclerView.class);
    target.rvPrivate = Utils.findRequiredViewAsType(source, R.id.recycler_view_private, "field 'rvPrivate'", RecyclerView.class);
    // The tv_info_title view is cast to LinearLayout, so the field must accept a LinearLayout.
    target.tvInfoTitle = Utils.findRequiredViewAsType(source, R.id.tv_info_title, "field 'tvInfoTitle'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayoutFinal.class);
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'flRoot'", FrameLayout.class);
    target.mWebContainer = Utils.findRequiredViewAsType(source, R.id.web_container, "field 'mWebContainer'", LinearLayout.class);
    target.mWebLoading = Utils.findRequiredViewAsType(source, R.id.web_loading, "field 'mWebLoading'", ImageView.class);
    // ToolbarScrollView is in this same package, so it needs no import.
    target.mToolbarScrollView = Utils.findRequiredViewAsType(source, R.id.toolbar_scrollview, "field 'mToolbarScrollView'", ToolbarScrollView.class);
    target.llYbr = Utils.findRequiredViewAsType(source, R.id.ll_ybr, "field 'llYbr'", LinearLayout.class);
    // Same pattern as fl_message: a field on the target plus a click listener.
    view = Utils.findRequiredView(source, R.id.ll_mine, "field 'llMine' and method 'homeClick'");
    target.llMine = Utils.castView(view, R.id.ll_mine, "field 'llMine'", LinearLayout.class);
    llMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_certification_center, "field 'llCertificationCenter' and method 'homeClick'");
    target.llCertificationCenter = Utils.castView(view, R.id.ll_certification_center, "field 'llCertificationCenter'", LinearLayout.class);
    llCertificationCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_public, "field 'llPublic' and method 'homeClick'");
    target.llPublic = Utils.castView(view, R.id.ll_public, "field 'llPublic'", LinearLayout.class);
    llPublicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_event, "field 'llEvent' and method 'homeClick'");
    target.llEvent = Utils.castView(view, R.id.ll_event, "field 'llEvent'", LinearLayout.class);
    llEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_jevent, "field 'llJevent' and method 'homeClick'");
    target.llJevent = Utils.castView(view, R.id.ll_jevent, "field 'llJevent'", LinearLayout.class);
    llJeventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeClick(p0);
      }
    });
    // Plain fields with no click handling, so no private copy is kept for unbind.
    target.cvProjectEvent = Utils.findRequiredViewAsType(source, R.id.cv_project_event, "field 'cvProjectEvent'", CardView.class);
    target.tvProjectEventClick = Utils.findRequiredViewAsType(source, R.id.tv_project_event_click, "field 'tvProjectEventClick'", TextView.class);
    // This view and the next four are bound only for clicks; the target gets no field for them, so
    // they are reachable only through homeClick's argument.
    view = Utils.findRequiredView(source, R.id.ll_ybr_more, "method 'homeClick'");
    llYbrMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_more, "method 'homeClick'");
    llCheckMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_jpclub, "method 'homeClick'");
    llJpclubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_public_click_more, "method 'homeClick'");
    llPublicClickMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_customer_service, "method 'homeClick'");
    tvCustomerServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeClick(p0);
      }
    });
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the target's fields drops the fragment's references to views that belong to a
    // layout that is going away.
    target.flMessage = null;
    target.tvBadge = null;
    target.viewMessageBg = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.mBanner = null;
    target.rvPublic = null;
    target.rvPrivate = null;
    target.tvInfoTitle = null;
    target.refreshLayout = null;
    target.flRoot = null;
    target.mWebContainer = null;
    target.mWebLoading = null;
    target.mToolbarScrollView = null;
    target.llYbr = null;
    target.llMine = null;
    target.llCertificationCenter = null;
    target.llPublic = null;
    target.llEvent = null;
    target.llJevent = null;
    target.cvProjectEvent = null;
    target.tvProjectEventClick = null;

    // Each listener is removed before the field is cleared; the constructor sets all of these
    // fields, so they are non-null on the first unbind.
    flMessageView.setOnClickListener(null);
    flMessageView = null;
    llMineView.setOnClickListener(null);
    llMineView = null;
    llCertificationCenterView.setOnClickListener(null);
    llCertificationCenterView = null;
    llPublicView.setOnClickListener(null);
    llPublicView = null;
    llEventView.setOnClickListener(null);
    llEventView = null;
    llJeventView.setOnClickListener(null);
    llJeventView = null;
    llYbrMoreView.setOnClickListener(null);
    llYbrMoreView = null;
    llCheckMoreView.setOnClickListener(null);
    llCheckMoreView = null;
    llJpclubView.setOnClickListener(null);
    llJpclubView = null;
    llPublicClickMoreView.setOnClickListener(null);
    llPublicClickMoreView = null;
    tvCustomerServiceView.setOnClickListener(null);
    tvCustomerServiceView = null;

    // Marks the bindings as cleared, which the check at the top relies on.
    this.target = null;
  }
}
