/*
 * Connects IdentifierNameActivity's view fields to the inflated layout and wires the submit
 * button. The constructor looks up each id in source, stores the views on target, and routes
 * debounced clicks on the button to target.onClick(). unbind reverses this: it clears every field
 * and the button's listener, then drops the target, so it may run only once per binding.
 */
package com.dormenia.jptz.identifier;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;

public class IdentifierNameActivity_ViewBinding<T extends IdentifierNameActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the button.
   */
  private View btnSubmitView;

  @UiThread
  public IdentifierNameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, with the quoted description naming the field, when an id is
    // missing from source or the view has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.llIdentifier = Utils.findRequiredViewAsType(source, R.id.ll_identifier, "field 'llIdentifier'", LinearLayout.class);
    target.tvIdentifier1 = Utils.findRequiredViewAsType(source, R.id.tv_identifier1, "field 'tvIdentifier1'", TextView.class);
    target.tvIdentifier2 = Utils.findRequiredViewAsType(source, R.id.tv_identifier2, "field 'tvIdentifier2'", TextView.class);
    target.tvIdentifier3 = Utils.findRequiredViewAsType(source, R.id.tv_identifier3, "field 'tvIdentifier3'", TextView.class);
    target.llIdentifier1 = Utils.findRequiredViewAsType(source, R.id.ll_identifier1, "field 'llIdentifier1'", LinearLayout.class);
    target.llIdentifier2 = Utils.findRequiredViewAsType(source, R.id.ll_identifier2, "field 'llIdentifier2'", LinearLayout.class);
    target.llIdentifier3 = Utils.findRequiredViewAsType(source, R.id.ll_identifier3, "field 'llIdentifier3'", LinearLayout.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.etIdentifier = Utils.findRequiredViewAsType(source, R.id.et_identifier, "field 'etIdentifier'", EditText.class);
    // The button is looked up once as a plain View, then cast for the field and also kept for the
    // listener; the description names both uses.
    View view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // DebouncingOnClickListener suppresses rapid repeated taps, which would otherwise fire
    // onClick, and thus the name request, more than once.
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
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvInfo = null;
    target.tvError = null;
    target.tvName = null;
    target.llIdentifier = null;
    target.tvIdentifier1 = null;
    target.tvIdentifier2 = null;
    target.tvIdentifier3 = null;
    target.llIdentifier1 = null;
    target.llIdentifier2 = null;
    target.llIdentifier3 = null;
    target.llContainer = null;
    target.etIdentifier = null;
    target.btnSubmit = null;

    // Removing the listener stops the button from keeping a reference to the activity through
    // target.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;

    this.target = null;
  }
}
