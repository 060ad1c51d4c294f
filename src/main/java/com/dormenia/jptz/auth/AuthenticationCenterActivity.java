/*
 * Shows a screen of entry rows for basic info, identification, risk questionnaire, planner and
 * qualified investor. Each row has a status button whose text, style and enabled state come from
 * the current user in UserHelper and from the fetched risk audit record. On every resume the
 * buttons are first drawn from the user state already held. Init info is then refreshed and, on
 * success, the audit record is fetched, stored in auditData and the buttons are redrawn. Most
 * click handlers branch on the button's current text, so the text chosen by the update methods
 * decides which screen opens.
 */
package com.dormenia.jptz.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.certificate.Certificate;
import com.dormenia.jptz.bean.init.Init;
import com.dormenia.jptz.bean.questionnaire.AuditBean;
import com.dormenia.jptz.bean.user.BasicInfo;
import com.dormenia.jptz.common.enums.AuditStatus;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.CertificateType;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.IdentifyType;
import com.dormenia.jptz.common.enums.InvestorApplyType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.IdentificationHelper;
import com.dormenia.jptz.helper.InitHelper;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.identification.IdentificationPersonalActivity;
import com.dormenia.jptz.investors.InvestorApplyResultActivity;
import com.dormenia.jptz.investors.InvestorCertificationChooseActivity;
import com.dormenia.jptz.investors.InvestorCertificationInfoActivity;
import com.dormenia.jptz.planner.PlannerBindingActivity;
import com.dormenia.jptz.planner.PlannerProfileActivity;
import com.dormenia.jptz.questionnaire.QuestionnaireApplyResultActivity;
import com.dormenia.jptz.questionnaire.QuestionnaireIntroActivity;
import com.dormenia.jptz.questionnaire.QuestionnaireResultActivity;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.CheckDoubleClick;
import com.dormenia.jptz.utils.DialUtils;
import com.dormenia.jptz.utils.StatusBarUtils;
import com.dormenia.jptz.widget.AuthenticationCenterButton;
import com.orhanobut.logger.Logger;

import rx.Observable;

public class AuthenticationCenterActivity extends BaseActivity {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayoutFinal refreshLayout;
    @BindView(R.id.btn_identification)
    AuthenticationCenterButton btnIdentification;
    @BindView(R.id.btn_questionnaire)
    AuthenticationCenterButton btnQuestionnaire;
    @BindView(R.id.btn_planner)
    AuthenticationCenterButton btnPlanner;
    @BindView(R.id.btn_investor)
    AuthenticationCenterButton btnInvestor;
    @BindView(R.id.btn_basic_info)
    AuthenticationCenterButton btnBasicInfo;
    @BindView(R.id.ll_questionnaire)
    LinearLayout llQuestionnaire;
    @BindView(R.id.ll_investor)
    LinearLayout llInvestor;
    @BindView(R.id.ll_identification)
    LinearLayout llIdentification;
    @BindView(R.id.ll_basic_info)
    LinearLayout llBasicInfo;
    @BindView(R.id.ll_planner)
    LinearLayout llPlanner;


    /**
     * Latest audit record from getRiskStatus. It stays null until the first fetch succeeds, and
     * while null updateBtnQuestionnaire falls back to the user's questionnaire flags.
     */
    private AuditBean auditData;             //风险测评信息


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_center);
        // Binding must come before setupRefreshLayout, which sets its listener on the bound
        // refreshLayout field.
        ButterKnife.bind(this);

        StatusBarUtils.statusBlackMode(this);
        setupRefreshLayout();
    }

    private void setupRefreshLayout() {
        // Pulling to refresh reruns the same init-then-audit chain used on resume, and the spinner
        // is stopped by whichever callback ends that chain.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getInitInfo();
            }
        });
    }

    /**
     * Called on init failure, on audit success and on audit error, so every path through the chain
     * ends the refresh indicator.
     */
    private void stopRefreshing() {
        refreshLayout.onRefreshComplete();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drawing before the requests lets the buttons reflect the held state at once;
        // getRiskStatus redraws after a record arrives.
        updateView();
        getInitInfo();
    }


    /**
     * The audit fetch starts only after init succeeds, so a failed init leaves auditData and the
     * buttons as they were.
     */
    private void getInitInfo() {
        InitHelper.getInitInfo(this, false, lifecycleSubject, new InitHelper.OnFinishListener() {
            @Override
            public void onSuccess(Init init) {
                getRiskStatus();
            }

            @Override
            public void onFailed(ErrorType errorType, String message) {
                stopRefreshing();
            }
        });
    }


    /**
     * 获取风险测评情况
     */
    private void getRiskStatus() {
        // On success the record replaces auditData and every button is redrawn. On error the
        // previous record and button states stay. The subscription is tied to lifecycleSubject
        // with the DESTROY event.
        Observable<HttpResult<AuditBean>> ob = Api.getDefault().getAuditByType();
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<AuditBean>(this) {
            @Override
            protected void _onNext(AuditBean auditBean) {
                auditData = auditBean;
                updateView();
                stopRefreshing();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                stopRefreshing();
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }

    @OnClick({R.id.ll_basic_info, R.id.btn_basic_info
            , R.id.ll_identification, R.id.btn_identification
            , R.id.ll_questionnaire, R.id.btn_questionnaire
            , R.id.ll_investor, R.id.btn_investor
            , R.id.ll_planner, R.id.btn_planner})
    @Instrumented
    public void onClick(View v) {
        // VdsAgent gets the click before the double-click guard, so it also sees rapid repeat taps
        // that do nothing here.
        VdsAgent.onClick(this, v);
        // When isFastDoubleClick returns true, the click is dropped for every row.
        if (!CheckDoubleClick.isFastDoubleClick()) {
            // Each row and its button share one branch, so tapping either opens the same flow. The
            // investor branch compares the identify type with the literal 1, not with
            // IdentifyType: 1 picks onClickInvestorIndividual and any other value picks
            // onClickInvestorCompany.
            if (v.getId() == R.id.ll_identification || v.getId() == R.id.btn_identification) {
                onClickIdentification();
            } else if (v.getId() == R.id.ll_questionnaire || v.getId() == R.id.btn_questionnaire) {
                //风险问卷测评
                onClickQuestionnaire();
            } else if (v.getId() == R.id.ll_planner || v.getId() == R.id.btn_planner) {
                //绑定理财师
                onClickPlanner();
            } else if (v.getId() == R.id.ll_investor || v.getId() == R.id.btn_investor) {
                //认证合格投资者
                if (UserHelper.getUser().getIdentifyType() == 1)
                    onClickInvestorIndividual();
                else
                    onClickInvestorCompany();
            } else if (v.getId() == R.id.ll_basic_info || v.getId() == R.id.btn_basic_info) {
                onClickBasicInfo();
            }
        }
    }


    /**
     * The user's BasicInfo goes under the "basic_info" key as it is, possibly null. Individual
     * users get BasicInfoRegisterActivity and every other identify type gets the company screen.
     */
    private void onClickBasicInfo() {
        BasicInfo basicInfo = UserHelper.getUser().getBasicInfo();
        Intent intent;
        if (UserHelper.getUser().getIdentifyType() == IdentifyType.INDIVIDUAL.getValue()) {
            //个人用户
            intent = new Intent(this, BasicInfoRegisterActivity.class);
        } else {
            //机构用户
            intent = new Intent(this, BasicInfoRegisterCompanyActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("basic_info", basicInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Certified or pending individual users who have not filled in base info go straight to
     * IdentificationPersonalActivity. Every other case goes to IdentificationHelper.onEntryClick.
     * This matches updateBtnIdentification, which shows the personal-info prompt to the same
     * users.
     */
    private void onClickIdentification() {
        //HasBaseInfo 是否填报过个人客户基础信息（无论是否过期）
        if ((UserHelper.getUser().getCertificateType() == CertificateType.AUDIT_PASS.ordinal()
                || UserHelper.getUser().getCertificateType() == CertificateType.PENDING_AUDIT.ordinal())
                && !UserHelper.getUser().isHasBaseInfo()
                && UserHelper.getUser().getIdentifyType() == IdentifyType.INDIVIDUAL.getValue()) {
            //已经认证，还未填报基础信息的个人用户
            Intent intent = new Intent(this, IdentificationPersonalActivity.class);
            // Nation selection is allowed unless the first certificate's type equals 1.
            intent.putExtra("isNationSelectable", UserHelper.getUser().getCerts().get(0).getCertType() != 1 ? true : false);
            startActivity(intent);
        } else {
            IdentificationHelper.onEntryClick(this);
        }
    }


    /**
     * Does nothing unless identification has passed audit, which matches updateBtnQuestionnaire
     * disabling the row otherwise. Branches compare the button text with the strings set in
     * updateBtnQuestionnaire, so the two methods must use the same resources.
     */
    private void onClickQuestionnaire() {
        int type = UserHelper.getUser().getCertificateType();
        if (type == CertificateType.AUDIT_PASS.ordinal()) {
            if (UserHelper.getUser().getIdentifyType() == IdentifyType.COMPANY.getValue()) {
                //机构用户只显示风险问卷状态
                if (btnQuestionnaire.getText().equals(getString(R.string.btn_action_risk_done))) {
                    Intent intent = new Intent(AuthenticationCenterActivity.this, QuestionnaireResultActivity.class);
                    // auditData can be null here, since the done text is also set from the user's
                    // questionnaire when no record was fetched.
                    intent.putExtra("auditData", auditData);
                    startActivity(intent);
                } else {
                    //目前只支持个人客户进行风险评测。机构客户如需风险评测，请联系理财师，理财师将会帮助你完成风险评测。
                    AlertDialogUtils.showConfirmDialog(this, true, "", "目前只支持个人客户进行风险评测。机构客户如需风险评测，请联系理财师，理财师将会帮助你完成风险评测。", "联系理财师", new AlertDialogUtils.ImplAlertDialog() {
                        @Override
                        public void onConfirm(Object object) {
                            DialUtils.dial(AuthenticationCenterActivity.this, UserHelper.getUser().getPlannerPhone());
                        }
                    });
                }
            } else {
                //个人直接进入测评
                if (btnQuestionnaire.getText().equals(getString(R.string.btn_action_risk_done))) {
                    Intent intent = new Intent(AuthenticationCenterActivity.this, QuestionnaireResultActivity.class);
                    intent.putExtra("auditData", auditData);
                    startActivity(intent);
                } else if (btnQuestionnaire.getText().equals(getString(R.string.btn_action_risk_pending))) {
                    // Pending and refused both open QuestionnaireApplyResultActivity with the
                    // status, and only refused adds the reason. auditData is non-null on both
                    // paths because those two texts are set only when a record exists.
                    Intent intent = new Intent(AuthenticationCenterActivity.this, QuestionnaireApplyResultActivity.class);
                    intent.putExtra("status", auditData.getStatus());
                    startActivity(intent);
                } else if (btnQuestionnaire.getText().equals(getString(R.string.btn_action_risk_refuse))) {
                    Intent intent = new Intent(AuthenticationCenterActivity.this, QuestionnaireApplyResultActivity.class);
                    intent.putExtra("status", auditData.getStatus());
                    intent.putExtra("reason", auditData.getReason());
                    startActivity(intent);
                } else {
                    // Both the go text and the expired text start a new questionnaire from the
                    // intro screen.
                    startActivity(new Intent(AuthenticationCenterActivity.this, QuestionnaireIntroActivity.class));
                }
            }
        }
    }


    /**
     * Mirrors updateBtnPlanner: a bound user opens the planner profile, otherwise the binding
     * screen.
     */
    private void onClickPlanner() {
        if (UserHelper.getUser().isBindPlanner()) {
            startActivity(new Intent(AuthenticationCenterActivity.this, PlannerProfileActivity.class));
        } else {
            startActivity(new Intent(AuthenticationCenterActivity.this, PlannerBindingActivity.class));
        }
    }


    /**
     * Only the none-identification text reacts, by offering to dial the planner's phone. Every
     * other status text does nothing for company users.
     */
    private void onClickInvestorCompany() {
        String action = btnInvestor.getText().toString();
        if (action.equals(getString(R.string.investor_none_identification))) {
            AlertDialogUtils.showConfirmDialogNoContent(this, true, getString(R.string.investor_company_expire), getString(R.string.planner_contact), new AlertDialogUtils.ImplAlertDialog() {
                @Override
                public void onConfirm(Object object) {
                    DialUtils.dial(AuthenticationCenterActivity.this, UserHelper.getUser().getPlannerPhone());
                }
            });
        }
    }

    /**
     * Uses the same gate as updateBtnInvestor. The none-identification text opens the choice
     * screen, and the expired and certified texts open the certification info. Applying and
     * failure fall through to InvestorApplyResultActivity.
     */
    private void onClickInvestorIndividual() {
        if (UserHelper.getUser().getCertificateType() == CertificateType.AUDIT_PASS.ordinal() && UserHelper.getUser().isBindPlanner() && UserHelper.getUser().isRiskAssess()) {
            String action = btnInvestor.getText().toString();
            if (action.equals(getString(R.string.investor_none_identification))) {
                startActivity(new Intent(AuthenticationCenterActivity.this, InvestorCertificationChooseActivity.class));
            } else if (action.equals(getString(R.string.investor_apply_expired)) || action.equals(getString(R.string.investor_already_certified))) {
                startActivity(new Intent(AuthenticationCenterActivity.this, InvestorCertificationInfoActivity.class));
            } else {
                startActivity(new Intent(AuthenticationCenterActivity.this, InvestorApplyResultActivity.class));
            }
        }
    }

    /**
     * Redraws every status button from the user held by UserHelper and from auditData. It runs on
     * resume and after each successful audit fetch.
     */
    private void updateView() {
        updateBtnIdentification();
        updateBtnQuestionnaire();
        updateBtnPlanner();
        updateBtnInvestor();
        updateBtnBasicInfo();
    }

    /**
     * The row is hidden when customerId is 0 or the identify type is neither individual nor
     * company. Otherwise the button reflects only whether BasicInfo is present.
     */
    private void updateBtnBasicInfo() {

        if (UserHelper.getUser().getCustomerId() == 0 ||
                (UserHelper.getUser().getIdentifyType() != IdentifyType.INDIVIDUAL.getValue() && UserHelper.getUser().getIdentifyType() != IdentifyType.COMPANY.getValue())) {
            llBasicInfo.setVisibility(View.GONE);
        } else {
            llBasicInfo.setVisibility(View.VISIBLE);
            if (UserHelper.getUser().getBasicInfo() == null) {
                btnBasicInfo.setButtonStatus(R.string.btn_action_info_register, 0, false);
            } else {
                btnBasicInfo.setButtonStatus(R.string.btn_action_info_register_done, 3, false);
            }
        }
    }

    /**
     * Branches compare the stored type with CertificateType ordinals, so the declaration order of
     * those constants decides which branch a value hits. A type matching none of the four leaves
     * the button unchanged.
     */
    private void updateBtnIdentification() {
        Logger.d("UserHelper.getUser().getCertificateType() = " + UserHelper.getUser().getCertificateType());
        if (UserHelper.getUser().getCertificateType() == CertificateType.UNCOMMITTED.ordinal()) {
            //未认证
            btnIdentification.setButtonStatus(R.string.btn_action_identification_go, 0, false);
        } else if (UserHelper.getUser().getCertificateType() == CertificateType.AUDIT_PASS.ordinal()) {
            //已认证
            btnIdentification.setButtonStatus(R.string.btn_action_identification_done, 3, false);
            // Overwrites the status just set, so an individual user without base info sees the
            // personal-info prompt instead of the done text.
            if (!UserHelper.getUser().isHasBaseInfo() && UserHelper.getUser().getIdentifyType() == IdentifyType.INDIVIDUAL.getValue()) {
                //还未填报基础信息的个人用户
                btnIdentification.setButtonStatus(R.string.btn_action_identification_personal, 0, true);
            }
        } else if (UserHelper.getUser().getCertificateType() == CertificateType.PENDING_AUDIT.ordinal()) {
            //认证审核中
            btnIdentification.setButtonStatus(R.string.btn_action_identification_processing, 4, false);
            // Same override as in the certified branch, applied to pending users.
            if (!UserHelper.getUser().isHasBaseInfo() && UserHelper.getUser().getIdentifyType() == IdentifyType.INDIVIDUAL.getValue()) {
                //还未填报基础信息的个人用户
                btnIdentification.setButtonStatus(R.string.btn_action_identification_personal, 0, true);
            }
        } else if (UserHelper.getUser().getCertificateType() == CertificateType.AUDIT_FAILURE.ordinal()) {
            //认证失败
            btnIdentification.setButtonStatus(R.string.btn_action_identification_failed, 1, true);
        }
    }


    private void updateBtnQuestionnaire() {

        // Only users whose identification passed audit get an enabled row; everyone else falls to
        // the disabled branch at the end.
        if (UserHelper.getUser().getCertificateType() == CertificateType.AUDIT_PASS.ordinal()) {
            btnQuestionnaire.setBackgroundResource(R.drawable.bg_btn_oval_blue);
            btnQuestionnaire.setEnabled(true);
            llQuestionnaire.setEnabled(true);

            // With a record, pending and refused are checked before expiry, and expiry before
            // pass. Example: a passed but expired record shows the expired text, because
            // isQuestionnaireExpire returns a passed record's own expiry flag. Company and
            // individual branches differ only in the second and third arguments to
            // setButtonStatus.
            if (auditData != null) {
                if (UserHelper.getUser().getIdentifyType() == IdentifyType.COMPANY.getValue()) {
                    //机构
                    if (auditData.getStatus() == AuditStatus.PENDING.getValue()) {
                        btnQuestionnaire.setButtonStatus(R.string.btn_action_risk_pending, 4, false);
                    } else if (auditData.getStatus() == AuditStatus.REFUSE.getValue()) {
                        btnQuestionnaire.setButtonStatus(R.string.btn_action_risk_refuse, 4, true);
                    } else {
                        // For a status other than pending, refused or pass, isQuestionnaireExpire
                        // ignores the record and reads the user's questionnaire instead.
                        if (AuditHelper.isQuestionnaireExpire(auditData)) {
                            btnQuestionnaire.setButtonStatus(R.string.btn_action_risk_expire, 4, false);
                        } else if (auditData.getStatus() == AuditStatus.PASS.getValue()) {
                            btnQuestionnaire.setButtonStatus(R.string.btn_action_risk_done, 3, false);
                        } else {
                            btnQuestionnaire.setButtonStatus(R.string.btn_action_risk_go, 4, false);
                        }
                    }
                } else {
                    //个人
                    if (auditData.getStatus() == AuditStatus.PENDING.getValue()) {
                        btnQuestionnaire.setButtonStatus(R.string.btn_action_risk_pending, 4, false);
                    } else if (auditData.getStatus() == AuditStatus.REFUSE.getValue()) {
                        btnQuestionnaire.setButtonStatus(R.string.btn_action_risk_refuse, 1, true);
                    } else {
                        if (AuditHelper.isQuestionnaireExpire(auditData)) {
                            btnQuestionnaire.setButtonStatus(R.string.btn_action_risk_expire, 1, false);
                        } else if (auditData.getStatus() == AuditStatus.PASS.getValue()) {
                            btnQuestionnaire.setButtonStatus(R.string.btn_action_risk_done, 3, false);
                        } else {
                            btnQuestionnaire.setButtonStatus(R.string.btn_action_risk_go, 0, false);
                        }
                    }
                }
            } else {
                //info (base info & risk)
                if (UserHelper.getUser().getQuestionnaire() != null) {
                    // Without a record, UserHelper.isQuestionnaireDone decides. A questionnaire
                    // that is not done shows as expired, and no questionnaire at all shows the go
                    // text.
                    if (UserHelper.isQuestionnaireDone()) {
                        btnQuestionnaire.setButtonStatus(R.string.btn_action_risk_done, 3, false);
                    } else {
                        btnQuestionnaire.setButtonStatus(R.string.btn_action_risk_expire, 1, false);
                    }
                } else {
                    btnQuestionnaire.setButtonStatus(R.string.btn_action_risk_go, 0, false);
                }
            }
        } else {
            btnQuestionnaire.setButtonStatus(R.string.btn_action_risk_go, 2, false);
            // Both the button and its row are disabled, so neither delivers clicks to
            // onClickQuestionnaire.
            btnQuestionnaire.setEnabled(false);
            llQuestionnaire.setEnabled(false);
        }
    }


    private void updateBtnPlanner() {
        if (!UserHelper.getUser().isBindPlanner()) {
            //还未绑定
            btnPlanner.setButtonStatus(R.string.btn_action_planner_go, 0, false);
        } else {
            //绑定完成
            btnPlanner.setButtonStatus(R.string.btn_action_planner_done, 3, false);
        }
    }


    private void updateBtnInvestor() {
        // The gate requires passed identification, a bound planner and a finished risk assessment.
        // onClickInvestorIndividual checks the same three.
        if (UserHelper.getUser().getCertificateType() == CertificateType.AUDIT_PASS.ordinal() && UserHelper.getUser().isBindPlanner() && UserHelper.getUser().isRiskAssess()) {
            btnInvestor.setEnabled(true);
            llInvestor.setEnabled(true);
            if (UserHelper.getUser().getUserInvestorInfo() != null) {

                if (UserHelper.getUser().isPersonalCusotmer()) {
                    //个人
                    String status = UserHelper.getUser().getUserInvestorInfo().getApplyInvestorStatus();
                    // For individuals the proof-assets update status also counts: "10" shows as
                    // applying and "30" as failure, alongside the apply status.
                    String updateStatus = UserHelper.getUser().getUserInvestorInfo().getProofAssetsAuditStatus();
                    if (InvestorApplyType.APPLYING.getType().equals(status) || "10".equals(updateStatus)) {
                        //合格投资者认证审核中,申请资产更新中
                        btnInvestor.setButtonStatus(R.string.investor_applying, 4, false);
                    } else {
                        // Proof expiry is checked before failure or pass, so an expired proof
                        // overrides APPLY_PASS. A nonzero investorType then shows the expired
                        // text, and zero shows failure.
                        if (UserHelper.getUser().getUserInvestorInfo().getIsProofExpire()) {
                            //有效财富资产到期
                            if (UserHelper.getUser().getInvestorType() != 0) {
                                //曾经是投资者
                                btnInvestor.setButtonStatus(R.string.investor_apply_expired, 3, false);
                            } else {
                                //本来是非投资者
                                btnInvestor.setButtonStatus(R.string.investor_apply_failure, 1, true);
                            }
                        } else {
                            if (InvestorApplyType.APPLY_FAILURE.getType().equals(status) || "30".equals(updateStatus)) {
                                //合格投资者认证失败,申请资产更新失败
                                btnInvestor.setButtonStatus(R.string.investor_apply_failure, 1, true);
                            } else if (InvestorApplyType.APPLY_PASS.getType().equals(status)) {
                                //审核通过
                                btnInvestor.setButtonStatus(R.string.investor_already_certified, 3, false);
                            } else {
                                //之前未认证
                                btnInvestor.setButtonStatus(R.string.investor_none_identification, 0, false);
                            }
                        }
                    }
                } else {
                    //机构
                    String status = UserHelper.getUser().getUserInvestorInfo().getApplyInvestorStatus();
                    // Company users follow the same order but ignore the proof-assets update
                    // status.
                    if (InvestorApplyType.APPLYING.getType().equals(status)) {
                        //合格投资者认证审核中
                        btnInvestor.setButtonStatus(R.string.investor_applying, 4, false);
                    } else {
                        if (UserHelper.getUser().getUserInvestorInfo().getIsProofExpire()) {
                            if (UserHelper.getUser().getInvestorType() != 0) {
                                //曾经是投资者
                                btnInvestor.setButtonStatus(R.string.investor_apply_expired, 3, false);
                            } else {
                                //本来是非投资者
                                btnInvestor.setButtonStatus(R.string.investor_apply_failure, 1, true);
                            }
                        } else {
                            if (InvestorApplyType.APPLY_FAILURE.getType().equals(status)) {
                                //合格投资者认证失败
                                btnInvestor.setButtonStatus(R.string.investor_apply_failure, 1, true);
                            } else if (InvestorApplyType.APPLY_PASS.getType().equals(status)) {
                                //审核通过
                                btnInvestor.setButtonStatus(R.string.investor_already_certified, 3, false);
                            } else {
                                //之前未认证
                                btnInvestor.setButtonStatus(R.string.investor_none_identification, 0, false);
                            }
                        }
                    }
                }

            } else {
                // With no investor info, companies get the same second argument, 2, as the
                // disabled branch below, although the button stays enabled.
                if (UserHelper.getUser().isPersonalCusotmer()) {
                    btnInvestor.setButtonStatus(R.string.investor_none_identification, 0, false);
                } else {
                    btnInvestor.setButtonStatus(R.string.investor_none_identification, 2, false);
                }
            }
        } else {
            btnInvestor.setButtonStatus(R.string.investor_none_identification, 2, false);
            // Disabling the button and its row stops taps, so the investor click handlers are not
            // reached.
            btnInvestor.setEnabled(false);
            llInvestor.setEnabled(false);
        }
    }

    /**
     * The empty override means calls to this method on this screen show nothing.
     */
    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    protected void setToolbar() {
        // Hides the divider and sets a white back icon and white title over the bg_button
        // background.
        barDivider.setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbarTitle.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        toolbarTitle.setText(getString(R.string.authentication_center));
        toolbar.setBackgroundResource(R.drawable.bg_button);
    }
}
