/*
 * Connects the template link and the start button of PlayerRecordingEntranceInvstorActivity to its
 * handleClick, using debouncing listeners so rapid repeat taps are dropped. Both views are kept in
 * fields so unbind can remove the listeners. unbind works only once and throws
 * IllegalStateException if called again.
 */
package com.dormenia.jptz.recording;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;

public class PlayerRecordingEntranceInvstorActivity_ViewBinding<T extends PlayerRecordingEntranceInvstorActivity> implements Unbinder {
  protected T target;

  private View view2131297661;

  private View view2131296426;

  @UiThread
  public PlayerRecordingEntranceInvstorActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_view_template, "method 'handleClick'");
    view2131297661 = view;
    // Each listener passes along the tapped view itself, so handleClick tells the two apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start, "method 'handleClick'");
    view2131296426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing the listeners stops taps from reaching the activity once the bindings are cleared.
    view2131297661.setOnClickListener(null);
    view2131297661 = null;
    view2131296426.setOnClickListener(null);
    view2131296426 = null;

    this.target = null;
  }
}
