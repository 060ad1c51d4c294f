/*
 * Builds the signed-in user's profile page and sends taps on its rows to other screens. The rows
 * cover avatar, nickname, bound planner, identity verification, risk questionnaire, base info,
 * bank card, professional investor status and tax residence (CRS). Every onResume reloads init
 * info and then runs three requests in a fixed chain: risk audit, base-info audit, then fiscal
 * residents. Each step moves on to the next whether it succeeds or fails, and only the last step
 * calls refreshView. refreshView sets each row's visibility and label from UserHelper.getUser()
 * and the three cached responses. The click handlers then compare those labels with string
 * resources to choose a destination, so label logic and navigation must be changed together.
 */
package com.dormenia.jptz.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding.view.RxView;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.auth.AuditHelper;
import com.dormenia.jptz.bank.MyBankCardActivity;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.certificate.Certificate;
import com.dormenia.jptz.bean.crs.FiscalResidentIndividual;
import com.dormenia.jptz.bean.crs.FiscalResidentIndividualResource;
import com.dormenia.jptz.bean.init.Init;
import com.dormenia.jptz.bean.investor.AuditBaseInfoBean;
import com.dormenia.jptz.bean.questionnaire.AuditBean;
import com.dormenia.jptz.common.enums.AuditStatus;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.CertType;
import com.dormenia.jptz.common.enums.CertificateType;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.IdentifyType;
import com.dormenia.jptz.common.enums.InvestorApplyType;
import com.dormenia.jptz.common.enums.ResidentStatus;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.customer_info.CustomerInfoActivity;
import com.dormenia.jptz.h5.ShareWebPageActivity;
import com.dormenia.jptz.helpcenter.HelpCenterActivity;
import com.dormenia.jptz.helper.CrsHelper;
import com.dormenia.jptz.helper.IdentificationHelper;
import com.dormenia.jptz.helper.InitHelper;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.http.Url;
import com.dormenia.jptz.identification.BaseInfoApplyResultActivity;
import com.dormenia.jptz.identification.CompleteInvestorInfoActivity;
import com.dormenia.jptz.identification.IdentificationPersonalActivity;
import com.dormenia.jptz.identifier.IdentifierCodeActivity;
import com.dormenia.jptz.investors.InvestorApplyResultActivity;
import com.dormenia.jptz.investors.InvestorCertificationChooseActivity;
import com.dormenia.jptz.investors.InvestorCertificationInfoActivity;
import com.dormenia.jptz.mine.favor.FavorsActivity;
import com.dormenia.jptz.planner.PlannerBindingActivity;
import com.dormenia.jptz.planner.PlannerProfileActivity;
import com.dormenia.jptz.questionnaire.QuestionnaireApplyResultActivity;
import com.dormenia.jptz.questionnaire.QuestionnaireIntroActivity;
import com.dormenia.jptz.questionnaire.QuestionnaireResultActivity;
import com.dormenia.jptz.questionnaire.QuestionnaireResultUtils;
import com.dormenia.jptz.setting.SettingActivity;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.CheckDoubleClick;
import com.dormenia.jptz.utils.DialUtils;
import com.dormenia.jptz.utils.GlideImageLoader;
import com.dormenia.jptz.widget.iconfont.IconFontView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Extends BaseActivity, which supplies lifecycleSubject; every request here passes it so the
 * subscription is tied to the DESTROY event.
 */
public class ProfileActivity extends BaseActivity {
    /**
     * Holds the activity itself, assigned in onCreate, and is used as the context for intents and
     * image loading.
     */
    private Context mContext;
    /**
     * Latest risk questionnaire audit from getRiskStatus. An error leaves the earlier value in
     * place, which is null on the first load, and refreshView then falls back to the questionnaire
     * stored on the user.
     */
    private AuditBean riskData;
    /**
     * Latest base-info audit from getBaseInfoStatus. Like riskData, a failed request keeps the
     * previous value, and null sends refreshView to the user's getUserAdditionalOther() data
     * instead.
     */
    private AuditBaseInfoBean baseInfoData;
    /**
     * Fiscal resident data from getCrsInfo. It is read only by isTaxIdentificationEntranceVisible,
     * and only for users who are not individuals.
     */
    private FiscalResidentIndividualResource crsResource;
    /**
     * The bound views below are injected by ButterKnife.bind in onCreate and are null before that
     * call.
     */
    @BindView(R.id.ll_identification)
    LinearLayout llIdentification;
    @BindView(R.id.tv_identification)
    TextView tvIdentification;
    @BindView(R.id.tv_identifier)
    TextView tvIdentifier;
    @BindView(R.id.civ_profile)
    CircleImageView civProfile;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.ll_profile)
    LinearLayout llProfile;
    @BindView(R.id.ll_planner)
    LinearLayout llPlanner;
    @BindView(R.id.tv_planner)
    TextView tvPlanner;
    @BindView(R.id.ll_professional_investors)
    LinearLayout llProfessionalInvestors;
    @BindView(R.id.tv_professional_investors)
    TextView tvProfessionalInvestors;
    @BindView(R.id.tv_certificate_expire)
    TextView tvCertificateExpire;
    @BindView(R.id.ll_questionnaire)
    LinearLayout llQuestionnaire;
    @BindView(R.id.ll_risk)
    LinearLayout llRisk;
    @BindView(R.id.tv_questionnaire)
    TextView tvQuestionnaire;
    @BindView(R.id.tv_risk_type)
    TextView tvRiskType;
    @BindView(R.id.tv_risk_expire)
    TextView tvRiskExpire;
    @BindView(R.id.ll_basic_info)
    LinearLayout llBaseInfo;
    @BindView(R.id.tv_basic_info_status)
    TextView tvBaseInfoStatus;
    @BindView(R.id.ll_bank_card)
    LinearLayout llBankCard;

    /**
     * Bound to the ll_favor row; clicks on it reach onClick through that id, not through this
     * field.
     */
    @BindView(R.id.ll_favor)
    LinearLayout llCollection;
    /**
     * Arrow on the tax row. Only the company branch at the end of refreshView shows or hides it,
     * so for individual users it keeps its layout state.
     */
    @BindView(R.id.if_tax_arrow)
    IconFontView ifTaxArrow;

    @BindView(R.id.ll_tax_identification)
    LinearLayout llTaxIdentification;

    @BindView(R.id.ll_system_settings)
    LinearLayout llSystemSettings;
    @BindView(R.id.tv_crs_status)
    TextView tvCrsStatus;
    @BindView(R.id.ll_share)
    LinearLayout llShare;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, or the bound views would not be found
        // and would stay null.
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        // The identifier-code link is driven by RxBinding instead of onClick. Within each 500 ms
        // window only the first tap starts IdentifierCodeActivity, and later taps in that window
        // are dropped.
        RxView.clicks(tvIdentifier)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(s -> startActivity(new Intent(mContext, IdentifierCodeActivity.class)))
                .subscribe();
    }

    /**
     * Left empty, so any error that BaseActivity reports through this hook is not shown on this
     * screen.
     */
    @Override
    protected void showErrorOnTop(String errorMsg) {
    }

    /**
     * Rebuilt from scratch after each load chain, using UserHelper.getUser() and the fields
     * riskData, baseInfoData and crsResource; the click handlers later read the labels it writes.
     */
    private void refreshView() {
        //基本信息
        //+ 头像
        String sex = UserHelper.getUser().getSex();
        String imgId = UserHelper.getUser().getAvatar();
        if (!TextUtils.isEmpty(imgId)) {
            // With an avatar id, the image URL is built from the id and loaded over the network,
            // and the chosen drawable is used as the header fallback.
            String imgUrl = Url.getImageUrlById(imgId);
            if (sex != null) {
                GlideImageLoader.displayImageWithHeader(mContext, imgUrl, civProfile, sex.equals("02")
                        ? R.drawable.ic_user_profile_male : R.drawable.ic_user_profile_female);
            } else {
                GlideImageLoader.displayImageWithHeader(mContext, imgUrl, civProfile, R.drawable.ic_user_profile_male);
            }
        } else {
            // Without an avatar id, the same sex-to-drawable mapping sets a local image directly,
            // and nothing is loaded.
            if (sex != null) {
                civProfile.setImageResource(sex.equals("02")
                        ? R.drawable.ic_user_profile_male : R.drawable.ic_user_profile_female);
            } else {
                civProfile.setImageResource(R.drawable.ic_user_profile_male);
            }
        }
        //+ 昵称
        tvNickname.setText(UserHelper.getUser().getNickname());
        //+ 理财师
        tvPlanner.setText(UserHelper.getUser().isBindPlanner()
                ? UserHelper.getUser().getPlannerName() : getString(R.string.none_binding));

        //风险评测
        //+ 是否显示
        if (UserHelper.getUser().getCertificateType() == CertificateType.AUDIT_PASS.ordinal()) {
            // Certificate type is stored as a CertificateType ordinal and compared that way here
            // and below, so reordering the enum's constants would change which rows appear.
            llQuestionnaire.setVisibility(View.VISIBLE);
        } else {
            llQuestionnaire.setVisibility(View.GONE);
        }
        //+ 显示风险
        if (riskData != null) {
            // Fresh audit data takes priority over the user's cached questionnaire. In this branch
            // exactly one of the plain text label or the llRisk block (type plus expiry) is
            // visible.
            tvQuestionnaire.setVisibility(View.VISIBLE);
            llRisk.setVisibility(View.GONE);
            if (riskData.getStatus() == AuditStatus.UNAUDITED.getValue()) {
                tvQuestionnaire.setText(R.string.none_questionnaire);
            } else if (riskData.getStatus() == AuditStatus.PENDING.getValue()) {
                tvQuestionnaire.setText(R.string.btn_action_risk_pending);
            } else if (riskData.getStatus() == AuditStatus.REFUSE.getValue()) {
                tvQuestionnaire.setText(R.string.btn_action_risk_refuse);
            } else if (riskData.getStatus() == AuditStatus.PASS.getValue()
                    && AuditHelper.isQuestionnaireExpire(riskData)) {
                // A passed but expired questionnaire is shown as text. The check order matters: a
                // passed and unexpired audit falls through to the else branch and shows its
                // result.
                tvQuestionnaire.setVisibility(View.VISIBLE);
                llRisk.setVisibility(View.GONE);
                tvQuestionnaire.setText(R.string.btn_action_risk_expire);
            } else {
                // This branch also catches any status that matches none of the four checks above.
                // The expiry string must have at least ten characters, because only its first ten
                // are shown.
                QuestionnaireResultUtils result = new QuestionnaireResultUtils(riskData);
                String expiredTime = result.getExpiredTime().substring(0, 10);
                tvQuestionnaire.setVisibility(View.GONE);
                llRisk.setVisibility(View.VISIBLE);
                tvRiskType.setText(result.getRiskTypeName());
                tvRiskExpire.setText(expiredTime);
            }
        } else if (UserHelper.getUser().getQuestionnaire() != null) {
            // No fresh audit is available, so the questionnaire stored on the user decides the
            // row, again showing only the first ten characters of its expiry date.
            if (UserHelper.isQuestionnaireDone()) {
                String expiredTime = UserHelper.getUser().getQuestionnaire().getRiskEvaluationExpireDate().substring(0, 10);
                tvQuestionnaire.setVisibility(View.GONE);
                llRisk.setVisibility(View.VISIBLE);
                tvRiskType.setText(UserHelper.getUser().getQuestionnaire().getRiskEvaluationTypeName());
                tvRiskExpire.setText(expiredTime);
            } else {
                // Neither this branch nor the one at 225 resets visibility, so they rely on the
                // layout showing the text label and hiding the llRisk block.
                tvQuestionnaire.setText(R.string.btn_action_risk_expire);
            }
        } else {
            tvQuestionnaire.setText(R.string.none_questionnaire);
        }
        //基础信息状态
        if (UserHelper.getUser().getIdentifyType() == IdentifyType.COMPANY.getValue()) {
            // Company users always see the base-info row with a status label. Having no data at
            // all shows the same "go" label as UNAUDITED.
            if (baseInfoData != null) {
                if (baseInfoData.getStatus() == AuditStatus.UNAUDITED.getValue()) {
                    tvBaseInfoStatus.setText(R.string.btn_action_risk_go);
                } else if (baseInfoData.getStatus() == AuditStatus.PENDING.getValue()) {
                    tvBaseInfoStatus.setText(R.string.btn_action_risk_pending);
                } else if (baseInfoData.getStatus() == AuditStatus.REFUSE.getValue()) {
                    tvBaseInfoStatus.setText(R.string.btn_action_risk_refuse);
                } else if (AuditHelper.isBaseInfoExpire(baseInfoData)) {
                    tvBaseInfoStatus.setText(R.string.btn_action_risk_expire);
                } else {
                    tvBaseInfoStatus.setText(R.string.btn_action_risk_done);
                }
            } else if (UserHelper.getUser().getUserAdditionalOther() != null) {
                if (UserHelper.getUser().getUserAdditionalOther().isBaseInfoIsExpire()) {
                    tvBaseInfoStatus.setText(R.string.btn_action_risk_expire);
                } else {
                    tvBaseInfoStatus.setText(R.string.btn_action_risk_done);
                }
            } else {
                tvBaseInfoStatus.setText(R.string.btn_action_risk_go);
            }
        } else {
            // For individual users, UNAUDITED only makes the row visible and leaves the label as
            // it was. Having no audit and no additional info hides the row.
            if (baseInfoData != null) {
                if (baseInfoData.getStatus() == AuditStatus.UNAUDITED.getValue()) {
                    //只有个人客户才允许登记职业信息
                    llBaseInfo.setVisibility(View.VISIBLE);
                } else if (baseInfoData.getStatus() == AuditStatus.PENDING.getValue()) {
                    tvBaseInfoStatus.setText(R.string.btn_action_risk_pending);
                } else if (baseInfoData.getStatus() == AuditStatus.REFUSE.getValue()) {
                    tvBaseInfoStatus.setText(R.string.btn_action_risk_refuse);
                } else if (AuditHelper.isBaseInfoExpire(baseInfoData)) {
                    tvBaseInfoStatus.setText(R.string.btn_action_risk_expire);
                } else {
                    tvBaseInfoStatus.setText(R.string.btn_action_risk_done);
                }
            } else if (UserHelper.getUser().getUserAdditionalOther() != null) {
                if (UserHelper.getUser().getUserAdditionalOther().isBaseInfoIsExpire()) {
                    tvBaseInfoStatus.setText(R.string.btn_action_risk_expire);
                } else {
                    tvBaseInfoStatus.setText(R.string.btn_action_risk_done);
                }
            } else {
                llBaseInfo.setVisibility(View.GONE);
            }
        }

        //实名认证
        // + 认证状态
        for (CertificateType certificate : CertificateType.values()) {
            if (certificate.ordinal() == UserHelper.getUser().getCertificateType()) {
                tvIdentification.setText(certificate.toString());
                break;
            }
        }
        // + 补充基础信息
        if ((UserHelper.getUser().getCertificateType() == CertificateType.AUDIT_PASS.ordinal()
                || UserHelper.getUser().getCertificateType() == CertificateType.PENDING_AUDIT.ordinal())
                && !UserHelper.getUser().isHasBaseInfo()
                && UserHelper.getUser().getIdentifyType() == IdentifyType.INDIVIDUAL.getValue()) {
            // Overrides the label for individual users who have passed or are pending but have no
            // base info. The same condition appears in onClick under ll_identification, which
            // opens the personal form instead, so the two must stay in step.
            tvIdentification.setText(R.string.btn_action_identification_personal);
        }

        //绑定银行卡
        // + 已认证
        llBankCard.setVisibility(UserHelper.getUser().getCertificateType() == CertificateType.AUDIT_PASS.ordinal()
                ? View.VISIBLE : View.GONE);

        //专业投资者认证
        // + 已认证
        // + 已测评
        // + 已绑定理财师
        if (UserHelper.getUser().getCertificateType() == CertificateType.AUDIT_PASS.ordinal()
                && UserHelper.getUser().isRiskAssess()
                && UserHelper.getUser().isBindPlanner()
        ) {
            // Shown only to users who have passed verification, completed a risk assessment and
            // bound a planner. The expiry line starts hidden and is shown only for a passed
            // application.
            llProfessionalInvestors.setVisibility(View.VISIBLE);
            tvCertificateExpire.setVisibility(View.GONE);
            if (UserHelper.getUser().getUserInvestorInfo() != null) {
                String status = UserHelper.getUser().getUserInvestorInfo().getApplyInvestorStatus();
                String updateStatus = UserHelper.getUser().getUserInvestorInfo().getProofAssetsAuditStatus();
                // The order of these checks decides the label. For example, status APPLY_PASS with
                // an expired proof never reaches the "already certified" branch. Instead it shows
                // "expired" when investor type is non-zero, or "failure" when it is 0.
                if (InvestorApplyType.APPLYING.getType().equals(status)
                        || "10".equals(updateStatus)) {
                    tvProfessionalInvestors.setText(getString(R.string.investor_applying));
                } else if (UserHelper.getUser().getUserInvestorInfo().getIsProofExpire()) {
                    if (UserHelper.getUser().getInvestorType() != 0) {
                        tvProfessionalInvestors.setText(getString(R.string.investor_apply_expired));
                        tvCertificateExpire.setVisibility(View.GONE);
                    } else {
                        tvProfessionalInvestors.setText(getString(R.string.investor_apply_failure));
                    }
                } else if (InvestorApplyType.APPLY_FAILURE.getType().equals(status)
                        || "30".equals(updateStatus)) {
                    tvProfessionalInvestors.setText(getString(R.string.investor_apply_failure));
                } else if (InvestorApplyType.APPLY_PASS.getType().equals(status)) {
                    tvProfessionalInvestors.setText(getString(R.string.investor_already_certified));
                    // A permanent proof shows the fixed "forever" text; otherwise the raw expiry
                    // date string from the investor info is shown.
                    if (UserHelper.getUser().getUserInvestorInfo().isProofAssetsForever()) {
                        tvCertificateExpire.setText(R.string.investor_forever_expired);
                    } else {
                        tvCertificateExpire.setText(UserHelper.getUser().getUserInvestorInfo().getProofAssetsExpiryDate());
                    }
                    tvCertificateExpire.setVisibility(View.VISIBLE);
                    tvCertificateExpire.setTextColor(ContextCompat.getColor(this, R.color.title_gray));
                } else {
                    tvProfessionalInvestors.setText(getString(R.string.investor_none_identification));
                }
            } else {
                tvProfessionalInvestors.setText(getString(R.string.investor_none_identification));
            }
        } else {
            llProfessionalInvestors.setVisibility(View.GONE);
        }

        //税收居民信息与申明
        if (isTaxIdentificationEntranceVisible()) {
            // Maps the stored ordinal to a label. Any value outside the four ResidentStatus
            // constants checked here gets the rejected-material text.
            llTaxIdentification.setVisibility(View.VISIBLE);
            if (UserHelper.getUser().getFiscalResidentStatus() == ResidentStatus.INCOMPLETE.ordinal()) {
                tvCrsStatus.setText(R.string.crs_incomplete);
            } else if (UserHelper.getUser().getFiscalResidentStatus() == ResidentStatus.PENDING_REVIEW.ordinal()) {
                tvCrsStatus.setText(R.string.crs_pending_review);
            } else if (UserHelper.getUser().getFiscalResidentStatus() == ResidentStatus.CONFIRMED.ordinal()) {
                tvCrsStatus.setText(R.string.crs_confirmed);
            } else if (UserHelper.getUser().getFiscalResidentStatus() == ResidentStatus.REJECTED.ordinal()) {
                tvCrsStatus.setText(R.string.crs_rejected);
            } else {
                tvCrsStatus.setText(R.string.crs_rejected_material);
            }
        } else {
            llTaxIdentification.setVisibility(View.GONE);
        }

        if (UserHelper.getUser().getIdentifyType() == IdentifyType.COMPANY.getValue()) {
            // Company users can tap the tax row, and see its arrow, only when their status is
            // CONFIRMED. A disabled view delivers no clicks, so onClick never sees
            // ll_tax_identification in that case.
            if (UserHelper.getUser().getFiscalResidentStatus() == ResidentStatus.CONFIRMED.ordinal()) {
                llTaxIdentification.setEnabled(true);
                ifTaxArrow.setVisibility(View.VISIBLE);
            } else {
                llTaxIdentification.setEnabled(false);
                ifTaxArrow.setVisibility(View.GONE);
            }
        } else {
            // Individual users can always tap the row; its visibility was decided above by
            // isTaxIdentificationEntranceVisible.
            llTaxIdentification.setEnabled(true);
        }

    }

    /**
     * Decides whether the tax row is shown. Individual users need a passed verification, base info
     * on file, and a first certificate whose type is not OFFICERS; this reads getCerts().get(0),
     * so the list must not be empty. All other users need a passed verification and a first fiscal
     * resident whose category description is present and is neither of the two listed
     * descriptions.
     */
    private boolean isTaxIdentificationEntranceVisible() {
        if (UserHelper.getUser().getIdentifyType() == IdentifyType.INDIVIDUAL.getValue()) {
            if (UserHelper.getUser().getCertificateType() == CertificateType.AUDIT_PASS.ordinal()) {
                if (UserHelper.getUser().isHasBaseInfo()) {
                    Certificate certificate = UserHelper.getUser().getCerts().get(0);
                    if (certificate.getCertType() != CertType.OFFICERS.getValue()) {
                        return true;
                    }
                }
            }
        } else {
            if (UserHelper.getUser().getCertificateType() == CertificateType.AUDIT_PASS.ordinal()) {
                // A null or empty crsResource, for example after getCrsInfo failed on the first
                // load, makes the row hidden for these users.
                if (crsResource != null && !crsResource.getFiscalResidents().isEmpty()) {
                    String categoryDesc = crsResource.getFiscalResidents().get(0).getCategoryDesc();
                    if (categoryDesc != null) {
                        if (!categoryDesc.equals("金融机构") && !categoryDesc.equals("政府机构")) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private boolean isCertificateExpire() {
        // Reads from getUserInvestorInfo() without a null check, so it must only be called when
        // that info is present.
        return UserHelper.getUser().getUserInvestorInfo().isInvestorTypeImminentExpiry();
    }

    @Override
    public void onResume() {
        // The whole load chain runs again on every resume, so changes made on screens opened from
        // here appear when the user returns.
        super.onResume();
        getInitInfo();
    }

    private void getInitInfo() {
        // onSuccess starts the three-step chain. onFailed is empty, so a failed init stops the
        // chain, refreshView is not called, and the screen keeps its previous contents.
        InitHelper.getInitInfo(mContext, false, lifecycleSubject, new InitHelper.OnFinishListener() {
            @Override
            public void onSuccess(Init init) {
                getRiskStatus();
            }

            @Override
            public void onFailed(ErrorType errorType, String message) {
            }
        });
    }

    private void getRiskStatus() {
        // Step one of the chain; both success and error go on to getBaseInfoStatus, so a risk
        // failure never blocks the later steps.
        Observable<HttpResult<AuditBean>> ob = Api.getDefault().getAuditByType();
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<AuditBean>(this) {
            @Override
            protected void _onNext(AuditBean data) {
                // Assigned before the next request is sent, so refreshView, which runs at the end
                // of the chain, sees it.
                riskData = data;
                getBaseInfoStatus();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                getBaseInfoStatus();
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false,
                false, ResponseType.TRANDITIONAL);
    }

    /**
     * Step two; it hands off to getCrsInfo whatever the outcome, and on error it keeps the old
     * baseInfoData.
     */
    private void getBaseInfoStatus() {
        Observable<HttpResult<AuditBaseInfoBean>> ob = Api.getDefault().getUserBaseInfo();
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<AuditBaseInfoBean>(this) {
            @Override
            protected void _onNext(AuditBaseInfoBean data) {
                baseInfoData = data;
                getCrsInfo();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                getCrsInfo();
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false,
                false, ResponseType.TRANDITIONAL);
    }

    /**
     * Final step. Unlike the first two, its response is not wrapped in HttpResult and is parsed
     * with the HAL response type.
     */
    private void getCrsInfo() {
        Observable<FiscalResidentIndividualResource> ob = Api.getDefault().getFiscalResidents();
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<FiscalResidentIndividualResource>(this) {
            @Override
            protected void _onNext(FiscalResidentIndividualResource resource) {
                crsResource = resource;
                // This and the error path below are the only calls to refreshView, so the screen
                // is redrawn only after all three requests have finished.
                refreshView();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                refreshView();
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false,
                false, ResponseType.HAL);
    }

    /**
     * ButterKnife routes taps on these ids to onClick. ll_help_center has no bound field and is
     * reached only through this list.
     */
    @OnClick({
            R.id.ll_identification,
            R.id.ll_planner,
            R.id.ll_professional_investors,
            R.id.ll_questionnaire,
            R.id.ll_bank_card,
            R.id.ll_help_center,
            R.id.ll_favor,
            R.id.ll_basic_info,
            R.id.ll_system_settings,
            R.id.ll_profile,
            R.id.ll_share,
            R.id.ll_tax_identification

    })
    @Instrumented
    public void onClick(View view) {
        // The click is passed to VdsAgent before the double-click filter, so every tap reaches it,
        // including ones that are then ignored.
        VdsAgent.onClick(this, view);
        // Rapid repeat taps are dropped here, separately from the 500 ms throttle on the
        // identifier link.
        if (!CheckDoubleClick.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.ll_questionnaire:
                    if (UserHelper.getUser().getIdentifyType() == IdentifyType.COMPANY.getValue()) {
                        // A hidden text label means the result block is showing. riskData is
                        // passed as it is, and it is null when the block was filled from the
                        // user's cached questionnaire.
                        if (tvQuestionnaire.getVisibility() == View.GONE) {
                            Intent intent = new Intent(this, QuestionnaireResultActivity.class);
                            intent.putExtra("auditData", riskData);
                            startActivity(intent);
                        } else {
                            // For companies without a result, the dialog's confirm action dials
                            // the bound planner's phone number.
                            AlertDialogUtils.showConfirmDialog(this, true, "",
                                    "\u76ee\u524d\u53ea\u652f\u6301\u4e2a\u4eba\u5ba2\u6237\u8fdb\u884c\u98ce\u9669\u8bc4\u6d4b\u3002\u673a\u6784\u5ba2\u6237\u5982\u9700\u98ce\u9669\u8bc4\u6d4b\uff0c\u8bf7\u8054\u7cfb\u7406\u8d22\u5e08\uff0c\u7406\u8d22\u5e08\u5c06\u4f1a\u5e2e\u52a9\u4f60\u5b8c\u6210\u98ce\u9669\u8bc4\u6d4b\u3002",
                                    "联系理财师", new AlertDialogUtils.ImplAlertDialog() {
                                @Override
                                public void onConfirm(Object object) {
                                    DialUtils.dial(ProfileActivity.this, UserHelper.getUser().getPlannerPhone());
                                }
                            });
                        }
                    } else {
                        if (tvQuestionnaire.getVisibility() == View.GONE) {
                            Intent intent = new Intent(this, QuestionnaireResultActivity.class);
                            intent.putExtra("auditData", riskData);
                            startActivity(intent);
                        } else if (tvQuestionnaire.getText().equals(getString(R.string.btn_action_risk_pending))) {
                            Intent intent = new Intent(this, QuestionnaireApplyResultActivity.class);
                            intent.putExtra("status", riskData.getStatus());
                            startActivity(intent);
                        } else if (tvQuestionnaire.getText().equals(getString(R.string.btn_action_risk_refuse))) {
                            Intent intent = new Intent(this, QuestionnaireApplyResultActivity.class);
                            intent.putExtra("status", riskData.getStatus());
                            intent.putExtra("reason", riskData.getReason());
                            startActivity(intent);
                        } else {
                            // Covers the "none" and "expired" labels, which both start a new
                            // questionnaire.
                            startActivity(new Intent(this, QuestionnaireIntroActivity.class));
                        }
                    }
                    break;
                case R.id.ll_bank_card:
                    startActivity(new Intent(mContext, MyBankCardActivity.class));
                    break;
                case R.id.ll_favor:
                    startActivity(new Intent(mContext, FavorsActivity.class));
                    break;
                case R.id.ll_professional_investors:
                    // Personal and company customers go to separate handlers, which react to the
                    // same label texts in different ways.
                    if (UserHelper.getUser().isPersonalCusotmer()) {
                        onClickInvestorIndividual();
                    } else {
                        onClickInvestorCompany();
                    }
                    break;
                case R.id.ll_planner:
                    if (UserHelper.getUser().isBindPlanner()) {
                        startActivity(new Intent(mContext, PlannerProfileActivity.class));
                    } else {
                        startActivity(new Intent(mContext, PlannerBindingActivity.class));
                    }
                    break;
                case R.id.ll_basic_info:
                    if (UserHelper.getUser().getIdentifyType() == IdentifyType.COMPANY.getValue()) {
                        // Company users can open a result only from the "done" label. Every other
                        // label shows a dialog that offers to call the planner.
                        if (tvBaseInfoStatus.getText().equals(getString(R.string.btn_action_risk_done))) {
                            Intent intent = new Intent(this, BaseInfoApplyResultActivity.class);
                            intent.putExtra("startFrom", getClass().getCanonicalName());
                            intent.putExtra("baseInfoData", baseInfoData);
                            startActivity(intent);
                        } else {
                            AlertDialogUtils.showConfirmDialog(this, true, "", getString(R.string.company_base_info_alert_content),
                                    "联系理财师", new AlertDialogUtils.ImplAlertDialog() {
                                @Override
                                public void onConfirm(Object object) {
                                    DialUtils.dial(ProfileActivity.this, UserHelper.getUser().getPlannerPhone());
                                }
                            });
                        }

                    } else {
                        if (tvBaseInfoStatus.getText().equals(getString(R.string.btn_action_risk_pending))) {
                            Intent intent = new Intent(this, QuestionnaireApplyResultActivity.class);
                            //跳转结果界面显示统一传递基础信息数据，在其中界定申请类型：风险测评或者基础信息
                            //该跳转可能是风险测评或基础信息
                            intent.putExtra("isBaseInfoResult", true);
                            // The pending and refuse labels come only from the baseInfoData branch
                            // of refreshView, so baseInfoData is non-null on these two paths.
                            intent.putExtra("status", baseInfoData.getStatus());
                            startActivity(intent);
                        } else if (tvBaseInfoStatus.getText().equals(getString(R.string.btn_action_risk_refuse))) {
                            Intent intent = new Intent(this, QuestionnaireApplyResultActivity.class);
                            //跳转结果界面显示统一传递基础信息数据，在其中界定申请类型：风险测评或者基础信息
                            //该跳转可能是风险测评或基础信息
                            intent.putExtra("isBaseInfoResult", true);
                            intent.putExtra("status", baseInfoData.getStatus());
                            intent.putExtra("reason", baseInfoData.getReason());
                            startActivity(intent);
                        } else if (tvBaseInfoStatus.getText().equals(getString(R.string.btn_action_risk_expire))) {
                            // An expired base-info record opens the completion form directly at
                            // the base-info step.
                            Intent intent = new Intent(this, CompleteInvestorInfoActivity.class);
                            intent.putExtra("startFrom", getClass().getCanonicalName());
                            intent.putExtra("isDirectBaseInfo", true);
                            startActivity(intent);
                        } else {
                            // Covers "done" and any other label. baseInfoData can be null here
                            // when the label came from the user's additional-info fallback.
                            Intent intent = new Intent(this, BaseInfoApplyResultActivity.class);
                            intent.putExtra("startFrom", getClass().getCanonicalName());
                            intent.putExtra("baseInfoData", baseInfoData);
                            startActivity(intent);
                        }
                    }
                    break;
                case R.id.ll_identification:
                    // Same condition that refreshView uses to relabel this row. Keep both in step,
                    // or the label and the destination will disagree.
                    if ((UserHelper.getUser().getCertificateType() == CertificateType.AUDIT_PASS.ordinal()
                            || UserHelper.getUser().getCertificateType() == CertificateType.PENDING_AUDIT.ordinal())
                            && !UserHelper.getUser().isHasBaseInfo()
                            && UserHelper.getUser().getIdentifyType() == IdentifyType.INDIVIDUAL.getValue()) {
                        Intent intent = new Intent(this, IdentificationPersonalActivity.class);
                        // Reads the first certificate, so the user must have at least one; its
                        // type decides whether the nationality field can be changed.
                        Certificate certificate = UserHelper.getUser().getCerts().get(0);
                        //补充基础信息申请
                        intent.putExtra("isNationSelectable", certificate.getCertType() != 1);
                        startActivity(intent);
                    } else {
                        // All other cases, including users who already have base info, are handled
                        // by IdentificationHelper.
                        IdentificationHelper.onEntryClick(this);
                    }
                    break;
                case R.id.ll_system_settings:
                    startActivity(new Intent(mContext, SettingActivity.class));
                    break;
                case R.id.ll_profile:
                    startActivity(new Intent(mContext, CustomerInfoActivity.class));
                    break;
                case R.id.ll_tax_identification:
                    // Reachable only while the row is enabled; refreshView disables it for company
                    // users whose status is not CONFIRMED.
                    CrsHelper.enterCrs(this);
                    break;
                case R.id.ll_help_center:
                    startActivity(new Intent(mContext, HelpCenterActivity.class));
                    break;
                case R.id.ll_share:
                    // Opens the invite page in the in-app web view, passing a fixed URL as the
                    // "url" extra.
                    Intent intent = new Intent(mContext, ShareWebPageActivity.class);
                    String url = "https://web.example/2.32.0/index.html#/invite/";
                    intent.putExtra("url", url);
                    startActivity(intent);
                    break;
            }
        }

    }

    private void onClickInvestorCompany() {
        // Reacts only to the certified, expired and none labels; the applying and failure labels
        // do nothing for company users.
        String action = tvProfessionalInvestors.getText().toString();
        if (action.equals(getString(R.string.investor_already_certified))) {
            startActivity(new Intent(this, InvestorCertificationInfoActivity.class));
        } else if (action.equals(getString(R.string.investor_apply_expired))
                || action.equals(getString(R.string.investor_none_identification))) {
            // Expired and unidentified companies cannot apply themselves; the dialog's confirm
            // action dials the planner's phone instead.
            AlertDialogUtils.showConfirmDialogNoContent(this, true,
                    getString(R.string.investor_company_expire_profile),
                    getString(R.string.planner_contact),
                    new AlertDialogUtils.ImplAlertDialog() {
                        @Override
                        public void onConfirm(Object object) {
                            DialUtils.dial(ProfileActivity.this, UserHelper.getUser().getPlannerPhone());
                        }
                    });
        }
    }

    private void onClickInvestorIndividual() {
        // Applying and failure labels fall through to the result screen; none starts a new
        // application; expired and certified open the certification info screen.
        String action = tvProfessionalInvestors.getText().toString();
        if (action.equals(getString(R.string.investor_none_identification))) {
            startActivity(new Intent(this, InvestorCertificationChooseActivity.class));
        } else if (action.equals(getString(R.string.investor_apply_expired))
                || action.equals(getString(R.string.investor_already_certified))) {
            startActivity(new Intent(this, InvestorCertificationInfoActivity.class));
        } else {
            startActivity(new Intent(this, InvestorApplyResultActivity.class));
        }
    }


    @Override
    protected void setToolbar() {
        // Called by BaseActivity to set the toolbar title to the profile string.
        setToolbarTitle(R.string.profile);
    }
}
