/*
 * Lets the user pick one of three rows, each either by tapping the row or its checkbox, and opens
 * IdentificationPersonalActivity with the chosen letter and a nation-selectable flag. That flag is
 * taken from this screen's own launching intent and passed on unchanged. When the opened screen
 * reports RESULT_OK this screen closes too; any other outcome leaves it open with all boxes
 * cleared again.
 */
package com.dormenia.jptz.identification;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.utils.StatusBarUtils;

public class IdentificationPersonalChooseActivity extends BaseActivity {
    /**
     * Request code checked in onActivityResult, so only a successful return from the screen
     * launched in OnClick closes this one.
     */
    private static final int REQUEST_CODE_IDENTIFICATION = 1;

    @BindView(R.id.checkbox_one)
    CheckBox checkboxOne;
    @BindView(R.id.checkbox_two)
    CheckBox checkboxTwo;
    @BindView(R.id.checkbox_three)
    CheckBox checkboxThree;
    @BindView(R.id.ll_one)
    LinearLayout llOne;
    @BindView(R.id.ll_two)
    LinearLayout llTwo;
    @BindView(R.id.ll_three)
    LinearLayout llThree;

    /**
     * Defaults to true when the launching intent lacks the extra; it is never changed here, only
     * forwarded.
     */
    private boolean isNationSelectable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identification_personal_choose);
        ButterKnife.bind(this);
        StatusBarUtils.statusBlackMode(this);
        isNationSelectable = getIntent().getBooleanExtra("isNationSelectable", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume, including a cancelled return from
        // IdentificationPersonalActivity, so a tick set in OnClick does not stay once the user
        // comes back.
        checkboxOne.setChecked(false);
        checkboxTwo.setChecked(false);
        checkboxThree.setChecked(false);
    }

    @Override
    protected void setToolbar() {
        barDivider.setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbarTitle.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        toolbarTitle.setText(getString(R.string.title_choose_personal));
        toolbar.setBackgroundResource(R.drawable.bg_button);
    }

    /**
     * Intentionally empty override, so errors the base class routes here show nothing on this
     * screen.
     */
    @Override
    protected void showErrorOnTop(String errorMsg) {
    }

    @OnClick({R.id.ll_one, R.id.checkbox_one,
            R.id.ll_two, R.id.checkbox_two,
            R.id.ll_three, R.id.checkbox_three})
    public void OnClick(View view) {
        // The annotation binds exactly the six ids tested below, so every click matches one branch
        // and option ends up as A, B or C.
        String option = "";
        if (view.getId() == R.id.ll_one || view.getId() == R.id.checkbox_one) {
            checkboxOne.setChecked(true);
            option = "A";
        } else if (view.getId() == R.id.ll_two || view.getId() == R.id.checkbox_two) {
            checkboxTwo.setChecked(true);
            option = "B";
        } else if (view.getId() == R.id.ll_three || view.getId() == R.id.checkbox_three) {
            checkboxThree.setChecked(true);
            option = "C";
        }
        Intent intent = new Intent(this, IdentificationPersonalActivity.class);
        intent.putExtra("chosenOption", option);
        intent.putExtra("isNationSelectable", isNationSelectable);
        startActivityForResult(intent, REQUEST_CODE_IDENTIFICATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the result and the request code must match; a back press from the next screen
        // leaves this one open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_IDENTIFICATION) {
            finish();
        }
    }
}
