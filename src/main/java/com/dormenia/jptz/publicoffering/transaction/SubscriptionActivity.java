/*
 * Runs the fund purchase form: it takes the fund from a JSON intent extra, shows the fee tier for
 * the typed amount and validates that amount against the fund's limits and the chosen card's
 * single-trade limit. Two requests start in onCreate: one loads the fee tiers that updateFee
 * reads, and one loads the data handed to the rule popup. Choosing a card in
 * PublicChooseBankCardActivity fills the shared bank fields and shows the payment-method boxes.
 * Submit stays disabled until checkEditNumber sets isNumberLegal and a card is chosen. Submitting
 * asks for the payment password and then posts the order, routing to a success or error screen.
 */
package com.dormenia.jptz.publicoffering.transaction;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.puboffered.PublicFeeResult;
import com.dormenia.jptz.bean.puboffered.PublicProductDetail;
import com.dormenia.jptz.bean.puboffered.PublicSubscriptionBody;
import com.dormenia.jptz.bean.puboffered.RedeemToDateResult;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.publicoffering.account.PublicChooseBankCardActivity;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.NumberUtils;
import com.dormenia.jptz.utils.PointLengthFilter;
import com.dormenia.jptz.utils.StatusBarUtils;

import java.util.List;

import rx.Observable;

public class SubscriptionActivity extends BaseActivity {

    /**
     * Used as the request code for the card picker; onActivityResult matches requestCode against
     * it.
     */
    public static final int CHOOSE_RESULT_CODE = 2;

    @BindView(R.id.tv_fund_name)
    TextView tvFundName;
    @BindView(R.id.tv_fund_code)
    TextView tvFundCode;
    @BindView(R.id.rl_add_account)
    RelativeLayout rlAddAccount;
    @BindView(R.id.tv_add_account)
    TextView tvAddAccount;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.tv_rate_number)
    TextView tvRateNumber;
    @BindView(R.id.tv_rate_number_execution)
    TextView tvRateNumberExecution;
    @BindView(R.id.tv_bank_quota)
    TextView tvBankQuota;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.ll_pay_method_title)
    TextView tvPayMethodTitle;
    @BindView(R.id.ll_pay_method)
    LinearLayout llPayMethod;
    @BindView(R.id.ll_pay_online)
    LinearLayout llPayOnline;
    @BindView(R.id.tv_online)
    TextView tvOnline;
    @BindView(R.id.checkbox_online)
    CheckBox checkBoxOnline;
    @BindView(R.id.checkbox_transfer)
    CheckBox checkBoxTransfer;

    private PublicProductDetail mFundInfo;
    /**
     * Fee tiers from the fee request; stays null until that response arrives, and updateFee does
     * nothing while it is null.
     */
    private List<PublicFeeResult.TatandardfeeBean.ApplyfeeBean> mApplyFeeList;
    /**
     * isNumberLegal and isChooseBank together gate the submit button; isPublicBank decides whether
     * online payment is offered.
     */
    private boolean isRiskMatching, isNumberLegal, isChooseBank, isPublicBank;
    /**
     * Purchase bounds parsed from the fund detail in initView; checkEditNumber compares the typed
     * amount against them.
     */
    private double fundLimitMin, fundLimitMax;
    /**
     * Filled only from the card picker's result; each value is 0 until a card is chosen.
     */
    private long bankCardId, bankTradeLimit, bankDayLimit;
    private String bankName;
    /**
     * Stays null until the redeem-date request succeeds, and is passed as-is to the rule popup.
     */
    private RedeemToDateResult mRedeemToDateResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        ButterKnife.bind(this);
        StatusBarUtils.statusLightMode(this);

        // The caller must supply the fund as JSON under "fundJsonStr", because initView reads its
        // fields right away.
        mFundInfo = new Gson().fromJson(getIntent().getStringExtra("fundJsonStr"), PublicProductDetail.class);
        isRiskMatching = getIntent().getBooleanExtra("isRiskMatching", false);

        initView();
        getFeeData();
        // Both requests run in parallel with no ordering between them; errors are ignored, so the
        // rate text keeps its "- -" placeholder if the fee call fails.
        getRedeemToDate();
    }

    private void initView() {

        tvFundName.setText(mFundInfo.getFundname());
        tvFundCode.setText(mFundInfo.getFundcode());
        etAmount.setHint(NumberUtils.formatPublicMoney(mFundInfo.getFirst_per_min_22()) + "元起购");
        etAmount.setFilters(new InputFilter[]{new PointLengthFilter()});
        tvRateNumber.setText("- -");

        // Both strings must be numeric; Double.parseDouble throws on null or malformed values, and
        // onCreate would then fail.
        fundLimitMax = Double.parseDouble(mFundInfo.getFirst_per_max_22());
        fundLimitMin = Double.parseDouble(mFundInfo.getFirst_per_min_22());

        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validation runs before the fee refresh on every edit, so the error text and
                // button state always match the current text.
                checkEditNumber();
                updateFee();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        checkBoxOnline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // The two boxes act as a radio pair: setting the other box fires its listener,
                // which sets this box to the value it already has, so no further change event
                // follows and the chain stops.
                checkBoxTransfer.setChecked(!isChecked);
                checkEditNumber();
            }
        });

        checkBoxTransfer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                checkBoxOnline.setChecked(!isChecked);
                checkEditNumber();
            }
        });

    }

    /**
     * 获取费用数据
     */
    private void getFeeData() {
        // This call returns a bare PublicFeeResult and is subscribed with ResponseType.HAL, while
        // the other two requests return HttpResult wrappers with TRANDITIONAL.
        Observable<PublicFeeResult> ob = Api.getDefault().getPublicFee(mFundInfo.getFundcode());
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<PublicFeeResult>(this) {
            @Override
            protected void _onNext(PublicFeeResult result) {
                mApplyFeeList = result.getTatandardfee().getApplyfee();
                updateFee();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {

            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.HAL);
    }

    /**
     * 获取赎回到账日
     */
    private void getRedeemToDate() {
        Observable<HttpResult<RedeemToDateResult>> ob = Api.getDefault().queryRedeemToDate(mFundInfo.getFundcode());
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<RedeemToDateResult>(this) {
            @Override
            protected void _onNext(RedeemToDateResult redeemToDateResult) {
                mRedeemToDateResult = redeemToDateResult;
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {

            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }

    /**
     * Finds the fee tier whose [downamount, upamount) range holds the typed amount and shows its
     * rate. Empty or unparseable text counts as 0. For example, with tiers [0, 10000) and [10000,
     * 50000), typing 10000 falls in the second tier because the upper bound is exclusive. If no
     * tier matches, the labels keep their previous text, and if several match, the last one wins.
     */
    private void updateFee() {
        if (mApplyFeeList != null) {
            double amount;
            try {
                amount = Double.parseDouble(etAmount.getEditableText().toString().isEmpty() ? "0" : etAmount.getEditableText().toString());
            } catch (NumberFormatException e) {
                amount = 0;
            }
            for (PublicFeeResult.TatandardfeeBean.ApplyfeeBean applyfeeBean : mApplyFeeList) {
                double downAmount = Double.parseDouble(applyfeeBean.getDownamount());
                double upAmount = Double.parseDouble(applyfeeBean.getUpamount());
                if (amount >= downAmount && amount < upAmount) {
                    String unit;
                    // Fee policy "3" is shown as a money amount in 元; any other policy is shown as
                    // a percentage.
                    if ("3".equals(applyfeeBean.getFeepolicy())) {
                        unit = "元";
                    } else {
                        unit = "%";
                    }

                    if (TextUtils.isEmpty(applyfeeBean.getExecutionrate())) {
                        String feeRate;
                        if ("3".equals(applyfeeBean.getFeepolicy())) {
                            feeRate = NumberUtils.formatPublicMoney(applyfeeBean.getFeerate());
                        } else {
                            feeRate = applyfeeBean.getFeerate();
                        }

                        tvRateNumber.setText(feeRate + unit);
                        tvRateNumber.setTextColor(ContextCompat.getColor(this, R.color.public_rate_orange));
                        // setFlags replaces every paint flag, so this also clears the
                        // strike-through left by an earlier tier that had an execution rate.
                        tvRateNumber.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                        tvRateNumberExecution.setVisibility(View.GONE);
                    } else {
                        String feeRate, executionFee;
                        if ("3".equals(applyfeeBean.getFeepolicy())) {
                            feeRate = NumberUtils.formatPublicMoney(applyfeeBean.getFeerate());
                        } else {
                            feeRate = applyfeeBean.getFeerate();
                        }
                        if ("3".equals(applyfeeBean.getFeepolicy())) {
                            executionFee = NumberUtils.formatPublicMoney(applyfeeBean.getExecutionrate());
                        } else {
                            executionFee = applyfeeBean.getExecutionrate();
                        }
                        tvRateNumber.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        tvRateNumber.setTextColor(ContextCompat.getColor(this, R.color.text_grey));
                        tvRateNumber.setText(feeRate + unit);
                        tvRateNumberExecution.setVisibility(View.VISIBLE);
                        tvRateNumberExecution.setText(executionFee + unit);
                    }
                }
            }
        }
    }

    /**
     * 输入验证
     */
    private void checkEditNumber() {
        // Resetting the flag first means empty text leaves submit disabled without showing any
        // error.
        isNumberLegal = false;
        tvError.setVisibility(View.GONE);
        String amountText = etAmount.getEditableText().toString();
        if (!TextUtils.isEmpty(amountText)) {
            double etNumber;
            try {
                etNumber = Double.parseDouble(amountText);
            } catch (NumberFormatException e) {
                // Unparseable input keeps isNumberLegal false and shows no error message.
                setupSubmitBtnStatus();
                return;
            }
            if (etNumber < fundLimitMin) {
                isNumberLegal = false;
                tvError.setVisibility(View.VISIBLE);
                tvError.setText("最低买入" + NumberUtils.formatPublicMoney(fundLimitMin) + "元");
            } else if (etNumber > fundLimitMax) {
                isNumberLegal = false;
                tvError.setVisibility(View.VISIBLE);
                tvError.setText("最高买入" + NumberUtils.formatPublicMoney(fundLimitMax) + "元");
            } else if (checkBoxOnline.isChecked() && etNumber > bankTradeLimit) {
                isNumberLegal = false;
                tvError.setVisibility(View.VISIBLE);
                tvError.setText("支付金额不能超过银行支付限额，请使用转账支付");
            } else {
                isNumberLegal = true;
            }
        }
        setupSubmitBtnStatus();
    }

    @Override
    protected void setToolbar() {
        toolbarTitle.setText("购买申请");
        barDivider.setVisibility(View.GONE);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @OnClick({R.id.tv_rule, R.id.rl_add_account, R.id.btn_submit})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.rl_add_account:
                // The result arrives in onActivityResult under CHOOSE_RESULT_CODE.
                Intent intent = new Intent(this, PublicChooseBankCardActivity.class);
                intent.putExtra("addBankFrom", SubscriptionActivity.class.getCanonicalName());
                startActivityForResult(intent, CHOOSE_RESULT_CODE);
                break;
            case R.id.btn_submit:
                submit();
                break;
            case R.id.tv_rule:
                // The popup receives mRedeemToDateResult as it stands, which is null if the
                // redeem-date request has not succeeded.
                AlertDialogUtils.popupRuleLayer(this, mRedeemToDateResult);
                break;
            default:
                break;
        }
    }

    /**
     * Body is empty; the exclusive toggling between the boxes is done by the change listeners set
     * in initView.
     */
    @OnClick({R.id.checkbox_online, R.id.checkbox_transfer})
    public void onCheckBoxClicked(View view) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped without reaching super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //选择银行卡之后
                case CHOOSE_RESULT_CODE:
                    isChooseBank = true;
                    bankName = data.getStringExtra("bank");
                    bankCardId = data.getLongExtra("bankCardId", 0);
                    bankDayLimit = data.getLongExtra("dayLimit", 0);
                    bankTradeLimit = data.getLongExtra("tradeLimit", 0);
                    isPublicBank = data.getBooleanExtra("isPublic", false);
                    tvOnline.setText("单笔限额" + bankTradeLimit + "元, 单日限额" + bankDayLimit + "元");
                    tvAddAccount.setText(bankName);
                    // checkPayMethod runs first so that checkEditNumber tests the trade limit
                    // against the payment box that is now checked, with isChooseBank already true
                    // for the button state.
                    checkPayMethod();
                    checkEditNumber();
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * Shows the payment section once a card is chosen. A card with isPublic set defaults to online
     * payment and can switch to transfer. Any other card hides the online option and locks
     * transfer on.
     */
    private void checkPayMethod() {
        if (isChooseBank) {
            tvPayMethodTitle.setVisibility(View.VISIBLE);
            llPayMethod.setVisibility(View.VISIBLE);
        }

        if (isPublicBank) {
            llPayOnline.setVisibility(View.VISIBLE);
            checkBoxOnline.setChecked(true);
            checkBoxTransfer.setEnabled(true);
        } else {
            llPayOnline.setVisibility(View.GONE);
            checkBoxTransfer.setChecked(true);
            checkBoxTransfer.setEnabled(false);
        }
    }

    /**
     * 申请前，输入支付密码
     */
    private void submit() {
        EnterPwdDialogFragment.showPassword(getSupportFragmentManager(), new EnterPwdDialogFragment.OnPasswordListener() {

            @Override
            public void onSuccess(String cacheKey) {
                subscription(cacheKey);
            }
        });
    }

    /**
     * Both conditions are required: a valid amount alone keeps submit disabled until a card is
     * chosen.
     */
    private void setupSubmitBtnStatus() {
        btnSubmit.setEnabled(isNumberLegal&&isChooseBank);
    }

    /**
     * 申购
     */
    private void subscription(String cacheKey) {
        PublicSubscriptionBody body = new PublicSubscriptionBody();
        // Parsing is reached only through the enabled submit button, which needs isNumberLegal, so
        // the text was parseable when last checked.
        body.setAmount(Double.parseDouble(etAmount.getText().toString()));
        body.setFundCode(mFundInfo.getFundcode());
        body.setFundType(mFundInfo.getFundtype());
        body.setTaNo(mFundInfo.getTano());
        body.setBankCardId(bankCardId);
        body.setIsRiskMatching(isRiskMatching);
        // The business code is chosen from the fund's subscription status: "01" sends "22" and any
        // other status sends "20".
        if ("01".equals(mFundInfo.getSubscriptionstatus())) {
            body.setBusinessCode("22");
        }else {
            body.setBusinessCode("20");
        }

        // The apply type mirrors the payment box: "1" when online is checked and "0" for transfer.
        if (checkBoxOnline.isChecked()) {
            body.setApplyType("1");
        } else {
            body.setApplyType("0");
        }

        Observable<HttpResult<Object>> ob = Api.getDefault().publicSubscription(body, cacheKey);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber(this) {
            @Override
            protected void _onNext(Object result) {
                Intent intent;
                // The success screen depends on the payment box, read again at response time; both
                // paths finish this activity so the form cannot be resubmitted.
                if (checkBoxOnline.isChecked()) {
                    intent = new Intent(SubscriptionActivity.this, SubscriptionSuccessActivity.class);
                } else {
                    intent = new Intent(SubscriptionActivity.this, SubscriptionOfflineSuccessActivity.class);
                }
                intent.putExtra("fundName", mFundInfo.getFundname());
                intent.putExtra("fundCode", mFundInfo.getFundcode());
                intent.putExtra("money", etAmount.getText().toString());
                intent.putExtra("account", bankName);
                startActivity(intent);
                finish();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // Any failure goes to the error screen with the server message, and the form
                // closes.
                Intent intent = new Intent(SubscriptionActivity.this, SubscriptionErrorActivity.class);
                intent.putExtra("errorMsg", message);
                startActivity(intent);
                finish();

            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }
}
