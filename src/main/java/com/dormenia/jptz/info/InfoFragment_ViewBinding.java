/*
 * Finds InfoFragment's four @BindView fields by resource id when constructed and sets them to null
 * again on unbind.
 */
package com.dormenia.jptz.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.dormenia.jptz.R;

public class InfoFragment_ViewBinding<T extends InfoFragment> implements Unbinder {
    protected T target;

    @UiThread
    public InfoFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the given
        // class; the quoted text names the field in that error.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swiprefreshlayout, "field 'refreshLayout'", SwipeRefreshLayoutFinal.class);
        target.mWebContainer = Utils.findRequiredViewAsType(source, R.id.web_container, "field 'mWebContainer'", LinearLayout.class);
        target.mWebLoading = Utils.findRequiredViewAsType(source, R.id.web_loading, "field 'mWebLoading'", ImageView.class);
        target.flRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'flRoot'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.refreshLayout = null;
        target.mWebContainer = null;
        target.mWebLoading = null;
        target.flRoot = null;

        // Clearing target is what lets a repeated unbind be detected.
        this.target = null;
    }
}
