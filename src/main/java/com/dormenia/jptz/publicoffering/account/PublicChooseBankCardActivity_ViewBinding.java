/*
 * Binds PublicChooseBankCardActivity's views and its add-account click in the form ButterKnife
 * uses for @BindView and @OnClick. The constructor finds each required view in source and assigns
 * it to the target's fields, and the lookup fails if a view is missing or has the wrong type.
 * unbind reverses all of this and may run only once.
 */
package com.dormenia.jptz.publicoffering.account;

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

public class PublicChooseBankCardActivity_ViewBinding<T extends PublicChooseBankCardActivity>
        implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    protected T target;
    /**
     * Kept so unbind can remove the click listener it installed.
     */
    private View llAddAccountView;

    @UiThread
    public PublicChooseBankCardActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt,
                "field 'tvPrompt'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView,
                "field 'mRecyclerView'", RecyclerViewFinal.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout,
                "field 'mRefreshLayout'", SwipeRefreshLayoutFinal.class);
        llAddAccountView = Utils.findRequiredView(source, R.id.ll_add_account,
                "field 'llAddAccount' and method 'onClick'");
        target.llAddAccount = Utils.castView(llAddAccountView, R.id.ll_add_account,
                "field 'llAddAccount'", LinearLayout.class);
        // ButterKnife's debouncing listener collapses rapid repeated taps into a single call to
        // target.onClick.
        llAddAccountView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws if unbind runs a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvPrompt = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.llAddAccount = null;

        // Removing the listener drops the view's reference to the target activity.
        llAddAccountView.setOnClickListener(null);
        llAddAccountView = null;

        this.target = null;
    }
}
