/*
 * Binds the views of an identification screen to the fields of an IdentificationInfoActivity and
 * wires one click handler, Butter Knife style. The constructor looks up each view in the given
 * source by resource id, casts it, stores it on the target, and attaches a debounced listener to
 * the contact view that calls target.onClick(). unbind() reverses this by nulling every field,
 * detaching the listener and dropping the target, and it may succeed only once.
 */
package com.dormenia.jptz.identification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;

@SuppressWarnings({"WeakerAccess", "unchecked", "deprecation"})
public class IdentificationInfoActivity_ViewBinding<T extends IdentificationInfoActivity>
    implements Unbinder {

  // Held so unbind() can clear the bindings; null means they are already cleared.
  protected T target;

  // Kept separately so unbind() can detach the click listener directly from the view.
  private View contactView;

  @UiThread
  public IdentificationInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvNameTitle = Utils.findRequiredViewAsType(source, R.id.tv_name_title, "field 'tvNameTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIdTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_id_title1, "field 'tvIdTitle1'", TextView.class);
    target.tvId1 = Utils.findRequiredViewAsType(source, R.id.tv_id1, "field 'tvId1'", TextView.class);
    // One lookup serves both the field and the click handler, so the error text names both.
    View view = Utils.findRequiredView(source, R.id.tv_contact, "field 'tvContact' and method 'onClick'");
    target.tvContact = Utils.castView(view, R.id.tv_contact, "field 'tvContact'", TextView.class);
    contactView = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables, so onClick()
    // is not fired twice by a fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.ivInfo = Utils.findRequiredViewAsType(source, R.id.iv_info, "field 'ivInfo'", ImageView.class);
    target.tvIdTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_id_title2, "field 'tvIdTitle2'", TextView.class);
    target.tvId2 = Utils.findRequiredViewAsType(source, R.id.tv_id2, "field 'tvId2'", TextView.class);
    target.tvIdTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_id_title3, "field 'tvIdTitle3'", TextView.class);
    target.tvId3 = Utils.findRequiredViewAsType(source, R.id.tv_id3, "field 'tvId3'", TextView.class);
    target.llIdentificationMore = Utils.findRequiredViewAsType(source, R.id.ll_identification_more, "field 'llIdentificationMore'", LinearLayout.class);
    target.llMore2 = Utils.findRequiredViewAsType(source, R.id.ll_more2, "field 'llMore2'", LinearLayout.class);
    target.llMore3 = Utils.findRequiredViewAsType(source, R.id.ll_more3, "field 'llMore3'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvNameTitle = null;
    target.tvName = null;
    target.tvIdTitle1 = null;
    target.tvId1 = null;
    target.tvContact = null;
    target.tvInfo = null;
    target.ivInfo = null;
    target.tvIdTitle2 = null;
    target.tvId2 = null;
    target.tvIdTitle3 = null;
    target.tvId3 = null;
    target.llIdentificationMore = null;
    target.llMore2 = null;
    target.llMore3 = null;

    // The anonymous listener captures target, so removing it stops the view from keeping the
    // activity reachable.
    contactView.setOnClickListener(null);
    contactView = null;

    this.target = null;
  }
}
