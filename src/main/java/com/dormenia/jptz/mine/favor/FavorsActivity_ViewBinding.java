/*
 * Connects FavorsActivity's recycler view and refresh layout fields to the inflated view tree. The
 * constructor looks up each required view by id and casts it to the expected type. unbind nulls
 * both fields and clears the target, so calling unbind a second time throws IllegalStateException.
 */
package com.dormenia.jptz.mine.favor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.dormenia.jptz.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class FavorsActivity_ViewBinding<T extends FavorsActivity> implements Unbinder {
    protected T target;

    @UiThread
    public FavorsActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field description appears in the exception thrown when the view is missing or
        // has the wrong type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.sw_recycler_view, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayoutFinal.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.mRefreshLayout = null;

        this.target = null;
    }
}
