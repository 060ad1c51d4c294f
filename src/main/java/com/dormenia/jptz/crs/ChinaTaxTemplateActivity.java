/*
 * Shows a fixed layout under a toolbar titled with the China tax identification template string;
 * it reads and returns no data.
 */
package com.dormenia.jptz.crs;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;

public class ChinaTaxTemplateActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_china_tax_template);
    }

    @Override
    protected void setToolbar() {
        setToolbarTitle(R.string.template_china_tax_identification);
    }

    /**
     * Left empty, so errors passed here are not shown.
     */
    @Override
    protected void showErrorOnTop(String errorMsg) {

    }
}
