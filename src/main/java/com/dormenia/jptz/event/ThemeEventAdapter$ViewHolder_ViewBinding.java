/*
 * Looks up the theme event row's root layout, name text, preview image and finish mask by id and
 * assigns them to the holder's fields. unbind nulls all of them and the target, so calling it a
 * second time throws IllegalStateException. A missing or wrongly typed view fails when the binding
 * is created.
 */
package com.dormenia.jptz.event;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;

public class ThemeEventAdapter$ViewHolder_ViewBinding<T extends ThemeEventAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ThemeEventAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imgPreview = Utils.findRequiredViewAsType(source, R.id.img_preview, "field 'imgPreview'", ImageView.class);
    target.llMask = Utils.findRequiredViewAsType(source, R.id.ll_mask, "field 'llMask'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llRoot = null;
    target.tvName = null;
    target.imgPreview = null;
    target.llMask = null;

    this.target = null;
  }
}
