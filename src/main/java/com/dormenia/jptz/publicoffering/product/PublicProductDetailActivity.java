/*
 * Shows one public fund's detail page in an embedded web view and turns that page's callbacks into
 * native purchase actions. The page sends the fund's data through a custom "jpcf" URL scheme. That
 * data fills the toolbar and enables or disables the two bottom buttons, and is kept as a JSON
 * string for later screens. Tapping a button runs a server risk check first, then an ordered
 * series of account checks, and ends in the subscription or fixed-investment screen, going through
 * a fund-document screen first when one was found. A document lookup started in onCreate decides
 * whether that extra step is taken.
 */
package com.dormenia.jptz.publicoffering.product;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.auth.BasicInfoRegisterActivity;
import com.dormenia.jptz.auth.BasicInfoRegisterCompanyActivity;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.init.Init;
import com.dormenia.jptz.bean.puboffered.PublicProductDetail;
import com.dormenia.jptz.bean.puboffered.QueryFundFileResult;
import com.dormenia.jptz.bean.user.BasicInfo;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.CertificateType;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.IdentifyType;
import com.dormenia.jptz.common.enums.ResidentStatus;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.h5.AndroidInterface;
import com.dormenia.jptz.helper.CrsHelper;
import com.dormenia.jptz.helper.InitHelper;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.identification.IdentificationCompanyActivity;
import com.dormenia.jptz.identification.IdentificationIndividualActivity;
import com.dormenia.jptz.publicoffering.account.OpenAccountActivity;
import com.dormenia.jptz.publicoffering.transaction.ApplyMutualFundActivity;
import com.dormenia.jptz.publicoffering.transaction.SubscriptionActivity;
import com.dormenia.jptz.questionnaire.QuestionnaireIntroActivity;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.NetUtils;
import com.dormenia.jptz.utils.StatusBarUtils;
import com.just.library.AgentWeb;

import rx.Observable;

public class PublicProductDetailActivity extends BaseActivity {
    @BindView(R.id.ll_container)
    LinearLayout mContainer;

    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.toolbar_fund)
    Toolbar toolbarFund;
    @BindView(R.id.toolbar_name)
    TextView toolbarName;
    @BindView(R.id.toolbar_code)
    TextView toolbarCode;
    @BindView(R.id.tv_mutual_fund)
    TextView tvMutualFund;
    @BindView(R.id.tv_buy)
    TextView tvBuy;

    @BindView(R.id.divider)
    View dividerView;

    /**
     * Page address built from the fund code; onBackPressed overwrites it with the URL being left.
     */
    private String mUrl;
    private String mFundCode;
    private AgentWeb mAgentWeb;
    private WebView mWebView;
    /**
     * Fund data parsed from the page's postPublicProductInfo callback; it stays null until the
     * page sends that callback, and checkRiskMatch reads it.
     */
    private PublicProductDetail mFundInfo;
    /**
     * The same fund data as a JSON string, passed unchanged to the next screens under the
     * "fundJsonStr" extra.
     */
    private String mFundJsonStr;
    /**
     * Set by a main-frame load error and cleared by the next onPageFinished, so one failed load
     * does not stop the following load from counting as a success.
     */
    private boolean isWebError;
    private boolean isSuccess;
    /**
     * Result of the latest risk check; dispatchClick only reads it after checkRiskMatch has set it
     * for the current tap.
     */
    private boolean isRiskMatch;
    /**
     * Server message from a failed risk check, shown as the body of the risk mismatch dialog.
     */
    private String riskMessage;
    /**
     * Set only when the document query returns a non-null result; while false, handleClick skips
     * the fund-document screen.
     */
    private boolean isFundFileExist;
    private String fundFileId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_product_detail);
        ButterKnife.bind(this);
        StatusBarUtils.statusLightMode(this);
        // Hides the inherited toolbar because this layout has its own fund toolbar, set as the
        // action bar just below.
        toolbar.setVisibility(View.GONE);
        // The fund code comes from the starting intent; every request and the page address below
        // depend on it.
        mFundCode = getIntent().getStringExtra("fundCode");
        toolbarFund.setNavigationIcon(R.drawable.ic_back);
        toolbarFund.setTitle("");
        setSupportActionBar(toolbarFund);

        // The fund code is URI-encoded before it is appended to the page address.
        mUrl = "https://h5.portal.example/2.32.0/index.html#/raised-Funds/products/" + Uri.encode(mFundCode);

        // Page loading and the document query both run asynchronously, so the buttons can be
        // tapped before the document result arrives, and handleClick then takes the direct route.
        initWebView();

        // 查询基金文档
        queryFundFile();
    }

    /**
     * Does nothing until the page has posted fund data. A state of "00" disables the matching
     * button, so the subscription status controls Buy and the fixed-invest state controls the
     * other button.
     */
    private void initView() {
        if (mFundInfo != null) {
            llBottom.setVisibility(View.VISIBLE);
            toolbarName.setText(mFundInfo.getFundname());
            toolbarCode.setText(mFundInfo.getFundcode());
            tvMutualFund.setEnabled(!("00".equals(mFundInfo.getFixedinveststate())));
            tvBuy.setEnabled(!"00".equals(mFundInfo.getSubscriptionstatus()));
            // The bar gets the disabled colour only when both states are "00"; for example,
            // fixed-invest "00" with subscription "01" takes the else branch and keeps the normal
            // blue. The divider is shown in every case.
            if (("00".equals(mFundInfo.getFixedinveststate())) &&
                    ("00".equals(mFundInfo.getSubscriptionstatus()))) {
                if ((!"00".equals(mFundInfo.getFixedinveststate())) &&
                        (!"00".equals(mFundInfo.getSubscriptionstatus()))) {
                    dividerView.setVisibility(View.VISIBLE);
                } else {
                    llBottom.setBackgroundColor(ContextCompat.getColor(this, R.color.public_blue_disable));
                    dividerView.setVisibility(View.VISIBLE);
                }
            } else {
                llBottom.setBackgroundColor(ContextCompat.getColor(this, R.color.public_blue));
                dividerView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void getInit() {
        InitHelper.getInitInfo(this, false, lifecycleSubject, new InitHelper.OnFinishListener() {
            @Override
            public void onSuccess(Init res) {

            }

            @Override
            public void onFailed(ErrorType errorType, String errorMessage) {

            }
        });
    }

    /**
     * Builds the web view with no progress bar and strict security, loads the page at once, and
     * then changes settings on the created web view.
     */
    private void initWebView() {
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mContainer, new LinearLayout.LayoutParams(-1, -1))
                .closeProgressBar()
                .setSecutityType(AgentWeb.SecurityType.strict)
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        setToolbarTitle(title);
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        VdsAgent.onProgressChangedStart(view, newProgress);
                        super.onProgressChanged(view, newProgress);
                        VdsAgent.onProgressChangedEnd(view, newProgress);
                    }
                })
                .setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Uri uri = Uri.parse(url);
                        String scheme = uri.getScheme();
                        // Intercepts the app's own "jpcf" scheme and returns true, so the web view
                        // never tries to load those addresses as pages.
                        if ("jpcf".equals(scheme)) {
                            handleUri(uri);
                            return true;
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    }

                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        // Only a failed main document marks the page as failed.
                        if (!request.isForMainFrame()) {
                            return;
                        }
                        isWebError = true;
                        isSuccess = false;
                        showWebError();
                    }

                    // Runs after a failed load as well; the flag decides whether the error view
                    // stays up or is removed.
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        if (!isWebError) {
                            isSuccess = true;
                            removeErrorView();
                        }
                        // Reset here so the next load, such as a reload from the error view,
                        // starts with no error marked.
                        isWebError = false;
                    }
                })
                .createAgentWeb()
                .ready()
                .go(mUrl);
        // Clears cached web content so the page is fetched again rather than served from the
        // cache.
        mAgentWeb.clearWebCache();
        // Reads the current user agent and appends a marker, keeping the default string in front
        // of it.
        String userAgent = mAgentWeb.getAgentWebSettings().getWebSettings().getUserAgentString() + "/FROM_JPCF";
        mAgentWeb.getAgentWebSettings().getWebSettings().setUserAgentString(userAgent);
        // Makes an AndroidInterface instance callable from the page's scripts under the name
        // "JSBridge".
        mAgentWeb.getJsInterfaceHolder().addJavaObject("JSBridge", new AndroidInterface(this, null));
        this.mWebView = mAgentWeb.getWebCreator().get();
        // Stops pages loaded from file URLs from reading other files or making cross-origin
        // requests.
        this.mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        this.mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // Starts the web view's lifecycle at once, because the web view is created during
        // onCreate, before the activity's own onResume.
        mAgentWeb.getWebLifeCycle().onResume();
    }

    /**
     * 查询基金文档
     */
    private void queryFundFile() {
        // Asks the server whether a document exists for this fund.
        Observable<HttpResult<QueryFundFileResult>> ob = Api.getDefault().queryFundFile(mFundCode);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<QueryFundFileResult>(this) {
            @Override
            protected void _onNext(QueryFundFileResult queryFundFileResult) {
                // A null result leaves the flag false.
                if (queryFundFileResult != null) {
                    isFundFileExist = true;
                    fundFileId = queryFundFileResult.getFileId();
                }
            }

            // Errors are ignored, so a failed query has the same effect as "no document": buttons
            // go straight to the transaction screens.
            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {

            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY,
                lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }

    /**
     * Only two paths are handled; any other jpcf path is consumed without effect.
     */
    private void handleUri(Uri uri) {
        String path = uri.getPath();
        if ("/postPublicProductInfo".equals(path)) {
            // 参数以querystring格式传入，转换为Json字符串
            mFundJsonStr = paramJson(uri.getQuery());
            // Parsing the query string lets the fund data arrive as plain key-value pairs instead
            // of a JSON body.
            mFundInfo = new Gson().fromJson(mFundJsonStr, PublicProductDetail.class);
            initView();
        } else if ("/openNewPage".equals(path)) {
            // Hands the whole jpcf URI to the system as a VIEW intent, so any installed handler
            // for that scheme can open it.
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Turns "a=1&b=2" into {"a":"1","b":"2"}: each "=" becomes ":", each "&" becomes ",", and the
     * result is wrapped in braces and quotes. Every value therefore becomes a JSON string.
     */
    private String paramJson(String paramIn) {
        String register = paramIn.replaceAll("=", "\":\"")
                .replaceAll("&", "\",\"");
        return "{\"" + register + "\"}";
    }

    @OnClick({R.id.tv_mutual_fund, R.id.tv_buy})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Both buttons first wait for the server risk check; dispatchClick runs only from that
        // request's callbacks.
        checkRiskMatch(v);
    }

    /**
     * Checks run in a fixed order, and only the first one that applies acts: identity status,
     * certificate type, risk questionnaire, basic info, account opening, questionnaire expiry,
     * risk match, and fiscal residency. Only when all of them pass does handleClick open a
     * transaction screen.
     */
    private void dispatchClick(View v) {
        // Certificate states are compared by enum ordinal, so they depend on the order of the
        // CertificateType constants.
        if (UserHelper.getUser().getCertificateType() == CertificateType.UNCOMMITTED.ordinal()) {
            AlertDialogUtils.showCustomConfirmCancelDialog(this, true, true, "", "你还没有有效的风险评测结果，请先进行实名认证，等待审核通过后进行风险评测。 注：非身份证认证的客户暂无法线上购买公募产品，需到恒远柜台办理。",
                    getString(R.string.goto_identification), getString(R.string.btn_consider), new AlertDialogUtils.AlertDialogListener() {
                        @Override
                        public void onConfirm(Object o) {
                            AlertDialogUtils.showIdentificationDialog(PublicProductDetailActivity.this, false);
                        }

                        @Override
                        public void onCancel(Object o) {

                        }
                    });
        } else if (UserHelper.getUser().getCertificateType() == CertificateType.AUDIT_FAILURE.ordinal()) {
            // An identify type of 1 goes to the individual form, and any other value goes to the
            // company form.
            int identifyType = UserHelper.getUser().getIdentifyType();
            if (identifyType == 1) {
                startActivity(new Intent(this, IdentificationIndividualActivity.class));
            } else {
                startActivity(new Intent(this, IdentificationCompanyActivity.class));
            }
        } else if (UserHelper.getUser().getCertificateType() == CertificateType.PENDING_AUDIT.ordinal()) {
            AlertDialogUtils.showConfirmDialog(this, true, "", getString(R.string.questionnaire_invalid_identification_pending_content), getString(R.string.understand),
                    new AlertDialogUtils.ImplAlertDialog() {
                        @Override
                        public void onConfirm(Object o) {
                            // 啥也不干
                        }
                    });
        } else if (UserHelper.getUser().getCerts().get(0).getCertType() != 1) {
            // Reached only when identification is complete. It reads the first certificate, and
            // any type other than 1 is told that online purchase is not supported.
            AlertDialogUtils.showConfirmDialog(PublicProductDetailActivity.this, true, "", "暂不支持非身份证认证线上购买公募产品，请到恒远柜台办理。", getString(R.string.understand), new AlertDialogUtils.ImplAlertDialog() {
                @Override
                public void onConfirm(Object o) {

                }
            });
        } else if (!UserHelper.getUser().isRiskAssess()) {
            AlertDialogUtils.showCustomConfirmCancelDialog(this, true, true, "", getString(R.string.questionnaire_invalid_content),
                    getString(R.string.go_questionnaire), getString(R.string.btn_consider), new AlertDialogUtils.AlertDialogListener() {
                        @Override
                        public void onConfirm(Object o) {
                            startActivity(new Intent(PublicProductDetailActivity.this, QuestionnaireIntroActivity.class));
                        }

                        @Override
                        public void onCancel(Object o) {

                        }
                    });

        } else if (UserHelper.getUser().getBasicInfo() == null) { // 完善个人信息
            // Asks the user to fill in basic information and stops; the user must tap again after
            // registering.
            baseInfoCheck();
        } else if (!UserHelper.getUser().isPubOpened()) {
            // 未开户
            AlertDialogUtils.showConfirmDialogNoContent(this, true, getString(R.string.open_account_dialog_title),
                    getString(R.string.open_account), new AlertDialogUtils.ImplAlertDialog() {
                        @Override
                        public void onConfirm(Object o) {
                            Intent intent = new Intent(PublicProductDetailActivity.this, OpenAccountActivity.class);
                            // Tells the account-opening screen which button led there.
                            intent.putExtra("openAccountFrom", v.getId()==R.id.tv_buy?"subscription_btn": "mutual_fund_btn");
                            startActivity(intent);
                        }

                    });
        } else if (UserHelper.getUser().getQuestionnaire().isRiskIsExpire()) {
            AlertDialogUtils.showConfirmDialogNoContent(this, true, "您的风险评测已过期", getString(R.string.public_risk_prompt_cancel),
                    new AlertDialogUtils.ImplAlertDialog() {
                        @Override
                        public void onConfirm(Object o) {
                            startActivity(new Intent(PublicProductDetailActivity.this, QuestionnaireIntroActivity.class));
                        }
                    });
        } else if (!isRiskMatch) {
            // The confirm label depends on which button was tapped; the body is the server message
            // from the failed risk check.
            int confirmRes = (v.getId() == R.id.tv_buy)
                    ? R.string.public_risk_prompt_confirm1 : R.string.public_risk_prompt_confirm2;
            AlertDialogUtils.showCustomConfirmCancelDialog(this, true, true, getString(R.string.public_risk_prompt_title), riskMessage,
                    getString(confirmRes), getString(R.string.public_risk_prompt_cancel), new AlertDialogUtils.AlertDialogListener() {
                        @Override
                        public void onConfirm(Object o) {
                            // Continuing despite the mismatch goes to the residency check with
                            // false. That false is passed on as isRiskMatching, and this path
                            // skips the fiscal residency condition below.
                            crsCheck(v, false);
                        }

                        @Override
                        public void onCancel(Object o) {
                            startActivity(new Intent(PublicProductDetailActivity.this, QuestionnaireIntroActivity.class));
                        }
                    });
        } else if (UserHelper.getUser().getFiscalResidentStatus() == ResidentStatus.INCOMPLETE.ordinal()) {
            // Residency data is incomplete, so CrsHelper decides whether the user goes on, passing
            // a risk-match value of true.
            crsCheck(v, true);
        } else {
            // Only reached when isRiskMatch is true, so the value passed here is always true.
            handleClick(v, isRiskMatch);
        }
    }

    /**
     * On confirm it opens the registration form; on cancel it does nothing.
     */
    private void baseInfoCheck() {
        AlertDialogUtils.showCustomConfirmCancelDialog(this, true, true, "", "根据监管规定，为避免影响产品交易，请先补充缺少的信息。",
                "去登记", "取消", new AlertDialogUtils.AlertDialogListener() {
                    @Override
                    public void onConfirm(Object o) {
                        onClickBasicInfo();
                    }

                    @Override
                    public void onCancel(Object o) {

                    }
                });
    }

    private void onClickBasicInfo() {
        BasicInfo basicInfo = UserHelper.getUser().getBasicInfo();
        Intent intent;
        // Chooses the individual or company form by identify type and passes the current basic
        // info, which may be null, under "basic_info".
        if (UserHelper.getUser().getIdentifyType()
                == IdentifyType.INDIVIDUAL.getValue()) {
            intent = new Intent(PublicProductDetailActivity.this,
                    BasicInfoRegisterActivity.class);
        } else {
            intent = new Intent(PublicProductDetailActivity.this,
                    BasicInfoRegisterCompanyActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("basic_info", basicInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The parameter hides the field of the same name, so the callback passes on the value given by
     * the caller. Confirm opens the residency flow; cancel continues to the transaction only when
     * CrsHelper passes a null object.
     */
    private void crsCheck(View v, boolean isRiskMatch) {
        CrsHelper.getNowTime(PublicProductDetailActivity.this, new AlertDialogUtils.AlertDialogListener() {
            @Override
            public void onConfirm(Object o) {
                CrsHelper.enterCrs(PublicProductDetailActivity.this);
            }

            @Override
            public void onCancel(Object o) {
                if (o == null) {
                    handleClick(v, isRiskMatch);
                }
            }
        });
    }

    /**
     * Builds the transaction intent from the tapped button's id: Buy leads to subscription and the
     * other button to fixed investment.
     */
    private void handleClick(View v, boolean isRiskMatchingValue) {
        // When a document exists, the document screen opens first and receives the real target's
        // class name under "destination", plus everything needed to forward it.
        if (isFundFileExist) {
            Intent intent = new Intent(this, PublicFundFileActivity.class);
            if (v.getId() == R.id.tv_buy) {
                intent.putExtra("destination", SubscriptionActivity.class.getCanonicalName());
            } else {
                intent.putExtra("destination", ApplyMutualFundActivity.class.getCanonicalName());
            }
            intent.putExtra("fundFileId", fundFileId);
            intent.putExtra("fundJsonStr", mFundJsonStr);
            intent.putExtra("isRiskMatching", isRiskMatchingValue);
            intent.putExtra("fundCode", mFundCode);
            startActivity(intent);
        } else {
            // Without a document the target opens directly, without the file id or fund code
            // extras.
            Intent intent = new Intent(this, (v.getId() == R.id.tv_buy) ? SubscriptionActivity.class : ApplyMutualFundActivity.class);
            intent.putExtra("fundJsonStr", mFundJsonStr);
            intent.putExtra("isRiskMatching", isRiskMatchingValue);
            startActivity(intent);
        }
    }

    /**
     * 风险匹配度校验
     */
    private void checkRiskMatch(View v) {
        // Uses the fund code and TA code from mFundInfo, so the page must have posted its data
        // first.
        Observable<HttpResult<Object>> ob = Api.getDefault().riskCheck(mFundInfo.getFundcode(), mFundInfo.getTano());
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<Object>(this) {
            @Override
            protected void _onNext(Object result) {
                // Any successful response means the risk level matches; the body is not read.
                isRiskMatch = true;
                dispatchClick(v);
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // A business error means "not matched" and still continues with its message; any
                // other error, such as a network failure, shows the error view and stops the
                // click.
                if (errorType == ErrorType.BUSINESS_ERROR) {
                    isRiskMatch = false;
                    riskMessage = message;
                    dispatchClick(v);
                } else {
                    showErrorView(PublicProductDetailActivity.this, errorType, message, true, null);
                }
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }

    private void showWebError() {
        // The error type depends on connectivity at the moment the load failed.
        ErrorType errorType = NetUtils.isConnected(this) ? ErrorType.UNKNOWN_ERROR : ErrorType.NO_INTERNET;
        showErrorView(this, errorType, "", true, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The retry reloads the current page; if the reload succeeds, onPageFinished
                // removes the error view.
                mAgentWeb.getLoader().reload();
            }
        });
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    protected void setToolbar() {

    }

    @Override
    protected void onPause() {
        // Pauses the web view before the activity's own pause handling runs.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Destroys the web view before the base activity finishes its own teardown.
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first moves through the web view's history, and only closes the screen when there
        // is no earlier page.
        if (mWebView.canGoBack()) {
            mUrl = mWebView.getUrl();
            mWebView.goBack();
            invalidateOptionsMenu();
        } else {
            super.onBackPressed();
        }
    }
}
