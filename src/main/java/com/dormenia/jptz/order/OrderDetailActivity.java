/*
 * Shows one order's details in an embedded web page and carries out the native actions that the
 * page asks for. The page is loaded with the order id in its URL. It sends order data back through
 * a JS bridge callback, which fills this screen's fields, and it asks for actions by navigating to
 * jpcf links, which are routed to dialogs, phone calls or other screens. A screen returning
 * RESULT_OK, a stored sign-success message, a finished double-record upload, a resume or a pull to
 * refresh each reload the page so it shows the new order state. Network calls run through HttpUtil
 * and are tied to the activity's destroy event.
 */
package com.dormenia.jptz.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.order.BeforeRecordRequestBody;
import com.dormenia.jptz.bean.order.BeforeRecordResponse;
import com.dormenia.jptz.bean.order.DoubleRecordCommitBean;
import com.dormenia.jptz.bean.order.OrderDetail;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.common.enums.VoucherType;
import com.dormenia.jptz.contract.BargainDetermineActivity;
import com.dormenia.jptz.contract.SignContractListActivity;
import com.dormenia.jptz.h5.AndroidInterface;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.recording.PlayerRecordingEntranceDealActivity;
import com.dormenia.jptz.recording.bean.RecordingUploadInfoBean;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.DialUtils;
import com.dormenia.jptz.utils.EventBusUtil;
import com.dormenia.jptz.utils.PollingUtils;
import com.just.library.AgentWeb;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class OrderDetailActivity extends BaseActivity {
    /**
     * Request codes for screens started for a result; onActivityResult treats them all alike and
     * reloads on RESULT_OK.
     */
    private static final int REQUEST_CODE_UPLOAD_VOUCHER = 1;
    private static final int REQUEST_CODE_CALL_PAY = 2;
    private static final int REQUEST_CODE_CALL_PAY_SUPPLY = 3;
    private static final int REQUEST_CODE_SIGN_CONTRACT = 4;
    private static final int REQUEST_CODE_DOUBLE_RECORD = 5;
    /**
     * Passed to PollingUtils as the number of polls before onTimeout fires.
     */
    private static final int MAX_POLLING_COUNT = 5;
    private static final int POLLING_RETRY_MILISECOND = 3 * 1000;
    /**
     * Starts at -1 and is overwritten with the page's value once the order detail callback
     * arrives.
     */
    private int recordAuditStatus = -1;
    private int contractPdfGenerationStatus;
    private int investorType;
    private boolean isRedeemLabel;
    private String riskLevel;
    private boolean canOnlineSign, onlineSigned; //是否可以在线签约，是否已经在线签约
    private boolean canCallPay, canSupplyCallPay;
    private long mProjectId, mOrderId;
    private AgentWeb mAgentWeb;
    private WebView mWebView;
    private int mType, mStatusVal;
    private long mContractId;
    private AlertDialog mPrompt;
    private String mName = "";
    private PollingUtils mPollingUtils;
    /**
     * Order ids still waiting for online-sign confirmation, persisted by Hawk under
     * "contractSignedPendingList" and loaded by isContractSignedPending.
     */
    private List<Long> mContractSignedPendlingList;
    /**
     * The task that PollingUtils repeats; each run fetches the order detail once.
     */
    private Runnable mRunnable;
    private String currencyCH = "";
    private boolean needDoubleRecord;
    /**
     * Only assigned when the page reports needDoubleRecord as true; otherwise it keeps its earlier
     * value, which may be null.
     */
    private String doubleRecord;//双录视频地址
    private String doubleRecordAmount;
    private int doubleRecordRange;

    @BindView(R.id.ll_web_container)
    LinearLayout llWebContainer;

    @BindView(R.id.sr_project_order_detail)
    SwipeRefreshLayoutFinal mRefreshLayout;

    /**
     * The latest dialog the page opened; kept so that /hideDialog can dismiss it.
     */
    private AlertDialog dialog = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Views must be bound before initH5 attaches the WebView to llWebContainer and before the
        // refresh listener is set.
        ButterKnife.bind(this);
        // Registered here so that Event receives upload results; undone in onDestroy.
        EventBusUtil.register(this);
        // Missing numeric extras fall back to 0. The page URL is built from mOrderId in initH5, so
        // it has to be read first.
        mProjectId = getIntent().getLongExtra("projectId", 0);
        mOrderId = getIntent().getLongExtra("orderId", 0);
        mType = getIntent().getIntExtra("type", 0);
        mStatusVal = getIntent().getIntExtra("statusVal", 0);
        // getStringExtra returns null when the extra is missing, which replaces the empty default.
        mName = getIntent().getStringExtra("name");
        // Polling is set up before initH5, so the runnable and the listener exist before any page
        // callback.
        initPolling();
        initH5();
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the page; onPageFinished then stops the spinner.
                reload();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void reload() {
        // Guards against a refresh arriving before initH5 has built the AgentWeb.
        if (mAgentWeb != null && mAgentWeb.getLoader() != null) {
            mAgentWeb.getLoader().reload();
        }
    }

    @Override
    protected void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        // Each resume triggers a refresh, so the page reloads whenever the user comes back from
        // another screen.
        mRefreshLayout.autoRefresh();
        super.onResume();
    }

    /**
     * setOnScrollChangeListener below exists only from API 23.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initH5() {
        AndroidInterface.OnJsCallBackListener onJsCallBackListener = new AndroidInterface.OnJsCallBackListener() {
            @Override
            public void onJsCallBack(int callBackType, Object result) {
                //订单详情数据回调
                if (callBackType == 3) {
                    try {
                        String response = (String) result;
                        Logger.d("onOrderDetailCompleted: response = " + response);
                        // optX calls return defaults (0, false, "") for missing keys. Only a
                        // response that is not valid JSON reaches the catch, and then no field is
                        // changed.
                        JSONObject json = new JSONObject(response);
                        mType = json.optInt("type");
                        mStatusVal = json.optInt("statusVal");
                        recordAuditStatus = json.optInt("recordAuditStatus");
                        isRedeemLabel = json.optBoolean("redeemLabel");
                        canOnlineSign = json.optBoolean("canOnlineSign");
                        needDoubleRecord = json.optBoolean("needDoubleRecord");
                        if (needDoubleRecord) {
                            doubleRecord = json.optString("doubleRecord");
                        }
                        doubleRecordAmount = json.optString("doubleRecordAmount");
                        doubleRecordRange = json.optInt("doubleRecordRange");
                        riskLevel = json.optString("riskEvaluationTypeName");
                        onlineSigned = json.optBoolean("onlineSigned");
                        canCallPay = json.optBoolean("canCallPay");
                        canSupplyCallPay = json.optBoolean("canSupplyCallPay");
                        mContractId = json.optLong("contractId");
                        currencyCH = json.optString("raiseCurrencyCH");
                        investorType = json.optInt("investorType");
                        contractPdfGenerationStatus = json.optInt("contractPdfGenerationStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Logger.d("onOrderDetailCompleted: ERROR = " + e.toString());
                    }
                }
            }
        };

        // The page fills the container at full width and height, and its progress indicator is
        // made transparent.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(llWebContainer, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setIndicatorColor(android.R.color.transparent)
                .setSecutityType(AgentWeb.SecurityType.strict)
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Logger.d("webView url = " + url);
                        // Stays true when parsing fails, so a URL that throws is never loaded.
                        boolean isRedirected = true;
                        try {
                            // Runs for every navigation, so the options menu is rebuilt each time
                            // the page changes location.
                            invalidateOptionsMenu();
                            Uri uri = Uri.parse(url);
                            String scheme = uri.getScheme();
                            // Links with other schemes go to the default client, which returns
                            // false, so the WebView loads them itself; jpcf links are consumed
                            // natively and never loaded.
                            if (!"jpcf".equals(scheme)) {
                                isRedirected = super.shouldOverrideUrlLoading(view, url);
                            } else {
                                handleSchema(uri);
                            }
                        } catch (Exception e) {
                            Logger.d("webView error = " + e.getMessage());
                        }
                        return isRedirected;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Ends the pull-to-refresh spinner started by onResume or by a pull.
                        mRefreshLayout.onRefreshComplete();
                    }
                })
                .createAgentWeb()
                .ready()
                .go("https://h5.example/2.32.0/index.html#/orders/" + mOrderId);
        // The cache is cleared right after the load starts, so later reloads fetch fresh content.
        mAgentWeb.clearWebCache();
        // The default user agent with "/FROM_JPCF" appended; it must be read before the setter on
        // the next lines replaces it.
        String userAgent = mAgentWeb.getAgentWebSettings().getWebSettings().getUserAgentString() + "/FROM_JPCF";
        mWebView = mAgentWeb.getWebCreator().get();
        mAgentWeb.getAgentWebSettings().getWebSettings().setUserAgentString(userAgent);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(true);
        // Exposes AndroidInterface to page scripts as "JSBridge"; the order detail callback above
        // arrives through it.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("JSBridge", new AndroidInterface(this, onJsCallBackListener));
        mAgentWeb.getWebLifeCycle().onResume();

        mAgentWeb.getWebCreator().get().setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Pull to refresh is enabled only while the page is scrolled to the very top, so
                // swiping down inside a scrolled page scrolls it instead of reloading.
                if (scrollY == 0) {
                    mRefreshLayout.setEnabled(true);
                } else {
                    mRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * Routes a jpcf link by its path alone; query parameters are read by the handlers. An unknown
     * path is handed to the system as an ACTION_VIEW intent, which throws when no app can open it,
     * and shouldOverrideUrlLoading catches that.
     */
    private void handleSchema(Uri uri) {
        String path = uri.getPath();
        if ("/hideDialog".equals(path)) {
            hideDialog();
        } else if ("/showCancelOrders".equals(path)) {
            showCancelOrders(uri);
        } else if ("/showDialog".equals(path)) {
            showDialog(uri);
        } else if ("/startRecord".equals(path)) {
            startRecord();
        } else if ("/onlineSign".equals(path)) {
            onlineSign();
        } else if ("/uploadPayFile".equals(path)) {
            goVoucherActivity();
        } else if ("/callPay".equals(path)) {
            callPay();
        } else if ("/addCallPay".equals(path)) {
            addCallPay();
        } else if ("/showOnlineSignFile".equals(path)) {
            showOnlineSignFile();
        } else if ("/callPhone".equals(path)) {
            callPhone(uri);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * The page describes the dialog with query parameters; onCancel and onConfirm name JS
     * functions, as dotted paths, that executeJS runs when a button is pressed.
     */
    private void showDialog(Uri uri) {
        final String title = uri.getQueryParameter("title");
        final String content = uri.getQueryParameter("content");
        final String cancelText = uri.getQueryParameter("cancelText");
        final String confirmText = uri.getQueryParameter("confirmText");
        final String onCancelJS = uri.getQueryParameter("onCancel");
        final String onConfirmJS = uri.getQueryParameter("onConfirm");
        // An empty or missing cancelText gives a single-button dialog, so onCancel is not used in
        // that case.
        if (TextUtils.isEmpty(cancelText)) {
            dialog = AlertDialogUtils.showH5SingleButtonDialog(this, false, title, content, confirmText, new AlertDialogUtils.ImplAlertDialog() {
                @Override
                public void onConfirm(Object result) {
                    executeJS(onConfirmJS);
                }
            });
        } else {
            dialog = AlertDialogUtils.showH5TwoButtonDialog(this, title, content, confirmText, cancelText, new AlertDialogUtils.AlertDialogListener() {
                @Override
                public void onConfirm(Object result) {
                    executeJS(onConfirmJS);
                }

                @Override
                public void onCancel(Object result) {
                    executeJS(onCancelJS);
                }
            });
        }
    }

    private void hideDialog() {
        // Dismisses only the most recent dialog; earlier ones were overwritten in the field.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void startRecord() {
        // Both ids are sent as strings; mContractId is 0 until the page callback supplies
        // contractId.
        BeforeRecordRequestBody beforeRecordRequestBody = new BeforeRecordRequestBody();
        beforeRecordRequestBody.setContractId(String.valueOf(mContractId));
        beforeRecordRequestBody.setOrderId(String.valueOf(mOrderId));
        Observable<BeforeRecordResponse> ob = Api.getDefault().beforeRecord(beforeRecordRequestBody);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<BeforeRecordResponse>(OrderDetailActivity.this) {
            @Override
            protected void _onNext(BeforeRecordResponse recordResponse) {
                // Only audit statuses 1 and 3 open the recording screen; any other status shows a
                // toast saying another person already submitted the video.
                if (recordResponse.getRecordAuditStatus() == 1 || recordResponse.getRecordAuditStatus() == 3) {
                    Intent intent = new Intent(OrderDetailActivity.this, PlayerRecordingEntranceDealActivity.class);
                    intent.putExtra("orderId", mOrderId);
                    intent.putExtra("contractId", mContractId);
                    intent.putExtra("VIDEO_URL", doubleRecord);
                    // The raw amount is turned into a display string in units of 10,000 plus the
                    // currency name; see getDoubleRecordAmount.
                    intent.putExtra("subscriptionAmount", getDoubleRecordAmount(doubleRecordAmount));
                    intent.putExtra("riskLevel", riskLevel);
                    // The whole server response goes with the intent, so the response type has to
                    // be something an Intent can carry.
                    intent.putExtra("recordResponse",recordResponse);
                    startActivityForResult(intent, REQUEST_CODE_DOUBLE_RECORD);
                } else {
                    Toast toast = Toast.makeText(OrderDetailActivity.this, "该交易的双录视频已由他人提交", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                showErrorView(OrderDetailActivity.this, errorType, message, false, null);
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.HAL);
    }

    /**
     * Hands the whole jpcf link to the system unchanged, the same as the fallback branch in
     * handleSchema.
     */
    private void showCancelOrders(Uri uri) {
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    private void callPhone(Uri uri) {
        String phone = uri.getQueryParameter("phone");
        // With no phone parameter, it dials the phone of the planner stored for the current user.
        if (TextUtils.isEmpty(phone)) {
            phone = UserHelper.getUser().getPlannerPhone();
        }
        DialUtils.dial(OrderDetailActivity.this, phone);
    }

    private void onlineSign() {
        //在线签约
        //跳转到签署合同界面，结果在 onActivityResult 中处理
        Intent contractIntent = new Intent(this, BargainDetermineActivity.class);
        contractIntent.putExtra("orderId", mOrderId);
        contractIntent.putExtra("projectId", mProjectId);
        contractIntent.putExtra("name", mName);
        contractIntent.putExtra("currencyCH", currencyCH);
        // A signing success may also be reported through the "signContractSuccessMessage" entry
        // read in onActivityResult.
        startActivityForResult(contractIntent, REQUEST_CODE_SIGN_CONTRACT);
    }

    private void callPay() {
        //补录打款凭证
        Intent callPayIntent = new Intent(this, VoucherActivity.class);
        // Same voucher type as addCallPay; the two differ only by the isSupply extra and the
        // request code.
        callPayIntent.putExtra("voucherType", VoucherType.CALL_PAY);
        callPayIntent.putExtra("orderId", mOrderId);
        callPayIntent.putExtra("projectId", mProjectId);
        startActivityForResult(callPayIntent, REQUEST_CODE_CALL_PAY);
    }

    private void addCallPay() {
        //追加补录功能
        Intent callPaySupplyIntent = new Intent(this, VoucherActivity.class);
        callPaySupplyIntent.putExtra("voucherType", VoucherType.CALL_PAY);
        callPaySupplyIntent.putExtra("orderId", mOrderId);
        callPaySupplyIntent.putExtra("projectId", mProjectId);
        callPaySupplyIntent.putExtra("isSupply", true);
        startActivityForResult(callPaySupplyIntent, REQUEST_CODE_CALL_PAY_SUPPLY);
    }

    private void showOnlineSignFile() {
        //查看在线签约文件
        Intent signedIntent = new Intent(this, SignContractListActivity.class);
        signedIntent.putExtra("isSigned", true);
        signedIntent.putExtra("name", mName);
        signedIntent.putExtra("projectId", mProjectId);
        signedIntent.putExtra("contractId", mContractId);
        startActivity(signedIntent);
    }

    private void goVoucherActivity() {
        Intent voucherIntent = new Intent(this, VoucherActivity.class);
        // The regular voucher upload is the only voucher screen that also gets currencyCH.
        voucherIntent.putExtra("voucherType", VoucherType.REGULAR);
        voucherIntent.putExtra("orderId", mOrderId);
        voucherIntent.putExtra("projectId", mProjectId);
        voucherIntent.putExtra("currencyCH", currencyCH);
        startActivityForResult(voucherIntent, REQUEST_CODE_UPLOAD_VOUCHER);
    }

    /**
     * Turns a dotted name into a bracket call on window, quoting each part as a JSON string:
     * "app.onOk" becomes window["app"]["onOk"](). Split with limit -1 keeps empty parts, so "a."
     * gives window["a"][""](), and a null name gives window["null"](). The result of the call is
     * ignored.
     */
    private void executeJS(String js) {
        StringBuilder expression = new StringBuilder("window");
        for (String name : String.valueOf(js).split("\\.", -1)) {
            expression.append('[').append(JSONObject.quote(name)).append(']');
        }
        expression.append("()");
        mWebView.evaluateJavascript(expression.toString(), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    private void initPolling() {
        //轮询合同是否签署完成
        mPollingUtils = new PollingUtils(new Handler(), MAX_POLLING_COUNT, new PollingUtils.PollingListener() {

            @Override
            public void onTimeout() {
                // Stops polling and drops this order from the pending list, then saves the list.
                // It depends on isContractSignedPending having loaded mContractSignedPendlingList
                // first. remove(mOrderId) boxes the long to a Long, so it removes by value, not by
                // index.
                mPollingUtils.endPolling(mRunnable);
                mContractSignedPendlingList.remove(mOrderId);
                Hawk.put("contractSignedPendingList", mContractSignedPendlingList);
            }
        });
        mRunnable = new Runnable() {
            @Override
            public void run() {
                getOrderDetail();
            }
        };
    }

    private void getOrderDetail() {
        // Fetches the order straight from the API rather than through the page, and checks whether
        // online signing has finished.
        Observable<HttpResult<OrderDetail>> ob = Api.getDefault().getOrderDetail(mOrderId);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<OrderDetail>(OrderDetailActivity.this) {
            @Override
            protected void _onNext(OrderDetail orderDetail) {
                Logger.d("getOrderDetail onNext");
                Logger.d("getOrderDetail, customerName = " + orderDetail.getCustomerName());
                Logger.d("getOrderDetail, onlineSigned = " + String.valueOf(orderDetail.isOnlineSigned()));
                // The currency is refreshed on every poll, whether or not the order is signed yet.
                currencyCH = orderDetail.getRaiseCurrencyCH();
                // Once the order is signed, it updates the local flags, removes the order from the
                // pending list, saves that list and reloads the page. An unsigned result changes
                // nothing, so polling goes on.
                if (orderDetail.isOnlineSigned()) {
                    canOnlineSign = false;
                    onlineSigned = true;
                    mContractSignedPendlingList.remove(mOrderId);
                    Hawk.put("contractSignedPendingList", mContractSignedPendlingList);
                    mAgentWeb.getLoader().reload();
                }
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e("getOrderDetail onError: " + message);
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    private boolean isContractSignedPending() {
        // Replaces the field with the stored list, which is null if nothing has been saved; the
        // timeout and success paths then reuse this list.
        mContractSignedPendlingList = Hawk.get("contractSignedPendingList");
        return mContractSignedPendlingList != null
                && mContractSignedPendlingList.contains(mOrderId);
    }

    /**
     * Shows the amount in units of 10,000. For "123456789", dividing by 10000 gives 12345.6789.
     * That contains ".", so it is formatted with two decimals as "12,345.68" (half-even rounding).
     * For "50000" the result 5 has scale 0 and is formatted as "5". The unit character and
     * currencyCH are then appended. A scale in the input carries through: "50000.00" gives 5.0000,
     * which shows as "5.00". An empty or null input returns "".
     */
    private String getDoubleRecordAmount(String doubleRecordAmount) {
        String doubleRecordAmountStr = "";
        if (!TextUtils.isEmpty(doubleRecordAmount)) {
            BigDecimal recordAmount = new BigDecimal(doubleRecordAmount);
            BigDecimal tenThousand = new BigDecimal("10000");
            // Dividing by 10000 always ends in a finite decimal, so divide without a scale does
            // not throw here.
            String amount = recordAmount.divide(tenThousand) + "";
            String amountStr;
            if (amount.contains(".")) {
                double amountDouble = Double.parseDouble(amount);
                DecimalFormat decimalFormat = new DecimalFormat(",##0.00");
                amountStr = decimalFormat.format(amountDouble);
            } else {
                int amountInt = Integer.parseInt(amount);
                DecimalFormat decimalFormat = new DecimalFormat(",##0");
                amountStr = decimalFormat.format(amountInt);
            }
            doubleRecordAmountStr = amountStr + "万" + currencyCH;
        }
        return doubleRecordAmountStr;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code that returns RESULT_OK reloads the page.
        if (resultCode == RESULT_OK) {
            mAgentWeb.getLoader().reload();
        }
        String message = Hawk.get("signContractSuccessMessage", "");
        if (!TextUtils.isEmpty(message)) {
            // Cleared before reloading so that one stored message causes only one reload. It can
            // reload a second time after the RESULT_OK reload above.
            Hawk.put("signContractSuccessMessage", "");
            mAgentWeb.getLoader().reload();
        }
    }

    /**
     * Shows a loading GIF in a dialog that cannot be cancelled by touch or by the back key, so
     * only dismissProgressDialog closes it.
     */
    private void showProgressDialog() {
        View v = LayoutInflater.from(this).inflate(R.layout.text_layout, null);
        ImageView iv = (ImageView) v.findViewById(R.id.iv_loading);
        Glide.with(this)
                .asGif()
                .load(R.drawable.loading)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(iv);
        mPrompt = new AlertDialog.Builder(this).setView(v).create();
        mPrompt.setCanceledOnTouchOutside(false);
        mPrompt.setCancelable(false);
        mPrompt.show();
        VdsAgent.showDialog((Dialog) mPrompt);
    }

    private void dismissProgressDialog() {
        // Must only be called after showProgressDialog, because mPrompt is null until then.
        mPrompt.dismiss();
    }

    @Override
    protected void onDestroy() {
        if (mAgentWeb != null) {
            // Lets AgentWeb tear down its WebView before the activity goes away.
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void setToolbar() {
        setToolbarTitle(getString(R.string.order_detail));
    }

    /**
     * Left empty, so errors sent through this hook show nothing on this screen.
     */
    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    /**
     * Delivered on the main thread, so the network call and the reload after it start from the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RecordingUploadInfoBean uploadInfoBean) {
        // Only uploads from the order detail recording flow are handled; events from other screens
        // are ignored.
        if (uploadInfoBean != null &&
                uploadInfoBean.getActivityType().equals("RECORDING_TYPE_ORDER_DETAIL")) {
            DoubleRecordCommitBean tradeCommitBean = new DoubleRecordCommitBean();
            // The contract id is used as the owner of the double-record submission.
            tradeCommitBean.setOwnerId("" + mContractId);
            tradeCommitBean.setBeginTime(uploadInfoBean.getBeginTime());
            tradeCommitBean.setCustomerRecord(uploadInfoBean.getCustomerRecord());
            tradeCommitBean.setDoubleRecord(uploadInfoBean.getDoubleRecord());
            requestTradeDoubleRecordCommit(tradeCommitBean);
        }
    }

    private void requestTradeDoubleRecordCommit(DoubleRecordCommitBean tradeCommitBean) {
        Observable<HttpResult<String>> ob = Api.getDefault().tradeDoubleRecordCommit(tradeCommitBean);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<String>(OrderDetailActivity.this) {
            @Override
            protected void _onNext(String content) {
                Log.e(TAG, "------------requestTradeDoubleRecordCommit content: " + content);
                // A successful submission reloads the page so it shows the new recording state.
                reload();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Log.e(TAG, "------------requestTradeDoubleRecordCommit Failed: " + message);
                // On failure, the server message is shown and the page is left as it was.
                Toast toast = Toast.makeText(OrderDetailActivity.this, message, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false,
                true, ResponseType.TRANDITIONAL);
    }
}
