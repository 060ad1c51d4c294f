/*
 * Connects the splash layout's ad image to SplashActivity. The constructor looks up the required
 * view, stores it in the activity's imageAd field and forwards debounced clicks to onClickAd.
 * unbind reverses all of this and may be called only once.
 */
package com.dormenia.jptz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  private View view2131296690;

  @UiThread
  public SplashActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with the given description if the layout lacks this view.
    view = Utils.findRequiredView(source, R.id.image_ad, "field 'imageAd' and method 'onClickAd'");
    target.imageAd = Utils.castView(view, R.id.image_ad, "field 'imageAd'", ImageView.class);
    // Kept so that unbind can remove the click listener.
    view2131296690 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.imageAd = null;

    view2131296690.setOnClickListener(null);
    view2131296690 = null;

    this.target = null;
  }
}
