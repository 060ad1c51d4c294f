/*
 * Binds the sixteen view fields of a NormalHolder to the views with matching ids inside one
 * inflated product row, and releases them again. The constructor looks up every id under the given
 * source view and assigns it, cast to the field's type. unbind sets each of those fields and then
 * the held target to null. A second unbind on the same instance throws.
 */
package com.dormenia.jptz.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;
import com.dormenia.jptz.widget.FlowLayout;

public class ProductAdapter$NormalHolder_ViewBinding<T extends ProductAdapter.NormalHolder> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  protected T target;

  @UiThread
  public ProductAdapter$NormalHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: the string names the field in the error ButterKnife raises when the
    // id is absent or the view has another type, so a layout lacking any of these ids fails when
    // the holder is built.
    target.flLabel = Utils.findRequiredViewAsType(source, R.id.fl_label, "field 'flLabel'", FlowLayout.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvNumberType = Utils.findRequiredViewAsType(source, R.id.tv_number_type, "field 'tvNumberType'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'ivFlag'", ImageView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.llRecommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'llRecommend'", LinearLayout.class);
    target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    target.llFirstRatio = Utils.findRequiredViewAsType(source, R.id.ll_first_ratio, "field 'llFirstRatio'", LinearLayout.class);
    target.tvRatio = Utils.findRequiredViewAsType(source, R.id.tv_ratio, "field 'tvRatio'", TextView.class);
    target.llMinAmount = Utils.findRequiredViewAsType(source, R.id.ll_min_amount, "field 'llMinAmount'", LinearLayout.class);
    target.tvMinAmount = Utils.findRequiredViewAsType(source, R.id.tv_min_amount, "field 'tvMinAmount'", TextView.class);
    target.llExpiration = Utils.findRequiredViewAsType(source, R.id.ll_expiration, "field 'llExpiration'", LinearLayout.class);
    target.tvExpire = Utils.findRequiredViewAsType(source, R.id.tv_expire, "field 'tvExpire'", TextView.class);
    target.llNetValue = Utils.findRequiredViewAsType(source, R.id.ll_net_value, "field 'llNetValue'", LinearLayout.class);
    target.tvNetValue = Utils.findRequiredViewAsType(source, R.id.tv_net_value, "field 'tvNetValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Checked first so that a repeated unbind fails loudly instead of nulling fields of a holder
    // that may have been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flLabel = null;
    target.tvNumber = null;
    target.tvNumberType = null;
    target.tvTitle = null;
    target.ivFlag = null;
    target.llRoot = null;
    target.llRecommend = null;
    target.tvRecommend = null;
    target.llFirstRatio = null;
    target.tvRatio = null;
    target.llMinAmount = null;
    target.tvMinAmount = null;
    target.llExpiration = null;
    target.tvExpire = null;
    target.llNetValue = null;
    target.tvNetValue = null;

    // Cleared last, after the fields, so that any later unbind call stops at the check above.
    this.target = null;
  }
}
