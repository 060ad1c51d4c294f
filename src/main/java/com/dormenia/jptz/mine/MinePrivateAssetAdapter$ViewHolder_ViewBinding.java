/*
 * Finds the currency name and amount views in an asset row and stores them on the holder; unbind
 * sets them back to null so the holder no longer refers to the row views.
 */
package com.dormenia.jptz.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;

public class MinePrivateAssetAdapter$ViewHolder_ViewBinding<T extends MinePrivateAssetAdapter.ViewHolder> implements
        Unbinder {
    protected T target;

    @UiThread
    public MinePrivateAssetAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tvCurrencyName = Utils.findRequiredViewAsType(source, R.id.tv_currency_name, "field 'tvCurrencyName'", TextView.class);
        target.tvCurrencyAmount = Utils.findRequiredViewAsType(source, R.id.tv_currency_amount, "field 'tvCurrencyAmount'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice: target is null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvCurrencyName = null;
        target.tvCurrencyAmount = null;

        this.target = null;
    }
}
