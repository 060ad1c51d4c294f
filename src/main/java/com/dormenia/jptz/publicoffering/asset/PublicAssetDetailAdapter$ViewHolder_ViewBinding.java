/*
 * Looks up the bank name, redemption count and redeem button of one list row by id and assigns
 * them to the row holder's fields, then nulls them again in unbind.
 */
package com.dormenia.jptz.publicoffering.asset;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;

public class PublicAssetDetailAdapter$ViewHolder_ViewBinding<T extends PublicAssetDetailAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PublicAssetDetailAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or holds a view of a different type.
    target.tvBnak = Utils.findRequiredViewAsType(source, R.id.tv_bank, "field 'tvBnak'", TextView.class);
    target.tvRedemptionNumber = Utils.findRequiredViewAsType(source, R.id.tv_redemption_number, "field 'tvRedemptionNumber'", TextView.class);
    target.btnRedemption = Utils.findRequiredViewAsType(source, R.id.btn_redemption, "field 'btnRedemption'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, since target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBnak = null;
    target.tvRedemptionNumber = null;
    target.btnRedemption = null;

    this.target = null;
  }
}
