/*
 * Connects the activity's layout views to its fields and forwards user input to its handler
 * methods. The constructor looks up each view in the source layout and stores the bank-name field,
 * submit button, list, name row and title on the target. It adds a text watcher on the bank-name
 * field and debounced click listeners on the submit button and the bank icon. unbind() undoes all
 * of this: it nulls the target's fields and detaches the listeners, and it may run only once per
 * binding.
 */
package com.dormenia.jptz.bank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;

public class ChooseBankActivity_ViewBinding<T extends ChooseBankActivity> implements Unbinder {
  protected T target;

  /**
   * The bound views and the watcher are kept here only so that unbind() can detach the listeners
   * that were attached to them.
   */
  private View tvBankNameView;
  private TextWatcher tvBankNameTextWatcher;
  private View tvSubmitView;
  private View clickView;

  @UiThread
  public ChooseBankActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_bank_name, "field 'tvBankName' and method 'onTextChanged'");
    target.tvBankName = Utils.castView(view, R.id.tv_bank_name, "field 'tvBankName'", AutoCompleteTextView.class);
    tvBankNameView = view;
    tvBankNameTextWatcher = new TextWatcher() {
      // Only onTextChanged reaches the activity, and it passes no arguments. beforeTextChanged and
      // afterTextChanged are empty.
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(tvBankNameTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onSubmitClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_choose_bank, "field 'mRecyclerView'", RecyclerView.class);
    target.llName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
    target.tvChooseTitle = Utils.findRequiredViewAsType(source, R.id.tv_choose_title, "field 'tvChooseTitle'", TextView.class);
    // The bank icon is looked up only to attach its click handler, so no field on the target
    // receives it.
    view = Utils.findRequiredView(source, R.id.iv_bank, "method 'onClick'");
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    // A second call to unbind() throws, because this.target is set to null at the end of the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The view fields are nulled so the activity no longer holds references to the views once they
    // are unbound.
    target.tvBankName = null;
    target.tvSubmit = null;
    target.mRecyclerView = null;
    target.llName = null;
    target.tvChooseTitle = null;

    ((TextView) tvBankNameView).removeTextChangedListener(tvBankNameTextWatcher);
    tvBankNameTextWatcher = null;
    tvBankNameView = null;
    // Clearing the listeners drops the anonymous handlers, and with them their captured reference
    // to the target.
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}
