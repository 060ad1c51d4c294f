/*
 * Looks up the fourteen row views that PublicProductAdapter.ViewHolder needs inside the inflated
 * row view and stores them in the holder's fields. unbind later sets the same fields to null so
 * the holder no longer references those views. The constructor must run before unbind, and unbind
 * can succeed only once per binding.
 */
package com.dormenia.jptz.publicoffering.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;

public class PublicProductAdapter$ViewHolder_ViewBinding<T extends PublicProductAdapter.ViewHolder> implements Unbinder {
  /**
   * The holder being filled. The constructor sets it and unbind clears it, so null means the
   * bindings are already released.
   */
  protected T target;

  @UiThread
  public PublicProductAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field if the id is missing from
    // source or the view is not of the given class. A field added to the holder needs a matching
    // line here and a matching null assignment in unbind.
    target.llCurrency = Utils.findRequiredViewAsType(source, R.id.ll_currency, "field 'llCurrency'", LinearLayout.class);
    target.tvWorthCurrency = Utils.findRequiredViewAsType(source, R.id.tv_worth_currency, "field 'tvWorthCurrency'", TextView.class);
    target.tvRiseCurrency = Utils.findRequiredViewAsType(source, R.id.tv_rise_currency, "field 'tvRiseCurrency'", TextView.class);
    target.llNoCurrency = Utils.findRequiredViewAsType(source, R.id.ll_no_currency, "field 'llNoCurrency'", LinearLayout.class);
    target.worth = Utils.findRequiredViewAsType(source, R.id.tv_worth, "field 'worth'", TextView.class);
    target.riseDay = Utils.findRequiredViewAsType(source, R.id.tv_rise_day, "field 'riseDay'", TextView.class);
    target.riseWeek = Utils.findRequiredViewAsType(source, R.id.tv_rise_week, "field 'riseWeek'", TextView.class);
    target.riseOneMonth = Utils.findRequiredViewAsType(source, R.id.tv_rise_one_month, "field 'riseOneMonth'", TextView.class);
    target.riseSixMonth = Utils.findRequiredViewAsType(source, R.id.tv_rise_six_month, "field 'riseSixMonth'", TextView.class);
    target.riseOneYear = Utils.findRequiredViewAsType(source, R.id.tv_rise_one_year, "field 'riseOneYear'", TextView.class);
    target.riseTwoYear = Utils.findRequiredViewAsType(source, R.id.tv_rise_two_year, "field 'riseTwoYear'", TextView.class);
    target.riseThreeYear = Utils.findRequiredViewAsType(source, R.id.tv_rise_three_year, "field 'riseThreeYear'", TextView.class);
    target.riseFiveYear = Utils.findRequiredViewAsType(source, R.id.tv_rise_five_year, "field 'riseFiveYear'", TextView.class);
    target.riseEstablishment = Utils.findRequiredViewAsType(source, R.id.tv_rise_establishment, "field 'riseEstablishment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws here, because the first call set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llCurrency = null;
    target.tvWorthCurrency = null;
    target.tvRiseCurrency = null;
    target.llNoCurrency = null;
    target.worth = null;
    target.riseDay = null;
    target.riseWeek = null;
    target.riseOneMonth = null;
    target.riseSixMonth = null;
    target.riseOneYear = null;
    target.riseTwoYear = null;
    target.riseThreeYear = null;
    target.riseFiveYear = null;
    target.riseEstablishment = null;

    // Clearing the reference is what lets a repeated unbind be detected above.
    this.target = null;
  }
}
