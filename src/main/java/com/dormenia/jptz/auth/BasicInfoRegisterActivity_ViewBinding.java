/*
 * Connects the views of the BasicInfoRegisterActivity layout to that activity's fields and
 * handlers. The constructor looks up six required views under source and stores each one in a
 * target field. It attaches listeners that call target.onClick(View) for the five clickable views
 * and target.onTextChanged() for the email field. Each view that gets a listener is also kept in a
 * private field, so unbind can detach exactly the listeners attached here. The constructor runs on
 * the UI thread before the activity uses its fields, and unbind can run only once because a second
 * call throws.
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

/**
 * T is bound to BasicInfoRegisterActivity or a subclass, so the constructor can assign the
 * activity's view fields and call its onClick and onTextChanged handlers.
 */
public class BasicInfoRegisterActivity_ViewBinding<T extends BasicInfoRegisterActivity> implements Unbinder {
  protected T target;

  /**
   * Each private View field keeps a view that received a listener here, so unbind can remove that
   * listener; the etEmail view is paired with the exact watcher instance it was given.
   */
  private View view2131297390;

  private View view2131297314;

  private View view2131296546;

  private TextWatcher view2131296546TextWatcher;

  private View view2131297350;

  private View view2131297532;

  private View view2131296429;

  @UiThread
  public BasicInfoRegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming this description when the id is absent under
    // source, and castView does the same when the view is not a TextView, so a layout missing any
    // of the six ids stops binding at that view.
    view = Utils.findRequiredView(source, R.id.tv_education, "field 'tvEducation' and method 'onClick'");
    target.tvEducation = Utils.castView(view, R.id.tv_education, "field 'tvEducation'", TextView.class);
    view2131297390 = view;
    // All five clickable views forward to the same target.onClick(View) and pass the clicked view,
    // so the handler can tell them apart; the debouncing listener suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_annual_income, "field 'tvAnnualIncome' and method 'onClick'");
    target.tvAnnualIncome = Utils.castView(view, R.id.tv_annual_income, "field 'tvAnnualIncome'", TextView.class);
    view2131297314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_email, "field 'etEmail' and method 'onTextChanged'");
    target.etEmail = Utils.castView(view, R.id.et_email, "field 'etEmail'", EditText.class);
    view2131296546 = view;
    // Only onTextChanged forwards to the activity, and it calls the no-argument
    // target.onTextChanged(), so the activity must read the text from etEmail itself.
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
    view = Utils.findRequiredView(source, R.id.tv_certificate_address, "field 'tvCertificateAddress' and method 'onClick'");
    target.tvCertificateAddress = Utils.castView(view, R.id.tv_certificate_address, "field 'tvCertificateAddress'", TextView.class);
    view2131297350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    // target also serves as the bound flag: it is nulled at the end, so a second unbind throws
    // here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are nulled so the activity no longer refers to the views; any later access to
    // them from the activity sees null.
    target.tvEducation = null;
    target.tvAnnualIncome = null;
    target.etEmail = null;
    target.tvCertificateAddress = null;
    target.tvPostAddress = null;
    target.btnSubmit = null;

    // Listeners are removed through the stored views, not through the target fields, because those
    // fields were just cleared above.
    view2131297390.setOnClickListener(null);
    view2131297390 = null;
    view2131297314.setOnClickListener(null);
    view2131297314 = null;
    ((TextView) view2131296546).removeTextChangedListener(view2131296546TextWatcher);
    view2131296546TextWatcher = null;
    view2131296546 = null;
    view2131297350.setOnClickListener(null);
    view2131297350 = null;
    view2131297532.setOnClickListener(null);
    view2131297532 = null;
    view2131296429.setOnClickListener(null);
    view2131296429 = null;

    this.target = null;
  }
}
