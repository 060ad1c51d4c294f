/*
 * Shows the confirmation step before signing, built from the SignContractInfo passed in the
 * intent: it shows the risk level and CRS status, and hides the CRS block for officer
 * certificates. Clicks open the CRS supplement screen, the investor-info screen (after a network
 * fetch) or the attachment previews. Results from the first two come back through
 * onActivityResult, which stores the CRS answers and relabels the rows. checkBtnStatus runs after
 * every click and result, and enables Next only when no visible confirm label still reads the
 * to-confirm text and the checkbox is ticked. submit writes the CRS answers into the signature and
 * forwards the whole object.
 */
package com.dormenia.jptz.contract;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.dormenia.jptz.bean.contract.SignContractInfo;
import com.dormenia.jptz.bean.investor.AuditBaseInfoBean;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.CertType;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.PreviewImageLoader;

import java.util.ArrayList;
import java.util.Locale;

import rx.Observable;

/**
 * 购买前确认
 */
public class ContractInfoConfirmActivity extends BaseActivity {
    @BindView(R.id.tv_risk_title)
    TextView tvRiskTitle;
    @BindView(R.id.tv_risk_level)
    TextView tvRishLevel;
    @BindView(R.id.ll_crs_confirm_container)
    LinearLayout llCrsConfirmContainer;
    @BindView(R.id.ll_crs_confirm)
    LinearLayout llCrsConfirm;
    @BindView(R.id.tv_crs_confirm)
    TextView tvCrsConfirm;
    @BindView(R.id.tv_crs_status)
    TextView tvCrsStatus;
    @BindView(R.id.ll_investor_container)
    LinearLayout llInvestorContainer;
    @BindView(R.id.ll_investor_info_confirm)
    LinearLayout llInvestorInfoConfirm;
    @BindView(R.id.tv_investor_info_confirm)
    TextView tvInvestorInfoConfirm;
    @BindView(R.id.ll_investor_info)
    LinearLayout llInvestorInfo;
    @BindView(R.id.ll_risk_prompt)
    LinearLayout llRiskPrompt;
    @BindView(go.ebaas.R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    /**
     * Read from the intent in onCreate, changed by submit and then handed on to
     * SignContractConfirmActivity.
     */
    private SignContractInfo mSignContractInfo;

    /**
     * The two request codes tell onActivityResult which child screen is returning.
     */
    private static final int CRS_SUPPLEMENT_REQUEST = 0x01;
    private static final int INVESTOR_INFO_REQUEST = 0x02;
    /*
    CRS 自主声明
     */
    private boolean hasHabitualResidence;
    /**
     * Both CRS answers stay false until CRSSupplementActivity returns RESULT_OK; they are sent
     * back to that screen on each launch and copied into the signature on submit.
     */
    private boolean longTermResidence;


    @Override
    protected void setToolbar() {
        barDivider.setVisibility(View.GONE);
    }

    /**
     * Left empty, so errors reported through this hook are not shown on this screen.
     */
    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_info_confirm);
        ButterKnife.bind(this);
        // Callers must supply this extra under the key "signContractInfo"; init dereferences it at
        // once, so a missing extra throws.
        mSignContractInfo = (SignContractInfo) getIntent().getSerializableExtra("signContractInfo");
        init();
    }

    private void init() {
        // An empty or null risk description hides both the title and the level instead of showing
        // a blank row.
        if (TextUtils.isEmpty(mSignContractInfo.getConfirmInfo().getRiskDesc())) {
            tvRiskTitle.setVisibility(View.GONE);
            tvRishLevel.setVisibility(View.GONE);
        } else {
            tvRishLevel.setText(mSignContractInfo.getConfirmInfo().getRiskDesc());
        }

        // The CRS confirm row appears only when the contract asks for a special CRS confirmation.
        if (mSignContractInfo.getConfirmInfo().isCrsSpecialConfirm()) {
            llCrsConfirm.setVisibility(View.VISIBLE);
            tvCrsConfirm.setText(R.string.contract_info_to_confirm);
        } else {
            llCrsConfirm.setVisibility(View.GONE);
        }

        tvCrsStatus.setText(mSignContractInfo.getConfirmInfo().getResidentDesc());

        // Reads only the first certificate, so the user must have at least one. Hiding
        // tvCrsConfirm here also takes it out of the check in checkBtnStatus.
        if (UserHelper.getUser().getCerts().get(0).getCertType() == CertType.OFFICERS.getValue()) {
            llCrsConfirmContainer.setVisibility(View.GONE);
            tvCrsStatus.setVisibility(View.GONE);
            tvCrsConfirm.setVisibility(View.GONE);
        }

        btnSubmit.setText(R.string.next_step);
        // Next starts disabled; only checkBtnStatus turns it on.
        btnSubmit.setEnabled(false);
    }

    /**
     * A single handler serves all five bound views, and each click ends in checkBtnStatus.
     */
    @OnClick({R.id.btn_submit, R.id.tv_crs_confirm, R.id.ll_risk_prompt, go.ebaas.R.id.checkbox, R.id.ll_investor_info})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_investor_info:
                // Only the first attachment decides the route: with no attachments, or when the
                // first one has a generate method, the investor data is fetched; otherwise the
                // first file is previewed as a PDF or as images.
                if (mSignContractInfo.getConfirmInfo().getBaseMessageAttachment() == null ||
                        mSignContractInfo.getConfirmInfo().getBaseMessageAttachment().isEmpty()) {
                    //没有附件
                    showInvestorInfo();
                } else if (mSignContractInfo.getConfirmInfo().getBaseMessageAttachment().get(0).getGenerateMethod() == null) {

                    // Case-insensitive match on the ".pdf" extension, so "a.PDF" opens as PDF and
                    // "pdfscan.jpg" as an image.
                    if (mSignContractInfo.getConfirmInfo().getBaseMessageAttachment().get(0).getName().toLowerCase(Locale.ROOT).endsWith(".pdf")) {
                        showPdf();
                    } else {
                        showImage();
                    }
                } else {
                    showInvestorInfo();
                }
                break;
            case R.id.tv_crs_confirm:
                // The current answers go along with the request, which are false until a CRS
                // result has arrived.
                Intent intent = new Intent(this, CRSSupplementActivity.class);
                intent.putExtra("hasHabitualResidence", hasHabitualResidence);
                intent.putExtra("longTermResidence", longTermResidence);
                startActivityForResult(intent, CRS_SUPPLEMENT_REQUEST);
                break;
            // This has no action of its own; the case exists so that ticking or unticking the box
            // reaches checkBtnStatus below.
            case go.ebaas.R.id.checkbox:
                break;
            case R.id.btn_submit:
                submit();
                break;
            case R.id.ll_risk_prompt:
                startActivity(new Intent(this, RiskPromptTableActivity.class));
                break;
        }
        checkBtnStatus();
    }

    private void showInvestorInfo() {
        // On success, the fetched data is passed to InvestorInfoConfirm under "InvestorBaseInfo",
        // and its result is handled with INVESTOR_INFO_REQUEST.
        Observable<HttpResult<AuditBaseInfoBean>> ob = Api.getDefault().getInvestorBaseInfo();
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<AuditBaseInfoBean>(this) {
            @Override
            protected void _onNext(AuditBaseInfoBean auditBaseInfoBean) {
                Intent investorInfoIntent = new Intent(ContractInfoConfirmActivity.this, InvestorInfoConfirm.class);
                investorInfoIntent.putExtra("InvestorBaseInfo", auditBaseInfoBean.getData());
                startActivityForResult(investorInfoIntent, INVESTOR_INFO_REQUEST);
            }

            // Errors are ignored, so a failed fetch leaves the investor row unconfirmed and the
            // button state unchanged.
            @Override
            protected void _onError(ErrorType errorType, String error, String number) {
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }

    /**
     * 显示PDF
     */
    private void showPdf() {
        // The first attachment's path and name are inserted as they are; with path "abc" and name
        // "x.pdf", the query ends "imageId=abc&name=x.pdf".
        String uriStr = "jpcf://investor/pdf?path=" +
                "api/image?imageId=" +
                mSignContractInfo.getConfirmInfo().getBaseMessageAttachment().get(0).getPath() +
                "&name=" +
                mSignContractInfo.getConfirmInfo().getBaseMessageAttachment().get(0).getName();
        // The ACTION_VIEW intent goes to whichever activity handles this custom scheme.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr)));
    }

    /**
     * 展示图片
     */
    private void showImage() {
        // Unlike showPdf, this previews every attachment, not just the first, starting at index 0.
        ArrayList<String> urls = new ArrayList<>();
        for (ConfirmInfo.BaseMessageAttachmentBean bean : mSignContractInfo.getConfirmInfo().getBaseMessageAttachment()) {
            // Each attachment's path becomes the imageId query value of its own preview URL.
            urls.add("https://app.example/api/internalImage?imageId=" + bean.getPath());
        }
        PreviewImageLoader.showPreview(getSupportFragmentManager(), urls, 0);
    }

    /**
     * 提交信息
     */
    private void submit() {
        // The CRS answers must be copied in before forwarding; if CRS was never confirmed, both go
        // as false.
        mSignContractInfo.getSignature().setHasHabitualResidence(hasHabitualResidence);
        mSignContractInfo.getSignature().setLongTermResidence(longTermResidence);

        Intent intent = new Intent(this, SignContractConfirmActivity.class);
        Bundle bundle = new Bundle();
        // The same key that onCreate reads, so the next screen can read it the same way.
        bundle.putSerializable("signContractInfo", mSignContractInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK changes state; any other result goes to the superclass untouched. The CRS
        // branch reads extras from data, so that result must carry an intent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CRS_SUPPLEMENT_REQUEST:
                    hasHabitualResidence = data.getBooleanExtra("hasHabitualResidence", false);
                    longTermResidence = data.getBooleanExtra("longTermResidence", false);
                    // Changing the label is what marks CRS as done, because checkBtnStatus
                    // compares this text.
                    tvCrsConfirm.setText(R.string.contract_info_confirmed);
                    break;
                case INVESTOR_INFO_REQUEST:
                    tvInvestorInfoConfirm.setText(R.string.contract_info_confirmed);
                    break;
            }
            checkBtnStatus();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 检查按钮状态
     */
    private void checkBtnStatus() {
        // For example, if the CRS label is visible and still shows the to-confirm text, the button
        // stays disabled even with the box ticked. Once the CRS result relabels it, the button
        // turns on, provided the investor label doesn't show that text. getVisibility reads each
        // label's own flag, not its parent's.
        String confirmStr = getString(R.string.contract_info_to_confirm);
        if ((tvCrsConfirm.getVisibility() == View.VISIBLE && confirmStr.equals(tvCrsConfirm.getText())) ||
                (tvInvestorInfoConfirm.getVisibility() == View.VISIBLE && confirmStr.equals(tvInvestorInfoConfirm.getText())) ||
                (!checkBox.isChecked())) {
            btnSubmit.setEnabled(false);
        } else {
            btnSubmit.setEnabled(true);
        }
    }
}
