/*
 * Binds the views of a TaxSupplementActivity layout to the activity's fields and routes their
 * clicks and checked changes to the activity's handlers. The constructor looks up each view by id
 * in `source`, casts it to the field's type and stores it on the target. Each view that gets a
 * listener is also kept in a private field, so that `unbind` can detach that listener after the
 * target's fields are cleared. `unbind` works only once: it nulls `target`, and a second call
 * throws.
 */
package com.dormenia.jptz.crs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.R;
import com.dormenia.jptz.widget.FlowLayout;

public class TaxSupplementActivity_ViewBinding<T extends TaxSupplementActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of `unbind`; a null value means the bindings are
   * already cleared.
   */
  protected T target;

  /**
   * Views that carry listeners are held here as plain `View`, apart from the target's typed
   * fields, so their listeners can still be removed in `unbind`.
   */
  private View llCheck1View;

  private View llCheck2View;

  private View tvTemplateView;

  private View cbOption1View;

  private View llOption1View;

  private View cbOption2View;

  private View llOption2View;

  private View btnSubmitView;

  private View flAddView;

  @UiThread
  public TaxSupplementActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.imgCheck1 = Utils.findRequiredViewAsType(source, R.id.img_check1, "field 'imgCheck1'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_check1, "field 'llCheck1' and method 'onCheck'");
    target.llCheck1 = Utils.castView(view, R.id.ll_check1, "field 'llCheck1'", LinearLayout.class);
    llCheck1View = view;
    // Each click listener is a debouncing wrapper, so rapid repeated taps on these views are
    // collapsed before reaching the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheck(p0);
      }
    });
    target.imgCheck2 = Utils.findRequiredViewAsType(source, R.id.img_check2, "field 'imgCheck2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_check2, "field 'llCheck2' and method 'onCheck'");
    target.llCheck2 = Utils.castView(view, R.id.ll_check2, "field 'llCheck2'", LinearLayout.class);
    llCheck2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheck(p0);
      }
    });
    // `tvTemplate` shares the `onCheck` handler with `llCheck1`, `llCheck2`, `llOption1` and
    // `llOption2`, so `onCheck` gets five different views and has to tell them apart by the view
    // it is passed.
    view = Utils.findRequiredView(source, R.id.tv_template, "field 'tvTemplate' and method 'onCheck'");
    target.tvTemplate = Utils.castView(view, R.id.tv_template, "field 'tvTemplate'", TextView.class);
    tvTemplateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheck(p0);
      }
    });
    target.llCheck1Extend = Utils.findRequiredViewAsType(source, R.id.ll_check1_extend, "field 'llCheck1Extend'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cb_option1, "field 'cbOption1' and method 'OnOption1Changed'");
    target.cbOption1 = Utils.castView(view, R.id.cb_option1, "field 'cbOption1'", CheckBox.class);
    cbOption1View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      @Instrumented
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // The event is reported to VdsAgent first. The checked flag `p1` is not forwarded, so
        // `OnOption1Changed` has to read `cbOption1` itself to learn the new state.
        VdsAgent.onCheckedChanged(this, p0, p1);
        target.OnOption1Changed();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_option1, "field 'llOption1' and method 'onCheck'");
    target.llOption1 = Utils.castView(view, R.id.ll_option1, "field 'llOption1'", LinearLayout.class);
    llOption1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheck(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_option2, "field 'cbOption2' and method 'OnOption2Changed'");
    target.cbOption2 = Utils.castView(view, R.id.cb_option2, "field 'cbOption2'", CheckBox.class);
    cbOption2View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      @Instrumented
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        VdsAgent.onCheckedChanged(this, p0, p1);
        // As with option 1, the handler takes no arguments and must read `cbOption2` for the
        // checked state.
        target.OnOption2Changed();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_option2, "field 'llOption2' and method 'onCheck'");
    target.llOption2 = Utils.castView(view, R.id.ll_option2, "field 'llOption2'", LinearLayout.class);
    llOption2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheck(p0);
      }
    });
    target.llCheck2Extend = Utils.findRequiredViewAsType(source, R.id.ll_check2_extend, "field 'llCheck2Extend'", LinearLayout.class);
    target.tvSpecialNote = Utils.findRequiredViewAsType(source, R.id.tv_special_note, "field 'tvSpecialNote'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onSubmit'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Submit and add-photo call handlers that take no view, unlike the `onCheck` group.
        target.onSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_add, "field 'flAdd' and method 'onAddPhotoClick'");
    target.flAdd = Utils.castView(view, R.id.fl_add, "field 'flAdd'", FrameLayout.class);
    flAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPhotoClick();
      }
    });
    // The photo container is bound without a listener; photos are added through `flAdd`, which
    // calls `onAddPhotoClick`.
    target.llPhoto = Utils.findRequiredViewAsType(source, R.id.photo_layout, "field 'llPhoto'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second `unbind`, which would otherwise dereference the already-nulled
    // listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the target's fields drops its references to the layout's views.
    target.imgCheck1 = null;
    target.llCheck1 = null;
    target.imgCheck2 = null;
    target.llCheck2 = null;
    target.tvTemplate = null;
    target.llCheck1Extend = null;
    target.cbOption1 = null;
    target.llOption1 = null;
    target.cbOption2 = null;
    target.llOption2 = null;
    target.llCheck2Extend = null;
    target.tvSpecialNote = null;
    target.btnSubmit = null;
    target.flAdd = null;
    target.llPhoto = null;

    // Listeners are removed because each anonymous listener captures `target`; leaving them
    // attached would keep the activity reachable from its views.
    llCheck1View.setOnClickListener(null);
    llCheck1View = null;
    llCheck2View.setOnClickListener(null);
    llCheck2View = null;
    tvTemplateView.setOnClickListener(null);
    tvTemplateView = null;
    ((CompoundButton) cbOption1View).setOnCheckedChangeListener(null);
    cbOption1View = null;
    llOption1View.setOnClickListener(null);
    llOption1View = null;
    ((CompoundButton) cbOption2View).setOnCheckedChangeListener(null);
    cbOption2View = null;
    llOption2View.setOnClickListener(null);
    llOption2View = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    flAddView.setOnClickListener(null);
    flAddView = null;

    // Nulled last, so the guard above trips on any later call.
    this.target = null;
  }
}
