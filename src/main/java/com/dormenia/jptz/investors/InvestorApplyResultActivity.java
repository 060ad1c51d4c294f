/*
 * Fetches init info first, then reads the user's investor info to pick one display state: in
 * progress, one of three failure layouts, or the default. Each state sets the icon, title, text
 * and which buttons are visible. The apply button acts on its own label. The "understand" label
 * goes back. For any other label, a user with a nonzero investor type gets a server query whose
 * reply, together with the stored refuse status, chooses the upload or recording screen. Going
 * back copies the activity stack, searches it from the end for one of five known screens, and
 * starts that screen.
 */
package com.dormenia.jptz.investors;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.auth.AuthenticationCenterActivity;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.init.Init;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.InvestorApplyType;
import com.dormenia.jptz.common.enums.InvestorRefuseStatus;
import com.dormenia.jptz.common.enums.InvestorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.InitHelper;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.mine.ProfileActivity;
import com.dormenia.jptz.product.ChooseProductTermActivity;
import com.dormenia.jptz.product.ProductDetailActivity;
import com.dormenia.jptz.recording.PlayerRecordingEntranceInvstorActivity;
import com.dormenia.jptz.transaction.TransactionDetailActivity;
import com.dormenia.jptz.utils.ActivityManagerUtils;
import com.dormenia.jptz.utils.DialUtils;
import com.dormenia.jptz.utils.StatusBarUtils;

import java.util.Stack;

import rx.Observable;

/**
 * 合格投资者申请结果页面 ClassName InvestorApplyResultActivity
 */

public class InvestorApplyResultActivity extends BaseActivity {

    @BindView(R.id.apply_icon)
    ImageView applyIcon;
    @BindView(R.id.apply_title)
    TextView applyTitle;
    @BindView(R.id.apply_content)
    TextView applyContent;
    @BindView(R.id.apply_help)
    TextView applyHelp;
    @BindView(R.id.apply_date)
    TextView applyDate;
    @BindView(R.id.apply_button)
    TextView applyButton;
    @BindView(R.id.update_button)
    TextView updateButton;

    /**
     * Taken from the launching intent; when true, the in-progress state is shown whatever the
     * server status says.
     */
    private boolean isApplying;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investor_apply_result);
        StatusBarUtils.statusBlackMode(this);
        ButterKnife.bind(this);
        isApplying = getIntent().getBooleanExtra("isApplying", false);
        // The views are filled only after init info arrives; onFailed has an empty body, so a
        // failure leaves the screen as inflated.
        updateUserInfo();
    }

    private void updateUserInfo() {
        InitHelper.getInitInfo(this, false, lifecycleSubject, new InitHelper.OnFinishListener() {
            @Override
            public void onSuccess(Init init) {
                init();
            }

            @Override
            public void onFailed(ErrorType errorType, String errorMsg) {

            }
        });
    }

    private boolean isCertificateExpire() {
        return UserHelper.getUser().getUserInvestorInfo().isInvestorTypeImminentExpiry();
    }

    /**
     * The branches are tested in order and the first match wins. For example, an ordinary investor
     * with status APPLY_FAILURE and upload status "30" gets the two-button state, while any other
     * user with upload status "30" falls into the single update-retry state below it.
     */
    private void init() {
        String investorStatus = UserHelper.getUser().getUserInvestorInfo().getApplyInvestorStatus();
        String uploadImgStatus = UserHelper.getUser().getUserInvestorInfo().getProofAssetsAuditStatus();
        applyHelp.setText(Html.fromHtml("如有疑问，<u>点我联系您的专属理财师</u>"));
        applyHelp.setVisibility(View.VISIBLE);
        if (isApplying) {// 首次申请状态
            applyIcon.setImageResource(R.drawable.icon_applying);
            applyTitle.setText(R.string.investor_applying);
            applyContent.setText(R.string.investor_applying_content);
            applyDate.setVisibility(View.GONE);
            applyButton.setVisibility(View.VISIBLE);
            applyButton.setText(R.string.invesrot_understand);
        } else if (investorStatus.equals(InvestorApplyType.APPLYING.getType()) || ("10").equals(uploadImgStatus)) {// 申请/修改中
            applyIcon.setImageResource(R.drawable.icon_applying);
            applyTitle.setText(R.string.investor_applying);
            applyContent.setText(R.string.investor_applying_content);
            applyDate.setVisibility(View.GONE);
            applyButton.setVisibility(View.VISIBLE);
            applyButton.setText(R.string.invesrot_understand);
        } else if (UserHelper.getUser().getInvestorType() == InvestorType.ORDINARY_INVESTOR.getCode() &&
                investorStatus.equals(InvestorApplyType.APPLY_FAILURE.getType()) && ("30").equals(uploadImgStatus)) {// 申请/修改失败，如果是普通投打开可以走普通/专业
            applyIcon.setImageResource(R.drawable.icon_apply_failure);
            applyTitle.setText(R.string.investor_apply_failure);
            // Both refuse reasons are shown, one per line.
            applyContent.setText("失败原因：" + UserHelper.getUser().getUserInvestorInfo().getApplyInvestorRefuseReason()
                    + "\n" + UserHelper.getUser().getUserInvestorInfo().getProofAssetsRefuseReason());
            applyDate.setVisibility(View.GONE);
            applyButton.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.VISIBLE);
            // This label is not invesrot_understand, so tapping it takes the retry route in
            // onApplyClick instead of going back.
            applyButton.setText("继续普转专操作");
            updateButton.setText("更新资产证明操作");
        } else if (("30").equals(uploadImgStatus)) { // 修改失败
            applyIcon.setImageResource(R.drawable.icon_apply_failure);
            applyTitle.setText(R.string.investor_apply_failure);
            if (UserHelper.getUser().getUserInvestorInfo().getProofAssetsRefuseReason() != null) {
                applyContent.setText("失败原因：" + UserHelper.getUser().getUserInvestorInfo().getProofAssetsRefuseReason());
            } else {
                applyContent.setText(getString(R.string.investor_apply_failure_content));
            }
            applyDate.setVisibility(View.GONE);
            updateButton.setVisibility(View.VISIBLE);
            updateButton.setText(R.string.invesrot_retry);
        } else if (investorStatus.equals(InvestorApplyType.APPLY_FAILURE.getType())) { // 申请失败
            applyIcon.setImageResource(R.drawable.icon_apply_failure);
            applyTitle.setText(R.string.investor_apply_failure);
            if (UserHelper.getUser().getUserInvestorInfo().getApplyInvestorRefuseReason() != null) {
                applyContent.setText("失败原因：" + UserHelper.getUser().getUserInvestorInfo().getApplyInvestorRefuseReason());
            } else {
                applyContent.setText(getString(R.string.investor_apply_failure_content));
            }
            applyDate.setVisibility(View.GONE);
            // Either professional code hides the retry button after a failed application; every
            // other investor type keeps it.
            if (UserHelper.getUser().getInvestorType() == InvestorType.PROFESSIONAL_INVESTOR.getCode()
                    || UserHelper.getUser().getInvestorType() == InvestorType.PROFESSIONAL_INVESTOR_ONE.getCode()) {
                applyButton.setVisibility(View.GONE);
            } else {
                applyButton.setVisibility(View.VISIBLE);
            }
            applyButton.setText(R.string.invesrot_retry);
        } else {
            applyIcon.setImageResource(R.drawable.icon_applying);
            applyTitle.setText(R.string.investor_applying);
            applyContent.setText(R.string.investor_applying_content);
            applyDate.setVisibility(View.GONE);
            applyButton.setVisibility(View.VISIBLE);
            applyButton.setText(R.string.invesrot_understand);
        }
    }

    @OnClick(R.id.apply_help)
    public void applyHelp(View view) {
        // Dials the planner phone stored on the current user.
        DialUtils.dial(this, UserHelper.getUser().getPlannerPhone());
    }

    @OnClick(R.id.apply_button)
    public void onApplyClick(View view) {
        Button button = (Button) view;
        // The action depends on the current label set by init, so renaming those texts changes the
        // behaviour: invesrot_understand goes back, and any other label retries.
        if (button.getText().equals(getString(R.string.invesrot_understand))) {
            onBackPressed();
        } else {
            // A nonzero investor type asks the server for the application source and routes on the
            // reply; type 0 starts certification again from the choice screen.
            if (UserHelper.getUser().getInvestorType() != 0) {
                Observable<HttpResult<String>> ob = Api.getDefault().investorApplySource();
                HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<String>(this) {
                    @Override
                    protected void _onNext(String data) {
                        handleFailure(data);
                    }

                    @Override
                    protected void _onError(ErrorType errorType, String code, String message) {
                        // Server or network errors only show the message; no navigation happens.
                        Toast toast = Toast.makeText(InvestorApplyResultActivity.this, message, Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    }
                }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false
                        , ResponseType.TRANDITIONAL);
            } else {
                startActivity(new Intent(this, InvestorCertificationChooseActivity.class));
            }

        }
    }

    private void handleFailure(String data) {
        // Example routing: reply "PLANNER" with PROOF_ERROR opens proof upload with
        // isInvestorNeedSign true; "PLANNER" with RECORD_ERROR opens the recording entrance
        // without the extra; "PLANNER" with any other status opens it with the extra. A reply
        // other than "PLANNER" opens proof upload for PROOF_ERROR and the recording entrance for
        // everything else, in both cases without the extra.
        int refuseStatus = UserHelper.getUser().getUserInvestorInfo().getApplyInvestorRefuseStatus();
        String investstatus;
        // The upload screen gets ordinary_type only for the ORDINARY_INVESTOR apply type; every
        // other code becomes professional_type.
        if (UserHelper.getUser().getUserInvestorInfo().getApplyInvestorType() == InvestorType.ORDINARY_INVESTOR.getCode()) {
            investstatus = "ordinary_type";
        } else {
            investstatus = "professional_type";
        }
        if ("PLANNER".equals(data)) {
            if (refuseStatus == InvestorRefuseStatus.PROOF_ERROR.getValue()) {
                Intent intent = new Intent(this, InvestorUploadProofActivity.class);
                intent.putExtra("investor_type", investstatus);
                intent.putExtra("isInvestorNeedSign", true);
                startActivity(intent);
            } else if (refuseStatus == InvestorRefuseStatus.RECORD_ERROR.getValue()) {
                Intent intent = new Intent(this, PlayerRecordingEntranceInvstorActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, PlayerRecordingEntranceInvstorActivity.class);
                intent.putExtra("isInvestorNeedSign", true);
                startActivity(intent);
            }
        } else {
            if (refuseStatus == InvestorRefuseStatus.PROOF_ERROR.getValue()) {
                Intent intent = new Intent(this, InvestorUploadProofActivity.class);
                intent.putExtra("investor_type", investstatus);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, PlayerRecordingEntranceInvstorActivity.class);
                startActivity(intent);
            }
        }

    }

    @OnClick(R.id.update_button)
    public void onUpdateClick(View view) {
        // Always opens the certification info screen, whichever label init gave this button.
        Intent intent = new Intent(this, InvestorCertificationInfoActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Works on a new collection, so removing entries below leaves the stack held by
        // ActivityManagerUtils unchanged.
        Stack<Activity> activityStack = new Stack<>();
        activityStack.addAll(ActivityManagerUtils.getInstance().getStack());
        while (!activityStack.empty()) {
            // Reads from the end of the copy, so the last-added activity is checked first.
            Activity activity = activityStack.lastElement();
            String activityName = activity.getClass().getCanonicalName();
            if (activityName.equals(ProfileActivity.class.getCanonicalName())) {
                Intent intent = new Intent(this, ProfileActivity.class);
                startActivity(intent);
                return;
            }
            if (activityName.equals(AuthenticationCenterActivity.class.getCanonicalName())) {
                Intent intent = new Intent(this, AuthenticationCenterActivity.class);
                startActivity(intent);
                return;
            }

            if (activityName.equals(ProductDetailActivity.class.getCanonicalName())) {
                Intent intent = new Intent(this, ProductDetailActivity.class);
                startActivity(intent);
                return;
            }

            if (activityName.equals(TransactionDetailActivity.class.getCanonicalName())) {
                Intent intent = new Intent(this, TransactionDetailActivity.class);
                startActivity(intent);
                return;
            }

            // Only this target gets CLEAR_TOP together with SINGLE_TOP, which brings the existing
            // instance forward and drops the activities above it instead of stacking a new one.
            if (activityName.equals(ChooseProductTermActivity.class.getCanonicalName())) {
                Intent intent = new Intent(this, ChooseProductTermActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                return;
            }

            // Removing the checked entry exposes the next one; if none of the five screens is
            // found, the copy empties and the method returns without navigating.
            activityStack.remove(activity);
        }

    }

    @Override
    protected void setToolbar() {
        barDivider.setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setBackgroundResource(R.drawable.bg_button);
    }

    @Override
    protected void showErrorOnTop(String msg) {

    }
}
