/*
 * Lets the user pick a province, city and district from a wheel picker loaded from a bundled city
 * list, then submit that choice as a planner recommendation area. The submit button stays disabled
 * until onAddressChange fills tvLocation. Submit sends the text shown in tvLocation, so that label
 * is the only state passed between picking and submitting. On success the stored user is flagged
 * as having requested a recommendation, and once the user confirms a dialog the activity finishes
 * with RESULT_OK. Backing out after a location has been chosen asks for confirmation first.
 */
package com.dormenia.jptz.planner;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.planner.RecommendArea;
import com.dormenia.jptz.bean.user.User;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.widget.location_picker.model.AddressDtailsEntity;
import com.dormenia.jptz.widget.location_picker.model.AddressModel;
import com.dormenia.jptz.widget.location_picker.utils.JsonUtil;
import com.dormenia.jptz.widget.location_picker.utils.Utils;
import com.dormenia.jptz.widget.location_picker.view.ChooseAddressWheel;
import com.dormenia.jptz.widget.location_picker.view.listener.OnAddressChangeListener;
import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PlannerRecommendActivity extends BaseActivity implements OnAddressChangeListener {


    @BindView(R.id.tv_title)
    TextView tvTtitle;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Created by initWheel during onCreate; the location row's click handler assumes it is
     * non-null.
     */
    private ChooseAddressWheel chooseAddressWheel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_planner_recommend);
        ButterKnife.bind(this);
        // The click stream is set up before any location is picked, while the button is still
        // disabled.
        setupBtnSubmit();
        initLocationPicker();
        tvTtitle.setText(R.string.planner_binding_title);
        tvInfo.setText(R.string.planner_recommend_info);

        llLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseAddressWheel.show(view);
            }
        });
    }

    private void setupBtnSubmit() {
        btnSubmit.setEnabled(false);
        btnSubmit.setText(R.string.btn_submit);
        // throttleFirst lets through only the first click in each 500 ms window, so a quick double
        // tap sends one request. For example, taps at 0 ms and 300 ms submit once, and a further
        // tap at 600 ms submits again.
        RxView.clicks(btnSubmit).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        submit();
                    }
                }).subscribe();
    }

    private void submit() {
        // Clears any earlier error so the info text shows while the new request runs.
        showDefaultInfoOnTop();
        // The area is the label text built by onAddressChange, such as "P C D" with single spaces
        // between the parts.
        RecommendArea area = new RecommendArea(tvLocation.getText().toString());
        Observable<HttpResult<String>> ob = Api.getDefault().recommendPlanner(area);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<String>(this) {
            @Override
            protected void _onNext(String message) {
                Logger.d(message);
                // Marks the stored user as having a recommendation request and saves it back
                // through UserHelper before the dialog appears.
                User user = UserHelper.getUser();
                user.setRecommendPlanner(true);
                UserHelper.saveUser(user);
                AlertDialogUtils.ImplAlertDialog implAlertDialog = new AlertDialogUtils.ImplAlertDialog() {
                    @Override
                    public void onConfirm(Object object) {
                        // The launching intent is returned with RESULT_OK, so the caller learns of
                        // success only after the dialog is confirmed.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }
                };
                AlertDialogUtils.showConfirmDialog(PlannerRecommendActivity.this, false,
                        getString(R.string.alert_successful_title), message,
                        getString(R.string.understand), implAlertDialog);
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e(message);
                // Business errors replace the info text inline so the user can pick again and
                // resubmit; all other failures use the full error view.
                if (errorType == ErrorType.BUSINESS_ERROR) {
                    showErrorOnTop(message);
                } else {
                    showErrorView(getApplicationContext(), errorType, message, false, null);
                }
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject,
                false, false, ResponseType.TRANDITIONAL);
    }

    @Override
    protected void setToolbar() {
        barDivider.setVisibility(View.GONE);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {
        // tvError and tvInfo share the top area, and after either this method or
        // showDefaultInfoOnTop runs, exactly one of them is visible.
        tvError.setVisibility(View.VISIBLE);
        tvInfo.setVisibility(View.GONE);
        tvError.setText(errorMsg);
    }

    private void showDefaultInfoOnTop() {
        tvError.setVisibility(View.GONE);
        tvInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Only a non-blank location triggers the prompt; when nothing has been chosen, back
        // behaves normally.
        if (tvLocation.getText().toString().trim().length() > 0) {
            AlertDialogUtils.showCustomConfirmCancelDialog(PlannerRecommendActivity.this, true, null, getString(R.string.alert_exit_planner_binding),
                    getString(R.string.btn_stay), getString(R.string.btn_give_up), new AlertDialogUtils.AlertDialogListener() {
                        // Confirm is the stay button, so it does nothing and the screen stays;
                        // cancel is the give-up button and finishes without submitting.
                        @Override
                        public void onConfirm(Object object) {

                        }

                        @Override
                        public void onCancel(Object object) {
                            finish();
                        }
                    });
        } else {
            super.onBackPressed();
        }
    }

    private void initLocationPicker() {
        // initWheel must run first, because initData configures the wheel that it creates.
        initWheel();
        initData();
    }

    private void initWheel() {
        chooseAddressWheel = new ChooseAddressWheel(this);
        chooseAddressWheel.setOnAddressChangeListener(this);
    }

    private void initData() {
        // Reads the bundled city/city.txt asset and parses it as AddressModel JSON.
        String city = Utils.readAssert(this, "city/city.txt");
        AddressModel model = JsonUtil.parseJson(city, AddressModel.class);
        if (null != model) {
            AddressDtailsEntity data = model.Result;
            // If parsing fails or any level is null, the wheel gets no provinces and no default
            // selection.
            if (null != data && null != data.ProvinceItems && null != data.ProvinceItems.Province) {
                chooseAddressWheel.setProvince(data.ProvinceItems.Province);
                chooseAddressWheel.defaultValue(data.Province, data.City, data.Area);
            }
        }
    }

    /**
     * Callback when address changed
     *
     * @param province 省
     * @param city     城市
     * @param district 区县
     */
    @Override
    public void onAddressChange(String province, String city, String district) {
        // Updates the label that submit sends and onBackPressed checks, then enables submitting;
        // once enabled, the button is never disabled again by this class.
        tvLocation.setText(province + " " + city + " " + district);
        btnSubmit.setEnabled(true);
    }
}
