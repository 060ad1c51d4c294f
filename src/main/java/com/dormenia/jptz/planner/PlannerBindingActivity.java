/*
 * Screen where the user types a planner's JP work number or a phone number and binds that planner
 * to their account. Every read of the input is trimmed and uppercased. The text watcher enables
 * the submit button only while isLegal accepts the input. Losing focus with non-empty illegal text
 * shows an error in the top bar, which switches between tvInfo and tvError. A throttled submit
 * click runs bindPlannerForInfo, which looks up the planner and shows a confirmation dialog. On
 * confirm, bindPlanner saves the planner into the cached user and finishes the screen.
 */
package com.dormenia.jptz.planner;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding.view.RxView;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.planner.EmpNo;
import com.dormenia.jptz.bean.planner.PlannerInfo;
import com.dormenia.jptz.bean.user.User;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.DialUtils;
import com.dormenia.jptz.utils.PhoneFormatCheckUtils;
import com.dormenia.jptz.utils.StatusBarUtils;
import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PlannerBindingActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTtitle;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.btn_submit)
    Button btnBinding;
    @BindView(R.id.ll_planner_binding)
    LinearLayout llBinding;
    @BindView(R.id.tv_service_number)
    TextView tvServiceNumber;

    /**
     * Length of a JP number including the prefix: "JP123456" is 8 characters and passes, while
     * "JP12345" is rejected.
     */
    private static final int JP_NUMBER_LENGTH = 8;
    /**
     * The request code checked in onActivityResult; a RESULT_OK for it closes this screen too.
     */
    private static final int REQUESTCODE_RECOMMEND = 1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_planner_binding);
        // Must follow setContentView so the @BindView fields resolve before the setup below uses
        // them.
        ButterKnife.bind(this);

        StatusBarUtils.statusBlackMode(this);

        // The button starts disabled and stays so until the watcher sees legal input.
        setupBtnBinding();

        tvTtitle.setText(R.string.planner_binding_title);
        tvInfo.setText(R.string.planner_binding_info);

        // Tapping the background layout hides the soft keyboard; the VdsAgent call only reports
        // the click.
        llBinding.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideKeyboard();
            }
        });

        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears a previously shown error and brings back the info text.
                showDefaultInfoOnTop();

                // 输入规范，规定输入的是数字或JP后面的字母一律大写
                String input = etNumber.getText().toString().trim().toUpperCase();
                // For example, "jp123456 " becomes "JP123456", isLegal returns true, and the
                // button is enabled.
                btnBinding.setEnabled(isLegal(input));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                // Gaining focus resets the top bar. Losing it reports an error only for non-empty
                // illegal input, so leaving the field empty shows nothing.
                if (hasFocus)
                    showDefaultInfoOnTop();
                else {
                    // EditText 失去焦点时候，判断输入是否为空，是否正确
                    String input = etNumber.getText().toString().trim().toUpperCase();

                    if (!TextUtils.isEmpty(input) && !isLegal(input))
                        showErrorOnTop(getString(R.string.planner_binding_format_error));
                }
            }
        });

        tvServiceNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Dials whatever number the service label currently displays.
                DialUtils.dial(PlannerBindingActivity.this, tvServiceNumber.getText().toString());
            }
        });
    }

    /**
     * Expects uppercased input, since a "jp" prefix would not match. For the JP form only the
     * prefix and total length are checked; any other input is passed to the phone-number check.
     */
    private boolean isLegal(String input) {
        // 以JP开头且长度为8，或者是手机号
        return (input.startsWith("JP") && input.length() == JP_NUMBER_LENGTH) ||
                (PhoneFormatCheckUtils.isChinaPhoneLegal(input));
    }

    /**
     * The stream passes only the first click in each 500 ms window. doOnNext does the work, and
     * the bare subscribe() is what starts the stream.
     */
    private void setupBtnBinding() {
        btnBinding.setEnabled(false);
        btnBinding.setText(R.string.btn_binding);
        // 使用Rxbinding获取绑定按钮的点击事件
        RxView.clicks(btnBinding)
                .throttleFirst(500, TimeUnit.MILLISECONDS) // 设置防抖动
                .subscribeOn(AndroidSchedulers.mainThread()) // 设置主线程
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        bindPlannerForInfo();
                    }
                }).subscribe();
    }

    /**
     * 输入工号或者手机号，点击绑定后的绑定流程：
     * ①获取工号或手机号，调用查询业务员信息接口
     * ②成功查询后显示AlertDialog，再次弹窗确认业务员信息
     * ③点击立即绑定，再次调用绑定业务员接口，成功后关闭页面
     */
    private void bindPlannerForInfo() {
        // Clears any old error before the lookup request starts.
        showDefaultInfoOnTop();
        String empNo = etNumber.getText().toString().trim().toUpperCase();
        // Sends the same normalized text that isLegal accepted, which may be a JP number or a
        // phone number.
        Observable<HttpResult<PlannerInfo>> ob = Api.getDefault().bindPlannerForInfo(empNo);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<PlannerInfo>(this) {
            @Override
            protected void _onNext(final PlannerInfo planner) {
                // 显示业务员信息确认弹框
                AlertDialogUtils.showPlannerProfileDialog(PlannerBindingActivity.this, planner.getName(),
                        planner.getPhonePlain(), planner.getBranchInfo(), planner.getPosition(), new AlertDialogUtils.ImplAlertDialog() {
                            @Override
                            public void onConfirm(Object object) {
                                // Passes the looked-up planner on, so bindPlanner uses the empNo
                                // from the server rather than the typed text, which may have been
                                // a phone number.
                                bindPlanner(planner);
                            }
                        });
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e(message);
                // Business errors go to the top bar beside the input; all other error types use
                // the shared error view.
                if (errorType == ErrorType.BUSINESS_ERROR) {
                    // 在顶部部位提示栏显示错误信息
                    showErrorOnTop(message);
                } else {
                    showErrorView(getApplicationContext(), errorType, message, false, null);
                }
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }

    /**
     * 弹窗确认业务员信息后，执行绑定业务员动作
     */
    private void bindPlanner(final PlannerInfo planner) {
        // Wraps the server-provided empNo as the request body of the bind call.
        EmpNo empNo = new EmpNo(planner.getEmpNo());
        Observable<HttpResult<String>> ob = Api.getDefault().bindPlanner(empNo);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<String>(this) {
            @Override
            protected void _onNext(String message) {
                Logger.d(message);
                // 保存业务员信息到本地用户缓存并返回
                User user = UserHelper.getUser();
                user.setPlannerName(planner.getName());
                user.setPlannerEmpNo(planner.getEmpNo());
                user.setPlannerPhone(planner.getPhonePlain());
                user.setBindPlanner(true);
                UserHelper.saveUser(user);

                // 显示绑定成功
                Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);

                finish();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e(message);
                // Unlike the lookup, every error type here goes to the shared error view.
                showErrorView(getApplicationContext(), errorType, message, false, null);
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Both checks are needed: only a successful result for REQUESTCODE_RECOMMEND closes this
        // screen, and anything else goes to the base class.
        if(resultCode==RESULT_OK && requestCode == REQUESTCODE_RECOMMEND)
            finish();
        else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void setToolbar() {
        barDivider.setVisibility(View.GONE);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {
        tvInfo.setVisibility(View.GONE);
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(errorMsg);
    }

    private void showDefaultInfoOnTop() {
        tvError.setVisibility(View.GONE);
        tvInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // If there is non-empty trimmed input, asks before leaving. onConfirm (stay) does nothing,
        // and onCancel (give up) finishes the screen.
        if (etNumber.getText().toString().trim().length() > 0)
            AlertDialogUtils.showCustomConfirmCancelDialog(this, true, null, getString(R.string.alert_exit_planner_binding),
                    getString(R.string.btn_stay), getString(R.string.btn_give_up), new AlertDialogUtils.AlertDialogListener() {
                        @Override
                        public void onConfirm(Object object) {

                        }

                        @Override
                        public void onCancel(Object object) {
                            finish();
                        }
                    });
        else
            super.onBackPressed();
    }
}
