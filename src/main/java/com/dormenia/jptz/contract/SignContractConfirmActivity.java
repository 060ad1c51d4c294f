/*
 * Collects an SMS or voice verification code and a chosen bank card, confirms the contract with
 * the server, then hands the returned file ids to the signing SDK. onCreate reads a
 * SignContractInfo from the intent and sets up the code watcher and the throttled code buttons.
 * The submit button is enabled only while both isCode and isChooseAccount are true. A successful
 * confirm stores prepareResponse, initialises the SDK, and picks a one-pass or two-pass signing
 * flow. The SDK's batch-success callback then either starts the second pass or downloads the
 * collected fileIds and opens SignResultActivity. fileIds and isSignAgain are shared state that
 * the request callbacks and SDK callbacks both read and change.
 */
package com.dormenia.jptz.contract;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bank.MyBankCardActivity;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.contract.ContractDownloadBody;
import com.dormenia.jptz.bean.contract.Prepare;
import com.dormenia.jptz.bean.contract.PrepareResponse;
import com.dormenia.jptz.bean.contract.SignContractInfo;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.order.OrderDetailActivity;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.PollingUtils;
import com.dormenia.jptz.widget.iconfont.IconFontView;
import com.orhanobut.logger.Logger;
import com.mitator.signstandardsdk.PanelSignModel;
import com.mitator.signstandardsdk.TtdSignEngine;
import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.http.bean.ResultInfo;
import com.mitator.signstandardsdk.http.bean.TtdStyle;
import com.mitator.signstandardsdk.ui.listener.CallBackListener;
import com.mitator.signstandardsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The screen is driven mainly by callbacks: button clicks, the code request, the confirm request
 * and the signing SDK's listener each advance the flow.
 */
public class SignContractConfirmActivity extends BaseActivity {

    /**
     * Request code for the bank-card picker; onActivityResult matches it to know the result
     * carries a card.
     */
    private static final int REQUEST_CODE_CHOOSE_ACCOUNT = 1;

    @BindView(R.id.ll_choose_account)
    LinearLayout llChooseAccount;
    @BindView(R.id.tv_choose_bank_card)
    TextView tvChooseBankCard;
    @BindView(R.id.tv_bank_card)
    TextView tvBankCard;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.ll_contract_confirm)
    LinearLayout llContractConfirm;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.ll_voice_verify)
    LinearLayout llVoiceVerify;
    @BindView(R.id.if_verify_code)
    IconFontView ifVerifyCode;
    @BindView(R.id.ll_verify_code)
    LinearLayout llVerifyCode;
    @BindView(R.id.tv_get_verify_code)
    TextView tvGetVerifyCode;

    /**
     * Null until the first successful confirm. checkSignStatus, the sign methods and the SDK
     * callback all read it, so none of them may run before submit succeeds.
     */
    private PrepareResponse prepareResponse;
    /**
     * Holds every file id passed to the SDK, and download sends it to the server. Nothing in this
     * class clears it, so ids from each signing pass are appended in order.
     */
    private List<String> fileIds = new ArrayList<>();

    private long mContractId;

    private long mOrderGroupId;
    private String mName;
    private long mProjectId;
    private SignContractInfo mSignContractInfo;

    /**
     * Set by the text watcher; together with isChooseAccount it decides whether submit is enabled.
     */
    private boolean isCode;
    /**
     * Becomes true after the first OK result from the bank-card picker and is never reset here.
     */
    private boolean isChooseAccount;

    /**
     * The progress dialog built by showProgressDialog. dismissProgressDialog needs it to be
     * non-null, so a show must precede every dismiss.
     */
    private AlertDialog mPrompt;

    /**
     * Maximum count passed to PollingUtils. When it is reached, the onTimeout listener in
     * initPolling runs.
     */
    private static final int MAX_POLLING_COUNT = 40;
    /**
     * Delay in milliseconds passed to startPolling when the user chooses to keep waiting after a
     * timeout.
     */
    private static final int POLLING_RETRY_MILISECOND = 3000;
    private PollingUtils mPollingUtils;
    private Runnable mRunnable;
    /**
     * Set by checkSignStatus when both attachment lists are non-empty. It is cleared in
     * onSignBatchSuccess before signAgain runs, so the second batch success falls through to
     * overSign.
     */
    private boolean isSignAgain;
    private long mOrderId;
    /**
     * Taken from the picker result and sent in the Prepare body. It stays 0 if no card was chosen
     * or the extra is missing.
     */
    private long mBankCardId;
    private static final int SECOND = 60;
    /**
     * The resend countdown. It is cancelled before a new one starts and in onDestroy, so no tick
     * updates the label after the activity is gone.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_contract_confirm);
        ButterKnife.bind(this);
        // The intent must carry this extra. Otherwise the cast yields null and the next line
        // throws.
        mSignContractInfo = (SignContractInfo) getIntent().getSerializableExtra("signContractInfo");
        mOrderGroupId = mSignContractInfo.getOrderGroupId();
        mContractId = mSignContractInfo.getContractId();
        mOrderId = mSignContractInfo.getOrderId();
        mName = mSignContractInfo.getName();
        mProjectId = mSignContractInfo.getProjectId();
        // Disabled from the start because neither a code nor a bank card exists yet.
        btnSubmit.setEnabled(false);
        btnSubmit.setText(R.string.confirm);
        etVerifyCode.setHint(R.string.hint_sign_contract_verify_code);
        // Tapping the container only hides the soft keyboard.
        llContractConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideKeyboard();
            }
        });
        setupVerifyCodeState();
        initPolling();
    }

    private void showComplianceWindow() {
        ComplianceFragment complianceFragment = new ComplianceFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        complianceFragment.show(fragmentManager, "compliance");
        VdsAgent.showDialogFragment(complianceFragment, fragmentManager, "compliance");
    }

    private void initPolling() {
        // The Handler is created on the main thread, so polling callbacks run there. On timeout,
        // polling stops and a dialog lets the user keep waiting or leave.
        mPollingUtils = new PollingUtils(new Handler(), MAX_POLLING_COUNT, new PollingUtils.PollingListener() {
            @Override
            public void onTimeout() {
                dismissProgressDialog();
                mPollingUtils.endPolling(mRunnable);
                showGenerateContractTimeoutDialog();
            }
        });
        // The same Runnable instance is passed to startPolling and endPolling, so both calls refer
        // to one task.
        mRunnable = new Runnable() {
            @Override
            public void run() {
            }
        };
    }

    private void setupVerifyCodeState() {
        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text counts, including whitespace alone, even though submit trims
                // the text before sending it.
                if (etVerifyCode.getText().length() > 0) {
                    isCode = true;
                } else {
                    isCode = false;
                }
                setSubmitEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 获取短信验证码
        RxView.clicks(tvGetVerifyCode)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // throttleFirst passes the first tap and drops further taps within the
                        // next 500 ms, so a double tap sends one SMS request.
                        getVerifyCode(false);
                    }
                })
                .subscribe();

        // 语音验证码
        RxView.clicks(llVoiceVerify)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Same throttling as the SMS button, but asks for a voice call.
                        getVerifyCode(true);
                    }
                })
                .subscribe();
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode(final boolean isVoice) {
        // Fixed key prefix sent with the code request; the other string arguments are left empty.
        String mRedisKey = "onlineSign_";
        Observable<HttpResult<String>> ob = Api.getDefault().getVerifiedCode(mRedisKey, "", isVoice, "", "");
        // On success, starts a countdown and, for voice codes, shows an explanation. On error,
        // re-enables both buttons so the user can try again.
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber(SignContractConfirmActivity.this) {
                    @Override
                    protected void _onNext(Object result) {
                        Logger.d("getVerifyCode onNext: " + result.toString());
                        // Cancels any earlier countdown so two timers never write to the same
                        // label.
                        if (timer != null) {
                            timer.cancel();
                        }
                        // The SMS button stays disabled until the countdown finishes.
                        RxView.enabled(tvGetVerifyCode).call(false);
                        // Counts down 60000 ms in 1000 ms ticks. For example, 59400 ms left gives
                        // 59400/1000 = 59 and the label "59 s", while 5000 ms gives "05 s" because
                        // of the two-digit format.
                        timer = new CountDownTimer(60000, 1000) {

                            public void onTick(long millisUntilFinished) {
                                String time = String.format("%02d", millisUntilFinished / 1000);
                                RxTextView.text(tvGetVerifyCode).call(time + " s");
                            }

                            // Re-enables both the SMS and voice buttons, including a voice button
                            // disabled by a voice request.
                            public void onFinish() {
                                RxTextView.text(tvGetVerifyCode).call(getString(R.string.resend_verify_code));
                                RxView.enabled(tvGetVerifyCode).call(true);
                                RxView.enabled(llVoiceVerify).call(true);
                            }
                        }.start();
                        // Only a voice request disables the voice button and shows a dialog with
                        // the user's masked phone number. The dialog has no listener, so closing
                        // it does nothing else.
                        if (isVoice) {
                            RxView.enabled(llVoiceVerify).call(false);
                            String phoneNumber = UserHelper.getUser().getPhoneMask();
                            AlertDialogUtils.showConfirmDialog(SignContractConfirmActivity.this, false,
                                    getString(R.string.voice_verify_title),
                                    String.format(getString(R.string.voice_verify_content), phoneNumber),
                                    getString(R.string.understand),
                                    null);
                        }
                    }

                    @Override
                    protected void _onError(ErrorType errorType, String resultCode, String message) {
                        Logger.e("getVerifyCode onError: " + message);
                        // Restores both buttons, because a failed request never started the
                        // countdown that would re-enable them.
                        RxView.enabled(tvGetVerifyCode).call(true);
                        RxView.enabled(llVoiceVerify).call(true);
                        showErrorView(getApplicationContext(), errorType, message, false, null);
                    }
                }
                , true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    @Override
    protected void setToolbar() {
        // Hides the toolbar divider; the rest of the toolbar comes from BaseActivity.
        barDivider.setVisibility(View.GONE);
    }

    @Override
    protected void showErrorOnTop(String message) {

    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Submit starts the confirm request. The account row opens the bank-card picker in choose mode
     * and waits for its result.
     */
    @OnClick({R.id.btn_submit, R.id.ll_choose_account})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.ll_choose_account:
                intent = new Intent(SignContractConfirmActivity.this, MyBankCardActivity.class);
                intent.putExtra("isChooseAccount", true);
                // Passes this class's canonical name so the picker knows which screen it was
                // opened from.
                intent.putExtra("addBankFrom", getClass().getCanonicalName());
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_ACCOUNT);
                break;
        }
    }

    private void setSubmitEnable() {
        // Both a chosen card and a non-empty code are required; losing either one disables the
        // button again.
        if (isChooseAccount && isCode) {
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored entirely, so super is reached only for OK
        // results with other request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_ACCOUNT:
                    setBankCard(data);
                    isChooseAccount = true;
                    setSubmitEnable();
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    private void setBankCard(Intent data) {
        // Reads the display text from "bank" and the id from "bankCardId". getExtras must be
        // non-null, and a missing id reads as 0.
        String bankCard = data.getExtras().getString("bank");
        mBankCardId = data.getExtras().getLong("bankCardId");
        tvChooseBankCard.setVisibility(View.GONE);
        tvBankCard.setText(bankCard);
        tvBankCard.setVisibility(View.VISIBLE);
    }

    private void submit() {
        // The progress dialog is shown before the request, and both callbacks dismiss it.
        showProgressDialog();
        String verifyCode = etVerifyCode.getText().toString().trim();
        // Sends the order group, contract, trimmed code and card id in one confirm body.
        Prepare body = new Prepare(mOrderGroupId, mContractId, verifyCode, mBankCardId);
        Observable<HttpResult<PrepareResponse>> ob = Api.getDefault().contractConfirm(body);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<PrepareResponse>(SignContractConfirmActivity.this) {
                    @Override
                    protected void _onNext(PrepareResponse o) {
                        prepareResponse = o;
                        dismissProgressDialog();
                        // Order matters: the SDK listener must be registered before any sign call,
                        // and checkSignStatus must set isSignAgain before the branch reads it.
                        initSignSdk(prepareResponse.getAppId());
                        checkSignStatus();
                        if (isSignAgain) {
                            signFirst();
                        } else {
                            signOnlyOnce();
                        }
                    }

                    @Override
                    protected void _onError(ErrorType errorType, String resultCode, String message) {
                        Logger.e("contractConfirm onError: " + message);
                        dismissProgressDialog();
                        // The result code "TA013" shows a dialog with no listener, which keeps the
                        // activity open so the code can be re-entered. Every other failure shows a
                        // dialog that finishes the activity.
                        if ("TA013".equals(resultCode)) {
                            showVerifyCodeFailedDialog(message);
                        } else {
                            showGenerateContractFailedDialog(message);
                        }
                    }
                }
                , false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    private void checkSignStatus() {
        // Both lists must be non-null here. For example, 2 attachments and 1 custom attachment
        // select the two-pass flow, while 2 attachments and 0 custom attachments keep the single
        // pass.
        if (!prepareResponse.getAttachments().isEmpty() && !prepareResponse.getCustomAttachments().isEmpty()) {
            isSignAgain = true;
        }
    }

    private void signOnlyOnce() {
        // Prefers the regular attachments with the order number. If that list is empty, it signs
        // the custom attachments under the same order number instead, possibly as an empty array.
        if (!prepareResponse.getAttachments().isEmpty()) {
            // Each id is copied into the array given to the SDK and appended to fileIds for the
            // later download.
            String[] count = new String[prepareResponse.getAttachments().size()];
            for (int i = 0; i < prepareResponse.getAttachments().size(); i++) {
                count[i] = prepareResponse.getAttachments().get(i).getFileId();
                fileIds.add(count[i]);
            }
            TtdSignEngine.signBatchForInvestor(this, prepareResponse.getUserNo(), prepareResponse.getOrderNo(), count);
        } else {
            String[] count = new String[prepareResponse.getCustomAttachments().size()];
            for (int i = 0; i < prepareResponse.getCustomAttachments().size(); i++) {
                count[i] = prepareResponse.getCustomAttachments().get(i).getFileId();
                fileIds.add(count[i]);
            }
            TtdSignEngine.signBatchForInvestor(this, prepareResponse.getUserNo(), prepareResponse.getOrderNo(), count);
        }
    }

    private void signFirst() {
        // First pass of the two-pass flow: only custom attachments, signed with a null order
        // number.
        String[] fileFrontIds = new String[prepareResponse.getCustomAttachments().size()];
        for (int i = 0; i < prepareResponse.getCustomAttachments().size(); i++) {
            fileFrontIds[i] = prepareResponse.getCustomAttachments().get(i).getFileId();
            fileIds.add(fileFrontIds[i]);
        }
        // When this batch succeeds, onSignBatchSuccess sees isSignAgain still true and calls
        // signAgain.
        TtdSignEngine.signBatchForInvestor(this, prepareResponse.getUserNo(), null, fileFrontIds);
    }

    private void signAgain() {
        // Second pass: custom attachments as front files and regular attachments as behind files,
        // under the order number. The custom ids are appended again, so custom [c1] and
        // attachments [a1, a2] leave fileIds as [c1, c1, a1, a2].
        String[] fileFrontIds = new String[prepareResponse.getCustomAttachments().size()];
        for (int i = 0; i < prepareResponse.getCustomAttachments().size(); i++) {
            fileFrontIds[i] = prepareResponse.getCustomAttachments().get(i).getFileId();
            fileIds.add(fileFrontIds[i]);
        }
        String[] fileBehindIds = new String[prepareResponse.getAttachments().size()];
        for (int i = 0; i < prepareResponse.getAttachments().size(); i++) {
            fileBehindIds[i] = prepareResponse.getAttachments().get(i).getFileId();
            fileIds.add(fileBehindIds[i]);
        }
        TtdSignEngine.signBatchForInvestor(this, prepareResponse.getUserNo(), fileFrontIds, prepareResponse.getOrderNo(),
                fileBehindIds);
    }

    private void overSign() {
        // The download result is not awaited, and its callbacks do nothing. The result screen
        // opens with isSuccess true whatever the download does, and this activity stays on the
        // back stack.
        download();
        Intent intent = new Intent(this, SignResultActivity.class);
        intent.putExtra("isSuccess", true);
        startActivity(intent);
    }

    private void initSignSdk(String appId) {
        //初始化签署SDK
        TtdSignEngine.init(appId, false, new CallBackListener() {
            @Override
            public void signSuccess(int status, int orderState, List<ResultInfo> list) {
                // Only shows a toast; the flow moves on from onSignBatchSuccess, not from here.
                ToastUtil.showShort(SignContractConfirmActivity.this, "签署成功");
            }

            @Override
            public void signFileSuccess(FileInfo fileInfo) {
                Log.d("ttd", "文件签署成功:  fileId:" + fileInfo.getFileId());
                Log.d("ttd", "investorState:" + fileInfo.getInvestorState());
                Log.d("ttd", "manageState:" + fileInfo.getManageState());
                Log.d("ttd", "plannerState:" + fileInfo.getPlannerState());
                ToastUtil.showShort(SignContractConfirmActivity.this, "签署成功");

            }

            @Override
            public void onSignBatchSuccess(String userNo, @Nullable String orderNo, @Nullable String... fileNos) {
                // In the two-pass flow, the first batch success clears the flag and starts the
                // second pass. Any later batch success ends signing through overSign.
                if (isSignAgain) {
                    isSignAgain = false;
                    signAgain();
                } else {
                    overSign();
                }
            }

            @Override
            public void orderStatusNoMatch(int orderState, List<ResultInfo> list) {
                Log.d("ttd", "订单状态不匹配 妥妥递后端当前的订单状态:" + orderState);
                if (list != null && list.size() > 0) {
                    for (ResultInfo resultInfo : list) {
                        Log.d("ttd", "当前状态成功签署的文件:" + resultInfo.getUrl());
                    }
                }
            }

            @Override
            public void onError(int status, String errorMsg) {
                Log.d("ttd", "签署发生错误退出  错误码:" + status + "  " + "错误信息:" + errorMsg);
                startActivity(new Intent(SignContractConfirmActivity.this, OrderDetailActivity.class));
            }

            @Override
            public void onBack() {
                Log.d("ttd", "退出");
                startActivity(new Intent(SignContractConfirmActivity.this, OrderDetailActivity.class));
            }

            @Override
            public void previewEnd() {
                Log.d("ttd", "previewEnd");
            }
        });


        //设置主题
        TtdStyle ttdStyle = new TtdStyle();
        // Colours for the SDK's enabled and disabled buttons, applied through setStyle below.
        ttdStyle.setBtnBgColorEnable("#3388FF");
        ttdStyle.setBtnBgColorDisable("#DAE6FE");
        TtdSignEngine.setStyle(ttdStyle);


        //设置签署模式为手写
        TtdSignEngine.setPanelSignModel(PanelSignModel.HAND);
        //设置是否需要强制查看全部文件
        TtdSignEngine.setSignBatchWithNeedReadAllFiles(true);
        //设置是否检查合同全部加载
        TtdSignEngine.setCheckContractAllLoad(true);
        //设置右上角文字
        TtdSignEngine.setPanelOnfiguration(0);


    }

    private void download() {
        ContractDownloadBody body = new ContractDownloadBody();
        // The contract id is sent as a string, together with every id collected in fileIds.
        body.setContractId(String.valueOf(mContractId));
        body.setFileIds(fileIds);
        Observable<HttpResult<String>> ob = Api.getDefault().contractDownload(body);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber(SignContractConfirmActivity.this) {
            @Override
            protected void _onNext(Object o) {
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
            }
        }
                , true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }

    private void showProgressDialog() {
        // The loading GIF is cached on disk as the decoded resource, so repeated dialogs reuse it.
        View view = LayoutInflater.from(this).inflate(R.layout.text_layout, null);
        ImageView loading = (ImageView) view.findViewById(R.id.iv_loading);
        Glide.with(this).asGif()
                .load(R.drawable.loading)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(loading);
        mPrompt = new AlertDialog.Builder(this).setView(view).create();
        // Neither touching outside nor pressing back can close the dialog, so only
        // dismissProgressDialog removes it.
        mPrompt.setCanceledOnTouchOutside(false);
        mPrompt.setCancelable(false);
        mPrompt.show();
        VdsAgent.showDialog((Dialog) mPrompt);
    }

    private void dismissProgressDialog() {
        // Throws if showProgressDialog has never run, because mPrompt is only assigned there.
        mPrompt.dismiss();
    }

    private void showGenerateContractTimeoutDialog() {
        // Continuing shows the progress dialog and restarts polling with the 3000 ms delay, while
        // exiting finishes the activity. If polling times out again, onTimeout dismisses the new
        // dialog and shows this one again.
        AlertDialogUtils.showCustomConfirmCancelDialog(this, true, null, getString(R.string.contract_generate_timeout),
                getString(R.string.contract_continue),
                getString(R.string.exit_sign_contract),
                new AlertDialogUtils.AlertDialogListener() {
                    @Override
                    public void onConfirm(Object o) {
                        showProgressDialog();
                        mPollingUtils.startPolling(mRunnable, POLLING_RETRY_MILISECOND);
                    }

                    @Override
                    public void onCancel(Object o) {
                        finish();
                    }
                });
    }

    private void showGenerateContractFailedDialog(String message) {
        // Confirming closes the activity, so the user leaves the signing flow after any confirm
        // failure other than the code error.
        AlertDialogUtils.showConfirmDialog(this, false, null, message, getString(R.string.understand),
                new AlertDialogUtils.ImplAlertDialog() {
                    @Override
                    public void onConfirm(Object o) {
                        finish();
                    }
                });
    }

    private void showVerifyCodeFailedDialog(String message) {
        // Without a listener the activity stays open, so the user can correct the code and submit
        // again.
        AlertDialogUtils.showConfirmDialog(this, false, null, message, getString(R.string.understand), null);
    }
}
