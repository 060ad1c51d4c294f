/*
 * Binds ZoomImageActivity's container and photo_viewpager fields by id, with a type check on each
 * that throws if the view is missing or has the wrong type. unbind nulls both fields and clears
 * target. If target is already null, unbind throws instead of clearing twice.
 */
package com.dormenia.jptz.investors;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;
import com.previewlibrary.wight.PhotoViewPager;

public class ZoomImageActivity_ViewBinding<T extends ZoomImageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ZoomImageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.photo_viewpager, "field 'viewPager'", PhotoViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContainer = null;
    target.viewPager = null;

    this.target = null;
  }
}
