/*
 * Binds the add-bank-account form's views into an AddNewBankAccountActivity and forwards user
 * events to it. The constructor fills fourteen fields by id. Four views get debounced click
 * listeners: the card image calls onPhotoClick(), and the bank row, city row and root call
 * onClick(view). The branch, number and account edit fields get TextWatchers that call
 * onTextChanged on every change, and the number field calls onNumberChanged first. Each listened
 * view, and each watcher, is kept in a field so that unbind() can detach exactly those instances.
 */
package com.dormenia.jptz.bank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;
import com.dormenia.jptz.widget.IntervalAddTagEditText;

public class AddNewBankAccountActivity_ViewBinding<T extends AddNewBankAccountActivity> implements Unbinder {
  protected T target;

  /**
   * Card image view, kept so that its click listener can be cleared.
   */
  private View view2131296730;

  /**
   * Bank selection row; its listener is cleared in unbind().
   */
  private View view2131296784;

  /**
   * City selection row; its listener is cleared in unbind().
   */
  private View view2131296806;

  /**
   * The branch field's watcher is stored because removeTextChangedListener needs the same instance
   * that was added.
   */
  private TextWatcher view2131296543TextWatcher;

  private View view2131296543;

  /**
   * Root layout, whose taps are also routed to onClick.
   */
  private View view2131296950;

  /**
   * Watcher for the card-number field, stored for removal.
   */
  private TextWatcher view2131296557TextWatcher;

  private View view2131296557;

  /**
   * Watcher for the account field, stored for removal.
   */
  private TextWatcher view2131296534TextWatcher;

  private View view2131296534;

  /**
   * Must run on the UI thread; any missing id or wrong view type throws during lookup, naming the
   * field in the message.
   */
  @UiThread
  public AddNewBankAccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.llPhotoHint = Utils.findRequiredViewAsType(source, R.id.ll_photo_hint, "field 'llPhotoHint'", LinearLayout.class);
    // The card image is fetched as a View and then cast to ImageView, so the same reference serves
    // both the field and the listener.
    View view = Utils.findRequiredView(source, R.id.iv_bank_card, "field 'ivBankCard' and method 'onPhotoClick'");
    target.ivBankCard = Utils.castView(view, R.id.iv_bank_card, "field 'ivBankCard'", ImageView.class);
    view2131296730 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhotoClick();
      }
    });
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
    // onClick receives the tapped view p0, so one activity handler serves the bank row, the city
    // row and the root.
    view = Utils.findRequiredView(source, R.id.ll_bank, "field 'llBank' and method 'onClick'");
    target.llBank = Utils.castView(view, R.id.ll_bank, "field 'llBank'", LinearLayout.class);
    view2131296784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_city, "field 'llCity' and method 'onClick'");
    target.llCity = Utils.castView(view, R.id.ll_city, "field 'llCity'", LinearLayout.class);
    view2131296806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_branch, "field 'etBranch' and method 'onTextChanged'");
    target.etBranch = Utils.castView(view, R.id.et_branch, "field 'etBranch'", EditText.class);
    view2131296543 = view;
    // addTextChangedListener adds a watcher rather than replacing one, so the exact instance is
    // kept in a field. Only onTextChanged forwards; the before and after callbacks are empty.
    view2131296543TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view2131296543TextWatcher);
    // Bound as a field only; no listener is attached to the submit button here.
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    view = Utils.findRequiredView(source, R.id.ll_root, "field 'llRoot' and method 'onClick'");
    target.llRoot = Utils.castView(view, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    view2131296950 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.flPhoto = Utils.findRequiredViewAsType(source, R.id.fl_photo, "field 'flPhoto'", FrameLayout.class);
    // One watcher calls two methods in order, onNumberChanged then onTextChanged, so anything
    // onNumberChanged updates is already in place when onTextChanged runs. castView throws if the
    // view is not an IntervalAddTagEditText.
    view = Utils.findRequiredView(source, R.id.et_number, "field 'etNumber', method 'onNumberChanged', and method 'onTextChanged'");
    target.etNumber = Utils.castView(view, R.id.et_number, "field 'etNumber'", IntervalAddTagEditText.class);
    view2131296557 = view;
    view2131296557TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onNumberChanged();
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296557TextWatcher);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    // Same widget type as the number field, but its watcher only calls onTextChanged.
    view = Utils.findRequiredView(source, R.id.et_account, "field 'etAccount' and method 'onTextChanged'");
    target.etAccount = Utils.castView(view, R.id.et_account, "field 'etAccount'", IntervalAddTagEditText.class);
    view2131296534 = view;
    view2131296534TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view2131296534TextWatcher);
  }

  /**
   * Throws IllegalStateException on a second call, because the first call leaves this.target null.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llPhotoHint = null;
    target.ivBankCard = null;
    target.tvBankName = null;
    target.llBank = null;
    target.tvCity = null;
    target.llCity = null;
    target.etBranch = null;
    target.btnSubmit = null;
    target.llRoot = null;
    target.scrollView = null;
    target.flPhoto = null;
    target.etNumber = null;
    target.tvHint = null;
    target.etAccount = null;

    // Listeners capture target, so they are detached before the references are dropped.
    view2131296730.setOnClickListener(null);
    view2131296730 = null;
    view2131296784.setOnClickListener(null);
    view2131296784 = null;
    view2131296806.setOnClickListener(null);
    view2131296806 = null;
    ((TextView) view2131296543).removeTextChangedListener(view2131296543TextWatcher);
    // The watcher reference is nulled only after removeTextChangedListener has used it; nulling it
    // first would pass null and leave the watcher attached.
    view2131296543TextWatcher = null;
    view2131296543 = null;
    view2131296950.setOnClickListener(null);
    view2131296950 = null;
    ((TextView) view2131296557).removeTextChangedListener(view2131296557TextWatcher);
    view2131296557TextWatcher = null;
    view2131296557 = null;
    ((TextView) view2131296534).removeTextChangedListener(view2131296534TextWatcher);
    view2131296534TextWatcher = null;
    view2131296534 = null;

    // Cleared last, which marks the bindings as released.
    this.target = null;
  }
}
