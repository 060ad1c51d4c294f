/*
 * Shows the screen for a failed subscription. onCreate inflates the layout, binds the views with
 * ButterKnife, reads the "errorMsg" extra and calls initView, which fills the labels from it. Each
 * of the two buttons starts another screen and then finishes this one, so pressing back does not
 * return to the failure page.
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
import com.dormenia.jptz.publicoffering.product.PublicProductDetailActivity;
import com.dormenia.jptz.utils.StatusBarUtils;

public class SubscriptionErrorActivity extends BaseActivity {

    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.btn_left)
    Button btnLeft;
    @BindView(R.id.btn_right)
    Button btnRight;
    @BindView(R.id.tv_reason)
    TextView tvReason;

    private String errorMsg;

    @Override
    protected void setToolbar() {
        setToolbarTitle(getString(R.string.subscription_result));
        // Hides the divider under the toolbar; barDivider is inherited from BaseActivity.
        barDivider.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_error);
        // Binding must come after setContentView, because the @BindView fields are looked up in
        // the inflated layout; initView would otherwise touch null views.
        ButterKnife.bind(this);
        StatusBarUtils.statusLightMode(this);

        // Null when the caller passes no "errorMsg" extra; the concatenation in initView then
        // shows the text "null" after the reason prefix.
        errorMsg = getIntent().getStringExtra("errorMsg");

        initView();
    }

    private void initView() {
        tvResult.setText(R.string.subscription_result_error);
        tvReason.setText("失败原因：" + errorMsg);
        btnLeft.setText(R.string.redemption_result_view_other);
        btnRight.setText(R.string.subscription_result_continue);
    }

    @OnClick({R.id.btn_left, R.id.btn_right})
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the GrowingIO agent before the switch handles it.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_left:
                // Left button opens the public-offering home screen with no extras.
                startActivity(new Intent(SubscriptionErrorActivity.this, PublicHomeActivity.class));
                finish();
                break;
            case R.id.btn_right:
                // Starts the product detail screen without any extras.
                startActivity(new Intent(SubscriptionErrorActivity.this, PublicProductDetailActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Overrides the BaseActivity hook with an empty body, so calls to it have no visible effect on
     * this screen.
     */
    @Override
    protected void showErrorOnTop(String errorMsg) {

    }
}
