/*
 * Shows one fixed investment plan and lets the user end it. The plan arrives as JSON in the
 * mutualFund intent extra and is parsed once in onCreate into mutualFund, which every later method
 * reads; initView only formats its fields and makes no network call. Ending the plan goes from the
 * stop button to the password dialog, then to stop, which posts the plan's identifiers with the
 * key the dialog returns. On success it offers a jump to the asset list or to the public home
 * screen.
 */
package com.dormenia.jptz.publicoffering.asset;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.puboffered.FixedPlan;
import com.dormenia.jptz.bean.puboffered.StopFixedBody;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.publicoffering.product.PublicHomeActivity;
import com.dormenia.jptz.publicoffering.product.PublicProductDetailActivity;
import com.dormenia.jptz.publicoffering.transaction.EnterPwdDialogFragment;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.DateUtils;
import com.dormenia.jptz.utils.NumberUtils;
import com.dormenia.jptz.utils.StatusBarUtils;

import rx.Observable;

public class MutualFundAssetDetailActivity extends BaseActivity {

    @BindView(R.id.tv_fund_name)
    TextView tvFundName;
    @BindView(R.id.tv_fund_code)
    TextView tvFundCode;
    @BindView(R.id.tv_investment)
    TextView tvInvestment;
    @BindView(R.id.tv_total_investment)
    TextView tvTotalInvestment;
    @BindView(R.id.tv_next_date)
    TextView tvNextDate;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.tv_bank)
    TextView tvBank;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.btn_stop)
    TextView btnStop;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;

    private FixedPlan.ResultsetBean mutualFund;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mutual_fund_asset_detail);
        ButterKnife.bind(this);
        StatusBarUtils.statusLightMode(this);
        // Precondition: the extra must hold FixedPlan.ResultsetBean JSON. With no extra, Gson
        // returns null, and initView would then fail on its first getter.
        String json = getIntent().getStringExtra("mutualFund");
        mutualFund = new Gson().fromJson(json, FixedPlan.ResultsetBean.class);
        initView();
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    protected void setToolbar() {
        toolbarTitle.setText(R.string.asset_detail);
        barDivider.setVisibility(View.GONE);
    }

    private void initView() {
        tvFundName.setText(mutualFund.getFundname());
        tvFundCode.setText(mutualFund.getFundcode());
        // Amounts go through formatPublicMoney, the same formatter PublicAssetDetailActivity uses
        // for held shares and income.
        tvInvestment.setText(NumberUtils.formatPublicMoney(mutualFund.getFirstinvestamount()));
        tvTotalInvestment.setText(NumberUtils.formatPublicMoney(mutualFund.getTotalsuccamount()));
        tvNextDate.setText(DateUtils.formatPublicDate(mutualFund.getNextinvestdate()));
        tvStartDate.setText(DateUtils.formatPublicDate(mutualFund.getFirstinvestdate()));
        // The bank line pairs the bank name with the last four characters of the deposit account;
        // see formatBankName for the format and its precondition.
        tvBank.setText(formatBankName(mutualFund.getBankname(), mutualFund.getDepositacct()));
    }

    @OnClick(R.id.btn_detail)
    public void clickDetail() {
        Intent intent = new Intent(this, PublicProductDetailActivity.class);
        intent.putExtra("fundCode", mutualFund.getFundcode());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.btn_stop)
    public void onClick() {
        // The stop request is sent only after password entry succeeds. onSuccess supplies the
        // cacheKey that stopFixed sends along with the body.
        EnterPwdDialogFragment.showPassword(getSupportFragmentManager(), new EnterPwdDialogFragment.OnPasswordListener() {
            @Override
            public void onSuccess(String cacheKey) {
                stop(cacheKey);
            }
        });
    }

    private void stop(String cacheKey) {
        // The body identifies the plan by its buy plan number together with the deposit account
        // and the transaction account, all read from the parsed row.
        StopFixedBody body = new StopFixedBody();
        body.setBuyPlanNo(mutualFund.getBuyplanno());
        body.setDepositAcct(mutualFund.getDepositacct());
        body.setTransactionAccountId(mutualFund.getTransactionaccountid());
        Observable<HttpResult<Object>> ob = Api.getDefault().stopFixed(body, cacheKey);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber(this) {
            @Override
            protected void _onNext(Object o) {
                // On success, a confirm/cancel dialog offers two destinations: confirm opens
                // PublicOfferingAssetActivity and cancel opens PublicHomeActivity. This screen
                // itself is not finished here.
                AlertDialogUtils.showCustomConfirmCancelDialog(MutualFundAssetDetailActivity.this, true, "", "终止定投成功", "看资产", "去首页", new AlertDialogUtils.AlertDialogListener() {
                    @Override
                    public void onConfirm(Object object) {
                        startActivity(new Intent(MutualFundAssetDetailActivity.this, PublicOfferingAssetActivity.class));
                    }

                    @Override
                    public void onCancel(Object object) {
                        startActivity(new Intent(MutualFundAssetDetailActivity.this, PublicHomeActivity.class));
                    }
                });
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // Failures show the message as a short toast. VdsAgent.showToast then passes that
                // toast to the GrowingIO agent.
                Toast toast = Toast.makeText(MutualFundAssetDetailActivity.this, message, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }

    private String formatBankName(String bankName, String cardId) {
        // Appends the last four characters of cardId in full-width parentheses. For example,
        // bankName "Bank" with cardId "12345678" gives "Bank（5678）". cardId must be non-null and
        // have at least four characters, or the call throws.
        return bankName + "（" + cardId.substring(cardId.length() - 4) + "）";
    }

}
