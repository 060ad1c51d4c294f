/*
 * Binds SearchProductActivity's view fields and handlers to the inflated layout, and undoes the
 * binding in unbind. The constructor looks up each view by id, stores it in the target's field,
 * and attaches listeners. A TextWatcher forwards changes to onTextChanged, and debounced click
 * listeners call cancel and clear. The views and the watcher it attached are kept so that unbind
 * can detach exactly those; a second unbind throws.
 */
package com.dormenia.jptz.product;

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

public class SearchProductActivity_ViewBinding<T extends SearchProductActivity> implements Unbinder {
  /**
   * Non-null until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  /**
   * These references exist only so that unbind can remove the listeners set below.
   */
  private View etSearchView;
  private TextWatcher etSearchTextWatcher;
  private View tvCancelView;
  private View ifClearView;

  @UiThread
  public SearchProductActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw; the description string names the field and method
    // in that message.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onTextChanged'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    etSearchView = view;
    // Only onTextChanged forwards to the activity; the other two callbacks are empty.
    etSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(
              CharSequence p0,
              int p1,
              int p2,
              int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(
              CharSequence s,
              int start,
              int count,
              int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etSearchTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'cancel'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    // The debouncing listener collapses rapid repeated clicks into a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.if_clear, "field 'ifClear' and method 'clear'");
    target.ifClear = Utils.castView(view, R.id.if_clear, "field 'ifClear'", IconFontView.class);
    ifClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    // The recycler view is only looked up and typed; no listener is attached.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'mRecyclerView'", RecyclerViewFinal.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The target's view fields are set to null so the activity holds no views after unbinding.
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

    // Clearing the target last is what makes a later unbind throw.
    this.target = null;
  }
}
