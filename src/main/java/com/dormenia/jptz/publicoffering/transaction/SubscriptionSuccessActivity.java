/*
 * Shows the success screen after an online subscription. onCreate reads the fund name, fund code,
 * amount and account extras, and initView puts them into the bound views as labelled amount and
 * account lines. The left button opens the asset screen, and the right one reopens the fund's
 * detail page with the same fund code. Both buttons finish this activity, so pressing back does
 * not return to the result.
 */
package com.dormenia.jptz.publicoffering.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.publicoffering.asset.PublicOfferingAssetActivity;
import com.dormenia.jptz.publicoffering.product.PublicProductDetailActivity;
import com.dormenia.jptz.utils.NumberUtils;
import com.dormenia.jptz.utils.StatusBarUtils;

public class SubscriptionSuccessActivity extends BaseActivity {

    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.btn_left)
    Button btnLeft;
    @BindView(R.id.btn_right)
    Button btnRight;

    @BindView(R.id.tv_fund_name)
    TextView tvFundName;
    @BindView(R.id.tv_fund_code)
    TextView tvFundCode;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_account)
    TextView tvAccount;

    /**
     * Filled once from the intent in onCreate; each is null when its extra is absent, and the text
     * then shows as "null".
     */
    private String fundName;
    private String fundCode;

    private String money;
    private String account;

    @Override
    protected void setToolbar() {
        setToolbarTitle(getString(R.string.subscription_result));
        barDivider.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_result_success);
        // Binding has to come after setContentView, or the @BindView fields used by initView stay
        // null.
        ButterKnife.bind(this);
        StatusBarUtils.statusLightMode(this);

        fundName = getIntent().getStringExtra("fundName");
        fundCode = getIntent().getStringExtra("fundCode");
        money = getIntent().getStringExtra("money");
        account = getIntent().getStringExtra("account");

        initView();
    }

    private void initView() {
        tvResult.setText(R.string.subscription_result_success);
        btnLeft.setText(R.string.subscription_result_view_account);
        btnRight.setText(R.string.subscription_result_continue);

        tvFundName.setText(fundName);
        tvFundCode.setText(fundCode);
        // Formats the raw money string with NumberUtils.formatPublicMoney and wraps it with a
        // label and a currency suffix.
        tvMoney.setText("申购金额：" + NumberUtils.formatPublicMoney(money) + "元");
        tvAccount.setText("投资账户：" + account);
    }

    @OnClick({R.id.btn_left, R.id.btn_right})
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the GrowingIO agent before the switch runs.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_left:
                startActivity(new Intent(SubscriptionSuccessActivity.this, PublicOfferingAssetActivity.class));
                finish();
                break;
            case R.id.btn_right:
                // Passes the received fundCode on to the detail screen, then finishes.
                startActivity(new Intent(SubscriptionSuccessActivity.this, PublicProductDetailActivity.class).putExtra("fundCode", fundCode));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Empty override of the BaseActivity hook; calls to it do nothing on this screen.
     */
    @Override
    protected void showErrorOnTop(String errorMsg) {

    }
}
