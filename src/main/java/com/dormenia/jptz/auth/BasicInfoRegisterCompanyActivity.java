/*
 * Lets a user fill in an email and a mailing address for a BasicInfo record and save it. onCreate
 * reads a BasicInfo from the intent extra BASIC_INFO and, if it is present, prefills both fields.
 * The address is chosen in BasicInfoAddressActivity and comes back through onActivityResult.
 * emailData and postAddressData hold the current values, and setBtnStatus enables submit from the
 * displayed texts. submit copies the two values into basicInfo and sends it with saveBasicInfo,
 * then reloads init data through InitHelper and finishes once that reload succeeds.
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

public class BasicInfoRegisterCompanyActivity extends BaseActivity {

    /**
     * Intent extra key under which callers pass a serializable BasicInfo to prefill the form.
     */
    public static final String BASIC_INFO = "basic_info";

    @BindView(R.id.et_email)
    EditText etEmail;

    @BindView(R.id.tv_post_address)
    TextView tvPostAddress;

    @BindView(R.id.btn_submit)
    Button btnSubmit;

    private BasicInfo basicInfo;
    /**
     * Current email text and chosen mailing address; they are copied into basicInfo only when
     * submit runs.
     */
    private String emailData;
    private BasicInfoAddress postAddressData;

    /**
     * Request code for the address screen; onActivityResult reads address_data only for this code.
     */
    private static final int POST_ADDRESS_REQUEST_CODE = 4;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_basic_info_register_company);
        ButterKnife.bind(this);

        // Without the extra, basicInfo stays null and initView is skipped; submit then creates a
        // new BasicInfo that holds only the email and mailing address.
        basicInfo = (BasicInfo) getIntent().getSerializableExtra(BASIC_INFO);
        if (basicInfo != null) {
            initView();
        }
    }


    private void initView() {
        emailData = basicInfo.getEmail();
        postAddressData = basicInfo.getEmailingAddress();

        // etEmail already has the binding's watcher, so this setText calls onTextChanged, which
        // rereads emailData from the field and runs setBtnStatus again.
        etEmail.setText(emailData);
        if (postAddressData != null) {
            // Shows the address as country, province, city and street joined by single spaces, for
            // example A B C D; onActivityResult builds the same text.
            tvPostAddress.setText(postAddressData.getCountry() + " " + postAddressData.getProvince() + " " + postAddressData.getCity() + " " + postAddressData.getAddress());
        }
        setBtnStatus();
    }

    /**
     * Handles both the address row and the submit button; the id of the clicked view selects the
     * branch.
     */
    @OnClick({R.id.tv_post_address, R.id.btn_submit})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {

            case R.id.btn_submit:
                submit();
                break;

            case R.id.tv_post_address:
                Intent postIntent = new Intent(this, BasicInfoAddressActivity.class);
                // The current address is passed on only when one is set. address_type
                // tells the address screen which address it edits.
                if (postAddressData != null) {
                    postIntent.putExtra("address_data", postAddressData);
                }

                postIntent.putExtra("address_type", "post_address");
                startActivityForResult(postIntent, POST_ADDRESS_REQUEST_CODE);

                break;

            default:
                break;
        }
    }

    private void submit() {

        if (basicInfo == null) {
            basicInfo = new BasicInfo();
        }

        basicInfo.setEmail(emailData);
        basicInfo.setEmailingAddress(postAddressData);


        // basicInfo now carries the current emailData and postAddressData, even when it came from
        // the intent; its other fields are sent as they were received.
        Observable<HttpResult<Object>> ob = Api.getDefault().saveBasicInfo(basicInfo);

        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<Object>(this) {
            @Override
            protected void _onNext(Object o) {
                // On a successful save, the init data is reloaded before the screen closes; finish
                // happens inside refreshInitData.
                refreshInitData();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                showErrorView(BasicInfoRegisterCompanyActivity.this, errorType, message, false, null);
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);

    }

    /**
     * Only onSuccess finishes the activity; onFailed is empty, so after a failed reload the screen
     * stays open even though the save already went through.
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

    /**
     * Called through the binding's TextWatcher on every change to etEmail, including the setText
     * in initView.
     */
    @OnTextChanged(R.id.et_email)
    public void onTextChanged() {

        emailData = etEmail.getText().toString();

        setBtnStatus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored; for RESULT_OK, setBtnStatus runs whatever the
        // request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == POST_ADDRESS_REQUEST_CODE) {
                // The address screen returns the chosen address under address_data, the same key
                // used to pass the current address in.
                postAddressData = (BasicInfoAddress) data.getSerializableExtra("address_data");
                tvPostAddress.setText(postAddressData.getCountry() + " " + postAddressData.getProvince() + " " + postAddressData.getCity() + " " + postAddressData.getAddress());

            }
            setBtnStatus();
        }
    }

    private void setBtnStatus() {
        if (!TextUtils.isEmpty(etEmail.getText().toString())
                && !TextUtils.isEmpty(tvPostAddress.getText().toString())) {
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setEnabled(false);
        }
    }

    @Override
    protected void setToolbar() {
        setToolbarTitle("基础信息登记");
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
