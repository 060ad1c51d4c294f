/*
 * Shows the outcome of an application review passed in through the intent. A pending status shows
 * an acknowledge button; any other status shows a failure with the given reason and a retake
 * button. The button's current text decides what a tap does: acknowledging runs the custom back
 * handling. Retaking opens either the investor information form or the questionnaire intro,
 * depending on the isBaseInfoResult extra. Back scans the activity stack for one of five known
 * screens and starts that screen, and the help link dials the user's planner.
 */
package com.dormenia.jptz.questionnaire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.auth.AuthenticationCenterActivity;
import com.dormenia.jptz.common.enums.AuditStatus;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.identification.CompleteInvestorInfoActivity;
import com.dormenia.jptz.mine.ProfileActivity;
import com.dormenia.jptz.product.ChooseProductTermActivity;
import com.dormenia.jptz.product.ProductDetailActivity;
import com.dormenia.jptz.transaction.TransactionDetailActivity;
import com.dormenia.jptz.utils.ActivityManagerUtils;
import com.dormenia.jptz.utils.DialUtils;
import com.dormenia.jptz.utils.StatusBarUtils;

import java.util.Stack;

public class QuestionnaireApplyResultActivity extends BaseActivity {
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

    /**
     * Compared with AuditStatus.PENDING; a missing extra defaults to 0, and any non-pending value
     * shows the failure layout.
     */
    private int status;
    private String reason;
    /**
     * Picks the retake flow in onApplyClick: true opens the base-info form, false the
     * questionnaire intro.
     */
    private boolean isBaseInfoResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investor_apply_result);

        StatusBarUtils.statusBlackMode(this);
        ButterKnife.bind(this);
        this.status = getIntent().getIntExtra("status", 0);
        this.reason = getIntent().getStringExtra("reason");
        isBaseInfoResult = getIntent().getBooleanExtra("isBaseInfoResult", false);
        init();
    }

    private void init() {
        // Underlined link text; tapping it runs applyHelp.
        applyHelp.setText(Html.fromHtml("如有疑问，<u>点我联系您的专属理财师</u>"));
        applyHelp.setVisibility(View.VISIBLE);
        if (this.status == AuditStatus.PENDING.getValue()) {
            applyIcon.setImageResource(R.drawable.icon_applying);
            applyTitle.setText(R.string.investor_applying);
            applyContent.setText(R.string.investor_applying_content);
            applyDate.setVisibility(View.GONE);
            applyButton.setVisibility(View.VISIBLE);
            applyButton.setText(R.string.invesrot_understand);
        } else {
            applyIcon.setImageResource(R.drawable.icon_apply_failure);
            applyTitle.setText("审核失败");
            applyContent.setText("失败原因：" + this.reason);
            applyDate.setVisibility(View.GONE);
            applyButton.setVisibility(View.VISIBLE);
            applyButton.setText("重新评测");
        }
    }

    @OnClick({R.id.apply_help})
    public void applyHelp(View view) {
        // Dials the planner phone stored on the cached user.
        DialUtils.dial(this, UserHelper.getUser().getPlannerPhone());
    }

    @Override
    protected void setToolbar() {
        barDivider.setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setBackgroundResource(R.drawable.bg_button);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {
    }

    @OnClick({R.id.apply_button})
    public void onApplyClick(View view) {
        Button button = (Button) view;
        // The branch depends on the displayed text, so it must match what init set. The pending
        // branch sets invesrot_understand and the failure branch a literal retake label, so
        // changing either label changes which path a tap takes.
        if (button.getText().equals(getString(R.string.invesrot_understand))) {
            onBackPressed();
        } else {
            if (isBaseInfoResult) {
                Intent intent = new Intent(this, CompleteInvestorInfoActivity.class);
                intent.putExtra("startFrom", ProfileActivity.class.getCanonicalName());
                intent.putExtra("isDirectBaseInfo", true);
                startActivity(intent);
            } else {
                startActivity(new Intent(this, QuestionnaireIntroActivity.class));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Works on a copy of the manager's stack, so removing entries during the scan leaves the
        // real stack unchanged.
        Stack<Activity> activityStack = new Stack<>();
        // Returns to the nearest of five known screens. If none is present, back leaves as usual.
        activityStack.addAll(ActivityManagerUtils.getInstance().getStack());
        while (!activityStack.empty()) {
            // Checks from the last entry backward and drops each unmatched one, so the matching
            // screen added most recently wins.
            Activity activity = activityStack.lastElement();
            String canonName = activity.getClass().getCanonicalName();
            if (canonName.equals(ProfileActivity.class.getCanonicalName())) {
                // These four screens start with default flags.
                startActivity(new Intent(QuestionnaireApplyResultActivity.this, ProfileActivity.class));
                break;
            } else if (canonName.equals(AuthenticationCenterActivity.class.getCanonicalName())) {
                startActivity(new Intent(QuestionnaireApplyResultActivity.this, AuthenticationCenterActivity.class));
                break;
            } else if (canonName.equals(ProductDetailActivity.class.getCanonicalName())) {
                startActivity(new Intent(QuestionnaireApplyResultActivity.this, ProductDetailActivity.class));
                break;
            } else if (canonName.equals(TransactionDetailActivity.class.getCanonicalName())) {
                startActivity(new Intent(QuestionnaireApplyResultActivity.this, TransactionDetailActivity.class));
                break;
            } else if (canonName.equals(ChooseProductTermActivity.class.getCanonicalName())) {
                Intent intent = new Intent(QuestionnaireApplyResultActivity.this, ChooseProductTermActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing ChooseProductTermActivity forward
                // and finishes the screens above it, rather than creating another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            } else {
                activityStack.remove(activity);
            }
        }
        // The copy is empty only when no known screen matched; after a match it is non-empty and
        // the normal back is skipped.
        if (activityStack.empty()) {
            super.onBackPressed();
        }
    }
}
