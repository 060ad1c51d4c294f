/*
 * Lets the user confirm or change two residence flags and returns them to the caller. Both flags
 * arrive as boolean extras and prefill the two checkboxes. When submit is pressed they go back
 * under the same extra names with RESULT_OK. The submit button is enabled whenever at least one
 * box is checked, and checkBtnStatus keeps it in step on every change.
 */
package com.dormenia.jptz.contract;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;

public class CRSSupplementActivity extends BaseActivity {

    @BindView(R.id.checkbox_one)
    CheckBox checkBoxOne;
    @BindView(R.id.checkbox_two)
    CheckBox checkBoxTwo;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Initial values from the launching intent; each is false when its extra is absent.
     */
    private boolean hasHabitualResidence;
    private boolean longTermResidence;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crs_supplement);
        ButterKnife.bind(this);

        hasHabitualResidence = getIntent().getBooleanExtra("hasHabitualResidence", false);
        longTermResidence = getIntent().getBooleanExtra("longTermResidence", false);

        init();
    }

    private void init() {
        // The boxes are set before the listeners are attached, so no change callback fires here
        // and the button state has to be computed directly below.
        checkBoxOne.setChecked(hasHabitualResidence);
        checkBoxTwo.setChecked(longTermResidence);
        // Same rule as checkBtnStatus: false/false disables submit, while true/false or false/true
        // enables it.
        if (!hasHabitualResidence && !longTermResidence){
            btnSubmit.setEnabled(false);
        } else {
            btnSubmit.setEnabled(true);
        }

        // A change to either box re-evaluates both, so the button reflects the combined state
        // rather than only the box that changed.
        checkBoxOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                checkBtnStatus();
            }
        });

        checkBoxTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                checkBtnStatus();
            }
        });
    }

    /**
     * Empty override, so calls to it do nothing on this screen.
     */
    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    protected void setToolbar() {
        barDivider.setVisibility(View.GONE);
        // White back icon and white title on the button background drawable.
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbarTitle.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        toolbarTitle.setText(getString(R.string.crs_supplement_title));
        toolbar.setBackgroundResource(R.drawable.bg_button);
    }

    private void checkBtnStatus(){
        if (!checkBoxOne.isChecked() && !checkBoxTwo.isChecked()){
            btnSubmit.setEnabled(false);
        } else {
            btnSubmit.setEnabled(true);
        }
    }

    @OnClick({R.id.btn_submit})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_submit:
                // The result holds the current box states, not the ones passed in, under the same
                // keys the caller used.
                Intent intent = new Intent();
                intent.putExtra("hasHabitualResidence", checkBoxOne.isChecked());
                intent.putExtra("longTermResidence", checkBoxTwo.isChecked());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
