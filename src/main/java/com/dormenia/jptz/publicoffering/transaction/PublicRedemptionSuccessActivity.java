/*
 * Shows a successful redemption, using the same result layout as MutualFundSuccessActivity but
 * with redemption texts. onCreate reads fundName, fundCode, money and account from the extras
 * before initView writes them into the views. Each button opens another screen and finishes this
 * one: the left goes to the public home screen, the right to the public-offering asset screen.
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

import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.publicoffering.asset.PublicOfferingAssetActivity;
import com.dormenia.jptz.publicoffering.product.PublicHomeActivity;
import com.dormenia.jptz.utils.NumberUtils;
import com.dormenia.jptz.utils.StatusBarUtils;

public class PublicRedemptionSuccessActivity extends BaseActivity {
    @BindView(R.id.tv_result) TextView tvResult;
    @BindView(R.id.tv_fund_name) TextView tvFundName;
    @BindView(R.id.tv_fund_code) TextView tvFundCode;
    @BindView(R.id.tv_money) TextView tvMoney;
    @BindView(R.id.tv_account) TextView tvAccount;
    @BindView(R.id.btn_left) Button btnLeft;
    @BindView(R.id.btn_right) Button btnRight;

    private String fundName;
    private String fundCode;
    private String money;
    private String account;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_result_success);
        ButterKnife.bind(this);
        StatusBarUtils.statusLightMode(this);

        fundName = getIntent().getStringExtra("fundName");
        fundCode = getIntent().getStringExtra("fundCode");
        // money is the raw text typed into the redemption form; initView formats it.
        money = getIntent().getStringExtra("money");
        // account arrives already formatted by AccountUtils.formatBankName in
        // PublicRedemptionActivity.
        account = getIntent().getStringExtra("account");

        initView();
    }

    /**
     * tv_next_date in the shared layout is never touched here, so its visibility is whatever the
     * layout sets.
     */
    private void initView() {
        tvResult.setText(R.string.redemption_result_success);
        btnLeft.setText(R.string.redemption_result_view_other);
        btnRight.setText(R.string.redemption_result_view_account);
        tvFundName.setText(fundName);
        tvFundCode.setText(fundCode);
        // The share count is formatted by NumberUtils.formatPublicMoney and wrapped in a fixed
        // label and the share unit.
        tvMoney.setText("赎回份额："+ NumberUtils.formatPublicMoney(money)+"份");
        tvAccount.setText("回款账户："+account);
    }

    @Override
    protected void setToolbar() {
        setToolbarTitle( getString(R.string.redemption_title));
        barDivider.setVisibility(View.GONE);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @OnClick(R.id.btn_left) public void onLeftClick(){
        startActivity(new Intent(this, PublicHomeActivity.class));
        // Finishing keeps Back from returning to this result.
        finish();
    }

    @OnClick(R.id.btn_right) public void onRightClick(){
        startActivity(new Intent(this, PublicOfferingAssetActivity.class));
        finish();
    }
}
