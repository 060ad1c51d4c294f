/*
 * Connects SearchPublicProductActivity's views to its fields and handlers. The constructor looks
 * up each view in source by id, stores it in the activity, and attaches a text watcher or click
 * listener that calls the matching method; unbind detaches all of this. Views that get a listener
 * are also kept here so unbind can remove those listeners. A binding can be unbound once; a second
 * unbind throws IllegalStateException.
 */
package com.dormenia.jptz.publicoffering.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.dormenia.jptz.R;
import com.dormenia.jptz.widget.iconfont.IconFontView;

public class SearchPublicProductActivity_ViewBinding<T extends
        SearchPublicProductActivity>
        implements Unbinder {
    protected T target;
    private View etSearchView;
    private TextWatcher etSearchTextWatcher;
    private View tvCancelView;
    private View ifClearView;

    @UiThread
    public SearchPublicProductActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredView throws when the id is not in source, and the description string names
        // the field and method in that error.
        View view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onTextChanged'");
        target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
        etSearchView = view;
        // Only onTextChanged is forwarded, so the activity hears about every edit, including
        // changes made in code.
        etSearchTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(etSearchTextWatcher);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'cancel'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel,
                "field 'tvCancel'", TextView.class);
        tvCancelView = view;
        // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap calls
        // cancel once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.if_clear, "field 'ifClear' and method 'clear'");
        target.ifClear = Utils.castView(view, R.id.if_clear,
                "field 'ifClear'", IconFontView.class);
        ifClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clear();
            }
        });
        // The list has no handler, so it is only looked up and cast, and no view reference is kept
        // for unbind.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerViewFinal.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Checking a local copy makes a second unbind fail fast instead of touching the fields
        // already set to null.
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target.etSearch = null;
        target.tvCancel = null;
        target.ifClear = null;
        target.mRecyclerView = null;
        ((TextView) etSearchView).removeTextChangedListener(etSearchTextWatcher);
        etSearchTextWatcher = null;
        etSearchView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        ifClearView.setOnClickListener(null);
        ifClearView = null;
        this.target = null;
    }
}
