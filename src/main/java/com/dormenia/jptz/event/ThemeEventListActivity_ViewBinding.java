/*
 * Connects ThemeEventListActivity's two view fields to the layout. The constructor finds the
 * refresh layout and the recycler view in source by id, and Utils.findRequiredViewAsType throws if
 * either is missing or has another type. unbind clears both fields and the target reference.
 */
package com.dormenia.jptz.event;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.dormenia.jptz.R;

public class ThemeEventListActivity_ViewBinding<T extends ThemeEventListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ThemeEventListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mRefreshLayout'", SwipeRefreshLayoutFinal.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerViewFinal.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
