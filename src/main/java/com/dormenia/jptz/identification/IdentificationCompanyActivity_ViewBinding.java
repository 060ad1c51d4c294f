/*
 * Wires the views of the company identification screen into the fields of its activity, hooks five
 * editable text fields and one clickable row to activity callbacks, and undoes all of it on
 * unbind. The constructor looks up each view by id in the given root and assigns it to the
 * target's field. Each of the five inputs gets a focus listener that forwards to onFocusChanged
 * and a text watcher that forwards to onTextChanged, and the spinner row forwards clicks to
 * onClick. The views that carry listeners, and their watchers, are kept in this object so unbind
 * can detach exactly the instances it added. unbind can succeed once per binding; a second call
 * throws.
 */
package com.dormenia.jptz.identification;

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
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.R;

public class IdentificationCompanyActivity_ViewBinding<T extends IdentificationCompanyActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Kept so unbind can clear the focus listener and remove the watcher from the same view; the
   * other *View fields follow the same pattern.
   */
  private View etNameView;

  /**
   * Stored so removeTextChangedListener receives the identical instance; a newly built watcher
   * would not match and the attached one would stay.
   */
  private TextWatcher etNameTextWatcher;

  private View etNumberView;

  private TextWatcher etNumberTextWatcher;

  private View etNumberBusinessView;

  private TextWatcher etNumberBusinessTextWatcher;

  private View etNumberTaxView;

  private TextWatcher etNumberTaxTextWatcher;

  private View etNumberOrganizationView;

  private TextWatcher etNumberOrganizationTextWatcher;

  /**
   * This row only gets a click listener, so no watcher is kept for it.
   */
  private View llSpinnerView;

  /**
   * Must run on the UI thread. Each lookup throws IllegalStateException naming the quoted field or
   * method if the id is absent from source or the view is not of the requested class, so a layout
   * missing any of these ids fails here rather than later through a null field.
   */
  @UiThread
  public IdentificationCompanyActivity_ViewBinding(final T target, View source) {
    // The anonymous listeners below capture the final parameter, not this field; the field exists
    // so unbind can reach the target and mark the binding as cleared.
    this.target = target;

    View view;
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Fetched as a plain View so the same reference can be cast into the field and also receive
    // listeners; the message lists every binding that depends on this id.
    view = Utils.findRequiredView(source, R.id.et_name, "field 'etName', method 'onFocusChanged', and method 'onTextChanged'");
    target.etName = Utils.castView(view, R.id.et_name, "field 'etName'", EditText.class);
    etNameView = view;
    // Fires on both gaining and losing focus; p1 is true when the field gains focus, and both
    // cases reach onFocusChanged.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Instrumented
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // VdsAgent is called before the activity callback, so it sees the event even if
        // onFocusChanged throws.
        VdsAgent.onFocusChange(this,p0,p1);
        target.onFocusChanged(p1);
      }
    });
    // Only onTextChanged forwards, and with no arguments, so the activity must read the current
    // text from its own fields; the before and after hooks are empty.
    etNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etNameTextWatcher);
    // These lookups bind views without listeners, so unbind only has to null their fields.
    target.spinnerId = Utils.findRequiredViewAsType(source, R.id.spinner_id, "field 'spinnerId'", Spinner.class);
    target.llIdentification = Utils.findRequiredViewAsType(source, R.id.ll_identification, "field 'llIdentification'", LinearLayout.class);
    target.llSocial = Utils.findRequiredViewAsType(source, R.id.ll_social, "field 'llSocial'", LinearLayout.class);
    target.llTrinity = Utils.findRequiredViewAsType(source, R.id.ll_trinity, "field 'llTrinity'", LinearLayout.class);
    target.ivTrinityBusiness = Utils.findRequiredViewAsType(source, R.id.iv_trinity_business, "field 'ivTrinityBusiness'", ImageView.class);
    target.ivTrinityTax = Utils.findRequiredViewAsType(source, R.id.iv_trinity_tax, "field 'ivTrinityTax'", ImageView.class);
    target.ivTrinityOrganization = Utils.findRequiredViewAsType(source, R.id.iv_trinity_orgnization, "field 'ivTrinityOrganization'", ImageView.class);
    target.tvTrinityBusiness = Utils.findRequiredViewAsType(source, R.id.tv_trinity_business, "field 'tvTrinityBusiness'", TextView.class);
    target.tvTrinityTax = Utils.findRequiredViewAsType(source, R.id.tv_trinity_tax, "field 'tvTrinityTax'", TextView.class);
    target.tvTrinityOrganization = Utils.findRequiredViewAsType(source, R.id.tv_trinity_organization, "field 'tvTrinityOrganization'", TextView.class);
    target.ivSocial = Utils.findRequiredViewAsType(source, R.id.iv_social, "field 'ivSocial'", ImageView.class);
    target.tvSocial = Utils.findRequiredViewAsType(source, R.id.tv_social, "field 'tvSocial'", TextView.class);
    // etNumber and the three number fields below repeat the etName wiring and share the same
    // onFocusChanged and onTextChanged, so the activity gets no indication of which field fired.
    view = Utils.findRequiredView(source, R.id.et_number, "field 'etNumber', method 'onFocusChanged', and method 'onTextChanged'");
    target.etNumber = Utils.castView(view, R.id.et_number, "field 'etNumber'", EditText.class);
    etNumberView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Instrumented
      @Override
      public void onFocusChange(View p0, boolean p1) {
        VdsAgent.onFocusChange(this,p0,p1);
        target.onFocusChanged(p1);
      }
    });
    etNumberTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etNumberTextWatcher);
    target.flSocial = Utils.findRequiredViewAsType(source, R.id.fl_social, "field 'flSocial'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.et_number_business, "field 'etNumberBusiness', method 'onFocusChanged', and method 'onTextChanged'");
    target.etNumberBusiness = Utils.castView(view, R.id.et_number_business, "field 'etNumberBusiness'", EditText.class);
    etNumberBusinessView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Instrumented
      @Override
      public void onFocusChange(View p0, boolean p1) {
        VdsAgent.onFocusChange(this,p0,p1);
        target.onFocusChanged(p1);
      }
    });
    etNumberBusinessTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etNumberBusinessTextWatcher);
    target.flTrinityBusiness = Utils.findRequiredViewAsType(source, R.id.fl_trinity_business, "field 'flTrinityBusiness'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.et_number_tax, "field 'etNumberTax', method 'onFocusChanged', and method 'onTextChanged'");
    target.etNumberTax = Utils.castView(view, R.id.et_number_tax, "field 'etNumberTax'", EditText.class);
    etNumberTaxView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Instrumented
      @Override
      public void onFocusChange(View p0, boolean p1) {
        VdsAgent.onFocusChange(this,p0,p1);
        target.onFocusChanged(p1);
      }
    });
    etNumberTaxTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etNumberTaxTextWatcher);
    target.flTrinityTax = Utils.findRequiredViewAsType(source, R.id.fl_trinity_tax, "field 'flTrinityTax'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.et_number_organization, "field 'etNumberOrganization', method 'onFocusChanged', and method 'onTextChanged'");
    target.etNumberOrganization = Utils.castView(view, R.id.et_number_organization, "field 'etNumberOrganization'", EditText.class);
    etNumberOrganizationView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Instrumented
      @Override
      public void onFocusChange(View p0, boolean p1) {
        VdsAgent.onFocusChange(this,p0,p1);
        target.onFocusChanged(p1);
      }
    });
    etNumberOrganizationTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etNumberOrganizationTextWatcher);
    target.flTrinityOrganization = Utils.findRequiredViewAsType(source, R.id.fl_trinity_organization, "field 'flTrinityOrganization'", FrameLayout.class);
    // The spinner row gets a click listener only.
    view = Utils.findRequiredView(source, R.id.ll_spinner, "field 'llSpinner' and method 'onClick'");
    target.llSpinner = Utils.castView(view, R.id.ll_spinner, "field 'llSpinner'", LinearLayout.class);
    llSpinnerView = view;
    // DebouncingOnClickListener ignores a click that arrives before the re-enable posted after the
    // previous click has run, so a rapid double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * A subclass that overrides unbind must call this. It throws IllegalStateException if called
   * after a successful unbind, because target is null by then.
   */
  @CallSuper
  @Override
  public void unbind() {
    // Copied into a local so the null check and all the clearing below use one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields drops its references to the view tree; any later use of these
    // fields in the activity throws NullPointerException.
    target.btnSubmit = null;
    target.tvError = null;
    target.tvInfo = null;
    target.tvTitle = null;
    target.etName = null;
    target.spinnerId = null;
    target.llIdentification = null;
    target.llSocial = null;
    target.llTrinity = null;
    target.ivTrinityBusiness = null;
    target.ivTrinityTax = null;
    target.ivTrinityOrganization = null;
    target.tvTrinityBusiness = null;
    target.tvTrinityTax = null;
    target.tvTrinityOrganization = null;
    target.ivSocial = null;
    target.tvSocial = null;
    target.etNumber = null;
    target.flSocial = null;
    target.etNumberBusiness = null;
    target.flTrinityBusiness = null;
    target.etNumberTax = null;
    target.flTrinityTax = null;
    target.etNumberOrganization = null;
    target.flTrinityOrganization = null;
    target.llSpinner = null;

    // Listener removal goes through the views stored here, because target.etName and the other
    // target fields were nulled just above.
    etNameView.setOnFocusChangeListener(null);
    ((TextView) etNameView).removeTextChangedListener(etNameTextWatcher);
    etNameTextWatcher = null;
    etNameView = null;
    etNumberView.setOnFocusChangeListener(null);
    ((TextView) etNumberView).removeTextChangedListener(etNumberTextWatcher);
    etNumberTextWatcher = null;
    etNumberView = null;
    etNumberBusinessView.setOnFocusChangeListener(null);
    ((TextView) etNumberBusinessView).removeTextChangedListener(etNumberBusinessTextWatcher);
    etNumberBusinessTextWatcher = null;
    etNumberBusinessView = null;
    etNumberTaxView.setOnFocusChangeListener(null);
    ((TextView) etNumberTaxView).removeTextChangedListener(etNumberTaxTextWatcher);
    etNumberTaxTextWatcher = null;
    etNumberTaxView = null;
    etNumberOrganizationView.setOnFocusChangeListener(null);
    ((TextView) etNumberOrganizationView).removeTextChangedListener(etNumberOrganizationTextWatcher);
    etNumberOrganizationTextWatcher = null;
    etNumberOrganizationView = null;
    // Clearing the click listener releases the anonymous listener, which holds a reference to the
    // target activity.
    llSpinnerView.setOnClickListener(null);
    llSpinnerView = null;

    // Cleared last; a second unbind then reaches the null check and throws.
    this.target = null;
  }
}
