/*
 * ButterKnife binding that fills the fragment's flRoot and mRecyclerView from the inflated view
 * and clears them on unbind; findRequiredViewAsType fails when either id is missing or has another
 * type.
 */
package com.dormenia.jptz.publicoffering.asset;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.dormenia.jptz.R;

public class BasePublicAssetFragment_ViewBinding<T extends BasePublicAssetFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BasePublicAssetFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.flRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'flRoot'", FrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerViewFinal.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flRoot = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
