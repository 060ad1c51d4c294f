/*
 * Lets the user pick one of four experience options before uploading proof. Each tap on an item
 * row unchecks all four boxes, checks the matching one and stores a letter from "A" to "D" in Hawk
 * under "investorExperience". It then opens InvestorUploadProofActivity with investor_type set to
 * "professional_type". OrdinaryToProfessionalTableActivity deletes that Hawk entry after a
 * successful submit.
 */
package com.dormenia.jptz.investors;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.utils.StatusBarUtils;
import com.orhanobut.hawk.Hawk;

/**
 * 认证专业投资者
 */

public class ProfessionalInvestorsActivity extends BaseActivity {

    @BindView(R.id.checkbox_one)
    CheckBox checkBoxOne;
    @BindView(R.id.checkbox_two)
    CheckBox checkBoxTwo;
    @BindView(R.id.checkbox_three)
    CheckBox checkBoxThree;
    @BindView(R.id.checkbox_four)
    CheckBox checkBoxFour;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_professional_investors);
        ButterKnife.bind(this);
        StatusBarUtils.statusBlackMode(this);
    }

    @Override
    protected void setToolbar() {
        // Hides the divider and gives the toolbar a white back icon and title on the bg_button
        // background.
        barDivider.setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbarTitle.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        toolbarTitle.setText(getString(R.string.professional_investors));
        toolbar.setBackgroundResource(R.drawable.bg_button);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @OnClick({R.id.item_one, R.id.item_two, R.id.item_three, R.id.item_four})
    public void onCheck(View view) {

        // Clearing all four boxes first leaves exactly one checked afterwards, as a radio group
        // would.
        checkBoxOne.setChecked(false);
        checkBoxTwo.setChecked(false);
        checkBoxThree.setChecked(false);
        checkBoxFour.setChecked(false);
        // For example, tapping item_three leaves only checkBoxThree checked and saves "C",
        // replacing any earlier letter.
        switch (view.getId()) {
            case R.id.item_one:
                checkBoxOne.setChecked(true);
                Hawk.put("investorExperience", "A");
                break;
            case R.id.item_two:
                checkBoxTwo.setChecked(true);
                Hawk.put("investorExperience", "B");
                break;
            case R.id.item_three:
                checkBoxThree.setChecked(true);
                Hawk.put("investorExperience", "C");
                break;
            case R.id.item_four:
                checkBoxFour.setChecked(true);
                Hawk.put("investorExperience", "D");
                break;
        }
        // Opens on every tap, even when the same item is tapped again. This screen stays
        // underneath.
        Intent intent=new Intent(this,InvestorUploadProofActivity.class);
        intent.putExtra("investor_type","professional_type");
        startActivity(intent);

    }
}
