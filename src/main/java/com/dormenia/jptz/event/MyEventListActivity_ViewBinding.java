/*
 * Fills the activity's refresh layout and recycler view fields from the inflated view tree by id,
 * and nulls them again on unbind. The required-view lookup fails at bind time when a view is
 * missing or of the wrong type.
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

public class MyEventListActivity_ViewBinding<T extends MyEventListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyEventListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayoutFinal.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_event, "field 'mRecyclerView'", RecyclerViewFinal.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second unbind throws instead of running
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
