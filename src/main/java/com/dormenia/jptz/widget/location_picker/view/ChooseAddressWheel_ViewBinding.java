/*
 * ButterKnife view binding that finds the province, city and district wheels and the confirm and
 * cancel buttons inside a source view. It assigns the wheels to the target's fields and sends
 * button clicks to the target's confirm and cancel methods. All lookups happen in the constructor.
 * unbind undoes them by clearing the fields, removing both click listeners and dropping the
 * target.
 */
package com.dormenia.jptz.widget.location_picker.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;
import com.dormenia.jptz.widget.location_picker.view.wheelview.MyWheelView;

public class ChooseAddressWheel_ViewBinding<T extends ChooseAddressWheel> implements Unbinder {
  protected T target;

  /**
   * Button references are kept only so unbind can detach their listeners.
   */
  private View view2131296471;

  private View view2131296441;

  @UiThread
  public ChooseAddressWheel_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a MyWheelView; the
    // quoted text names the field in that error.
    target.provinceWheel = Utils.findRequiredViewAsType(source, R.id.province_wheel, "field 'provinceWheel'", MyWheelView.class);
    target.cityWheel = Utils.findRequiredViewAsType(source, R.id.city_wheel, "field 'cityWheel'", MyWheelView.class);
    target.districtWheel = Utils.findRequiredViewAsType(source, R.id.district_wheel, "field 'districtWheel'", MyWheelView.class);
    view = Utils.findRequiredView(source, R.id.confirm_button, "method 'confirm'");
    view2131296471 = view;
    // The debouncing listener skips clicks that arrive in quick succession, so confirm cannot fire
    // twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'cancel'");
    view2131296441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.provinceWheel = null;
    target.cityWheel = null;
    target.districtWheel = null;

    view2131296471.setOnClickListener(null);
    view2131296471 = null;
    view2131296441.setOnClickListener(null);
    view2131296441 = null;

    // Cleared last, so every earlier step still sees the target.
    this.target = null;
  }
}
