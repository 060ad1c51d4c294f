/*
 * Lets the user redeem fund shares from one bank card holding, which arrives as JSON under
 * fundBankAssetBean together with taNo, fundName and fundCode. onCreate parses the holding, and
 * initView uses its available amount as the cap for the input. A background query then loads the
 * data that the rule dialog shows. Each text change updates isNumberLegal, and that flag alone
 * drives the submit button. Submitting asks for a password first, and then redeem posts a
 * RedeemBody. On success it opens the success screen and finishes this one; on error it opens the
 * error screen and keeps this form open.
 */
package com.dormenia.jptz.publicoffering.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.dormenia.jptz.bean.puboffered.PublicAssetDetail;
import com.dormenia.jptz.bean.puboffered.RedeemBody;
import com.dormenia.jptz.bean.puboffered.RedeemToDateResult;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.AccountUtils;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.NumberUtils;
import com.dormenia.jptz.utils.PointLengthFilter;
import com.dormenia.jptz.utils.StatusBarUtils;

import rx.Observable;

public class PublicRedemptionActivity extends BaseActivity {

    @BindView(R.id.tv_bank) TextView tvBank;
    @BindView(R.id.cb_one) CheckBox checkBoxOne;
    @BindView(R.id.cb_two) CheckBox checkBoxTwo;
    @BindView(R.id.et_redemption) EditText etRedemption;
    @BindView(R.id.btn_submit) Button btnSubmit;

    /**
     * Holding deserialized by Gson from the intent; it supplies the available amount, the bank
     * name, the card number and the transaction account id.
     */
    private PublicAssetDetail.FundCardsBean mFundBankAsset;
    /**
     * Stays null until queryRedeemToDate answers; an error leaves it null.
     */
    private RedeemToDateResult mRedeemToDateResult;
    /**
     * True only when the latest text change left non-empty text that parses as a double.
     */
    private boolean isNumberLegal;
    /**
     * Upper bound for the typed amount, parsed from getTotalAvailableModel in initView.
     */
    private double redeemNumber;
    private String fundName;
    private String fundCode;
    private String taNo;
    /**
     * Sent unchanged in RedeemBody: 1 when cb_one is chosen and 0 for cb_two. It starts at 1 to
     * match cb_one.
     */
    private int vasterRedeemed=1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_redemption);
        ButterKnife.bind(this);
        StatusBarUtils.statusLightMode(this);
        taNo=getIntent().getStringExtra("taNo");
        fundName = getIntent().getStringExtra("fundName");
        fundCode = getIntent().getStringExtra("fundCode");
        // initView reads from this object right away, so this extra is required.
        mFundBankAsset = new Gson().fromJson(getIntent().getStringExtra("fundBankAssetBean"),PublicAssetDetail.FundCardsBean.class);
        initView();
        // The query starts only after initView, so the rule dialog can be opened before it answers
        // and then receives null.
        getRedeemToDate();
    }

    private void initView(){
        // getTotalAvailableModel must parse as a double; if it does not, the NumberFormatException
        // ends onCreate.
        redeemNumber = Double.parseDouble(mFundBankAsset.getTotalAvailableModel());

        tvBank.setText(AccountUtils.formatBankName(mFundBankAsset.getBankName(), mFundBankAsset.getCardNo()));
        etRedemption.setHint(formatNumber(mFundBankAsset.getTotalAvailableModel()));
        etRedemption.setFilters(new InputFilter[]{new PointLengthFilter()});
        etRedemption.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reset first, so empty text always leaves the submit button disabled.
                isNumberLegal = false;
                if (!TextUtils.isEmpty(s)) {
                    isNumberLegal = true;
                    double etNumber = 0;
                    // If parsing fails, etNumber stays 0, so the clamp below is skipped and only
                    // the flag turns false.
                    try {
                        etNumber = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        isNumberLegal = false;
                    }
                    // clamp the input to the redeemable amount
                    if (etNumber > redeemNumber) {
                        // Replacing the text re-enters onTextChanged with the cap itself, which
                        // passes the check and keeps isNumberLegal true. For example, with a cap
                        // of 100.5 an input of 200 becomes "100.5". The text comes from double
                        // concatenation, so a cap of 100 shows as "100.0".
                        etRedemption.setText(redeemNumber + "");
                    }
                }
                // Runs on every change, including the nested change made by the clamp.
                setupSubmitBtnStatus();
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void getRedeemToDate() {
        Observable<HttpResult<RedeemToDateResult>> ob = Api.getDefault().queryRedeemToDate(fundCode);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<RedeemToDateResult>(this) {
            @Override
            protected void _onNext(RedeemToDateResult redeemToDateResult) {
            // Kept only for the tv_rule dialog.
            mRedeemToDateResult=redeemToDateResult;
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {

            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject,false,false, ResponseType.TRANDITIONAL);
    }

    private String formatNumber(String number) {
        // Used only for the input hint: a fixed prefix, the formatted amount and the share unit.
        return "可赎回" + NumberUtils.formatPublicMoney(number) + "份";
    }

    @Override
    protected void setToolbar() {
        setToolbarTitle( getString(R.string.public_redemption_title));
        barDivider.setVisibility(View.GONE);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    /**
     * Keeps the two boxes mutually exclusive by setting both states on every click. It also
     * records the choice in vasterRedeemed for the next redeem call.
     */
    @OnClick({R.id.cb_one,R.id.cb_two})
    public void onCheck(View v){
        switch (v.getId()){
            case R.id.cb_one:
                vasterRedeemed=1;
                checkBoxOne.setChecked(true);
                checkBoxTwo.setChecked(false);
                break;
            case R.id.cb_two:
                vasterRedeemed=0;
                checkBoxOne.setChecked(false);
                checkBoxTwo.setChecked(true);
                break;
        }
    }

    @OnClick({R.id.tv_all_redeem,R.id.tv_rule})
    @Instrumented
    public void onClick(View view){
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            case R.id.tv_all_redeem:
                // Fills in the full available amount. This fires the watcher, which enables
                // submit; the value equals redeemNumber, so no clamp happens.
                etRedemption.setText(mFundBankAsset.getTotalAvailableModel());
                break;
            case R.id.tv_rule:
                // Passes whatever mRedeemToDateResult holds at click time. It is null if the query
                // has not answered or has failed.
                AlertDialogUtils.popupRuleLayer(this,mRedeemToDateResult);
                break;
        }
    }

    /**
     * Nothing is sent until the password dialog reports success. The cacheKey it hands back goes
     * on to the redeem request.
     */
    @OnClick(R.id.btn_submit) public void submit(){
        EnterPwdDialogFragment.showPassword(getSupportFragmentManager(), new EnterPwdDialogFragment.
                OnPasswordListener() {
            @Override
            public void onSuccess(String cacheKey) {
                redeem(cacheKey);
            }
        });
    }

    private void setupSubmitBtnStatus() {
        // Tracks isNumberLegal only; apart from parsing and the cap, the amount is not checked
        // here.
        btnSubmit.setEnabled(isNumberLegal);
    }

    private void redeem(String cacheKey) {
        RedeemBody body=new RedeemBody();
        // The amount is parsed again from the field at send time. This relies on submit being
        // enabled only while the text parsed.
        body.setAmount(Double.parseDouble(etRedemption.getText().toString()));
        body.setFundCode(fundCode);
        body.setTaNo(taNo);
        body.setVasterRedeemed(vasterRedeemed);
        body.setTransactionAccountId(mFundBankAsset.getTransactionAccountId());
        Observable<HttpResult<Object>> ob = Api.getDefault().redeem(body, cacheKey);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<Object>(this) {
            @Override
            protected void _onNext(Object o) {
                Intent intent = new Intent(PublicRedemptionActivity.this,PublicRedemptionSuccessActivity.class);
                intent.putExtra("fundName", fundName);
                intent.putExtra("fundCode", fundCode);
                // Passes the raw field text; the success screen does the formatting.
                intent.putExtra("money", etRedemption.getEditableText().toString());
                intent.putExtra("account", AccountUtils.formatBankName(mFundBankAsset.getBankName(), mFundBankAsset.getCardNo()));
                startActivity(intent);
                // Finishing removes the form, so Back from the result screen does not return to
                // it.
                finish();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // The form stays open under the error screen, whose retry button goes back to it
                // through onBackPressed.
                Intent intent = new Intent(PublicRedemptionActivity.this,PublicRedemptionErrorActivity.class);
                intent.putExtra("errorMsg",message);
                startActivity(intent);
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject,false,false, ResponseType.TRANDITIONAL);
    }

    @OnClick(R.id.if_question_mark)
    public void clickMark() {
        AlertDialogUtils.popupIntroLayer(this, getString(R.string.huge_repayments_title), getString(R.string.huge_repayments_content));
    }
}
