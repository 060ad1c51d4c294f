/*
 * Shows a trade's details in an embedded web page and drives a purchase button from data the page
 * returns through a JavaScript bridge. onCreate reads the project id, tab and term id from the
 * Intent, and initH5 loads the page and registers a callback. Request code 1 carries the trade
 * JSON, which setupTransactionDetail stores in fields that refreshPurchaseButtonView then reads,
 * and code 2 opens an order's detail screen. A purchase tap fetches the product detail from the
 * server, and doReservation chooses what to open from how many terms are on sale. The web view
 * follows the activity's pause, resume and destroy.
 */
package com.dormenia.jptz.transaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.product.ProductDetailResource;
import com.dormenia.jptz.bean.transaction.TransactionDetail;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ProductStatus;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.h5.AndroidInterface;
import com.dormenia.jptz.h5.H5ResCacheClient;
import com.dormenia.jptz.h5.H5WebChromeClient;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.order.OrderDetailActivity;
import com.dormenia.jptz.product.ChooseProductTermActivity;
import com.dormenia.jptz.reservation.ReservationHelper;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.CheckDoubleClick;
import com.dormenia.jptz.utils.DialUtils;
import com.just.library.AgentWeb;
import com.orhanobut.logger.Logger;

import rx.Observable;

public class TransactionDetailActivity extends BaseActivity {

    /**
     * tab index on html
     */
    public static final String TAB_INFO = "info";
    public static final String TAB_INCOME_DETAILS = "incomeDetails";

    @BindView(R.id.ll_web_container)
    LinearLayout llWebContainer;
    @BindView(R.id.btn_purchase)
    Button btnPurchase;

    private long mProjectId;
    private long mTermId;
    private AgentWeb mAgentWeb;
    /**
     * The only request code onActivityResult acts on, and only together with RESULT_OK.
     */
    private static final int REQUEST_CODE_RESERVATION = 10;

    private String mTabIndex;
    private String mUrl;
    /**
     * The same page opened on its order tab. After a successful reservation the view is reloaded
     * only when its current URL equals this string exactly.
     */
    private String revisedUrl;
    private TransactionDetail mTransactionDetail;
    private String mName;
    /**
     * setupTransactionDetail copies these from the latest code 1 JSON. Until the page sends it
     * they keep Java defaults (0 and false), and the button stays as the layout declares it.
     */
    private int mStatus;
    private boolean mIsAppVisible;
    private boolean mRaiseStatus;
    private ProductDetailResource mProductDetailResource;
    private WebView mWebView;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trasnsaction_detail);
        ButterKnife.bind(this);
        // A missing id extra defaults to 0. A missing tab leaves mTabIndex null, which string
        // concatenation writes into the URL as tabIndex=null.
        mProjectId = getIntent().getLongExtra("projectId", 0);
        mTabIndex = getIntent().getStringExtra("tabIndex");
        mTermId = getIntent().getLongExtra("termId", 0);
        // Runs after ButterKnife.bind because the web view is attached to the bound
        // llWebContainer.
        initH5();
    }

    @Override
    protected void setToolbar() {

    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    private void initH5() {
        mUrl = "https://h5.example/2.32.0/index.html#/trades/" + mProjectId + "?tabIndex=" + mTabIndex;
        revisedUrl = "https://h5.example/2.32.0/index.html#/trades/" + mProjectId + "?tabIndex=order";
        Logger.d("url = " + mUrl);
        // AndroidInterface forwards page calls here. Code 1 expects the trade JSON as a String and
        // refreshes the button from it. Code 2 expects a Long order id and opens
        // OrderDetailActivity with the project id and the name from the last code 1 JSON. Other
        // codes are ignored, and a payload of another type makes the cast throw
        // ClassCastException.
        AndroidInterface.OnJsCallBackListener listener = new AndroidInterface.OnJsCallBackListener() {
            @Override
            public void onJsCallBack(int requestCode, Object object) {
                if (requestCode == 1) {
                    setupTransactionDetail((String) object);
                    refreshPurchaseButtonView();
                } else if (requestCode == 2) {
                    long orderId = (Long) object;
                    Intent intent = new Intent(TransactionDetailActivity.this, OrderDetailActivity.class);
                    intent.putExtra("projectId", mProjectId);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("name", mName);
                    startActivity(intent);
                }
            }
        };
        // Builds the web view inside llWebContainer with both layout sizes -1 (MATCH_PARENT),
        // makes the progress bar colour transparent and starts loading mUrl.
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(llWebContainer, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件
                .useDefaultIndicator()// 使用默认进度条
                .setIndicatorColor(android.R.color.transparent)// 设置不显示进度条颜色
                .setSecutityType(AgentWeb.SecurityType.strict)
                .createAgentWeb()
                .ready()
                .go(mUrl);
        mAgentWeb.clearWebCache();
        mWebView = mAgentWeb.getWebCreator().get();
        // These clients replace whatever AgentWeb installed, and the same chrome client instance
        // is also handed to VdsAgent.
        mWebView.setWebViewClient(new H5ResCacheClient(this));
        H5WebChromeClient client = new H5WebChromeClient(this);
        mWebView.setWebChromeClient(client);
        VdsAgent.setWebChromeClient(mWebView, client);
        // Pages reach native code through the object named JSBridge, an AndroidInterface built
        // with the listener above.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("JSBridge", new AndroidInterface(this, listener));
        mAgentWeb.getWebCreator().get().getSettings().setAllowFileAccessFromFileURLs(true);

        mAgentWeb.getWebLifeCycle().onResume();//恢复
    }

    private void setupTransactionDetail(String json) {
        // Gson maps the JSON onto TransactionDetail. Malformed JSON throws JsonSyntaxException out
        // of the bridge callback.
        mTransactionDetail = new Gson().fromJson(json, TransactionDetail.class);
        mName = mTransactionDetail.getName();
        mStatus = mTransactionDetail.getStatusVal();
        mRaiseStatus = mTransactionDetail.isRaiseStatus();
        mIsAppVisible = mTransactionDetail.isAppVisible();
        Logger.d("setupTransactionDetail, json = " + json);
        Logger.d("setupTransactionDetail, mName = " + mName);
        Logger.d("setupTransactionDetail, mStatus = " + mStatus);
        Logger.d("setupTransactionDetail, mIsAppVisible = " + mIsAppVisible);
    }

    private void refreshPurchaseButtonView() {
        // The button shows only for ON_SALE or OPEN_SALE status with both mIsAppVisible and
        // mRaiseStatus true. For example, ON_SALE with mRaiseStatus false hides it, and so does
        // any other status.
        if (mStatus == ProductStatus.ON_SALE.getStatus() || mStatus == ProductStatus.OPEN_SALE.getStatus()) {
            if (!mIsAppVisible || !mRaiseStatus) {
                btnPurchase.setVisibility(View.GONE);
            } else {
                btnPurchase.setVisibility(View.VISIBLE);
            }
        } else {
            btnPurchase.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_purchase)
    public void onPurchaseClick() {
        // A tap within 500 ms of the last click accepted by CheckDoubleClick anywhere in the app
        // is dropped, so one tap starts one request.
        if (!CheckDoubleClick.isFastDoubleClick()) {
            getProductDetail();
        }

    }

    private void getProductDetail() {
        // The product is fetched again on each accepted tap, and the result replaces
        // mProductDetailResource before doReservation reads it.
        Observable<ProductDetailResource> ob = Api.getDefault().getProductDetailByProjectId(String.valueOf(mProjectId));
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<ProductDetailResource>(this) {
            @Override
            protected void _onNext(ProductDetailResource productDetailResource) {
                Logger.d("getProductDetail successful!! productDetailResource = " + new Gson().toJson(productDetailResource));
                mProductDetailResource = productDetailResource;
                doReservation();
            }

            @Override
            protected void _onError(ErrorType errorType, String code, String errorMessage) {
                Logger.d("getProductDetail errorMessage = " + errorMessage);
                // A failure only shows the server message as a short toast, and no reservation
                // step runs.
                Toast toast = Toast.makeText(TransactionDetailActivity.this, errorMessage, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.HAL);
    }

    private void doReservation() {
        mProductDetailResource.isOpenProject();
        int enableIndex = -1;
        int saleLength = 0;
        // count the terms on sale (status 10) and remember the last one
        for (int index = 0; mProductDetailResource.getTerms() != null && index < mProductDetailResource.getTerms().size(); index++) {
            if (mProductDetailResource.getTerms().get(index).getTermSaleStatus() == 10) {
                enableIndex = index;
                ++saleLength;
            }
        }

        // With term sale statuses [10, 20, 10], saleLength is 2 and enableIndex is 2, so the term
        // chooser opens. With [20, 10], saleLength is 1 and enableIndex is 1, so that term is
        // reserved directly. With no on-sale term, or null terms, enableIndex stays -1 and the
        // dialog offers to call the planner.
        if (saleLength > 1) {
            Intent intent = new Intent(this, ChooseProductTermActivity.class);
            // The chooser receives the whole product detail as a Serializable extra, plus
            // isInvestMore set to true.
            intent.putExtra("isInvestMore", true);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("productDetail", mProductDetailResource);
            intent.putExtras(mBundle);
            startActivity(intent);
        } else if (enableIndex < 0) {
            AlertDialogUtils.showConfirmCancelDialog(this, null, getString(R.string.transaction_detail_reservation_error_content),
                    getString(R.string.planner_contact), getString(R.string.cancel), new AlertDialogUtils.ImplAlertDialog() {
                        @Override
                        public void onConfirm(Object object) {
                            // Confirm dials the phone number of the current user's planner.
                            DialUtils.dial(TransactionDetailActivity.this, UserHelper.getUser().getPlannerPhone());
                        }
                    });
        } else {
            // Exactly one term is on sale here, so its term id and stage project id go to
            // ReservationHelper together with the product's own project id.
            long termId = mProductDetailResource.getTerms().get(enableIndex).getTermId();
            long stageProjectId = mProductDetailResource.getTerms().get(enableIndex).getStageProjectId();
            ReservationHelper.doReservation(this, mProductDetailResource, mProductDetailResource.getProjectId(),
                    stageProjectId, termId, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On success the caller also gets RESULT_OK. The page is reloaded and the button hidden
        // only when the view shows the order-tab URL.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_RESERVATION) {
                setResult(Activity.RESULT_OK);
                if (mAgentWeb != null) {
                    WebView webView = mAgentWeb.getWebCreator().get();
                    if (webView != null && webView.getUrl().equals(revisedUrl)) {
                        Logger.d("webView reload");
                        btnPurchase.setVisibility(View.GONE);
                        webView.reload();
                    }
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        // Each activity lifecycle step is passed to AgentWeb before the superclass handles it.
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
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page's history first and leaves the activity only when there is
        // none.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
