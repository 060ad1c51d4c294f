/*
 * Shows the orders that make up one contract and lets the user move on to the confirmation step.
 * On creation it reads the order id, project id, name and currency label from the launching
 * intent, then requests the contract's orders. The first returned order supplies the contract id
 * and order group id that the confirm-info request and the next screen depend on. The submit
 * button starts disabled and becomes usable only once a contract amount is shown, so
 * getConfirmInfo normally runs after the order request has succeeded. Five specific error codes
 * end the screen with RESULT_OK.
 */
package com.dormenia.jptz.contract;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.contract.ConfirmInfo;
import com.dormenia.jptz.bean.contract.ContractOrder;
import com.dormenia.jptz.bean.contract.SignContractInfo;
import com.dormenia.jptz.bean.contract.Signature;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.ConvertUtils;
import com.orhanobut.logger.Logger;

import java.math.BigDecimal;
import java.util.List;

import rx.Observable;

public class BargainDetermineActivity extends BaseActivity {

    @BindView(R.id.btn_submit) Button btnSubmit;
    @BindView(R.id.ll_detail) LinearLayout llDetail;
    @BindView(R.id.tv_info) TextView tvInfo;

    private long mOrderId;
    private long mProjectId;
    /**
     * Filled from the first returned order; it stays 0 until the order request succeeds, and it is
     * the id sent when requesting confirm info.
     */
    private long mContractId;
    private long mOrderGroupId; // 订单组id
    private String mName;

    /**
     * Currency label appended after the 万 unit in the summary line.
     */
    private String currencyCH;

    private long mBankCardId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras fall back to 0 for the ids and to null for the strings.
        mOrderId = getIntent().getLongExtra("orderId", 0);
        mProjectId = getIntent().getLongExtra("projectId", 0);
        mName = getIntent().getStringExtra("name");
        currencyCH = getIntent().getStringExtra("currencyCH");
        Logger.d("orderId = " + mOrderId);
        setContentView(R.layout.activity_bargain_determine);
        ButterKnife.bind(this);
        // initView runs after binding so btnSubmit is non-null, and the order request starts last
        // so the button is already disabled when results arrive.
        initView();
        getContractOrders();
    }

    private void initView() {
        btnSubmit.setText(R.string.next_step);
        btnSubmit.setEnabled(false);
    }

    /**
     * 获取合同信息
     */
    private void getContractOrders() {
        Observable<HttpResult<List<ContractOrder>>> ob = Api.getDefault().getContractOrders(mOrderId);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<List<ContractOrder>>(this) {
            @Override
            protected void _onNext(List<ContractOrder> contractOrders) {
                // A null or empty list leaves both ids at 0 and the button disabled, so the user
                // cannot continue.
                if (contractOrders == null || contractOrders.size() <= 0) return;
                // Only the first order is read for the group and contract ids; the whole list is
                // treated as one contract.
                mOrderGroupId = contractOrders.get(0).getOrderGroupId();
                mContractId = contractOrders.get(0).getContractId();
                refreshView(contractOrders);

            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e(message);
                showErrorView(getApplicationContext(), errorType, message, false, null);
                // these result codes end the signing flow
                if ("TA105".equals(resultCode)
                        || "TA106".equals(resultCode)
                        || "TA107".equals(resultCode)
                        || "TA108".equals(resultCode)
                        || "TA109".equals(resultCode)) {
                    // For these five codes the caller gets RESULT_OK and this screen closes; any
                    // other code leaves it open with the error shown.
                    setResult(RESULT_OK);
                    finish();
                }

            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false
                , true, ResponseType.TRANDITIONAL);
    }

    private void refreshView(List<ContractOrder> contractOrders) {
        if (!TextUtils.isEmpty(contractOrders.get(0).getContractAmount())) {
            String contractAmountStr = contractOrders.get(0).getContractAmount();
            // Amounts arrive as decimal strings and are shown in units of ten thousand (万). The
            // string must parse as a decimal. Dividing by 10000 always terminates, so divide
            // without a rounding mode cannot throw here: "2500000" becomes 250.
            BigDecimal contractAmount = new BigDecimal(contractAmountStr).divide(BigDecimal.valueOf(10000));

            String string = "本次合同签约金额共计 <font color='#3B68ED'>" + contractAmount + " 万"+currencyCH+"</font>，包含以下订单：";
            // Html.fromHtml turns the font tag into a coloured span around the amount and
            // currency.
            tvInfo.setText(Html.fromHtml(string), TextView.BufferType.SPANNABLE);

            btnSubmit.setEnabled(true); // 有金额才能点击下一步
        }

        for (int i = 0; i < contractOrders.size(); i++) {
            // Inflated without a parent, so the row has no layout params until addView gives it
            // LinearLayout ones.
            View view = LayoutInflater.from(this).inflate(R.layout.contract_order, null);
            TextView tvNumber = (TextView) view.findViewById(R.id.tv_number);
            TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
            TextView tvOrderAmount = (TextView) view.findViewById(R.id.tv_order_amount);
            TextView tvOtherExpense = (TextView) view.findViewById(R.id.tv_other_expense);
            // Rows are numbered from 01 with zero padding: index 0 shows "01" and index 9 shows
            // "10".
            tvNumber.setText(String.format("%02d", i + 1));
            // Keeps the first ten characters of the success time; the string must be at least that
            // long or substring throws.
            tvTime.setText(contractOrders.get(i).getAppointSuccTime().substring(0, 10));
            if (!TextUtils.isEmpty(contractOrders.get(i).getAppointAmount())) {
                String amount = String.valueOf(new BigDecimal(contractOrders.get(i).getAppointAmount()).divide(BigDecimal.valueOf(10000)));
                // Strips a trailing ".0" left by a one-decimal input: "150000.0" divided by 10000
                // gives 15.0, which is shown as 15.
                if (amount.endsWith(".0")) {
                    amount = amount.replace(".0", "");
                }
                tvOrderAmount.setText(amount + "万");
            }
            if (!TextUtils.isEmpty(contractOrders.get(i).getOtherFee())) {
                String otherFee = String.valueOf(new BigDecimal(contractOrders.get(i).getOtherFee()).divide(BigDecimal.valueOf(10000)));
                if (otherFee.endsWith(".0")) {
                    otherFee = otherFee.replace(".0", "");
                }
                tvOtherExpense.setText(otherFee + "万");
            }
            llDetail.addView(view);
            // The margin is set after addView because only then does getLayoutParams return the
            // LinearLayout params, which extend MarginLayoutParams; this gives a 12dp bottom gap
            // between rows.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            mlp.setMargins(0, 0, 0, (int) ConvertUtils.convertDpToPixel(12, this));
        }

    }

    /**
     * Empty override, so calls to it do nothing on this screen.
     */
    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @OnClick({R.id.btn_submit})
    @Instrumented
    public void onClick(View view) {
        // Hands the click to VdsAgent before handling it.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_submit: // 下一步
                getConfirmInfo();
                break;
        }
    }

    private void getConfirmInfo(){
        // Uses mContractId from the first order; this is reached only after a non-empty amount has
        // enabled the button.
        Observable<HttpResult<ConfirmInfo>> observable = Api.getDefault().getConfirmInfo(mContractId);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<ConfirmInfo>(this) {
            @Override
            protected void _onNext(ConfirmInfo confirmInfo) {
                Intent intent = new Intent(BargainDetermineActivity.this, ContractInfoConfirmActivity.class);
                // Bundles the ids gathered earlier with the server's confirm info into one
                // serializable object for the next screen.
                SignContractInfo signContractInfo = new SignContractInfo();
                signContractInfo.setOrderGroupId(mOrderGroupId);
                signContractInfo.setContractId(mContractId);
                signContractInfo.setOrderId(mOrderId);
                signContractInfo.setProjectId(mProjectId);
                signContractInfo.setName(mName);
                signContractInfo.setConfirmInfo(confirmInfo);
                // The signature starts with the six confirm and rebuild flags copied from the
                // server response, so it carries the same state the server reported.
                Signature signature = new Signature();
                signature.setContractId(mContractId);
                signature.setOrderId(mOrderId);
                signature.setRiskConfirm(confirmInfo.isRiskConfirm());
                signature.setCrsPersonalConfirm(confirmInfo.isCrsPersonalConfirm());
                signature.setCrsSpecialConfirm(confirmInfo.isCrsSpecialConfirm());
                signature.setCrsSpecialRebuild(confirmInfo.isCrsSpecialRebuild());
                signature.setInvestorBaseMessageConfirm(confirmInfo.isInvestorBaseMessageConfirm());
                signature.setInvestorBaseMessageRebuild(confirmInfo.isInvestorBaseMessageRebuild());
                signContractInfo.setSignature(signature);
                Bundle bundle = new Bundle();
                bundle.putSerializable("signContractInfo", signContractInfo);
                intent.putExtras(bundle);
                startActivity(intent);
                // RESULT_OK is recorded now, but this activity is not finished here; the caller
                // receives it whenever this screen closes.
                setResult(RESULT_OK);
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // Unlike the order request, any error here only shows a toast and keeps the user
                // on this screen.
                Toast toast = Toast.makeText(BargainDetermineActivity.this, message, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false,
                false, ResponseType.TRANDITIONAL);
    }

    @Override
    protected void setToolbar() {
        barDivider.setVisibility(View.GONE);
    }
}
