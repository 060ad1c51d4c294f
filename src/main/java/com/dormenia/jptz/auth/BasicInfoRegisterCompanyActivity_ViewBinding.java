/*
 * Connects the company registration screen's three views to BasicInfoRegisterCompanyActivity.
 * etEmail gets a TextWatcher that calls target.onTextChanged(), and tvPostAddress and btnSubmit
 * get debouncing click listeners that both call target.onClick(View). The constructor runs on the
 * UI thread and must finish before the activity uses its fields. unbind reverses the binding once
 * and throws if it is called again.
 */
package com.dormenia.jptz.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;

public class BasicInfoRegisterCompanyActivity_ViewBinding<T extends BasicInfoRegisterCompanyActivity> implements Unbinder {
  protected T target;

  private View view2131296546;

  private TextWatcher view2131296546TextWatcher;

  private View view2131297532;

  private View view2131296429;

  @UiThread
  public BasicInfoRegisterCompanyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView fail with this description text when the id is missing or the
    // view is not an EditText.
    view = Utils.findRequiredView(source, R.id.et_email, "field 'etEmail' and method 'onTextChanged'");
    target.etEmail = Utils.castView(view, R.id.et_email, "field 'etEmail'", EditText.class);
    view2131296546 = view;
    // Only onTextChanged is forwarded, without the CharSequence or the counts; the activity reads
    // etEmail itself.
    view2131296546TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view2131296546TextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_post_address, "field 'tvPostAddress' and method 'onClick'");
    target.tvPostAddress = Utils.castView(view, R.id.tv_post_address, "field 'tvPostAddress'", TextView.class);
    view2131297532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    view2131296429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etEmail = null;
    target.tvPostAddress = null;
    target.btnSubmit = null;

    ((TextView) view2131296546).removeTextChangedListener(view2131296546TextWatcher);
    view2131296546TextWatcher = null;
    view2131296546 = null;
    view2131297532.setOnClickListener(null);
    view2131297532 = null;
    view2131296429.setOnClickListener(null);
    view2131296429 = null;

    this.target = null;
  }
}
