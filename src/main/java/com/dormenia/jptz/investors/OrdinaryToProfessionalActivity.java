/*
 * Asks the user to pick one of two experience options and stores the choice as "E" or "F" under
 * the Hawk key "investorExperience", then opens InvestorUploadProofActivity. Each tap clears both
 * boxes and checks only the tapped item, so the pair behaves as a single choice. The
 * isInvestorNeedSign flag and the optional double_record_data extra are passed on unchanged, and
 * investor_type is set to "professional_type".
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

public class OrdinaryToProfessionalActivity extends BaseActivity {

    @BindView(R.id.checkBox_one)
    CheckBox checkBoxOne;
    @BindView(R.id.checkBox_two)
    CheckBox checkBoxTwo;

    /**
     * Read from the launching intent, defaulting to false, and forwarded to the next screen.
     */
    private boolean isNeedSign;
    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordinary_to_professional);
        StatusBarUtils.statusBlackMode(this);
        ButterKnife.bind(this);
        isNeedSign = getIntent().getBooleanExtra("isInvestorNeedSign",false);
    }

    @Override
    protected void setToolbar() {
        barDivider.setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbarTitle.setTextColor(ContextCompat.getColor(getApplicationContext(),android.R.color.white));
        toolbarTitle.setText(getString(R.string.investor_ordinary_to_professional_title));
        toolbar.setBackgroundResource(R.drawable.bg_button);
    }

    @OnClick({R.id.item_one, R.id.item_two})
    public void onCheck(View view){
        // Clearing both boxes first ensures at most one is ever checked.
        checkBoxOne.setChecked(false);
        checkBoxTwo.setChecked(false);
        switch (view.getId()){
            case R.id.item_one:
                checkBoxOne.setChecked(true);
                // InvestorSubmitActivity reads this value back when building the application and
                // deletes it after a successful submit.
                Hawk.put("investorExperience","E");
                break;

            case R.id.item_two:
                checkBoxTwo.setChecked(true);
                Hawk.put("investorExperience","F");
                break;
        }
        // Navigation happens on every tap, so choosing again overwrites the stored letter and
        // opens another upload screen.
        Intent intent = new Intent(this, InvestorUploadProofActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInvestorNeedSign",isNeedSign);
        bundle.putString("investor_type","professional_type");
        if(getIntent().getSerializableExtra("double_record_data")!=null){
            bundle.putSerializable("double_record_data",getIntent().getSerializableExtra("double_record_data"));
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
