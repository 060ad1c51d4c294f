/*
 * Shows one product's detail page. On creation it takes the project id from the intent and fetches
 * the user's favourite and risk-match state; only when that succeeds does it load the H5 detail
 * page into an AgentWeb view inside the web container. The page calls back through the "JSBridge"
 * object. Callback 1 delivers the product JSON, which fills the shared ProductDetailResource and
 * the on-sale term counters, then shows the bottom bar with buttons chosen by sale status. The
 * favourite, interested and purchase buttons act on that shared state, so reservation and
 * bottom-bar refresh assume a product-detail callback has already arrived.
 */
package com.dormenia.jptz.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.favor.AddFavor;
import com.dormenia.jptz.bean.img_product_detail.ImagePreview;
import com.dormenia.jptz.bean.product.FavorRisk;
import com.dormenia.jptz.bean.product.ProductDetailResource;
import com.dormenia.jptz.bean.transaction.Purchase;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.h5.AndroidInterface;
import com.dormenia.jptz.h5.CustomerServiceActivity;
import com.dormenia.jptz.h5.H5ResCacheClient;
import com.dormenia.jptz.h5.H5WebChromeClient;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.questionnaire.QuestionnaireIntroActivity;
import com.dormenia.jptz.reservation.ReservationHelper;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.CheckDoubleClick;
import com.dormenia.jptz.utils.DialUtils;
import com.dormenia.jptz.utils.GrowingIOUtils;
import com.dormenia.jptz.utils.PreviewImageLoader;
import com.dormenia.jptz.utils.StatusBarUtils;
import com.just.library.AgentWeb;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;

import rx.Observable;

public class ProductDetailActivity extends BaseActivity {
    // 在售
    private static final int SALE_STATUS_ON_SALE = 10;
    // 待售
    private static final int SALE_STATUS_PRE_SALE = 20;
    // 结束
    private static final int SALE_STATUS_END = 30;

    // 无风评
    private static final int RISK_NONE = 0;
    // 风险匹配度完全匹配
    private static final int RISK_MATCHED = 10;
    // 风险匹配度部分匹配
    private static final int RISK_PARTIAL_MATCHED = 20;
    // 风险匹配度不匹配
    private static final int RISK_NOT_MATCH = 30;

    @BindView(R.id.btn_status_finish)
    Button btnStatusFinish;//已收光
    @BindView(R.id.btn_purchase)
    Button btnPurchse;//认购
    @BindView(R.id.ll_web_container)
    LinearLayout llWebContainer;       // AgentWeb容器

    @BindView(R.id.tv_customer_service)
    TextView tvCustomerService;

    @BindView(R.id.tv_favor)
    TextView tvFavor;//收藏

    @BindView(R.id.btn_interested)
    Button btnInterested;

    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    private WebView mWebView;

    private AgentWeb mAgentWeb;

    private static final int REQUEST_CODE_QUESTIONNAIRE = 1;   // 风险评估

    /**
     * Set from the favourite/risk response and flipped only when an add or remove request
     * succeeds; it decides which request onFavor sends and which star icon is drawn.
     */
    private boolean isStarred;    // 是否已收藏
    private boolean mIsOpenProject;    // 是否是开放产品，true 是

    private String mName;    // 产品名称
    private String mToken = "dklfjghkdf";

    /**
     * Read once from the "projectId" intent extra, 0 when the extra is missing, and used in the
     * page address and in every request this screen sends.
     */
    private long mProjectId;
    private int mRiskLevel;   // 标的风险等级
    private ProductDetailResource mProductDetailResource;

    /**
     * Recomputed on each product-detail callback. The count is the number of terms on sale. mIndex
     * keeps the position of the last on-sale term, or -1 when none is on sale. Example: term
     * statuses [10, 30, 10] give a count of 2 and an index of 2.
     */
    private int mOnSaleTermCount = 0;
    private int riskMatched;//风险匹配
    private int mIndex = -1;
    int mCurrentTermCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_detail);

        ButterKnife.bind(this);

        StatusBarUtils.statusBlackMode(this);

        mProjectId = getIntent().getLongExtra("projectId", 0);

        Logger.d("projectId =" + mProjectId);

        // The web page is loaded only from this request's success path, so the bridge, the page
        // and mWebView do not exist until it has succeeded at least once.
        getFavorRisk();
    }

    private void initH5(){
        // The project id is placed in the hash route, and the query opens the page on its project
        // tab.
        String url = "https://h5.example/2.32.0/index.html#/projects/" + mProjectId + "?tabIndex=project";

        AndroidInterface.OnJsCallBackListener onJsCallBackListener = new AndroidInterface.OnJsCallBackListener() {
            @Override
            public void onJsCallBack(int callBack, Object object) {
                // Each callback code carries its own object type and is cast without checking.
                // Code 1 is the product JSON string, 5 is an ImagePreview and 7 is a JSON string
                // handed unchanged to PdfListActivity as the "json" extra. Any other code is
                // ignored.
                if (callBack == 1) {
                    // 产品详情
                    String response = (String) object;
                    // This order matters, because refreshBottomView reads mProductDetailResource,
                    // which is only set by the parse.
                    setupProductDetail(response);
                    refreshBottomView();
                } else if (callBack == 5) {
                    // 预览图片
                    ImagePreview imagePreview = (ImagePreview) object;
                    ArrayList<String> list = new ArrayList<>();
                    // The preview loader takes plain URL strings, so only getUrl() of each
                    // thumbnail is kept, and the list order matches the index sent by the page.
                    for (IThumbViewInfo info : imagePreview.getImgUrlList()) {
                        list.add(info.getUrl());
                    }
                    PreviewImageLoader.showPreview(getSupportFragmentManager(),list,imagePreview.getSummaryList(), imagePreview.getIndex());
                } else if (callBack == 7) {
                    // 文件下载
                    Intent intent = new Intent(ProductDetailActivity.this, PdfListActivity.class);
                    String json = (String) object;
                    intent.putExtra("json", json);
                    startActivity(intent);
                }
            }
        };
        // -1 is MATCH_PARENT for both width and height, so the web view fills the container. The
        // transparent colour keeps the default progress indicator from being seen.
        mAgentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(llWebContainer, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()// 使用默认进度条
                .setIndicatorColor(android.R.color.transparent)
                .setSecutityType(AgentWeb.SecurityType.strict)// 严格模式
                .createAgentWeb()
                .ready()
                .go(url);
        mAgentWeb.clearWebCache();
        mWebView = mAgentWeb.getWebCreator().get();
        mWebView.getSettings().setAllowFileAccessFromFileURLs(true);//打开本地缓存提供JS调用

        // This replaces the clients AgentWeb installed with the app's caching client and chrome
        // client. The chrome client is also registered with VdsAgent so that analytics sees it.
        mWebView.setWebViewClient(new H5ResCacheClient(this));

        H5WebChromeClient client = new H5WebChromeClient(this);
        mWebView.setWebChromeClient(client);
        VdsAgent.setWebChromeClient(mWebView, client);

        // Page script reaches AndroidInterface under the name "JSBridge", and its calls are passed
        // on to onJsCallBack above.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("JSBridge", new AndroidInterface(this, onJsCallBackListener));

        // initH5 runs from a network callback rather than from onResume, so the web lifecycle is
        // resumed here directly.
        mAgentWeb.getWebLifeCycle().onResume();
    }

    @Override
    protected void setToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setBackgroundResource(R.drawable.bg_button);
        toolbarTitle.setTextColor(ContextCompat.getColor(getApplicationContext(),
                android.R.color.white));
        barDivider.setVisibility(View.GONE);
    }

    private void setupProductDetail(String response) {

        Logger.d("setupProductDetail, response = " + response);

        // Each product callback replaces the previous resource, and the term counters below are
        // reset so that they describe only the new data.
        mProductDetailResource = new Gson().fromJson(response, ProductDetailResource.class);
        setGrowingIOPs();
        mName = mProductDetailResource.getName();
        mIsOpenProject = mProductDetailResource.isOpenProject();
        mOnSaleTermCount = 0;
        mIndex = -1;
        // A null term list leaves the count at 0 and the index at -1.
        for (int i = 0; mProductDetailResource.getTerms() != null && i < mProductDetailResource.getTerms().size(); i++) {
            if (mProductDetailResource.getTerms().get(i).getTermSaleStatus() == SALE_STATUS_ON_SALE) {
                mOnSaleTermCount++;
                mIndex = i;
            }
        }
    }
        /**
         * Maps root types 1 to 6 to a Chinese category label for analytics. Any other root type
         * reports an empty label alongside the id, code and name.
         */
        private void setGrowingIOPs(){
            String type = "";
            switch (mProductDetailResource.getRootType()) {
                case 1:
                    type = "类固收";
                    break;

                case 2:
                    type = "私募股权";
                    break;

                case 3:
                    type = "二级市场";
                    break;

                case 4:
                    type = "地产股权";
                    break;

                case 5:
                    type = "海外私募";
                    break;

                case 6:
                    type = "定向融资";
                    break;
            }

            GrowingIOUtils.setGrowingIOProductDetail(mProductDetailResource.getProjectId(),
                    mProductDetailResource.getCode(),
                    mProductDetailResource.getName(),
                    type);
        }

    /**
     * Shows the bottom bar and the star icon for the current favourite state, then sets the
     * buttons by sale status. Status 10 (on sale) shows interested and purchase, 20 (pre-sale)
     * shows interested only, 30 (ended) shows the finished button only, and any other status hides
     * all three.
     */
    private void refreshBottomView() {
        llBottom.setVisibility(View.VISIBLE);
        // 刷新收藏状态
        if (isStarred) {
            tvFavor.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_star_selected), null, null);
        } else {
            tvFavor.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_star), null, null);
        }
        // 刷新按钮状态
        btnInterested.setVisibility(View.GONE);
        btnPurchse.setVisibility(View.GONE);
        btnStatusFinish.setVisibility(View.GONE);
        if (mProductDetailResource.getSaleStatus() == SALE_STATUS_ON_SALE || mProductDetailResource.getSaleStatus() == SALE_STATUS_PRE_SALE) {
            btnInterested.setVisibility(View.VISIBLE);
        } else {
            btnInterested.setVisibility(View.GONE);
        }

        if (mProductDetailResource.getSaleStatus() == SALE_STATUS_ON_SALE) {
            btnPurchse.setVisibility(View.VISIBLE);
        } else {
            btnPurchse.setVisibility(View.GONE);
        }

        if (mProductDetailResource.getSaleStatus() == SALE_STATUS_END) {
            btnStatusFinish.setVisibility(View.VISIBLE);
        } else {
            btnStatusFinish.setVisibility(View.GONE);
        }
    }

    /**
     * Confirm opens the risk questionnaire intro. Cancel only closes the dialog, and the page
     * stays loaded.
     */
    private void showRiskLevelDialog2() {
        AlertDialogUtils.showConfirmCancelDialog2(ProductDetailActivity.this, getString(R.string.schema_dialog_risk_title),getString(R.string.schema_dialog_risk_content),
                getString(R.string.questionnaire_again), getString(R.string.questionnaire_banning_browsing) ,new AlertDialogUtils.AlertDialogListener() {
                    @Override
                    public void onConfirm(Object object) {
                        startActivity(new Intent(ProductDetailActivity.this, QuestionnaireIntroActivity.class));
                    }
                    @Override
                    public void onCancel(Object object) {
                    }
                });
    }

    /**
     * On success it clears the error view and stores the favourite flag. When the Hawk value
     * "riskLevelMismatching" equals "bouncedPrompt", any risk-match value other than 10 shows the
     * risk dialog. The page then loads whether or not the dialog appears. On failure the error
     * view's click repeats this same request.
     */
    private void getFavorRisk() {
        Observable<HttpResult<FavorRisk>> getFavorRisk = Api.getDefault().getFavorRisk(mProjectId);
        HttpUtil.getInstance().toSubscribe(getFavorRisk, new ProgressSubscriber<FavorRisk>(this) {
            @Override
            protected void _onNext(FavorRisk favorRisk) {

                Logger.d("已收藏 = " + favorRisk.isFavored() + ", 风险匹配 = " + favorRisk.getRiskMatched());
                removeErrorView();//加载成功,移出错误界面
                isStarred = favorRisk.isFavored();
                // The dialog does not hold back initH5, so the page loads underneath it.
                if(((String) Hawk.get("riskLevelMismatching")).equals("bouncedPrompt")) {
                    if(favorRisk.getRiskMatched() == RISK_MATCHED) {//已匹配
                    }else{//部分匹配,不匹配
                        showRiskLevelDialog2();
                    }
                }
                initH5();//加载H5
            }
            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e(message);
                showErrorView(getApplicationContext(),errorType,message,true,new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        getFavorRisk();
                    }
                });
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }

    /**
     * isShowToast controls the toast on both success and failure. The only caller here passes
     * true.
     */
    private void addFavor(final boolean isShowToast) {
        AddFavor addFavor = new AddFavor(mProjectId);
        Observable<HttpResult<String>> observable = Api.getDefault().addFavor(addFavor);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<String>(this) {
            @Override
            protected void _onNext(String response) {
                Logger.d(response);
                // The flag and icon change only on success, so a failed request leaves the star as
                // it was.
                isStarred = true;
                tvFavor.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_star_selected), null, null);
                if (isShowToast) {
                    Toast toast = Toast.makeText(getApplicationContext(), response, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e(message);
                if (isShowToast) {
                    Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }

    /**
     * Unlike addFavor, this always shows a toast, whether the request succeeds or fails.
     */
    private void removeFavor() {
        Observable<HttpResult<String>> observable = Api.getDefault().removeFavor(mProjectId);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<String>(this) {
            @Override
            protected void _onNext(String response) {
                Logger.d(response);
                isStarred = false;
                tvFavor.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_star), null, null);
                Toast toast = Toast.makeText(getApplicationContext(), response, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e(message);
                Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }

    @OnClick(R.id.tv_customer_service)
    public void onCustomerService() {
        Intent intent = new Intent(ProductDetailActivity.this, CustomerServiceActivity.class);
        Bundle bundle = new Bundle();
        // The customer-service screen receives styleId "2" as a string extra.
        bundle.putString("styleId", "2");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.tv_favor)
    public void onFavor() {
        // The flag set by the last successful request picks between adding and removing.
        if (!isStarred) {
            addFavor(true);
        } else {
            removeFavor();
        }
    }

    @OnClick(R.id.btn_interested)
    public void onInterested() {
        // A rapid repeat click is dropped. Otherwise a Purchase for this project is sent, and the
        // server's message is shown in the handshake dialog on success, or in the error view on
        // failure.
        if (!CheckDoubleClick.isFastDoubleClick()) {
            Observable<HttpResult<String>> sendPurchase = Api.getDefault().sendPurchase(new Purchase(mProjectId));
            HttpUtil.getInstance().toSubscribe(sendPurchase, new ProgressSubscriber<String>(this) {
                @Override
                protected void _onNext(String message) {
                    AlertDialogUtils.showHandshakeDialog(ProductDetailActivity.this, false, message, null, null);
                }

                @Override
                protected void _onError(ErrorType errorType, String resultCode, String message) {
                    Logger.e(message);
                    showErrorView(getApplicationContext(),errorType,message,false,null);
                }
            }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
        }
    }

    @OnClick(R.id.btn_purchase)
    public void onPurchase() {
        if (!CheckDoubleClick.isFastDoubleClick()) {
            doReservation();
        }
    }

    /**
     * With more than one on-sale term, the whole serialized resource goes to the term chooser.
     * Otherwise the term at mIndex is reserved directly. Example: a single on-sale term at
     * position 0 sends its termId and stageProjectId.
     */
    private void doReservation() {
        if (mOnSaleTermCount > 1) {
            Intent intent = new Intent(ProductDetailActivity.this, ChooseProductTermActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("productDetail", mProductDetailResource);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            long subId = mProductDetailResource.getTerms().get(mIndex).getTermId();
            long stageProjectId = mProductDetailResource.getTerms().get(mIndex).getStageProjectId();
            ReservationHelper.doReservation(ProductDetailActivity.this, mProductDetailResource, mProjectId, stageProjectId, subId, false);
        }
    }

    private void contactPlanner(String plannerPhone) {
        DialUtils.dial(ProductDetailActivity.this, plannerPhone);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    public void onBackPressed() {
        // mWebView stays null until the page loads, for example while the favourite/risk request
        // keeps failing. In that case back simply leaves the activity; otherwise it steps back
        // through the web history first.
        if (mWebView != null) {
            //点击返回按钮的时候判断有没有上一页
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                super.onBackPressed();//返回上一个Activity
            }
        }else{
            super.onBackPressed();//返回上一个Activity
        }
    }

    @Override
    protected void onDestroy() {
        // mAgentWeb is null when the page never loaded, so the web lifecycle is torn down only if
        // it was created.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }
}
