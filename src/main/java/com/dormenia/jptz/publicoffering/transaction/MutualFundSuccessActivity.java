/*
 * Shows the success result of a mutual fund plan, filling a result layout from five string extras.
 * onCreate reads the extras into fields before initView writes them into the bound views, so that
 * order must stay. The left button opens the public-offering asset screen and the right one opens
 * the product detail for the same fund code. Both buttons finish this screen, so Back from the
 * next screen does not return to this result.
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
import com.dormenia.jptz.publicoffering.product.PublicProductDetailActivity;
import com.dormenia.jptz.utils.DateUtils;
import com.dormenia.jptz.utils.NumberUtils;
import com.dormenia.jptz.utils.StatusBarUtils;

public class MutualFundSuccessActivity extends BaseActivity {
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_fund_name)
    TextView tvFundName;
    @BindView(R.id.tv_fund_code)
    TextView tvFundCode;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_next_date)
    TextView tvNextDate;
    @BindView(R.id.btn_left)
    Button btnLeft;
    @BindView(R.id.btn_right)
    Button btnRight;

    private String fundName;
    private String fundCode;
    private String money;
    private String account;
    private String firstInvestDate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_result_success);
        ButterKnife.bind(this);
        StatusBarUtils.statusLightMode(this);

        // Extras are read from the launching intent; a recreated activity gets the same intent and
        // reads them again.
        fundName = getIntent().getStringExtra("fundName");
        fundCode = getIntent().getStringExtra("fundCode");
        money = getIntent().getStringExtra("money");
        account = getIntent().getStringExtra("account");
        firstInvestDate = getIntent().getStringExtra("firstInvestDate");

        initView();
    }

    @Override
    protected void setToolbar() {
        setToolbarTitle( getString(R.string.mutual_fund_result));
        barDivider.setVisibility(View.GONE);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    private void initView() {
        tvResult.setText(R.string.mutual_fund_success_title);
        btnLeft.setText(R.string.mutual_fund_view_other_account);
        btnRight.setText(R.string.mutual_fund_continue);
        tvFundName.setText(fundName);
        tvFundCode.setText(fundCode);
        // The raw amount string is formatted by NumberUtils.formatPublicMoney, then wrapped in a
        // fixed label and the yuan unit.
        tvMoney.setText("定投金额："+ NumberUtils.formatPublicMoney(money)+"元");
        tvAccount.setText("投资账户："+account);

        // The layout is shared with PublicRedemptionSuccessActivity, which never touches
        // tv_next_date. This screen sets it visible itself and fills it with the first debit date
        // formatted by DateUtils.formatPublicDate.
        tvNextDate.setVisibility(View.VISIBLE);
        tvNextDate.setText("下一扣款日："+ DateUtils.formatPublicDate(firstInvestDate));
    }

    @OnClick(R.id.btn_left) public void onLeftClick(){
        startActivity(new Intent(this, PublicOfferingAssetActivity.class));
        finish();
    }

    @OnClick(R.id.btn_right) public void onRightClick(){
        // Forwards fundCode so the detail screen opens on the same fund.
        startActivity(new Intent(this, PublicProductDetailActivity.class).putExtra("fundCode", fundCode));
        finish();
    }
}
