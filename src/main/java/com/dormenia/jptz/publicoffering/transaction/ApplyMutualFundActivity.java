/*
 * Builds a recurring-purchase form for one fund. The fund arrives as JSON in the intent and fills
 * the header and the purchase limits, and a fee request loads tiered fee rates. Each edit of the
 * amount re-validates it and refreshes the fee shown. Picking a cycle and a day sets cycleType and
 * cycleValue, and a bank card chosen through a result-returning activity supplies the card limit.
 * Submit is enabled only when isNumberLegal and isChooseBank are both true, and pressing it first
 * asks for the trade password, whose returned cache key travels with the purchase request.
 */
package com.dormenia.jptz.publicoffering.transaction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dormenia.jptz.bean.puboffered.FixedBuyBody;
import com.dormenia.jptz.bean.puboffered.FixedBuyResult;
import com.dormenia.jptz.bean.puboffered.PublicFeeResult;
import com.dormenia.jptz.bean.puboffered.PublicProductDetail;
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

public class ApplyMutualFundActivity extends BaseActivity {

    /**
     * Request code for PublicChooseBankCardActivity; onActivityResult matches it to read the
     * chosen card.
     */
    public static final int CHOOSE_RESULT_CODE = 2;

    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.tv_fund_name)
    TextView tvFundName;
    @BindView(R.id.tv_fund_code)
    TextView tvFundCode;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.tv_rate_number)
    TextView tvRateNumber;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_cycle)
    TextView tvCycle;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    private BottomSheetDialog mCycleDialog;
    private TextView tvMonth;
    private TextView tvWeeek;
    private TextView tvTwoWeek;
    private ImageButton btnClose;
    /**
     * Cycle kind sent with the purchase: 0 monthly, 1 weekly, 2 every two weeks, as set in
     * showCycleDialog; starts monthly with day "01".
     */
    private int cycleType = 0;
    /**
     * Two-character day value sent as cycleValue; reset to "01" whenever the cycle changes and
     * rewritten by formatCycleValue when a day is picked.
     */
    private String cycleValue = "01";
    private boolean isRiskMatching;
    /**
     * Result of the last checkEditNumber run; combined with isChooseBank to enable submit.
     */
    private boolean isNumberLegal;
    @BindView(R.id.rl_add_account)
    RelativeLayout rlAddAccount;
    @BindView(R.id.tv_add_account)
    TextView tvAddAccount;
    /**
     * Purchase bounds read once in initView from the fund detail and compared against the typed
     * amount in checkEditNumber.
     */
    private double fundLimitMax;
    private double fundLimitMin;
    private long bankCardId;
    @BindView(R.id.tv_bank_quota)
    TextView tvBankQuota;
    private String bankName;
    private long bankDayLimit;
    /**
     * Per-transaction limit of the chosen card, applied in checkEditNumber only once isChooseBank
     * is true; bankDayLimit is only displayed.
     */
    private long bankTradeLimit;

    private boolean isChooseBank;
    /**
     * Fee tiers from getFeeData; null until the response arrives, and while null updateFee does
     * nothing, so the rate view keeps its "- -" placeholder.
     */
    private List<PublicFeeResult.TatandardfeeBean.FixedinvestfeeBean> mFixedFeeList;
    @BindView(R.id.tv_rate_number_execution)
    TextView tvRateNumberExecution;
    private PublicProductDetail mFundInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_mutual_fund);
        ButterKnife.bind(this);
        StatusBarUtils.statusLightMode(this);
        // The caller must pass the fund as JSON under "fundJsonStr"; initView reads mFundInfo
        // straight away.
        mFundInfo = new Gson().fromJson(getIntent().getStringExtra("fundJsonStr"), PublicProductDetail.class);
        isRiskMatching = getIntent().getBooleanExtra("isRiskMatching", false);
        initView();
        // The fee request starts after initView has set the placeholder; amounts typed before the
        // fees arrive are priced when _onNext calls updateFee.
        getFeeData();
    }

    private void initView() {

        tvFundName.setText(mFundInfo.getFundname());
        tvFundCode.setText(mFundInfo.getFundcode());
        etAmount.setHint(NumberUtils.formatPublicMoney(mFundInfo.getPer_min_39()) + "元起购");
        // Typed text passes through PointLengthFilter; both listeners below still catch
        // NumberFormatException when parsing.
        etAmount.setFilters(new InputFilter[]{new PointLengthFilter()});
        tvRateNumber.setText("- -");

        fundLimitMax = Double.parseDouble(mFundInfo.getPer_max_39());
        fundLimitMin = Double.parseDouble(mFundInfo.getPer_min_39());

        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Validation runs before the fee refresh on every change, so the error text, the
                // submit button and the fee all follow the current amount.
                checkEditNumber();
                updateFee();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    private void getFeeData() {
        Observable<PublicFeeResult> ob = Api.getDefault().getPublicFee(mFundInfo.getFundcode());
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<PublicFeeResult>(ApplyMutualFundActivity.this) {
            @Override
            protected void _onNext(PublicFeeResult result) {
                // Only the fixed-investment fee list is kept; updateFee runs again so an amount
                // already entered gets its fee.
                mFixedFeeList = result.getTatandardfee().getFixedinvestfee();
                updateFee();
            }

            // A failed fee request is ignored, leaving mFixedFeeList null and the rate at "- -".
            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {

            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.HAL);
    }

    private void updateFee() {
        if (mFixedFeeList != null) {
            double amount;
            try {
                // Empty text counts as 0, as does text that fails to parse, so a cleared field is
                // priced in whichever tier contains 0.
                amount = Double.parseDouble(etAmount.getEditableText().toString().isEmpty() ? "0" : etAmount.getEditableText().toString());
            } catch (NumberFormatException e) {
                amount = 0;
            }
            // Tiers are half-open ranges [downamount, upamount): with tiers 0–1000 and 1000–5000,
            // an amount of 1000 matches only the second. When several tiers match, the last one
            // wins; when none matches, the views keep whatever they last showed.
            for (PublicFeeResult.TatandardfeeBean.FixedinvestfeeBean fixedFeeBean : mFixedFeeList) {
                double downAmount = Double.parseDouble(fixedFeeBean.getDownamount());
                double upAmount = Double.parseDouble(fixedFeeBean.getUpamount());
                if ((amount >= downAmount && amount < upAmount)) {
                    String unit;
                    // Fee policy "3" shows the rate as a money amount formatted by
                    // formatPublicMoney with the 元 unit; every other policy shows the raw value
                    // with a percent sign.
                    if ("3".equals(fixedFeeBean.getFeepolicy())) {
                        unit = "元";
                    } else {
                        unit = "%";
                    }
                    // No execution rate: the standard rate is shown alone in orange, and the paint
                    // flags are reset to anti-alias so an earlier strike-through is cleared.
                    if (TextUtils.isEmpty(fixedFeeBean.getExecutionrate())) {
                        String feeRate;
                        if ("3".equals(fixedFeeBean.getFeepolicy())) {
                            feeRate = NumberUtils.formatPublicMoney(fixedFeeBean.getFeerate());
                        } else {
                            feeRate = fixedFeeBean.getFeerate();
                        }
                        tvRateNumber.setText(feeRate + unit);
                        tvRateNumber.setTextColor(ContextCompat.getColor(this, R.color.public_rate_orange));
                        tvRateNumber.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                        tvRateNumberExecution.setVisibility(View.GONE);
                    } else {
                        String feeRate;
                        if ("3".equals(fixedFeeBean.getFeepolicy())) {
                            feeRate = NumberUtils.formatPublicMoney(fixedFeeBean.getFeerate());
                        } else {
                            feeRate = fixedFeeBean.getFeerate();
                        }
                        String s;
                        if ("3".equals(fixedFeeBean.getFeepolicy())) {
                            s = NumberUtils.formatPublicMoney(fixedFeeBean.getExecutionrate());
                        } else {
                            s = fixedFeeBean.getExecutionrate();
                        }
                        // With an execution rate, the standard rate is struck through in grey and
                        // the execution rate is shown beside it in the same unit.
                        tvRateNumber.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        tvRateNumber.setTextColor(ContextCompat.getColor(this, R.color.text_grey));
                        tvRateNumber.setText(feeRate + unit);
                        tvRateNumberExecution.setVisibility(View.VISIBLE);
                        tvRateNumberExecution.setText(s + unit);

                    }
                }
            }
        }
    }

    private void checkEditNumber() {
        // State is reset first so empty or unparsable input leaves the amount illegal, the error
        // hidden and submit disabled.
        isNumberLegal = false;
        tvError.setVisibility(View.GONE);
        String s = etAmount.getEditableText().toString();
        if (!TextUtils.isEmpty(s)) {
            double etNumber;
            try {
                etNumber = Double.parseDouble(s.toString());
            } catch (NumberFormatException e) {
                setupSubmitBtnStatus();
                return;
            }
            // Checks run in order min, max, then card limit, and only the first failing one is
            // reported. Example: min 100, max 10000, card limit 5000 and input 6000 passes the
            // first two and fails on the card limit; with no card chosen the same input is legal.
            if (etNumber < fundLimitMin) {
                isNumberLegal = false;
                tvError.setVisibility(View.VISIBLE);
                tvError.setText("最低买入" + NumberUtils.formatPublicMoney(fundLimitMin) + "元");
            } else if (etNumber > fundLimitMax) {
                isNumberLegal = false;
                tvError.setVisibility(View.VISIBLE);
                tvError.setText("最高买入" + NumberUtils.formatPublicMoney(fundLimitMax) + "元");
            } else if (isChooseBank && etNumber > bankTradeLimit) {
                isNumberLegal = false;
                tvError.setVisibility(View.VISIBLE);
                tvError.setText("定投金额超出银行卡限额");
            } else {
                isNumberLegal = true;
            }

        }
        // Reached for empty and valid input alike, so the button always reflects both the amount
        // and the card state.
        setupSubmitBtnStatus();
    }

    @Override
    protected void setToolbar() {
        toolbarTitle.setText(R.string.apply_mutual_fund_title);
        barDivider.setVisibility(View.GONE);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @OnClick({R.id.rl_day, R.id.rl_cycle, R.id.rl_add_account, R.id.tv_rule})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.rl_day:
                MutualFundTimeDialog dialog = new MutualFundTimeDialog(this);
                MutualFundTimeDialog.OnTimeChooseListener listener = new MutualFundTimeDialog.OnTimeChooseListener() {
                    @Override
                    public void onChoose(int type, int position, String date) {
                        // formatCycleValue turns the picked position into cycleValue; date is only
                        // the label displayed.
                        formatCycleValue(type, position);
                        tvDay.setText(date);
                    }
                };
                dialog.setOnSelectListener(listener);
                // The picker follows the displayed cycle label: the month picker when it reads the
                // monthly string, the week picker for both weekly cycles.
                if (tvCycle.getText().equals(getString(R.string.mutual_fund_cycle_everymonth))) {
                    dialog.showMonthPicker();
                } else {
                    dialog.showWeekPicker();
                }

                break;
            case R.id.rl_cycle:
                showCycleDialog();
                break;
            case R.id.rl_add_account:
                Intent intent = new Intent(this, PublicChooseBankCardActivity.class);
                // Tells the card screen which activity opened it; the chosen card comes back in
                // onActivityResult.
                intent.putExtra("addBankFrom", ApplyMutualFundActivity.class.getCanonicalName());
                startActivityForResult(intent, CHOOSE_RESULT_CODE);
                break;
            case R.id.tv_rule:
                AlertDialogUtils.popupIntroLayer(ApplyMutualFundActivity.this, getString(R.string.mutual_fund_rule_title),
                        getString(R.string.mutual_fund_rule_content));
                break;
            default:
                break;
        }
    }

    private void formatCycleValue(int type, int position) {
        // Positions are zero-based, so i is the 1-based day. For type 1, values under 10 get a
        // leading zero: position 2 gives "03", position 9 gives "10". Any other type always
        // prefixes "0", so position 0 gives "01".
        int i = position + 1;
        if (type == 1) {
            if (i < 10) {
                cycleValue = "0" + i;
            } else {
                cycleValue = "" + i;
            }
        } else {
            cycleValue = "0" + i;

        }

    }

    @OnClick(R.id.btn_submit)
    public void onClick() {
        // Submission waits for the trade password; submit runs only from onSuccess, with the cache
        // key from the verification response.
        EnterPwdDialogFragment.showPassword(getSupportFragmentManager(), new EnterPwdDialogFragment.OnPasswordListener() {
            @Override
            public void onSuccess(String cacheKey) {
                submit(cacheKey);
            }
        });
    }

    private void submit(String cacheKey) {
        FixedBuyBody body = new FixedBuyBody();
        // The amount is parsed from the text field again; the button is only enabled after
        // checkEditNumber has parsed it successfully.
        body.setAmount(Double.parseDouble(etAmount.getText().toString()));
        body.setFundCode(mFundInfo.getFundcode());
        body.setBankCardId(bankCardId);
        body.setTaNo(mFundInfo.getTano());
        body.setCycleType(cycleType);
        body.setCycleValue(cycleValue);
        body.setRiskMatching(isRiskMatching);
        // The cache key from password verification is sent alongside the body, and the response
        // uses the TRANDITIONAL type rather than the HAL type of the fee call.
        Observable<HttpResult<FixedBuyResult>> ob = Api.getDefault().fixedBuy(body, cacheKey);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<FixedBuyResult>(ApplyMutualFundActivity.this) {
            @Override
            protected void _onNext(FixedBuyResult result) {
                // On success the success screen gets the fund, the amount as typed, the card name
                // and the first investment date from the response, and this form is finished so
                // back does not return to it.
                Intent intent = new Intent(ApplyMutualFundActivity.this, MutualFundSuccessActivity.class);
                intent.putExtra("fundName", mFundInfo.getFundname());
                intent.putExtra("fundCode", mFundInfo.getFundcode());
                intent.putExtra("money", etAmount.getText().toString());
                intent.putExtra("account", bankName);
                intent.putExtra("firstInvestDate", result.getFirstinvestdate());
                startActivity(intent);
                finish();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // Failures are shown as a short toast with the server message, and the form stays
                // open for another try.
                Toast toast = Toast.makeText(ApplyMutualFundActivity.this, message, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }


        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }

    private void showCycleDialog() {
        // A new bottom sheet and new views are built on every open, so tvMonth and the other
        // option fields always refer to the latest sheet.
        mCycleDialog = new BottomSheetDialog(ApplyMutualFundActivity.this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_mutual_fund_cycle, null);
        tvMonth = (TextView) view.findViewById(R.id.tv_month);
        tvWeeek = (TextView) view.findViewById(R.id.tv_week);
        tvTwoWeek = (TextView) view.findViewById(R.id.tv_two_week);
        btnClose = (ImageButton) view.findViewById(R.id.btn_close);
        tvMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Each option resets cycleValue to "01" and the day label to its default, keeping
                // the day sent in step with the label shown.
                cycleType = 0;
                cycleValue = "01";
                tvCycle.setText(R.string.mutual_fund_cycle_everymonth);
                tvDay.setText(R.string.mutual_fund_day_default_month);
                mCycleDialog.dismiss();
            }
        });
        tvWeeek.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                cycleType = 1;
                cycleValue = "01";
                tvCycle.setText(R.string.mutual_fund_cycle_everyweek);
                tvDay.setText(R.string.mutual_fund_day_default_week);
                mCycleDialog.dismiss();
            }
        });
        tvTwoWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                cycleType = 2;
                cycleValue = "01";
                tvCycle.setText(R.string.mutual_fund_cycle_everytwoweek);
                tvDay.setText(R.string.mutual_fund_day_default_week);
                mCycleDialog.dismiss();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                mCycleDialog.dismiss();
            }
        });
        mCycleDialog.setContentView(view);
        // The design library's sheet container is recoloured; setContentView must come first so
        // that view exists.
        View bottomSheet = mCycleDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(getResources().getColor(R.color.time_picker_background));
        mCycleDialog.show();
        VdsAgent.showDialog((Dialog) mCycleDialog);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled pick, for any request code, is dropped
        // without reaching super.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_RESULT_CODE:
                    isChooseBank = true;
                    bankName = data.getStringExtra("bank");
                    // Missing extras default to 0; a trade limit of 0 makes any positive amount
                    // fail the card-limit check.
                    bankCardId = data.getLongExtra("bankCardId", 0);
                    bankDayLimit = data.getLongExtra("dayLimit", 0);
                    bankTradeLimit = data.getLongExtra("tradeLimit", 0);
                    tvBankQuota.setVisibility(View.VISIBLE);
                    tvBankQuota.setText("该卡本次最多可支付" + NumberUtils.formatPublicMoney(bankTradeLimit) + "元\n" +
                            "该卡本日最多可支付" + NumberUtils.formatPublicMoney(bankDayLimit) + "元");
                    tvAddAccount.setText(bankName);
                    // Re-validates the amount already entered against the new card's limit, which
                    // can enable submit without another edit.
                    checkEditNumber();
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void setupSubmitBtnStatus() {
        btnSubmit.setEnabled(isNumberLegal && isChooseBank);
    }
}
