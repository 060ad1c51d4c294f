/*
 * Connects SecuritySettingGestureActivity's seven view fields to their layout views by id, and
 * clears them in unbind. ButterKnife.bind in the activity's onCreate reaches this binding by its
 * class name.
 */
package com.dormenia.jptz.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;
import com.dormenia.jptz.widget.switchview.SwitchView;

public class SecuritySettingGestureActivity_ViewBinding<T extends SecuritySettingGestureActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SecuritySettingGestureActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type, naming the field in the message.
    target.llSetting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'llSetting'", LinearLayout.class);
    target.llChange = Utils.findRequiredViewAsType(source, R.id.ll_change, "field 'llChange'", LinearLayout.class);
    target.swBtn = Utils.findRequiredViewAsType(source, R.id.sw_btn, "field 'swBtn'", SwitchView.class);
    target.llSettingGesture = Utils.findRequiredViewAsType(source, R.id.ll_setting_gesture, "field 'llSettingGesture'", LinearLayout.class);
    target.llChangeGesture = Utils.findRequiredViewAsType(source, R.id.ll_change_gesture, "field 'llChangeGesture'", LinearLayout.class);
    target.llEnableGesture = Utils.findRequiredViewAsType(source, R.id.ll_enable_gesture, "field 'llEnableGesture'", LinearLayout.class);
    target.llGesture = Utils.findRequiredViewAsType(source, R.id.ll_gesture, "field 'llGesture'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llSetting = null;
    target.llChange = null;
    target.swBtn = null;
    target.llSettingGesture = null;
    target.llChangeGesture = null;
    target.llEnableGesture = null;
    target.llGesture = null;

    this.target = null;
  }
}
