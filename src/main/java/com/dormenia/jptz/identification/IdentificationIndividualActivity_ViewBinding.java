/*
 * Binds the views of the individual identification screen into its activity's fields and connects
 * three callbacks: focus changes and text edits on the name field, and clicks on the spinner row.
 * The constructor does every lookup by id from the given root. It keeps the name field, its
 * watcher and the spinner row in this object so unbind can later detach the same listener
 * instances. unbind nulls the activity's fields, removes those listeners and nulls target, so it
 * can succeed only once per binding.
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

public class IdentificationIndividualActivity_ViewBinding<T extends IdentificationIndividualActivity> implements Unbinder {
  protected T target;

  private View etNameView;

  private TextWatcher etNameTextWatcher;

  private View llSpinnerView;

  /**
   * Runs on the UI thread. A missing id, or a view of the wrong class, makes the lookup throw
   * IllegalStateException with the quoted description, so a layout lacking any of these ids fails
   * at bind time.
   */
  @UiThread
  public IdentificationIndividualActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_name, "field 'etName', method 'onFocusChanged', and method 'onTextChanged'");
    target.etName = Utils.castView(view, R.id.et_name, "field 'etName'", EditText.class);
    etNameView = view;
    // p1 is true when the field gains focus and false when it loses it; both cases are passed to
    // onFocusChanged.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Instrumented
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // VdsAgent receives the event before the activity does.
        VdsAgent.onFocusChange(this,p0,p1);
        target.onFocusChanged(p1);
      }
    });
    // Only onTextChanged forwards, with no arguments, so the activity must read etName itself; the
    // before and after hooks are empty.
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
    // Unlike the company screen, etNumber here is bound with no focus or text listener, so edits
    // to it never call onTextChanged.
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", EditText.class);
    target.spinnerId = Utils.findRequiredViewAsType(source, R.id.spinner_id, "field 'spinnerId'", Spinner.class);
    target.llIdentification = Utils.findRequiredViewAsType(source, R.id.ll_identification, "field 'llIdentification'", LinearLayout.class);
    target.tvFront = Utils.findRequiredViewAsType(source, R.id.tv_front, "field 'tvFront'", TextView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.icFront = Utils.findRequiredViewAsType(source, R.id.ic_front, "field 'icFront'", ImageView.class);
    target.icBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'icBack'", ImageView.class);
    target.ivFront = Utils.findRequiredViewAsType(source, R.id.iv_front, "field 'ivFront'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.flFront = Utils.findRequiredViewAsType(source, R.id.fl_front, "field 'flFront'", FrameLayout.class);
    target.flBack = Utils.findRequiredViewAsType(source, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    target.llFront = Utils.findRequiredViewAsType(source, R.id.ll_front, "field 'llFront'", LinearLayout.class);
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_spinner, "field 'llSpinner' and method 'onClick'");
    target.llSpinner = Utils.castView(view, R.id.ll_spinner, "field 'llSpinner'", LinearLayout.class);
    llSpinnerView = view;
    // Debounced: a second tap that arrives before the first one's re-enable has run is ignored, so
    // onClick runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // The remaining lookups bind display-only views with no listeners, so unbind only needs to
    // null their fields.
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.llStart = Utils.findRequiredViewAsType(source, R.id.ll_start, "field 'llStart'", LinearLayout.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.llExpiration = Utils.findRequiredViewAsType(source, R.id.ll_expiration, "field 'llExpiration'", LinearLayout.class);
    target.tvExpiration = Utils.findRequiredViewAsType(source, R.id.tv_expiration, "field 'tvExpiration'", TextView.class);
  }

  /**
   * A subclass override must call this; a second call throws because the first one nulled target.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnSubmit = null;
    target.tvError = null;
    target.tvInfo = null;
    target.tvTitle = null;
    target.etName = null;
    target.etNumber = null;
    target.spinnerId = null;
    target.llIdentification = null;
    target.tvFront = null;
    target.tvBack = null;
    target.icFront = null;
    target.icBack = null;
    target.ivFront = null;
    target.ivBack = null;
    target.flFront = null;
    target.flBack = null;
    target.llFront = null;
    target.llBack = null;
    target.llSpinner = null;
    target.tvHint = null;
    target.llStart = null;
    target.tvStart = null;
    target.llExpiration = null;
    target.tvExpiration = null;

    // Uses the stored view, because target.etName was already nulled above.
    etNameView.setOnFocusChangeListener(null);
    ((TextView) etNameView).removeTextChangedListener(etNameTextWatcher);
    etNameTextWatcher = null;
    etNameView = null;
    llSpinnerView.setOnClickListener(null);
    llSpinnerView = null;

    // Nulled last, so a repeated unbind reaches the guard and throws.
    this.target = null;
  }
}
