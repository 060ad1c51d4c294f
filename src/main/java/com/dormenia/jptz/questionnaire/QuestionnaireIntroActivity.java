/*
 * Shows the questionnaire introduction with a single button that opens QuestionnaireH5Activity and
 * closes this page.
 */
package com.dormenia.jptz.questionnaire;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.utils.CheckDoubleClick;
import com.dormenia.jptz.utils.StatusBarUtils;

/**
 * 测评介绍页
 */

public class QuestionnaireIntroActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_bottom)
    TextView tvBottom;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire_intro);
        ButterKnife.bind(this);
        StatusBarUtils.statusLightMode(this);
        btnSubmit.setText(R.string.questionnaire_intro_btn);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void setToolbar() {
        setToolbarTitle(getString(R.string.questionnaire_intro_title));
    }

    @Override
    protected void showErrorOnTop(String message) {

    }

    @Instrumented
    @Override
    public void onClick(View v) {
        // Reports the click to the VdsAgent instrumentation before the app's own handling.
        VdsAgent.onClick(this, v);
        // CheckDoubleClick drops quick repeat taps, so only one web page is started. Finishing
        // here keeps the intro off the back stack, so leaving the web page does not return to it.
        if (!CheckDoubleClick.isFastDoubleClick()) {
            startActivity(new Intent(this, QuestionnaireH5Activity.class));
            finish();
        }
    }
}
