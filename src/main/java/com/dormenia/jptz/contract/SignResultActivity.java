/*
 * Shows the outcome of an electronic signing attempt. A boolean intent extra chooses between the
 * success layout and the failure layout, and the failure layout also shows a reason string taken
 * from another extra. The buttons dial the user's planner, go on to OrderDetailActivity, or close
 * this screen to retry. Back behaves like the complete button.
 */
package com.dormenia.jptz.contract;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.reservation.ReservationStatus;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.order.OrderDetailActivity;
import com.dormenia.jptz.utils.DialUtils;

import rx.Observable;

public class SignResultActivity extends BaseActivity {

    /**
     * Intent extra keys that callers use to pass the result and, on failure, the reason.
     */
    public static final String IS_SUCCESS = "isSuccess";
    public static final String FAILED_REASON = "failedReason";
    private Observable<HttpResult<ReservationStatus>> observable;

    @BindView(R.id.rl_success)
    RelativeLayout rlSuccess;
    @BindView(R.id.rl_failed)
    RelativeLayout rlFailed;
    @BindView(R.id.tv_reason)
    TextView tvReason;

    @Override
    protected void setToolbar() {
        setToolbarTitle("电子签约结果");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_sign_result);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void showErrorOnTop(String error) {
    }

    private void init() {
        // A missing extra defaults to false, so without it the failure layout is shown.
        boolean isSuccess = getIntent().getBooleanExtra(IS_SUCCESS, false);

        if (isSuccess) {
            rlSuccess.setVisibility(View.VISIBLE);
        } else {
            rlFailed.setVisibility(View.VISIBLE);
            String reason = getIntent().getStringExtra(FAILED_REASON);
            // The reason is shown as passed. If the extra is absent it is null.
            tvReason.setText(reason);

        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes this screen. It opens OrderDetailActivity in its place, the same target as
        // the complete button.
        startActivity(new Intent(this,OrderDetailActivity.class));
        finish();
    }

    @OnClick({R.id.btn_contact, R.id.btn_complete, R.id.btn_restart})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_contact:
                // Dials the planner phone stored on the current user.
                DialUtils.dial(this, UserHelper.getUser().getPlannerPhone());
                break;
            case R.id.btn_complete:
                startActivity(new Intent(this,OrderDetailActivity.class));
                finish();
                break;
            // Only finishes, which returns to whatever screen started this one so the signing can
            // be repeated.
            case R.id.btn_restart:
                finish();
                break;
        }
    }


}
