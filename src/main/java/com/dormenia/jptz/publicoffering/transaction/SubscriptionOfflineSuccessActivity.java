/*
 * Shows the result of an offline subscription order, which the user must pay by transfer. onCreate
 * reads the fund name, fund code, amount and account extras, and initView writes them into the
 * bound views, along with a reminder to pay from that account before 15:00 the same day. Three
 * copy labels put fixed payee details on the system clipboard through copy. The two buttons lead
 * either to the asset screen or to the fund's detail page, and both finish this activity.
 */
package com.dormenia.jptz.publicoffering.transaction;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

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

public class SubscriptionOfflineSuccessActivity extends BaseActivity {

    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.btn_left)
    Button btnLeft;
    @BindView(R.id.btn_right)
    Button btnRight;
    @BindView(R.id.tv_card_no)
    TextView tvCardNo;
    @BindView(R.id.tv_card_no_copy)
    TextView tvCardNoCopy;
    @BindView(R.id.tv_account_name)
    TextView tvAccountName;
    @BindView(R.id.tv_account_name_copy)
    TextView tvAccountNameCopy;
    @BindView(R.id.tv_open_account_name)
    TextView tvOpenAccountName;
    @BindView(R.id.tv_open_account_name_copy)
    TextView tvOpenAccountNameCopy;

    @BindView(R.id.tv_fund_name)
    TextView tvFundName;
    @BindView(R.id.tv_fund_code)
    TextView tvFundCode;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_account)
    TextView tvAccount;

    /**
     * These fields are read once in onCreate from the intent; any of them is null if the caller
     * leaves that extra out.
     */
    private String fundName;
    private String fundCode;

    private String money;
    private String account;

    @Override
    protected void setToolbar() {
        setToolbarTitle("下单结果");
        barDivider.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_result_offline_success);
        // Must follow setContentView so the bound fields resolve against this layout before
        // initView uses them.
        ButterKnife.bind(this);
        StatusBarUtils.statusLightMode(this);

        fundName = getIntent().getStringExtra("fundName");
        fundCode = getIntent().getStringExtra("fundCode");
        money = getIntent().getStringExtra("money");
        account = getIntent().getStringExtra("account");

        initView();
    }

    private void initView() {
        // account is concatenated directly into the reminder, so a missing extra shows up as
        // "null" inside the sentence.
        tvResult.setText("请务必使用您的投资账户" + account + "于当日15点前打款，具体以打款到账时间为准！");
        btnLeft.setText(R.string.subscription_result_view_account);
        btnRight.setText(R.string.subscription_result_continue);

        tvFundName.setText(fundName);
        tvFundCode.setText(fundCode);
        // The raw "money" string goes through NumberUtils.formatPublicMoney, then gets a label
        // prefix and a currency suffix.
        tvMoney.setText("下单金额：" + NumberUtils.formatPublicMoney(money) + "元");
        tvAccount.setText("投资账户：" + account);
    }

    /**
     * One handler serves both navigation buttons and the three copy labels; the switch picks the
     * action by view id.
     */
    @OnClick({R.id.btn_left, R.id.btn_right, R.id.tv_card_no_copy, R.id.tv_account_name_copy, R.id.tv_open_account_name_copy})
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the GrowingIO agent before the click is handled.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_left:
                startActivity(new Intent(SubscriptionOfflineSuccessActivity.this, PublicOfferingAssetActivity.class));
                finish();
                break;
            case R.id.btn_right:
                // Forwards the same fundCode extra this screen received to the detail screen.
                startActivity(new Intent(SubscriptionOfflineSuccessActivity.this, PublicProductDetailActivity.class).putExtra("fundCode", fundCode));
                finish();
                break;
            case R.id.tv_card_no_copy:
                // Each copy label puts a fixed literal on the clipboard, not a value taken from
                // the intent.
                copy("000000000");
                break;
            case R.id.tv_account_name_copy:
                copy("示例账户名称");
                break;
            case R.id.tv_open_account_name_copy:
                copy("中国民生银行上海分行营业部");
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the clipboard's primary clip with msg as plain text under the label "Label", then
     * confirms with a short toast.
     */
    private void copy(String msg) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData mClipData = ClipData.newPlainText("Label", msg);
        cm.setPrimaryClip(mClipData);

        Toast toast = Toast.makeText(SubscriptionOfflineSuccessActivity.this, "复制成功", Toast.LENGTH_SHORT);
        toast.show();
        // Tells the GrowingIO agent about the toast after it has been shown.
        VdsAgent.showToast(toast);
    }

    /**
     * Empty override of the BaseActivity hook, so it has no visible effect here.
     */
    @Override
    protected void showErrorOnTop(String errorMsg) {

    }
}
