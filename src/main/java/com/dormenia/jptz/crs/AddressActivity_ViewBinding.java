/*
 * Connects AddressActivity's fields and handlers to the views under a given root. The constructor
 * looks up each required view by id, assigns it to the matching field on the target, and attaches
 * listeners that forward to target.onClick, target.onSubmitClick or target.onTextChanged. Each
 * view that gets a listener is also kept in a private field, together with its TextWatcher, so
 * unbind can detach exactly those listeners. unbind clears the target's view fields and listeners
 * and can run only once, because it nulls the target and a second call throws.
 */
package com.dormenia.jptz.crs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;
import com.dormenia.jptz.widget.MySpinner;

public class AddressActivity_ViewBinding<T extends AddressActivity> implements Unbinder {
  /**
   * Activity that receives the views and callbacks; null after unbind.
   */
  protected T target;

  /**
   * Views that hold a listener, kept so unbind can remove it; each watcher field pairs with the
   * edit-text view of the same name.
   */
  private View view2131296429;

  private View view2131296535;

  private TextWatcher view2131296535TextWatcher;

  private View view2131296536;

  private TextWatcher view2131296536TextWatcher;

  private View view2131296544;

  private TextWatcher view2131296544TextWatcher;

  private View view2131296571;

  private TextWatcher view2131296571TextWatcher;

  private View view2131296890;

  private View view2131296946;

  private View view2131296933;

  @UiThread
  public AddressActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the id is missing from source, so
    // the layout must contain every bound id.
    target.spinnerNation = Utils.findRequiredViewAsType(source, R.id.spinner_nation, "field 'spinnerNation'", MySpinner.class);
    target.tvNation = Utils.findRequiredViewAsType(source, R.id.tv_nation, "field 'tvNation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_nation_choose, "field 'llNationChoose' and method 'onClick'");
    // The view is looked up untyped first because it is also kept for the click listener; castView
    // then checks its type for the field.
    target.llNationChoose = Utils.castView(view, R.id.ll_nation_choose, "field 'llNationChoose'", LinearLayout.class);
    view2131296890 = view;
    // The debouncing listener ignores further clicks until a re-enable posted to the main thread
    // has run, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llCountry = Utils.findRequiredViewAsType(source, R.id.ll_country, "field 'llCountry'", LinearLayout.class);
    target.tvProvinceCity = Utils.findRequiredViewAsType(source, R.id.tv_province_city, "field 'tvProvinceCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_address_china, "field 'etAddressChina' and method 'onTextChanged'");
    target.etAddressChina = Utils.castView(view, R.id.et_address_china, "field 'etAddressChina'", EditText.class);
    view2131296536 = view;
    // Only onTextChanged forwards. The activity's handler takes no arguments and works out the
    // field from focus, so all four watchers call the same method.
    view2131296536TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296536TextWatcher);
    target.llAddressChinaDetail = Utils.findRequiredViewAsType(source, R.id.ll_address_china_detail, "field 'llAddressChinaDetail'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.et_province, "field 'etProvince' and method 'onTextChanged'");
    target.etProvince = Utils.castView(view, R.id.et_province, "field 'etProvince'", EditText.class);
    view2131296571 = view;
    view2131296571TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296571TextWatcher);
    view = Utils.findRequiredView(source, R.id.et_city, "field 'etCity' and method 'onTextChanged'");
    target.etCity = Utils.castView(view, R.id.et_city, "field 'etCity'", EditText.class);
    view2131296544 = view;
    view2131296544TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296544TextWatcher);
    view = Utils.findRequiredView(source, R.id.et_address, "field 'etAddress' and method 'onTextChanged'");
    target.etAddress = Utils.castView(view, R.id.et_address, "field 'etAddress'", EditText.class);
    view2131296535 = view;
    view2131296535TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296535TextWatcher);
    target.llAddressOtherDetail = Utils.findRequiredViewAsType(source, R.id.ll_address_other_detail, "field 'llAddressOtherDetail'", LinearLayout.class);
    // Submit goes to onSubmitClick rather than to the shared onClick.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onSubmitClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    view2131296429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
    // ll_rest and ll_province_city_choose have no field on the activity and are bound only for
    // clicks.
    view = Utils.findRequiredView(source, R.id.ll_rest, "method 'onClick'");
    view2131296946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_province_city_choose, "method 'onClick'");
    view2131296933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Releases the activity's view references; these fields read as null afterwards.
    target.spinnerNation = null;
    target.tvNation = null;
    target.llNationChoose = null;
    target.llCountry = null;
    target.tvProvinceCity = null;
    target.etAddressChina = null;
    target.llAddressChinaDetail = null;
    target.etProvince = null;
    target.etCity = null;
    target.etAddress = null;
    target.llAddressOtherDetail = null;
    target.btnSubmit = null;

    // Each stored view drops its listener and its reference is cleared, leaving the layout with no
    // callbacks into the activity.
    view2131296890.setOnClickListener(null);
    view2131296890 = null;
    ((TextView) view2131296536).removeTextChangedListener(view2131296536TextWatcher);
    view2131296536TextWatcher = null;
    view2131296536 = null;
    ((TextView) view2131296571).removeTextChangedListener(view2131296571TextWatcher);
    view2131296571TextWatcher = null;
    view2131296571 = null;
    ((TextView) view2131296544).removeTextChangedListener(view2131296544TextWatcher);
    view2131296544TextWatcher = null;
    view2131296544 = null;
    ((TextView) view2131296535).removeTextChangedListener(view2131296535TextWatcher);
    view2131296535TextWatcher = null;
    view2131296535 = null;
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
    view2131296946.setOnClickListener(null);
    view2131296946 = null;
    view2131296933.setOnClickListener(null);
    view2131296933 = null;

    // Marks the binding as cleared for the check at the top of unbind.
    this.target = null;
  }
}
