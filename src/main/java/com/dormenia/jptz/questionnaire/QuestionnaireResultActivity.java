/*
 * Shows the user's risk assessment result, built by QuestionnaireResultUtils from the AuditBean
 * passed as auditData, or from the cached user when there is no such extra. The button restarts
 * the questionnaire through the intro page and is hidden for company users. Back returns RESULT_OK
 * with the launching intent.
 */
package com.dormenia.jptz.questionnaire;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.questionnaire.AuditBean;
import com.dormenia.jptz.common.enums.IdentifyType;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.utils.CheckDoubleClick;
import com.dormenia.jptz.utils.StatusBarUtils;

/**
 * 风险测评结果页
 */

public class QuestionnaireResultActivity extends BaseActivity {

    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_expire)
    TextView tvExpire;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.iv_type)
    ImageView ivType;
    /**
     * Set in onCreate before showResult reads it.
     */
    private QuestionnaireResultUtils result;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire_result);
        ButterKnife.bind(this);
        StatusBarUtils.statusBlackMode(this);
        // Null when the page is opened without auditData; QuestionnaireResultUtils then falls back
        // to the cached user's questionnaire.
        AuditBean data = (AuditBean) getIntent().getSerializableExtra("auditData");
        result = new QuestionnaireResultUtils(data);
        showResult();
    }

    @OnClick(R.id.btn_submit)
    public void onClick() {
        if (!CheckDoubleClick.isFastDoubleClick()) {
            // A retest goes through the intro page rather than straight to the web page, and this
            // result page is finished.
            startActivity(new Intent(this, QuestionnaireIntroActivity.class));
            finish();
        }
    }

    private void showResult() {
        ivType.setImageResource(result.getImageResId());
        tvType.setText(result.getRiskTypeName());
        tvIntro.setText(result.getRiskDesc());
        // Keeps only the first ten characters of the expiry string, so the string must be at least
        // ten characters long or substring throws. For a value shaped like yyyy-MM-dd HH:mm:ss,
        // only the yyyy-MM-dd part is shown.
        tvExpire.setText(getString(R.string.questionnaire_expire) + result.getExpiredTime().substring(0,10));
        // 如果用户是企业用户，则不显示重新评测按钮
        if (UserHelper.getUser().getIdentifyType() == IdentifyType.COMPANY.getValue()) {
            btnSubmit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setBackgroundResource(R.drawable.bg_button);
        toolbarTitle.setTextColor(ContextCompat.getColor(getApplicationContext(),android.R.color.white));
        setToolbarTitle(R.string.questionnaire_result);
        barDivider.setVisibility(View.GONE);
    }

    @Override
    protected void showErrorOnTop(String message) {
    }

    @Override
    public void onBackPressed() {
        // Hands back RESULT_OK with the launching intent as its data before closing.
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
