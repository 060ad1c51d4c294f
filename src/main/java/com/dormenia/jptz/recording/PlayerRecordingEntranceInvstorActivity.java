/*
 * Entry screen for the investor double-recording step. Tapping start requests camera, microphone
 * and storage permissions, then opens PlayerRecordingActivity with the ordinary-to-professional
 * type if a recording URL is stored and the size check passes. The recording result comes back
 * over EventBus as a RecordingUploadInfoBean, so this screen stays registered from onCreate to
 * onDestroy. The handler turns the result into a RecordingRequestBean and, depending on the user's
 * investor refuse status, either resubmits the recording or opens the proof-upload or
 * ordinary-to-professional screen. rxPermissions is a static shared across instances, created
 * lazily and reset in onDestroy.
 */
package com.dormenia.jptz.recording;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.InvestorRefuseStatus;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.investors.InvestorApplyResultActivity;
import com.dormenia.jptz.investors.InvestorTemplateActivity;
import com.dormenia.jptz.investors.InvestorUploadProofActivity;
import com.dormenia.jptz.investors.OrdinaryToProfessionalActivity;
import com.dormenia.jptz.recording.bean.RecordRequestBean;
import com.dormenia.jptz.recording.bean.RecordingUploadInfoBean;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.AppInfoUtils;
import com.dormenia.jptz.utils.EventBusUtil;
import com.orhanobut.hawk.Hawk;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;

/**
 * 录制入口界面
 * Input 需要录制的“视频地址”
 * Output 录制成功或失败的“输出”
 */
public class PlayerRecordingEntranceInvstorActivity extends BaseActivity {

    /**
     * All three permissions are requested together, and recording starts only if every one is
     * granted.
     */
    private static final String[] VIDEO_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private String video_url;
    private String subscriptionAmount;
    private String riskLevel;

    //权限控制
    public static RxPermissions rxPermissions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_recording_entrance_investor);
        ButterKnife.bind(this);
        EventBusUtil.register(this);
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        video_url = getIntent().getStringExtra("VIDEO_URL");
        // The value stored under "double_record_url" replaces the intent extra read just above.
        // When nothing is stored, the empty default means tapping start does nothing after
        // permissions are granted.
        video_url = Hawk.get("double_record_url", "");
        // Amount and risk level are used here only to be passed on to PlayerRecordingActivity.
        subscriptionAmount = getIntent().getStringExtra("subscriptionAmount");
        riskLevel = getIntent().getStringExtra("riskLevel");
    }

    @OnClick({R.id.btn_start, R.id.tv_view_template})
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.btn_start:
                checkPermission();
                break;
            case R.id.tv_view_template:
                startActivity(new Intent(PlayerRecordingEntranceInvstorActivity.this, InvestorTemplateActivity.class));
                break;
        }
    }

    @Override
    protected void setToolbar() {
        setToolbarTitle(R.string.recording_investor_title);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    /**
     * Does nothing when no URL is stored. Otherwise AppInfoUtils.isOverSize(100) decides the
     * outcome: true shows a notice that can only be dismissed, and false opens the recorder with
     * the type string that Event later matches.
     */
    private void enterPlayerRecordingActivity() {
        if (!TextUtils.isEmpty(video_url)) {
            if (AppInfoUtils.isOverSize(100)) {
                AlertDialogUtils.showConfirmDialogNoContent(this, true,
                        getString(R.string.dialog_common_content_oversize),
                        getString(R.string.understand), new AlertDialogUtils.ImplAlertDialog() {
                            @Override
                            public void onConfirm(Object object) {

                            }
                        });
            } else {
                PlayerRecordingActivity.open(this, "RECORDING_TYPE_ORDINARY_TO_PROFESSIONAL",
                        video_url, subscriptionAmount, riskLevel);
            }
        }
    }

    private void checkPermission() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        // RxPermissions emits a single Boolean for the whole array, true only when all permissions
        // are granted, so a partial grant takes the denial-dialog branch.
        rxPermissions.request(VIDEO_PERMISSIONS)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean permission) {
                        if (permission) {
                            enterPlayerRecordingActivity();
                        } else {
                            // The dialog only explains the denial; the user must tap start again
                            // to repeat the request.
                            new AlertDialog.Builder(PlayerRecordingEntranceInvstorActivity.this)
                                    .setTitle(getResources().getString(R.string.toast_permission_camera_recording_deny_title))
                                    .setMessage(getResources().getString(R.string.toast_permission_camera_recording_deny_content))
                                    .setPositiveButton(getResources().getString(R.string.understand), null)
                                    .show();
                        }
                    }
                });
    }

    /**
     * Receives RecordingUploadInfoBean posts on the main thread. Only posts tagged with the
     * ordinary-to-professional type are handled; others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RecordingUploadInfoBean uploadInfoBean) {
        if (uploadInfoBean != null) {
            String activityType = uploadInfoBean.getActivityType();
            if (activityType.equals("RECORDING_TYPE_ORDINARY_TO_PROFESSIONAL")) {
                //非专业投资者->专业投资者消息回调（录制的结果）
                RecordRequestBean recordRequestBean = new RecordRequestBean();
                // Copies only the double record, customer record and begin time; these three
                // fields are what every branch below forwards.
                recordRequestBean.setDoubleRecord(uploadInfoBean.getDoubleRecord());
                recordRequestBean.setCustomerRecord(uploadInfoBean.getCustomerRecord());
                recordRequestBean.setBeginTime(uploadInfoBean.getBeginTime());

                //Step0 若投资者信息为null，直接跳转投资者认证界面
                if (UserHelper.getUser().getUserInvestorInfo() != null) {
                    int status = UserHelper.getUser().getUserInvestorInfo().getApplyInvestorRefuseStatus();
                    // The status branches forward the caller's sign flag, while the branch for
                    // missing investor info forces it to true instead.
                    boolean isNeedSign = getIntent().getBooleanExtra("isInvestorNeedSign", false);

                    // Routing: a status equal to RECORD_ERROR's value resubmits the recording in
                    // place, and PROOF_RECORD_ERROR sends it to proof upload marked as
                    // professional. Any other value goes to the ordinary-to-professional form.
                    if (status == InvestorRefuseStatus.RECORD_ERROR.getValue()) {
                        //Step2 走双录失败后的重新提交流程
                        submitRecord(recordRequestBean);
                    } else if (status == InvestorRefuseStatus.PROOF_RECORD_ERROR.getValue()) {
                        //Step3 走证明及双录失败后的重新上传证明流程
                        Intent intent = new Intent(PlayerRecordingEntranceInvstorActivity.this, InvestorUploadProofActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("double_record_data", recordRequestBean);
                        bundle.putBoolean("isInvestorNeedSign", isNeedSign);
                        //专业
                        bundle.putString("investor_type", "professional_type");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        //Step4 非专业投资者->专业投资者
                        Intent intent = new Intent(PlayerRecordingEntranceInvstorActivity.this, OrdinaryToProfessionalActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isInvestorNeedSign", isNeedSign);
                        bundle.putSerializable("double_record_data", recordRequestBean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    //Step5 投资者信息为空，直接跳转投资者认证界面
                    Intent intent = new Intent(PlayerRecordingEntranceInvstorActivity.this, OrdinaryToProfessionalActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isInvestorNeedSign", true);
                    bundle.putSerializable("double_record_data", recordRequestBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Posts the recording to doubleRecordRetry and, on success, opens InvestorApplyResultActivity
     * while leaving this screen on the stack.
     */
    private void submitRecord(RecordRequestBean recordRequestBean) {
        Observable<HttpResult<Object>> ob = Api.getDefault().doubleRecordRetry(recordRequestBean);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<Object>(this) {
            @Override
            protected void _onNext(Object object) {
                startActivity(new Intent(PlayerRecordingEntranceInvstorActivity.this, InvestorApplyResultActivity.class));
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, this.lifecycleSubject, false, false, ResponseType.HAL);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops further recording events from reaching a destroyed
        // screen, and nulling the shared rxPermissions drops its tie to this instance.
        EventBusUtil.unregister(this);
        rxPermissions = null;
        super.onDestroy();
    }
}
