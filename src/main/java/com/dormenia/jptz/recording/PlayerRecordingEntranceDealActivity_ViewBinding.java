/*
 * Wires four TextViews of PlayerRecordingEntranceDealActivity to its fields. The constructor looks
 * up each id in the source view and fails if an id is absent or is of another type. unbind clears
 * the same fields and may run only once; a second call finds target null and throws
 * IllegalStateException.
 */
package com.dormenia.jptz.recording;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;

public class PlayerRecordingEntranceDealActivity_ViewBinding<T extends PlayerRecordingEntranceDealActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PlayerRecordingEntranceDealActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvStartSelf = Utils.findRequiredViewAsType(source, R.id.tv_start_self, "field 'tvStartSelf'", TextView.class);
    target.tvMyDealRuleLink = Utils.findRequiredViewAsType(source, R.id.tv_my_deal_rule_link, "field 'tvMyDealRuleLink'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvStartSelf = null;
    target.tvMyDealRuleLink = null;
    target.tvStart = null;
    target.tvNotice = null;

    // Dropping the target marks the binding as cleared for the guard above.
    this.target = null;
  }
}
