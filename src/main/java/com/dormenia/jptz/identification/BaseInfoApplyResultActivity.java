/*
 * Result screen for a base-info assessment that shows how long the result stays valid and offers a
 * button into CompleteInvestorInfoActivity. The expiry comes from an AuditBaseInfoBean in the
 * intent when present, and otherwise from the logged-in user held by UserHelper. Company users get
 * no submit button.
 */
package com.dormenia.jptz.identification;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.investor.AuditBaseInfoBean;
import com.dormenia.jptz.common.enums.IdentifyType;
import com.dormenia.jptz.helper.UserHelper;

public class BaseInfoApplyResultActivity extends BaseActivity{

    @BindView(R.id.tv_base_info_expire)
    TextView tvBaseInfoExpire;
    @BindView(R.id.submit)
    Button submitBtn;

    private String startFrom;
    private AuditBaseInfoBean baseInfoData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_info_result);

        ButterKnife.bind(this);

        if (getIntent().getStringExtra("startFrom") != null){
            startFrom = getIntent().getStringExtra("startFrom");
        }

        if (getIntent().getSerializableExtra("baseInfoData") != null){
            baseInfoData = (AuditBaseInfoBean)getIntent().getSerializableExtra("baseInfoData");
        }

        initView();
    }

    private void initView(){
        if (baseInfoData != null){
            // Both sources need an expiry string of at least ten characters, and only its first
            // ten are shown after the label.
            tvBaseInfoExpire.setText("有效期至 " + baseInfoData.getData().getBaseInfoExpireDate().substring(0, 10));
        }else {
            tvBaseInfoExpire.setText("有效期至 " + UserHelper.getUser().getUserAdditionalOther().getBaseInfoExpireDate().substring(0, 10));
        }

        // Company-type users see only the expiry, because the submit button is removed from the
        // layout with GONE.
        if (UserHelper.getUser().getIdentifyType() == IdentifyType.COMPANY.getValue()){
            submitBtn.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.submit)
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        Intent intent = new Intent(this, CompleteInvestorInfoActivity.class);
        // The canonical class name serves as the startFrom marker for the next screen.
        intent.putExtra("startFrom", this.getClass().getCanonicalName());
        intent.putExtra("isDirectBaseInfo", true);
        startActivity(intent);
    }

    @Override
    protected void setToolbar() {
        setToolbarTitle("评估结果");
    }

    /**
     * Left empty, so error messages routed to the top of the screen are not shown here.
     */
    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
