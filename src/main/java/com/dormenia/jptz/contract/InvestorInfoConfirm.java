/*
 * Displays the investor's base information as six yes/no questions plus a dishonest-record memo.
 * It is read-only: the data object comes from the intent extra "InvestorBaseInfo", and init marks
 * one option of each pair as selected. Three answers come from substring checks on the
 * additional-info text and three from typed fields.
 */
package com.dormenia.jptz.contract;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.investor.AuditBaseInfoBean;

/**
 * 投资人信息确认
 */
public class InvestorInfoConfirm extends BaseActivity {
    /**
     * Deserialized from the intent in onCreate; init dereferences it, so the extra must be
     * present.
     */
    private AuditBaseInfoBean.DataBean baseInfoData;
    @BindView(R.id.tv_option_one_yes)
    TextView tvOptionOneYes;
    @BindView(R.id.tv_option_one_no)
    TextView tvOptionOneNo;
    @BindView(R.id.tv_option_two_yes)
    TextView tvOptionTwoYes;
    @BindView(R.id.tv_option_two_no)
    TextView tvOptionTwoNo;
    @BindView(R.id.tv_option_three_yes)
    TextView tvOptionThreeYes;
    @BindView(R.id.tv_option_three_no)
    TextView tvOptionThreeNo;
    @BindView(R.id.tv_option_four_yes)
    TextView tvOptionFourYes;
    @BindView(R.id.tv_option_four_no)
    TextView tvOptionFourNo;
    @BindView(R.id.tv_option_five_yes)
    TextView tvOptionFiveYes;
    @BindView(R.id.tv_option_five_no)
    TextView tvOptionFiveNo;
    @BindView(R.id.tv_option_six_yes)
    TextView tvOptionSixYes;
    @BindView(R.id.tv_option_six_no)
    TextView tvOptionSixNo;
    @BindView(R.id.tv_six)
    TextView tvSix;


    @Override
    protected void setToolbar() {
        // The white back icon, background and white title text replace the default toolbar look on
        // this screen.
        setToolbarTitle(R.string.investor_info_confirm_title);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setBackgroundResource(R.drawable.bg_button);
        barDivider.setVisibility(View.GONE);
        toolbarTitle.setTextColor(ContextCompat.getColor(this, android.R.color.white));
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investor_info_confirm);
        ButterKnife.bind(this);
        baseInfoData = (AuditBaseInfoBean.DataBean) getIntent().getSerializableExtra("InvestorBaseInfo");
        init();
    }

    private void init() {
        // The check is a plain text search, not a JSON parse: additionalInfo containing
        // option1":true marks yes. The text option1": true (with a space) or option1":false marks
        // no, and so does an absent key.
        setupOptionStatus(tvOptionOneYes, tvOptionOneNo, baseInfoData.getAdditionalInfo().contains("option1\":true"));
        setupOptionStatus(tvOptionTwoYes, tvOptionTwoNo, baseInfoData.getAdditionalInfo().contains("option2\":true"));
        setupOptionStatus(tvOptionThreeYes, tvOptionThreeNo, baseInfoData.getAdditionalInfo().contains("option3\":true"));
        //是否实际控制
        setupOptionStatus(tvOptionFourYes, tvOptionFourNo, baseInfoData.isRealControl());
        //是否为受益人
        setupOptionStatus(tvOptionFiveYes, tvOptionFiveNo, baseInfoData.getBeneficiary() == 0);
        //是否有不良诚信记录
        setupOptionStatus(tvOptionSixYes, tvOptionSixNo, baseInfoData.isHasDishonestRecord());
        // The memo is shown whatever the dishonest-record flag says.
        tvSix.setText(baseInfoData.getDishonestRecordMemo());
    }

    /**
     * 显示选项的状态
     */
    private void setupOptionStatus(View leftOption, View rightOption, boolean isTure) {
        // Exactly one view of each pair ends up selected; a true value selects the left (yes)
        // view.
        if (isTure) {
            leftOption.setSelected(true);
            rightOption.setSelected(false);
        } else {
            leftOption.setSelected(false);
            rightOption.setSelected(true);
        }
    }
}
