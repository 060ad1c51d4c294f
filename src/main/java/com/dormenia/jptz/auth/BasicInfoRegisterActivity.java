/*
 * Shows and edits a user's basic registration info (education, annual income, email, certificate
 * address and mailing address) and submits it. Education and income are chosen in
 * ChooseInfoActivity and each address in BasicInfoAddressActivity, each started for a result under
 * its own request code. onActivityResult stores each answer in a field and writes its text to the
 * matching view. submit copies those fields, not the views, into a BasicInfo and sends it with
 * Api.saveBasicInfo; after a successful save it reloads init data through InitHelper and closes
 * only once that reload succeeds. The submit button is enabled only while all five display views
 * have text.
 */
package com.dormenia.jptz.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.init.Init;
import com.dormenia.jptz.bean.user.BasicInfo;
import com.dormenia.jptz.bean.user.BasicInfoAddress;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.InitHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;

import rx.Observable;

public class BasicInfoRegisterActivity extends BaseActivity {
    /**
     * Request codes tell onActivityResult which child screen answered, so each value must stay
     * distinct.
     */
    private static final int EDUCATION_REQUEST_CODE = 1;
    private static final int INCOME_REQUEST_CODE = 2;
    private static final int CERTIFICATE_ADDRESS_REQUEST_CODE = 3;
    private static final int POST_ADDRESS_REQUEST_CODE = 4;
    /**
     * Intent key for an existing BasicInfo used to prefill the screen; without it, all fields
     * start empty and submit builds a new object.
     */
    public static final String BASIC_INFO = "basic_info";
    @BindView(R.id.tv_education)
    TextView tvEducation;
    @BindView(R.id.tv_annual_income)
    TextView tvAnnualIncome;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.tv_certificate_address)
    TextView tvCertificateAddress;
    @BindView(R.id.tv_post_address)
    TextView tvPostAddress;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * These are the values actually submitted; initView, onActivityResult and onTextChanged keep
     * them in step with the views.
     */
    private String educationData;
    private String annualIncomeData;
    private String emailData;
    private BasicInfoAddress certificateAddressData;
    private BasicInfoAddress postAddressData;

    private BasicInfo basicInfo;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_info_register);
        ButterKnife.bind(this);
        basicInfo = (BasicInfo) getIntent().getSerializableExtra(BASIC_INFO);
        if (basicInfo != null) {
            initView();
        }

    }

    private void initView() {
        educationData = basicInfo.getEducation();
        annualIncomeData = basicInfo.getAnnualIncome();
        emailData = basicInfo.getEmail();
        certificateAddressData = basicInfo.getCertAddress();
        postAddressData = basicInfo.getEmailingAddress();

        tvEducation.setText(educationData);
        tvAnnualIncome.setText(annualIncomeData);
        etEmail.setText(emailData);
        // The address summary is country, province, city and street address joined by single
        // spaces; onActivityResult rebuilds the same format.
        tvCertificateAddress.setText(basicInfo.getCertAddress().getCountry() + " " + basicInfo.getCertAddress().getProvince() + " " + basicInfo.getCertAddress().getCity() + " " + basicInfo.getCertAddress().getAddress());
        tvPostAddress.setText(basicInfo.getEmailingAddress().getCountry() + " " + basicInfo.getEmailingAddress().getProvince() + " " + basicInfo.getEmailingAddress().getCity() + " " + basicInfo.getEmailingAddress().getAddress());
        // Enables submit right away when the prefilled info is already complete.
        setBtnStatus();

    }

    @Override
    protected void setToolbar() {
        setToolbarTitle("基础信息登记");
    }

    @OnClick({R.id.tv_education, R.id.tv_annual_income, R.id.tv_certificate_address, R.id.tv_post_address, R.id.btn_submit})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_education:
                Intent educationIntent = new Intent(this, ChooseInfoActivity.class);
                // "choose_key_word" tells the chooser which list to show, and its pick comes back
                // under "choose_data".
                educationIntent.putExtra("choose_key_word", "education");
                startActivityForResult(educationIntent, EDUCATION_REQUEST_CODE);
                break;
            case R.id.tv_annual_income:
                Intent incomeIntent = new Intent(this, ChooseInfoActivity.class);
                incomeIntent.putExtra("choose_key_word", "annual_income");
                startActivityForResult(incomeIntent, INCOME_REQUEST_CODE);
                break;
            case R.id.tv_certificate_address:
                Intent certificateIntent = new Intent(this, BasicInfoAddressActivity.class);
                if (certificateAddressData != null) {
                    // Passing the current address lets the picker fill its fields. Without
                    // one the picker opens empty.
                    certificateIntent.putExtra(BasicInfoAddressActivity.ADDRESS_DATA, certificateAddressData);
                }
                certificateIntent.putExtra(BasicInfoAddressActivity.ADDRESS_TYPE, "certificate_address");
                startActivityForResult(certificateIntent, CERTIFICATE_ADDRESS_REQUEST_CODE);
                break;
            case R.id.tv_post_address:
                Intent postIntent = new Intent(this, BasicInfoAddressActivity.class);
                if (postAddressData != null) {
                    postIntent.putExtra(BasicInfoAddressActivity.ADDRESS_DATA, postAddressData);
                }
                // "post_address" differs from "certificate_address", so the picker shows its
                // mailing-address title.
                postIntent.putExtra(BasicInfoAddressActivity.ADDRESS_TYPE, "post_address");
                startActivityForResult(postIntent, POST_ADDRESS_REQUEST_CODE);
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    /**
     * Reuses the prefilled object when there is one and overwrites the five fields from this
     * screen's data.
     */
    private void submit() {
        if (basicInfo == null) {
            basicInfo = new BasicInfo();
        }
        basicInfo.setEducation(educationData);
        basicInfo.setAnnualIncome(annualIncomeData);
        basicInfo.setEmail(emailData);
        basicInfo.setCertAddress(certificateAddressData);
        basicInfo.setEmailingAddress(postAddressData);
        // The request runs through HttpUtil with a ProgressSubscriber tied to this activity; a
        // server error only shows a toast and leaves the screen open so the user can try again.
        Observable<HttpResult<Object>> ob = Api.getDefault().saveBasicInfo(basicInfo);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<Object>(this) {
            @Override
            protected void _onNext(Object object) {
                refreshInitData();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Toast toast = Toast.makeText(BasicInfoRegisterActivity.this, message, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject,false, true, ResponseType.TRANDITIONAL);
    }

    /**
     * Refreshes the app's init data after a save; the screen finishes only when that call
     * succeeds, and a failed refresh leaves it open with no message.
     */
    private void refreshInitData() {
        InitHelper.getInitInfo(this, false, lifecycleSubject, new InitHelper.OnFinishListener() {
            @Override
            public void onSuccess(Init init) {
                finish();
            }

            @Override
            public void onFailed(ErrorType errorType, String message) {
            }
        });
    }

    @OnTextChanged({R.id.et_email})
    public void onTextChanged() {
        // Email is the only field typed on this screen, so it is copied to emailData on every
        // change.
        emailData = etEmail.getText().toString();
        setBtnStatus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Child screens that return anything other than RESULT_OK change nothing, and the previous
        // values stay.
        if (resultCode == RESULT_OK) {
            if (requestCode == EDUCATION_REQUEST_CODE) {
                educationData = data.getStringExtra("choose_data");
                tvEducation.setText(educationData);
            } else if (requestCode == INCOME_REQUEST_CODE) {
                annualIncomeData = data.getStringExtra("choose_data");
                tvAnnualIncome.setText(annualIncomeData);
            } else if (requestCode == CERTIFICATE_ADDRESS_REQUEST_CODE) {
                certificateAddressData = (BasicInfoAddress) data.getSerializableExtra(BasicInfoAddressActivity.ADDRESS_DATA);
                tvCertificateAddress.setText(certificateAddressData.getCountry() + " " + certificateAddressData.getProvince() + " " + certificateAddressData.getCity() + " " + certificateAddressData.getAddress());
            } else if (requestCode == POST_ADDRESS_REQUEST_CODE) {
                postAddressData = (BasicInfoAddress) data.getSerializableExtra(BasicInfoAddressActivity.ADDRESS_DATA);
                tvPostAddress.setText(postAddressData.getCountry() + " " + postAddressData.getProvince() + " " + postAddressData.getCity() + " " + postAddressData.getAddress());
            }
            setBtnStatus();
        }
    }

    /**
     * Checks the views' text rather than the data fields; an empty view for any of the five
     * disables submit.
     */
    private void setBtnStatus() {
        if (!TextUtils.isEmpty(tvEducation.getText().toString()) &&
                !TextUtils.isEmpty(tvAnnualIncome.getText().toString()) && !TextUtils.isEmpty(etEmail.getText().toString()) && !TextUtils.isEmpty(tvCertificateAddress.getText().toString()) && !TextUtils.isEmpty(tvPostAddress.getText().toString())) {
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setEnabled(false);
        }
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
