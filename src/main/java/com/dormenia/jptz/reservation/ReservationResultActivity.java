/*
 * Shows the waiting, success or failure view for one reservation by polling its status once per
 * second until the server reports a final result. The reservation id comes from the launching
 * intent, and the status request is built from it once in init. A Timer thread then hands that
 * same request to the HTTP helper on every tick. A status of "20" or "30" stops the timer, swaps
 * the visible layout and sets isWait. isWait then decides what the back button does, and orderId
 * feeds the order-detail link.
 */
package com.dormenia.jptz.reservation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.MainActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.reservation.ReservationStatus;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.DialUtils;

import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;

public class ReservationResultActivity extends BaseActivity {

    private String requestAppointId;
    private Observable<HttpResult<ReservationStatus>> observable;
    public static final String REQUEST_APPOINT_ID = "requestAppointId";
    /**
     * Cancelled and set to null by stopTask, so after the first stop it is never scheduled again.
     */
    private Timer mTimer = new Timer();
    /**
     * Holds its default 0 until a status of "30" arrives, so the order link only carries a real id
     * after success.
     */
    private long orderId;//预约成功对应的的orderId；

    @BindView(R.id.ll_wait)
    LinearLayout llWait;
    @BindView(R.id.ll_success)
    LinearLayout llSuccess;
    @BindView(R.id.ll_fail)
    LinearLayout llFailed;
    /**
     * Stays true until a final status of "20" or "30" is received.
     */
    private boolean isWait = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_result);
        ButterKnife.bind(this);
        requestAppointId = getIntent().getStringExtra(REQUEST_APPOINT_ID);
        // Shows the waiting layout before polling starts, so the success and failure layouts are
        // never shown together with it.
        refreshWaitUI();
        init();
    }

    private void init() {
        observable = Api.getDefault().getAppointStatus(requestAppointId);
        // The first poll runs after 1000 ms, then once every 1000 ms on the Timer's own thread.
        mTimer.schedule(new ReservationResultTask(), 1000, 1000);
    }

    private void refreshWaitUI() {
        llSuccess.setVisibility(View.GONE);
        llWait.setVisibility(View.VISIBLE);
        llFailed.setVisibility(View.GONE);
    }

    private void refreshSucessUI() {
        setToolbarTitle(R.string.reservation_result_title);
        llSuccess.setVisibility(View.VISIBLE);
        llWait.setVisibility(View.GONE);
        llFailed.setVisibility(View.GONE);
    }

    private void refreshFailedUI() {
        setToolbarTitle(R.string.reservation_result_title);
        llSuccess.setVisibility(View.GONE);
        llWait.setVisibility(View.GONE);
        llFailed.setVisibility(View.VISIBLE);
    }

    private class ReservationResultTask extends TimerTask {

        @Override
        public void run() {
            // A Timer thread starts without a Looper. The same thread runs every tick, and
            // Looper.prepare throws if a Looper already exists, so it is prepared only on the
            // first tick.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            HttpUtil.getInstance().toSubscribe(observable,
                    new ProgressSubscriber<ReservationStatus>(ReservationResultActivity.this) {
                @Override
                protected void _onNext(ReservationStatus reservationStatus) {
                    // Any status other than "20" or "30" leaves the timer running, so the next
                    // tick asks again.
                    if ("20".equals(reservationStatus.getAppointStatus())) {//预约失败
                        isWait = false;
                        stopTask();
                        refreshFailedUI();
                    } else if ("30".equals(reservationStatus.getAppointStatus())) {//预约成功
                        isWait = false;
                        stopTask();
                        refreshSucessUI();
                        // orderId is saved only on success, and onClick reads it for the
                        // order-detail URI.
                        orderId = reservationStatus.getOrderId();
                    }
                }

                // Errors are ignored and the timer is not stopped, so a failed poll is simply
                // retried one second later.
                @Override
                protected void _onError(ErrorType errorType, String errorCode, String errorMsg) {
                }
            }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false,
                    ResponseType.TRANDITIONAL);
        }
    }

    /**
     * Called both when a final status arrives and from onDestroy. The null check makes the second
     * call a no-op, because a cancelled Timer cannot be reused.
     */
    private void stopTask() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        stopTask();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the result is pending, back opens a confirm dialog instead of leaving. Only its
        // cancel button finishes the activity, and confirm keeps the user waiting.
        if (isWait) {
            AlertDialogUtils.showConfirmCancelDialog2(this, getString(R.string.reservation_result_dialog_title),
                    getString(R.string.reservation_result_dialog_content),
                    getString(R.string.reservation_result_dialog_right_btn),
                    getString(R.string.reservation_result_dialog_left_btn), new AlertDialogUtils.AlertDialogListener() {
                @Override
                public void onConfirm(Object obj) {

                }

                @Override
                public void onCancel(Object obj) {
                    finish();
                }
            });
        } else {
            // 跳转到mainActivity
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // After a final result, back opens MainActivity with "target" set to "projects" in the
            // "extra_bundle" extra, and this activity is not finished here.
            intent.setClass(ReservationResultActivity.this, MainActivity.class);
            bundle.putString("target", "projects");
            intent.putExtra("extra_bundle", bundle);
            startActivity(intent);
        }
    }

    @Override
    protected void setToolbar() {
        // 设置标题
        setToolbarTitle(R.string.reservation_submit_title);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {
        // 无实现
    }

    @OnClick({R.id.btn_order, R.id.btn_contact})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_order:
                // 跳转到订单详情
                Uri uri = Uri.parse("jpcf://investor/reservationToOrderDetail?orderId=" + orderId);
                startActivity(new Intent (Intent.ACTION_VIEW, uri));
                finish();
                break;
            case R.id.btn_contact:
                // Dials the planner phone taken from the current user.
                DialUtils.dial(this, UserHelper.getUser().getPlannerPhone());
                break;
            default:
                break;
        }
    }
}
