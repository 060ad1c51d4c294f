/*
 * Shows the voucher layout with amount, phase and other-expense text views and a phase container.
 * onCreate only inflates the layout and binds the views, so nothing fills them here, and
 * top-of-screen errors are ignored.
 */
package com.dormenia.jptz.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;

public class CheckCallPayActivity extends BaseActivity {
    @BindView(R.id.tv_call_pay_amount)
    TextView tvCallPayAmount;
    @BindView(R.id.tv_call_pay_phase)
    TextView tvCallPayPhase;
    @BindView(R.id.tv_other_expense)
    TextView tvOtherExpense;
    @BindView(R.id.ll_phase)
    LinearLayout llPhase;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_call_pay);
        // Binding has to follow setContentView, because the generated binder looks the views up in
        // the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    protected void setToolbar() {
        setToolbarTitle(R.string.voucher);
    }
}
