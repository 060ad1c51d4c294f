/*
 * Binds the investor-experience screen's views into a ChooseInvestorExpActivity and forwards taps
 * to it. The constructor looks up two layouts, six check boxes and the submit button by id and
 * stores them on the target. It attaches debounced click listeners: the submit button calls
 * onClick(), and each of six item rows calls onCheck with the tapped row. Every view that gets a
 * listener is also kept in a field of its own, so that unbind() can detach that listener and then
 * null both the target's fields and its own.
 */
package com.dormenia.jptz.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;

public class ChooseInvestorExpActivity_ViewBinding<T extends ChooseInvestorExpActivity> implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind() sets it to null, and that null is how a second
   * unbind() call is detected.
   */
  protected T target;

  /**
   * Submit button, held only so unbind() can remove its click listener.
   */
  private View view2131296429;

  /**
   * This and the next five fields hold the rows item_one through item_six in that order, each kept
   * only so unbind() can clear its listener.
   */
  private View view2131296721;

  private View view2131296726;

  private View view2131296724;

  private View view2131296718;

  private View view2131296717;

  private View view2131296723;

  /**
   * Must run on the UI thread. source is the root that is searched; a missing id or a view of the
   * wrong type makes the findRequired/cast helpers throw with the quoted field description, so the
   * layout must contain every id used here.
   */
  @UiThread
  public ChooseInvestorExpActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.llProfessInvestor = Utils.findRequiredViewAsType(source, R.id.ll_profess_investor, "field 'llProfessInvestor'", LinearLayout.class);
    target.llOrdinaryProfessInvestor = Utils.findRequiredViewAsType(source, R.id.ll_ordinary2profess_investor, "field 'llOrdinaryProfessInvestor'", LinearLayout.class);
    target.checkBoxOne = Utils.findRequiredViewAsType(source, R.id.checkbox_one, "field 'checkBoxOne'", CheckBox.class);
    target.checkBoxTwo = Utils.findRequiredViewAsType(source, R.id.checkbox_two, "field 'checkBoxTwo'", CheckBox.class);
    target.checkBoxThree = Utils.findRequiredViewAsType(source, R.id.checkbox_three, "field 'checkBoxThree'", CheckBox.class);
    target.checkBoxFour = Utils.findRequiredViewAsType(source, R.id.checkbox_four, "field 'checkBoxFour'", CheckBox.class);
    target.checkBoxFive = Utils.findRequiredViewAsType(source, R.id.checkbox_five, "field 'checkBoxFive'", CheckBox.class);
    target.checkBoxSix = Utils.findRequiredViewAsType(source, R.id.checkbox_six, "field 'checkBoxSix'", CheckBox.class);
    // The submit button is fetched once as a plain View, so one reference serves both the typed
    // field (castView checks that it is a Button) and the listener.
    View view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    view2131296429 = view;
    // DebouncingOnClickListener drops a click that arrives before an earlier one has been released
    // on the main thread, so a quick double tap reaches the activity once; the listener captures
    // the final target parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // The item rows get no field on the activity; onCheck receives the tapped view p0, so a single
    // handler serves all six rows.
    view = Utils.findRequiredView(source, R.id.item_one, "method 'onCheck'");
    view2131296721 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheck(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_two, "method 'onCheck'");
    view2131296726 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheck(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_three, "method 'onCheck'");
    view2131296724 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheck(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_four, "method 'onCheck'");
    view2131296718 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheck(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_five, "method 'onCheck'");
    view2131296717 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheck(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_six, "method 'onCheck'");
    view2131296723 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheck(p0);
      }
    });
  }

  /**
   * Reads the target into a local and fails with IllegalStateException if it is already null, so a
   * repeated unbind() fails with a clear message.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the activity's view fields so that it holds no views after teardown.
    target.llProfessInvestor = null;
    target.llOrdinaryProfessInvestor = null;
    target.checkBoxOne = null;
    target.checkBoxTwo = null;
    target.checkBoxThree = null;
    target.checkBoxFour = null;
    target.checkBoxFive = null;
    target.checkBoxSix = null;
    target.btnSubmit = null;

    // Each anonymous listener captures target, so it is removed before the field is dropped; left
    // attached, it would keep the activity reachable from the view.
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
    view2131296721.setOnClickListener(null);
    view2131296721 = null;
    view2131296726.setOnClickListener(null);
    view2131296726 = null;
    view2131296724.setOnClickListener(null);
    view2131296724 = null;
    view2131296718.setOnClickListener(null);
    view2131296718 = null;
    view2131296717.setOnClickListener(null);
    view2131296717 = null;
    view2131296723.setOnClickListener(null);
    view2131296723 = null;

    // Cleared last; this null marks the bindings as released for the check at the top.
    this.target = null;
  }
}
