/*
 * Binds a VoucherActivity's view fields to the views under a given root and routes click and
 * text-change events to the activity's handlers. Then unbind undoes all of it. The constructor
 * looks up each required view by id and casts it to the field's type. For each view that has a
 * handler, it keeps the view in a private field, and for the two edit texts it also keeps the
 * TextWatcher, so that unbind can detach exactly those listeners. unbind may run once per
 * instance; a second call throws IllegalStateException.
 */
package com.dormenia.jptz.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;
import com.dormenia.jptz.widget.FlowLayout;

/**
 * Generic in T so the same binding works for any VoucherActivity subtype; target is held only
 * until unbind sets it back to null.
 */
public class VoucherActivity_ViewBinding<T extends VoucherActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the add-account view so that unbind can clear the click listener set on it.
   */
  private View view2131296776;

  private View view2131296552;

  /**
   * Kept beside view2131296552 because removeTextChangedListener needs the same instance that was
   * added, and the anonymous watcher could not be reached otherwise.
   */
  private TextWatcher view2131296552TextWatcher;

  private View view2131296564;

  private TextWatcher view2131296564TextWatcher;

  private View view2131296596;

  private View view2131296950;

  private View view2131296429;

  @UiThread
  public VoucherActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from source or the view is not a TextView,
    // and uses the quoted field description in that failure.
    target.tvBankCard = Utils.findRequiredViewAsType(source, R.id.tv_bank_card, "field 'tvBankCard'", TextView.class);
    target.llBankCardNone = Utils.findRequiredViewAsType(source, R.id.ll_bank_card_none, "field 'llBankCardNone'", LinearLayout.class);
    // A single lookup serves both the field and the click handler: the view is found once, cast
    // for the field, and stored for unbind.
    View view = Utils.findRequiredView(source, R.id.ll_add_account, "field 'llAddAccount' and method 'onAddAccountClick'");
    target.llAddAccount = Utils.castView(view, R.id.ll_add_account, "field 'llAddAccount'", LinearLayout.class);
    view2131296776 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so onAddAccountClick is not run
    // twice by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddAccountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_investment_price, "field 'etInvestmentPrice' and method 'onTextChanged'");
    target.etInvestmentPrice = Utils.castView(view, R.id.et_investment_price, "field 'etInvestmentPrice'", EditText.class);
    view2131296552 = view;
    // Only onTextChanged forwards anything, and target.onTextChanged takes no arguments, so the
    // activity must read the field's text itself.
    view2131296552TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view2131296552TextWatcher);
    target.tvInvestmentCurrnecyAlias = Utils.findRequiredViewAsType(source, R.id.tv_investment_currency_alias, "field 'tvInvestmentCurrnecyAlias'", TextView.class);
    target.tvOtherCurrencyAlias = Utils.findRequiredViewAsType(source, R.id.tv_other_currency_alias, "field 'tvOtherCurrencyAlias'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_other_expense, "field 'etOtherExpense' and method 'onTextChanged'");
    target.etOtherExpense = Utils.castView(view, R.id.et_other_expense, "field 'etOtherExpense'", EditText.class);
    view2131296564 = view;
    // A separate watcher instance for the other-expense field, so each one can be removed from its
    // own view, yet both call the same activity handler.
    view2131296564TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view2131296564TextWatcher);
    view = Utils.findRequiredView(source, R.id.fl_add, "field 'flAdd' and method 'onAddPhotoClick'");
    target.flAdd = Utils.castView(view, R.id.fl_add, "field 'flAdd'", FrameLayout.class);
    view2131296596 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPhotoClick();
      }
    });
    target.llPhoto = Utils.findRequiredViewAsType(source, R.id.ll_photo, "field 'llPhoto'", FlowLayout.class);
    // Clicks on the root layout itself go to onRootClick.
    view = Utils.findRequiredView(source, R.id.ll_root, "field 'llRoot' and method 'onRootClick'");
    target.llRoot = Utils.castView(view, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    view2131296950 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRootClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onSubmit'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    view2131296429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
    // The remaining views are plain field bindings with no listeners, so unbind only has to null
    // them.
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvInvestmentPrice = Utils.findRequiredViewAsType(source, R.id.tv_investment_price, "field 'tvInvestmentPrice'", TextView.class);
    target.tvOtherExpense = Utils.findRequiredViewAsType(source, R.id.tv_other_expense, "field 'tvOtherExpense'", TextView.class);
    target.llRegularVoucher = Utils.findRequiredViewAsType(source, R.id.ll_regular_voucher, "field 'llRegularVoucher'", LinearLayout.class);
    target.tvCallPayPhase = Utils.findRequiredViewAsType(source, R.id.tv_call_pay_phase, "field 'tvCallPayPhase'", TextView.class);
    target.tvCallPayRatio = Utils.findRequiredViewAsType(source, R.id.tv_call_pay_ratio, "field 'tvCallPayRatio'", TextView.class);
    target.tvCallPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_call_pay_amount, "field 'tvCallPayAmount'", TextView.class);
    target.llCallPay = Utils.findRequiredViewAsType(source, R.id.ll_call_pay, "field 'llCallPay'", LinearLayout.class);
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
    target.tvCallPayError = Utils.findRequiredViewAsType(source, R.id.tv_call_pay_error, "field 'tvCallPayError'", TextView.class);
    target.llError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'llError'", LinearLayout.class);
    target.tvCallPayErrorTitle = Utils.findRequiredViewAsType(source, R.id.tv_call_pay_error_title, "field 'tvCallPayErrorTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null after a first unbind, so this guard makes a repeated call fail instead of
    // touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field drops the activity's references to the views it no longer owns.
    target.tvBankCard = null;
    target.llBankCardNone = null;
    target.llAddAccount = null;
    target.etInvestmentPrice = null;
    target.tvInvestmentCurrnecyAlias = null;
    target.tvOtherCurrencyAlias = null;
    target.etOtherExpense = null;
    target.flAdd = null;
    target.llPhoto = null;
    target.llRoot = null;
    target.btnSubmit = null;
    target.tvInfo = null;
    target.tvInvestmentPrice = null;
    target.tvOtherExpense = null;
    target.llRegularVoucher = null;
    target.tvCallPayPhase = null;
    target.tvCallPayRatio = null;
    target.tvCallPayAmount = null;
    target.llCallPay = null;
    target.tvCategoryName = null;
    target.tvCallPayError = null;
    target.llError = null;
    target.tvCallPayErrorTitle = null;

    // Each listener is detached through its stored view before that field is nulled, since the
    // field is the only way back to the view.
    view2131296776.setOnClickListener(null);
    view2131296776 = null;
    ((TextView) view2131296552).removeTextChangedListener(view2131296552TextWatcher);
    view2131296552TextWatcher = null;
    view2131296552 = null;
    ((TextView) view2131296564).removeTextChangedListener(view2131296564TextWatcher);
    view2131296564TextWatcher = null;
    view2131296564 = null;
    view2131296596.setOnClickListener(null);
    view2131296596 = null;
    view2131296950.setOnClickListener(null);
    view2131296950 = null;
    view2131296429.setOnClickListener(null);
    view2131296429 = null;

    // Cleared last, so the null check above catches any later call.
    this.target = null;
  }
}
