/*
 * Shows a failed redemption, reading the message from the errorMsg extra into a labelled reason
 * line. The left button opens the public home screen. The right button calls onBackPressed, which
 * returns to the redemption form, since PublicRedemptionActivity stays open when it starts this
 * screen.
 */
package com.dormenia.jptz.publicoffering.transaction;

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
import com.dormenia.jptz.publicoffering.product.PublicHomeActivity;
import com.dormenia.jptz.utils.StatusBarUtils;

public class PublicRedemptionErrorActivity extends BaseActivity {

    @BindView(R.id.tv_result) TextView tvResult;
    @BindView(R.id.tv_reason) TextView tvReason;
    @BindView(R.id.btn_left) Button btnLeft;
    @BindView(R.id.btn_right) Button btnRight;
    private String errorMsg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_error);
        ButterKnife.bind(this);
        StatusBarUtils.statusLightMode(this);
        errorMsg=getIntent().getStringExtra("errorMsg");
        initView();
    }

    private void initView() {
        tvResult.setText(R.string.redemption_result_error);
        // The message is the one PublicRedemptionActivity receives in its redeem error callback.
        tvReason.setText("失败原因："+errorMsg);
        btnLeft.setText(R.string.return_home);
        btnRight.setText(R.string.redemption_retry);
    }

    @Override
    protected void setToolbar() {
        setToolbarTitle( getString(R.string.redemption_title));
        barDivider.setVisibility(View.GONE);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @OnClick({R.id.btn_left,R.id.btn_right})
    @Instrumented
    public void onClick(View view){
        // VdsAgent.onClick records the click for GrowingIO analytics before the switch handles it.
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            case R.id.btn_left:
                // This screen stays in the back stack after the home screen opens.
                startActivity(new Intent(this,PublicHomeActivity.class));
                break;
            case R.id.btn_right:
                // Closes this screen the same way the system Back key does, which brings back the
                // redemption form.
                onBackPressed();
                break;
        }

    }
}
