/*
 * Lets a user confirm their identity by typing the characters of their own name that arrive masked
 * with '*'. onCreate counts the masks, shows that many single-character boxes, and mirrors each
 * keystroke of a length-limited edit field into them. Submit is enabled only once exactly that
 * many characters are typed. On submit, the masked name is rebuilt with the typed characters and
 * sent with the customer id: success saves the returned user and leaves, while failures are
 * counted until the third one ends the flow through a dialog. A temporarily stored "customer"
 * record in Hawk hides back navigation and offers a skip button instead.
 */
package com.dormenia.jptz.identifier;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dormenia.jptz.bean.identifier.Customer;
import com.dormenia.jptz.bean.user.User;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.IdentifierEntryType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import rx.Observable;

public class IdentifierNameActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_identifier)
    LinearLayout llIdentifier;
    @BindView(R.id.tv_identifier1)
    TextView tvIdentifier1;
    @BindView(R.id.tv_identifier2)
    TextView tvIdentifier2;
    @BindView(R.id.tv_identifier3)
    TextView tvIdentifier3;
    @BindView(R.id.ll_identifier1)
    LinearLayout llIdentifier1;
    @BindView(R.id.ll_identifier2)
    LinearLayout llIdentifier2;
    @BindView(R.id.ll_identifier3)
    LinearLayout llIdentifier3;
    @BindView(R.id.et_identifier)
    EditText etIdentifier;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * After this many failed submissions, the limit dialog replaces the normal error display;
     * failedCount is only ever incremented in this class.
     */
    private static final int MAX_FAILED_COUNT = 3;
    private String customerId = "";
    private String customerName = "";
    /**
     * Derived in onCreate by counting '*' in customerName; "A**" gives 2.
     */
    private int mLength; //待补的姓名长度
    private int failedCount;
    /**
     * Resolved from the launching intent by checkEntry; nextStep uses it to decide whether to open
     * MainActivity.
     */
    private IdentifierEntryType entryType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Only reads the launching intent, so it does not depend on the content view or the bound
        // fields.
        checkEntry();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identifier_name);
        ButterKnife.bind(this);
        // Both extras are read without a default; customerName is iterated right below, so it must
        // be present in the intent.
        customerId = getIntent().getStringExtra("customerId");
        customerName = getIntent().getStringExtra("customerName");
        Logger.d("customerName = " + customerName);
        tvTitle.setText(R.string.identifier_name_title);
        tvInfo.setText(R.string.identifier_name_info);
        btnSubmit.setText(R.string.btn_submit);
        btnSubmit.setEnabled(false); //按钮初始为禁用状态
        // Each '*' marks one missing character; for "A*B*" mLength becomes 2.
        for (int i = 0; i < customerName.length(); i++) {
            String findChar = customerName.substring(i, i + 1);
            if (findChar.equals("*")) {
                mLength += 1;
            }
        }
        // setupIdentifier only handles 1 to 3; any other count leaves the boxes' visibility as the
        // layout declares it.
        setupIdentifier(mLength);
        tvName.setText(customerName);
        llIdentifier.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Tapping the row of boxes dismisses the soft keyboard, since the boxes themselves
                // are plain TextViews.
                hideKeyboard();
            }
        });
        // Caps the hidden edit field at mLength characters, so typed text never outnumbers the
        // visible boxes.
        InputFilter[] filters = {new InputFilter.LengthFilter(mLength)};
        etIdentifier.setFilters(filters);
        etIdentifier.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit replaces a previously shown error with the default info text.
                showDefaultInfoOnTop();
            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.d("etIdentifier = " + etIdentifier.getText().toString());
                Logger.d("etIdentifier length = " + etIdentifier.getText().length());
                // Copies the text into the boxes by position: with mLength 3, typing "xy" fills
                // box 1 with 'x' and box 2 with 'y', and leaves box 3 empty. Lengths above 3 match
                // no case.
                if (etIdentifier.getText().length() <= mLength) {
                    switch (etIdentifier.getText().length()) {
                        case 0:
                            tvIdentifier1.setText("");
                            tvIdentifier2.setText("");
                            tvIdentifier3.setText("");
                            break;
                        case 1:
                            tvIdentifier1.setText(etIdentifier.getText().toString().substring(0, 1));
                            tvIdentifier2.setText("");
                            tvIdentifier3.setText("");
                            break;
                        case 2:
                            tvIdentifier1.setText(etIdentifier.getText().toString().substring(0, 1));
                            tvIdentifier2.setText(etIdentifier.getText().toString().substring(1, 2));
                            tvIdentifier3.setText("");
                            break;
                        case 3:
                            tvIdentifier1.setText(etIdentifier.getText().toString().substring(0, 1));
                            tvIdentifier2.setText(etIdentifier.getText().toString().substring(1, 2));
                            tvIdentifier3.setText(etIdentifier.getText().toString().substring(2, 3));
                            break;
                    }
                    // Keeps the cursor at the end after each change.
                    etIdentifier.setSelection(etIdentifier.length());
                }
                // Enabling only at the exact length guarantees that getCompletedName has a
                // character for every '*'.
                if (etIdentifier.getText().toString().length() == mLength) {
                    btnSubmit.setEnabled(true);
                } else {
                    btnSubmit.setEnabled(false); //按钮置为禁用状态
                }
            }
        });
        etIdentifier.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                // Regaining focus also clears a shown error, matching what editing does.
                if (hasFocus) {
                    showDefaultInfoOnTop();
                }
            }
        });
    }

    /**
     * Walks customerName and replaces each '*', in order, with the next typed character, copying
     * the other characters as they are; "A*B*" with input "xy" yields "AxBy". It relies on the
     * input length equaling mLength, which the submit button's enabling ensures.
     */
    private String getCompletedName() {
        StringBuilder sb = new StringBuilder("");
        String inputName = etIdentifier.getText().toString();
        String[] inputChar = new String[mLength]; //将输入的字符存入，临时数组中
        for (int i = 0; i < inputName.length(); i++) {
            inputChar[i] = inputName.substring(i, i + 1);
        }
        int j = 0;  //inputChar数组索引
        for (int i = 0; i < customerName.length(); i++) {
            String findChar = customerName.substring(i, i + 1);
            if (findChar.equals("*")) {
                sb.append(inputChar[j++]);
            } else {
                sb.append(findChar);
            }
        }
        Logger.d("CompletedName = " + sb);
        return sb.toString();
    }

    //发送姓名确认口令
    private void sendIdentifierName(String customerName) {
        // Clears any earlier error before the new request.
        showDefaultInfoOnTop();
        Customer customer = new Customer(customerId, customerName);
        // The parameter shadows the field, so the request carries the completed name, not the
        // masked one.
        Observable<HttpResult<User>> ob = Api.getDefault().sendIdentifierName(customer);
        // The subscription is tied to this activity's lifecycleSubject with
        // ActivityLifeCycleEvent.DESTROY; the remaining flags are passed straight to HttpUtil.
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<User>(this) {
            @Override
            protected void _onNext(User user) {
                Logger.d("sendIdentifierName Successful!");
                // The user is saved before nextStep finishes this screen.
                UserHelper.saveUser(user);
                Toast toast = Toast.makeText(IdentifierNameActivity.this, getString(R.string.identifier_name_successful), Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                nextStep();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e(message);
                // Every failure counts, whether business or other; failures 1 and 2 show an error,
                // and failure 3 shows the limit dialog instead.
                failedCount += 1;
                if (failedCount >= MAX_FAILED_COUNT) { //次数超限处理逻辑
                    showErrorOverLimit();
                } else {
                    // Business errors appear inline in tvError; other error types go to the base
                    // class's showErrorView.
                    if (errorType == ErrorType.BUSINESS_ERROR) {
                        showErrorOnTop(message);
                    } else {
                        showErrorView(getApplicationContext(), errorType, message, false, null);
                    }
                }
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    // 身份确认结束之后，跳转到对应的下一步界面
    private void nextStep() {
        // The GESTURE entry also starts MainActivity; every entry then returns RESULT_OK with the
        // original intent and finishes.
        if (entryType == IdentifierEntryType.GESTURE) { // 从手势密码入口进入此界面时，跳转到主界面
            Intent intent = new Intent(IdentifierNameActivity.this, MainActivity.class);
            startActivity(intent);
        }
        setResult(RESULT_OK, getIntent());  // 设置工作结果，并返回调用页面
        finish();
    }

    private void showErrorOverLimit() {
        // Confirming the dialog runs nextStep, so reaching the limit still leaves the screen with
        // RESULT_OK.
        AlertDialogUtils.showConfirmDialog(this, false, getString(R.string.identifier_name_failed_title),
                getString(R.string.identifier_name_failed_content), getString(R.string.understand), new AlertDialogUtils.ImplAlertDialog() {
                    @Override
                    public void onConfirm(Object param) {
                        nextStep();
                    }
                });
    }

    /**
     * Shows the first `length` boxes and hides the rest.
     */
    private void setupIdentifier(int length) {
        switch (length) {
            case 1:
                llIdentifier1.setVisibility(View.VISIBLE);
                llIdentifier2.setVisibility(View.GONE);
                llIdentifier3.setVisibility(View.GONE);
                break;
            case 2:
                llIdentifier1.setVisibility(View.VISIBLE);
                llIdentifier2.setVisibility(View.VISIBLE);
                llIdentifier3.setVisibility(View.GONE);
                break;
            case 3:
                llIdentifier1.setVisibility(View.VISIBLE);
                llIdentifier2.setVisibility(View.VISIBLE);
                llIdentifier3.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void checkEntry() {
        // Falls back to the SETTING ordinal when the extra is absent; an int matching no ordinal
        // leaves entryType null.
        int entryIntent = getIntent().getIntExtra("entryType", IdentifierEntryType.SETTING.ordinal()); //检查来源
        // Matching is by ordinal, so the caller must pass ordinal() and reordering the enum
        // constants would change which entry is chosen.
        for (IdentifierEntryType entry : IdentifierEntryType.values()) {
            if (entryIntent == entry.ordinal()) {
                this.entryType = entry;
            }
        }
    }

    /**
     * Reached through the binding's debounced click listener on the submit button.
     */
    @OnClick(R.id.btn_submit)
    public void onClick() {
        sendIdentifierName(getCompletedName());
    }

    @Override
    protected void setToolbar() {
        setToolbarTitle("");
        // The presence of the Hawk "customer" record decides navigation: it removes the back arrow
        // and adds a skip button in the top right.
        Customer customer = Hawk.get("customer", null);
        if (customer != null) { // 存在临时保存的客户信息时，不允许返回，只能跳过
            toolbar.setNavigationIcon(null);
            setTopRightButton(getString(R.string.skip), new OnClickListener() {
                @Override
                public void onClick() {
                    handleSkipClick();
                }
            });
        }
        barDivider.setVisibility(View.GONE);
    }

    private void handleSkipClick() {
        // The record is deleted before any dialog, so from then on onBackPressed allows leaving,
        // even if the user stays to keep typing.
        Hawk.delete("customer"); // 删除临时保存的客户信息
        // With partial input, a dialog is shown: its cancel action leaves through nextStep, and
        // its confirm action does nothing, so the user keeps editing.
        if (etIdentifier.getText().length() > 0) {
            AlertDialogUtils.showCustomConfirmCancelDialog(IdentifierNameActivity.this, true, getString(R.string.identifier_alert_title),
                    getString(R.string.identifier_alert_content), getString(R.string.identifier_alert_ok),
                    getString(R.string.identifier_alert_cancel), new AlertDialogUtils.AlertDialogListener() {
                        @Override
                        public void onConfirm(Object param) {

                        }

                        @Override
                        public void onCancel(Object param) {
                            nextStep();
                        }
                    });
        } else {
            nextStep();
        }
    }

    //存在临时保存的客户信息时屏蔽返回按钮
    @Override
    public void onBackPressed() {
        // While the record exists, the back press is swallowed; skip is the only way out.
        Customer customer = Hawk.get("customer", null);
        if (customer == null) { // 没有临时保存的客户信息时允许返回
            super.onBackPressed();
        }
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {
        // INVISIBLE keeps tvInfo's space while the error shows in its place.
        tvInfo.setVisibility(View.INVISIBLE);
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(errorMsg);
    }

    private void showDefaultInfoOnTop() {
        tvError.setVisibility(View.GONE);
        tvInfo.setVisibility(View.VISIBLE);
    }
}
