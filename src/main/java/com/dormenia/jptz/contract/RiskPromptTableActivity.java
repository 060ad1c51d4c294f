/*
 * Shows the risk disclosure table as a fixed layout with its own title; it reads no intent data
 * and keeps no state.
 */
package com.dormenia.jptz.contract;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;

/**
 * 风险揭示表
 */
public class RiskPromptTableActivity extends BaseActivity {
    @Override
    protected void setToolbar() {
        setToolbarTitle(R.string.risk_prompt_table_title);
    }

    /**
     * Left empty, so errors reported through this hook are not displayed here.
     */
    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All content comes from the layout; nothing is bound or loaded in code.
        setContentView(R.layout.activity_risk_prompt_table);
    }
}
