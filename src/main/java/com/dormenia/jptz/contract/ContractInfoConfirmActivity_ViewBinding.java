/*
 * Holds the ButterKnife view binding for ContractInfoConfirmActivity. The constructor looks up
 * each bound view by ID, assigns it to the activity's field and, for the five clickable views,
 * attaches a debounced listener that forwards to the activity's onClick. It keeps those five views
 * in its own fields so that unbind can detach their listeners. unbind then clears every activity
 * field and drops the target, so a second call throws.
 */
package com.dormenia.jptz.contract;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;

public class ContractInfoConfirmActivity_ViewBinding<T extends ContractInfoConfirmActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; it being null means the bindings are already
   * released.
   */
  protected T target;

  /**
   * Each of these five fields keeps one clickable view only so that unbind can remove its
   * listener.
   */
  private View view2131297366;

  private View view2131296867;

  private View view2131296949;

  private View view2131296452;

  private View view2131296429;

  @UiThread
  public ContractInfoConfirmActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookup throws IllegalStateException if the layout lacks the ID or the view has
    // another type, and the message names the field.
    target.tvRiskTitle = Utils.findRequiredViewAsType(source, R.id.tv_risk_title, "field 'tvRiskTitle'", TextView.class);
    target.tvRishLevel = Utils.findRequiredViewAsType(source, R.id.tv_risk_level, "field 'tvRishLevel'", TextView.class);
    target.llCrsConfirmContainer = Utils.findRequiredViewAsType(source, R.id.ll_crs_confirm_container, "field 'llCrsConfirmContainer'", LinearLayout.class);
    target.llCrsConfirm = Utils.findRequiredViewAsType(source, R.id.ll_crs_confirm, "field 'llCrsConfirm'", LinearLayout.class);
    // Clickable views are looked up as plain Views first, so that the same reference can be cast
    // for the field and also kept for the listener.
    view = Utils.findRequiredView(source, R.id.tv_crs_confirm, "field 'tvCrsConfirm' and method 'onClick'");
    target.tvCrsConfirm = Utils.castView(view, R.id.tv_crs_confirm, "field 'tvCrsConfirm'", TextView.class);
    view2131297366 = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive before the first one is
    // processed, which limits duplicate child screens from double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCrsStatus = Utils.findRequiredViewAsType(source, R.id.tv_crs_status, "field 'tvCrsStatus'", TextView.class);
    target.llInvestorContainer = Utils.findRequiredViewAsType(source, R.id.ll_investor_container, "field 'llInvestorContainer'", LinearLayout.class);
    target.llInvestorInfoConfirm = Utils.findRequiredViewAsType(source, R.id.ll_investor_info_confirm, "field 'llInvestorInfoConfirm'", LinearLayout.class);
    target.tvInvestorInfoConfirm = Utils.findRequiredViewAsType(source, R.id.tv_investor_info_confirm, "field 'tvInvestorInfoConfirm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_investor_info, "field 'llInvestorInfo' and method 'onClick'");
    target.llInvestorInfo = Utils.castView(view, R.id.ll_investor_info, "field 'llInvestorInfo'", LinearLayout.class);
    view2131296867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_risk_prompt, "field 'llRiskPrompt' and method 'onClick'");
    target.llRiskPrompt = Utils.castView(view, R.id.ll_risk_prompt, "field 'llRiskPrompt'", LinearLayout.class);
    view2131296949 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The checkbox ID comes from a different package's R class, matching the binding annotation in
    // the activity.
    view = Utils.findRequiredView(source, go.ebaas.R.id.checkbox, "field 'checkBox' and method 'onClick'");
    target.checkBox = Utils.castView(view, go.ebaas.R.id.checkbox, "field 'checkBox'", CheckBox.class);
    view2131296452 = view;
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
    // Unbinding twice is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvRiskTitle = null;
    target.tvRishLevel = null;
    target.llCrsConfirmContainer = null;
    target.llCrsConfirm = null;
    target.tvCrsConfirm = null;
    target.tvCrsStatus = null;
    target.llInvestorContainer = null;
    target.llInvestorInfoConfirm = null;
    target.tvInvestorInfoConfirm = null;
    target.llInvestorInfo = null;
    target.llRiskPrompt = null;
    target.checkBox = null;
    target.btnSubmit = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    view2131297366.setOnClickListener(null);
    view2131297366 = null;
    view2131296867.setOnClickListener(null);
    view2131296867 = null;
    view2131296949.setOnClickListener(null);
    view2131296949 = null;
    view2131296452.setOnClickListener(null);
    view2131296452 = null;
    view2131296429.setOnClickListener(null);
    view2131296429 = null;

    this.target = null;
  }
}
