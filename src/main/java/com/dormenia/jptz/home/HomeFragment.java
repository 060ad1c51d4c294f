/*
 * Runs the home screen: a banner carousel, two product lists, a message badge, several entry
 * points and an embedded web page inside a scroll view whose toolbar fades in as the user scrolls.
 * Cached init and home data are drawn first, then an automatic pull-to-refresh starts a chain:
 * init info, then options, then home products, with message count, country dictionary and event
 * cards fetched alongside once init succeeds. Any failure in that chain goes to showLoadError,
 * whose retry starts the same refresh again. The banner and product lists are owned by this class
 * and filled in place, and the adapters read them directly. The web view is loaded once when
 * created and reloaded only on later refreshes.
 */
package com.dormenia.jptz.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;
import cn.jpush.android.api.JPushInterface;

import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.BaseFragment;
import com.dormenia.jptz.MainActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.auth.AuthenticationCenterActivity;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.Option;
import com.dormenia.jptz.bean.home.Banner;
import com.dormenia.jptz.bean.home.HomeData;
import com.dormenia.jptz.bean.home.HomeProduct;
import com.dormenia.jptz.bean.init.Init;
import com.dormenia.jptz.bean.product.FavorRisk;
import com.dormenia.jptz.bean.product.PublicProduct;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.GestureEntryType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.event.EventCenterActivity;
import com.dormenia.jptz.gesturelock.GestureLockActivity;
import com.dormenia.jptz.h5.CustomerServiceActivity;
import com.dormenia.jptz.h5.WebPageActivity;
import com.dormenia.jptz.helper.CountryDictionaryHelper;
import com.dormenia.jptz.helper.InitHelper;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.message.MessageActivity;
import com.dormenia.jptz.product.HomeProductComparator;
import com.dormenia.jptz.product.ProductActivity;
import com.dormenia.jptz.product.ProductHelper;
import com.dormenia.jptz.product.YbrActivity;
import com.dormenia.jptz.publicoffering.product.PublicHomeActivity;
import com.dormenia.jptz.publicoffering.product.PublicProductDetailActivity;
import com.dormenia.jptz.publicoffering.product.PublicRankActivity;
import com.dormenia.jptz.push.PushHelper;
import com.dormenia.jptz.transaction.PrivateAssetActivity;
import com.dormenia.jptz.transaction.SurvivingReportActivity;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.ConvertUtils;
import com.dormenia.jptz.utils.DisplayUtils;
import com.dormenia.jptz.utils.GlideImageLoader;
import com.just.library.AgentWeb;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HomeFragment extends BaseFragment implements OnBannerListener, ToolbarScrollView.OnObservableScrollViewListener {

    private static final int ACTION_IDENTIFIER = 1;
    private static final int ACTION_IDENTIFICATION = 2;
    private static final int ACTION_BIND_PLANNER = 3;
    private static final int ACTION_QUESTIONNAIRE = 4;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.fl_message)
    FrameLayout flMessage;
    @BindView(R.id.ll_mine)
    LinearLayout llMine;

    @BindView(R.id.fl_root)
    FrameLayout flRoot;
    @BindView(R.id.recycler_view_public)
    RecyclerView rvPublic;
    @BindView(R.id.recycler_view_private)
    RecyclerView rvPrivate;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayoutFinal refreshLayout;

    @BindView(R.id.tv_badge)
    TextView tvBadge;

    @BindView(R.id.web_container)
    LinearLayout mWebContainer;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.cv_project_event)
    CardView cvProjectEvent;
    @BindView(R.id.tv_project_event_click)
    TextView tvProjectEventClick;
    @BindView(R.id.ll_certification_center)
    LinearLayout llCertificationCenter;

    @BindView(R.id.toolbar_scrollview)
    ToolbarScrollView mToolbarScrollView;
    @BindView(R.id.banner)
    com.youth.banner.Banner mBanner;
    @BindView(R.id.tv_info_title)
    LinearLayout tvInfoTitle;
    @BindView(R.id.ll_public)
    LinearLayout llPublic;
    @BindView(R.id.view_message_bg)
    View viewMessageBg;

    @BindView(R.id.ll_ybr)
    LinearLayout llYbr;
    @BindView(R.id.ll_jevent)
    LinearLayout llJevent;
    @BindView(R.id.web_loading)
    ImageView mWebLoading;
    @BindView(R.id.ll_event)
    LinearLayout llEvent;

    /**
     * Root of the inflated layout; every bound view below is looked up inside it.
     */
    private View mContentView;
    /**
     * Scroll distance over which the toolbar fades from clear to opaque: banner height minus
     * toolbar height, set once after the first layout pass.
     */
    private int mScrollHeight;
    /**
     * Last unread count from the server; it drives the badge and decides whether opening messages
     * first marks them as read.
     */
    private int notificationCount;
    private int pendingAction = 0;
    /**
     * Stays true until product data has been drawn, whether cached or fetched, and is passed to
     * showErrorView as its cover flag, so a first failure and a later one are shown differently.
     */
    private boolean isErrorCoverPage = true;

    /**
     * Product type names from the product_type array; "more" clicks compare a row's name with the
     * first four entries to pick a tab.
     */
    private String[] mProductTypes;
    /**
     * Kept in step with bannerUrls, same order, so a banner click position indexes both the image
     * shown and its target here.
     */
    private List<Banner> banners;
    private List<String> bannerUrls;
    private HomeAdapter mHomeAdapter;
    private HomePublicAdapter mPublicAdapter;
    /**
     * Same list instances the adapters hold; they are cleared and refilled in place and must not
     * be reassigned, or the adapters would keep showing the old list.
     */
    private List<HomeProduct> homeProducts;
    private List<PublicProduct> publicProducts;
    private HomeProductComparator homeProductComparator;
    private AgentWeb mAgentWeb;
    private boolean getInitDone;
    /**
     * True from web view creation until the first refresh, which then skips the reload because the
     * page was just requested.
     */
    private boolean isFirstLoad;
    /**
     * Set when the main frame fails to load and cleared when a page starts or a refresh begins;
     * the progress callback reads it to hide or show the web container.
     */
    private boolean isError;
    private boolean timeout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeProductComparator = new HomeProductComparator();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The host activity is used as context throughout; later casts need it to be a
        // MainActivity and a BaseActivity.
        mContext = getActivity();
        mContentView = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, mContentView);

        mProductTypes = mContext.getResources().getStringArray(R.array.product_type);
        toolbar.setTitle("");
        toolbarTitle.setText(R.string.app_name);
        // Starts fully transparent with the title hidden, matching the resting state that the
        // scroll listener restores at y <= 0.
        toolbar.getBackground().setAlpha(0);
        toolbarTitle.setVisibility(View.GONE);

        // Order matters: initView creates the lists and adapters that refreshView fills, and
        // initWebView creates the web view and sets isFirstLoad before the refresh listener can
        // use them.
        initView();
        initWebView();
        showCacheData();

        return mContentView;
    }

    /**
     * Draws cached data only when both init and home data are cached; with either missing nothing
     * is drawn and isErrorCoverPage stays true. The network refresh starts in both cases.
     */
    private void showCacheData() {
        Init init = Hawk.get(CacheKey.INIT.getValue());
        HomeData products = Hawk.get(CacheKey.HOME_PRODUCT_2.getValue());

        if (init != null && products != null) {
            isErrorCoverPage = false;
            getInitDone = true;
            refreshView(init, products);
        }
        // Triggers the refresh listener, which runs getInitData, so fresh data replaces the cached
        // view once it arrives.
        refreshLayout.autoRefresh();
    }

    /**
     * Head of the load chain: on success it starts the parallel fetches, and getOptions leads on
     * to the product request; on failure the error view is shown and the spinner stops.
     */
    private void getInitData() {
        InitHelper.getInitInfo(mContext, false, lifecycleSubject,
                new InitHelper.OnFinishListener() {
                    @Override
                    public void onSuccess(Init init) {
                        //极光通知设置userId别名
                        Logger.d("Alias userId = " + UserHelper.getUser().getUserId());
                        // Registers the push alias from PushHelper so that notifications target
                        // the signed-in user.
                        JPushInterface.setAlias(mContext, 0, PushHelper.getAlias());

                        // Clears an error view left by an earlier failure before the dependent
                        // requests start.
                        removeErrorView();
                        getInitDone = true;
                        getMessageCount();
                        // The init object is carried through so the product request can run once
                        // options have been stored.
                        getOptions(init);
                        getCountryDictionary();
                        refreshJEventView(init.isJevent());
                        refreshProjectEvent(init);
                    }

                    @Override
                    public void onFailed(ErrorType errorType, String message) {
                        showLoadError(errorType, message);
                    }
                });
    }

    private void getCountryDictionary() {
        // The host must be a BaseActivity or this cast throws.
        CountryDictionaryHelper.getDataDictionaryResource((BaseActivity)getActivity(), false, null);
    }

    private void refreshJEventView(boolean isShow) {
        // GONE rather than INVISIBLE, so the hidden entry takes no space in the layout.
        llJevent.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void refreshProjectEvent(Init init) {
        // The card shows when init carries a project event or profit allotments, either one being
        // enough; the click listener is set again on every init load, replacing the previous one.
        boolean isShow = false;
        if (init.getProjectEvent() != null || init.getProfitAllots() != null) {
            isShow = true;
        }
        cvProjectEvent.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tvProjectEventClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the private asset screen for the CNY currency with its display name.
                Intent intent = new Intent(mContext, PrivateAssetActivity.class);
                intent.putExtra("currency_type_name", "CNY");
                intent.putExtra("currency_name", "人民币");
                startActivity(intent);
            }
        });
    }

    private void getMessageIsRead() {
        // Called only from the message entry when the count is above zero; a true response zeroes
        // the count and hides the badge, while errors are ignored and the badge stays as it was.
        Observable<HttpResult<Boolean>> ob = Api.getDefault().getMessageIsRead();
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<Boolean>(mContext) {
            @Override
            protected void _onNext(Boolean aBoolean) {
                if (aBoolean) {
                    notificationCount = 0;
                    tvBadge.setText(String.valueOf(notificationCount));
                    // INVISIBLE keeps the badge's space in the toolbar, so the layout does not
                    // shift when it appears or disappears.
                    tvBadge.setVisibility((notificationCount <= 0 ? View.INVISIBLE : View.VISIBLE));
                }
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    private void getMessageCount() {
        // Runs after each successful init and on every resume, so the badge follows reads made on
        // other screens; errors leave the old badge in place.
        Observable<HttpResult<Integer>> ob = Api.getDefault().getMessageCount();
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<Integer>(mContext) {
            @Override
            protected void _onNext(Integer content) {
                notificationCount = content;
                // Counts above 99 are shown as "99": 150 gives "99", 7 gives "7", and 0 hides the
                // badge.
                String messageCount = notificationCount > 99 ? "99" : String.valueOf(notificationCount);
                tvBadge.setText(messageCount);
                tvBadge.setVisibility((notificationCount > 0 ? View.VISIBLE : View.INVISIBLE));
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    private void getOptions(final Init init) {
        // Options are stored in Hawk under "options" before products are requested, so the product
        // list only loads after options are available; a failure here shows the load error and
        // stops the chain.
        Observable<HttpResult<Option>> ob = Api.getDefault().getOptions();

        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<Option>(mContext) {
            @Override
            protected void _onNext(Option option) {
                Hawk.put("options", option);
                getProductsData(init);
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                showLoadError(errorType, message);
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }

    private void getProductsData(Init init) {
        String urlPath = init.get_links().getHomeProjects().getHref().substring(1);
        Logger.d("urlPath = " + urlPath);
        // Uses CacheKey.HOME_PRODUCT_2, the same key showCacheData reads on start.
        Observable<HttpResult<HomeData>> ob = Api.getDefault().getHomeProducts();
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<HomeData>(mContext) {
            @Override
            protected void _onNext(HomeData homeData) {
                Logger.d("getProductsData Successful!");
                // From here on, errors are reported with the cover flag off, since product data is
                // on screen.
                isErrorCoverPage = false;
                refreshView(init, homeData);
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e("getProductsData Failed, message = " + message);
                showLoadError(errorType, message);
            }
        }, false, CacheKey.HOME_PRODUCT_2, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true, true, ResponseType.TRANDITIONAL);

    }

    /**
     * Shared by the cached and network paths: it rebuilds the banner lists and both product lists,
     * notifies both adapters and ends the refresh. With a null init the banner lists are still
     * cleared but not refilled.
     */
    private void refreshView(Init init, HomeData homeData) {
        removeErrorView();
        // 重新加载Banner，刷新数据
        banners.clear();
        bannerUrls.clear();
        if (init != null) {
            // Each banner adds to both lists in the same step, keeping the click position aligned
            // with the displayed image.
            for (Banner banner : init.getBanners()) {
                banners.add(banner);
                bannerUrls.add(banner.getUrl());
                Logger.d("Banner url = " + banner.getUrl());
                mBanner.setImages(bannerUrls)
                        .setImageLoader(new GlideImageLoader())
                        .setOnBannerListener(this)
                        .setDelayTime(3000)
                        .start();
            }
        }
        // The lists are refilled before notifyDataSetChanged, so each adapter sees the complete
        // new content in one pass.
        refreshHomeProducts(homeData.getPrivateLists());
        refreshPublicProducts(homeData.getPublicLists());
        mHomeAdapter.notifyDataSetChanged();
        mPublicAdapter.notifyDataSetChanged();
        stopRefreshing();
    }

    private void refreshHomeProducts(List<HomeProduct> products) {
        // Copies into the existing list rather than replacing it, because the adapter keeps a
        // reference to this instance.
        homeProducts.clear();
        for (HomeProduct product : products) {
            homeProducts.add(product);
        }
    }

    private void refreshPublicProducts(List<PublicProduct> products) {
        // Same in-place refill as the private list, for the adapter of the horizontal public list.
        publicProducts.clear();
        for (PublicProduct product : products) {
            publicProducts.add(product);
        }
    }

    private void stopRefreshing() {
        refreshLayout.onRefreshComplete();
    }

    /** A failed load: the error view, whose retry refreshes the page again, and the refresh stopped. */
    private void showLoadError(ErrorType errorType, String message) {
        // Stopping the refresh afterwards ends the spinner on failure as well as on success, so
        // the next pull can start a new load.
        showErrorView(mContext, errorType, message, isErrorCoverPage, flRoot,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        refreshLayout.autoRefresh();
                    }
                });
        stopRefreshing();
    }

    /**
     * Creates the backing lists before the adapters that wrap them, then wires the lists, the
     * refresh listener and a one-time layout listener for the toolbar fade.
     */
    private void initView() {
        banners = new ArrayList<>();
        bannerUrls = new ArrayList<>();
        homeProducts = new ArrayList<>();
        publicProducts = new ArrayList<>();

        // Banner height is half the screen width: a 1080 px wide screen gives a 540 px tall
        // banner.
        mBanner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.getScreenWidth(mContext) / 2));

        //推荐专项
        LinearLayoutManager llmPublic = new LinearLayoutManager(mContext);
        llmPublic.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPublic.setLayoutManager(llmPublic);
        mPublicAdapter = new HomePublicAdapter(publicProducts);
        rvPublic.setAdapter(mPublicAdapter);
        // The tapped position indexes publicProducts directly to get the fund code for the detail
        // screen.
        mPublicAdapter.setOnClickListener(new HomePublicAdapter.OnClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.setClass(mContext, PublicProductDetailActivity.class);
                intent.putExtra("fundCode", publicProducts.get(position).getFundcode());
                startActivity(intent);
            }
        });
        // Every item gets 16 dp on the left and 20 dp above and below; only the last one also gets
        // 16 dp on the right, so the row ends with a margin. With three items only position 2 gets
        // the right inset.
        rvPublic.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                //最后一项
                if (parent.getChildLayoutPosition(view) == publicProducts.size() - 1)
                    outRect.set((int) ConvertUtils.convertDpToPixel(16, mContext),
                            (int) ConvertUtils.convertDpToPixel(20, mContext), (int) ConvertUtils.convertDpToPixel(16, mContext),
                            (int) ConvertUtils.convertDpToPixel(20, mContext));
                else
                    outRect.set((int) ConvertUtils.convertDpToPixel(16, mContext),
                            (int) ConvertUtils.convertDpToPixel(20, mContext), 0,
                            (int) ConvertUtils.convertDpToPixel(20, mContext));
            }
        });


        //大家都在打榜
        rvPrivate.setLayoutManager(new LinearLayoutManager(mContext));
        mHomeAdapter = new HomeAdapter(mContext, homeProducts);
        rvPrivate.setAdapter(mHomeAdapter);
        mHomeAdapter.setClickListener(new HomeAdapter.OnClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position that no longer exists after a refill makes the click print a stack
                // trace and do nothing instead of crashing.
                try {
                    // Uses the risk level already present in the list row, whereas banner clicks
                    // must fetch it first through getFavorRisk.
                    openProductDetail(position, homeProducts.get(position).getProjectId(), homeProducts.get(position).getRiskLevel());
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMoreClick(View view, final int position) {
                // The row's name is compared with the first four type names, and the index of the
                // first match selects the product tab; with no match the index stays 0. A row
                // named like the third entry opens tab 2. The array must have an entry at each
                // index that is compared before a match.
                int index = 0;
                if (homeProducts.get(position).getName().equals(mProductTypes[0])) {
                    index = 0;
                } else if (homeProducts.get(position).getName().equals(mProductTypes[1])) {
                    index = 1;
                } else if (homeProducts.get(position).getName().equals(mProductTypes[2])) {
                    index = 2;
                } else if (homeProducts.get(position).getName().equals(mProductTypes[3])) {
                    index = 3;
                }
                Intent intent = new Intent(mContext, ProductActivity.class);
                intent.putExtra("index", index);
                mContext.startActivity(intent);
            }
        });
        // Scrolling is left to the outer ToolbarScrollView, so the list scrolls with the page and
        // the toolbar fade keeps receiving scroll positions.
        rvPrivate.setNestedScrollingEnabled(false);
        rvPrivate.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // A 0.5 dp gap under every row acts as a divider; the int cast truncates, so a
                // value below one pixel becomes 0.
                outRect.set(0, 0, 0, (int) ConvertUtils.convertDpToPixel(0.5f, mContext));
            }
        });

        // The first refresh skips the web reload because the page was requested at creation; later
        // ones clear isError and reload it. Every refresh then restarts the data chain with
        // getInitData.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isFirstLoad) {
                    isError = false;
                    mAgentWeb.getLoader().reload();
                } else {
                    isFirstLoad = false;
                }
                getInitData();
            }
        });


        // Banner and toolbar heights are known only after layout, so the scroll listener is
        // attached here and not before, which keeps mScrollHeight from being read as 0.
        ViewTreeObserver viewTreeObserver = mBanner.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call, so the heights are measured once.
                mBanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // A 540 px banner under a 168 px toolbar gives 372 px of fade distance.
                mScrollHeight = mBanner.getHeight() - toolbar.getHeight();
                mToolbarScrollView.setOnObservableScrollViewListener(HomeFragment.this);
            }
        });
    }

    /**
     * Embeds a web page in mWebContainer and sends every navigation out of it: links with the
     * "jpcf" scheme go to a view intent, and all others open in WebPageActivity. The container is
     * hidden when the main frame failed.
     */
    private void initWebView() {
        // Marks the page as freshly requested, so the first refresh does not reload it.
        isFirstLoad = true;
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Visibility is settled once progress reaches 80 rather than waiting for 100,
                // using whatever isError holds by then.
                if (newProgress >= 80) {
                    if (isError) {
                        mWebContainer.setVisibility(View.GONE);
                    } else {
                        mWebContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        // No progress bar is shown, and the page fills the container in both directions.
        mAgentWeb = AgentWeb.with(mContext)
                .setAgentWebParent(mWebContainer, new LinearLayout.LayoutParams(-1, -1))
                .closeProgressBar()
                .setSecutityType(AgentWeb.SecurityType.strict)
                .setWebViewClient(new WebViewClient() {
                                      @Override
                                      public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                          Logger.d("webUrl = " + url);
                                          Uri uri = Uri.parse(url);
                                          String scheme = uri.getScheme();
                                          if ("jpcf".equals(scheme)) {
                                              Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                              startActivity(intent);
                                          } else {
                                              Intent intent = new Intent(mContext, WebPageActivity.class);
                                              intent.putExtra("url", url);
                                              startActivity(intent);
                                          }
                                          // Returning true keeps the embedded view on its page;
                                          // every link is handled by the intents above.
                                          return true;
                                      }

                                      @Override
                                      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                                          // Only main-frame failures hide the container; a failed
                                          // image or script leaves it visible.
                                          if (request.isForMainFrame()) {
                                              isError = true;
                                          }
                                      }

                                      @Override
                                      public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                                      }

                                      @Override
                                      public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                          // A new page load starts without an error, so a page
                                          // that loaded after an earlier failure can be shown
                                          // again.
                                          isError = false;
                                          timeout = true;
                                          Observable.timer(30, TimeUnit.SECONDS)
                                                  .subscribeOn(Schedulers.newThread())
                                                  .observeOn(AndroidSchedulers.mainThread())
                                                  .subscribe(new Action1<Long>() {
                                                      @Override
                                                      public void call(Long aLong) {
                                                      }
                                                  });
                                      }

                                      @Override
                                      public void onPageFinished(WebView view, String url) {
                                          timeout = false;
                                      }
                                  }


                )
                .setWebChromeClient(
                        new WebChromeClient() {
                            @Override
                            public void onProgressChanged(WebView view, int newProgress) {
                                if (newProgress >= 80) {
                                    if (isError) {
                                        mWebContainer.setVisibility(View.GONE);
                                    } else {
                                        mWebContainer.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }

                )
                .setWebChromeClient(webChromeClient)
                .createAgentWeb()
                .ready()
                .go("http://cms.portal.example/api.php?op=app");
        mAgentWeb.clearWebCache();
        WebView webView = mAgentWeb.getWebCreator().get();
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
    }

    /**
     * 获取初始产品详情信息
     *
     * @param projectId
     */
    private void getFavorRisk(final int position, final long projectId) {
        // Banner clicks carry only a project id, so its risk level is fetched first and the detail
        // screen opens only on success; a failure is only logged and nothing opens.
        Observable<HttpResult<FavorRisk>> ob = Api.getDefault().getFavorRisk(projectId);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<FavorRisk>(getActivity()) {
            @Override
            protected void _onNext(FavorRisk favorRisk) {
                int riskLevel = favorRisk.getRiskLevel();
                openProductDetail(position, projectId, riskLevel);
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e(message);
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject,
                false, false, ResponseType.TRANDITIONAL);
    }

    @Override
    public void OnBannerClick(int position) {
        // The target is checked for the "jpcf" scheme first; otherwise targetType decides: 2
        // treats the target as a project id, 3 as a web address, and any other type does nothing.
        String url = banners.get(position).getTarget();
        Logger.d("OnBannerClick, url(target) = " + url);
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("jpcf".equals(scheme)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else if (banners.get(position).getTargetType() == 2) {
            String projectId = banners.get(position).getTarget();
            Logger.d("OnBannerClick, projectId = " + projectId);
            if (!TextUtils.isEmpty(projectId)) {
                // A target such as "12345" opens project 12345 through getFavorRisk; a non-numeric
                // target throws during parsing and is caught, so the click does nothing.
                try {
                    getFavorRisk(position, Long.parseLong(projectId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (banners.get(position).getTargetType() == 3) {
            Logger.d("OnBannerClick, url = " + url);
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(mContext, WebPageActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }
    }

    private void openProductDetail(int position, long projectId, int riskLevel) {
        // All product clicks, from the list or from a banner, end here with a project id and a
        // risk level; ProductHelper decides what to show.
        ProductHelper.onEnterProductDetail(mContext, projectId, riskLevel);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so an invalidation recorded while away is reported on return;
        // the badge is refreshed at the same time.
        checkGestureValidity();
        getMessageCount();
    }

    private void checkGestureValidity() {
        // The flag is stored per user: user id "42" reads the key "isGestureValid42", and a
        // missing key counts as valid.
        String userId = Hawk.get("userId", "");
        boolean isValid = Hawk.get("isGestureValid" + userId, true);
        if (!isValid) {
            AlertDialogUtils.showConfirmCancelDialog(mContext,
                    null,
                    getString(R.string.alert_invalid_gesture_password),
                    getString(R.string.btn_going_setting),
                    getString(R.string.btn_next_time),
                    new AlertDialogUtils.ImplAlertDialog() {
                        @Override
                        public void onConfirm(Object object) {
                            Intent intent = new Intent(mContext, GestureLockActivity.class);
                            intent.putExtra("entryType", GestureEntryType.SETTING.ordinal());
                            startActivity(intent);
                        }
                    });
            // Reset right after the dialog is shown, whichever button is pressed, so one
            // invalidation prompts only once.
            Hawk.put("isGestureValid" + userId, true);
        }
    }

    @OnClick({R.id.tv_customer_service, R.id.fl_message, R.id.ll_public_click_more,
            R.id.ll_certification_center, R.id.ll_check_more, R.id.ll_mine, R.id.ll_public,
            R.id.ll_jpclub, R.id.ll_jevent, R.id.ll_ybr_more, R.id.ll_event})
    public void homeClick(View view) {
        Intent intent = null;
        // One handler serves all eleven bound ids; each id opens its own screen, and some check
        // state first.
        switch (view.getId()) {
            case R.id.tv_customer_service:
                intent = new Intent(mContext, CustomerServiceActivity.class);
                intent.putExtra("styleId", 1);
                startActivity(intent);
                break;

            case R.id.fl_message:
                // Marking as read is skipped when nothing is unread; the request runs in the
                // background while the message screen opens at once.
                if (notificationCount > 0)
                    getMessageIsRead();
                startActivity(new Intent(mContext,
                        MessageActivity.class));
                break;

            case R.id.ll_public:
                startActivity(new Intent(mContext, PublicHomeActivity.class));
                break;

            case R.id.ll_public_click_more:
                intent = new Intent();
                intent.setClass(mContext, PublicRankActivity.class);
                intent.putExtra("publicTab", 0);
                startActivity(intent);

                break;
            //获取所有项目
            case R.id.ll_check_more:
                // Switches the host's tab instead of starting an activity, which works only when
                // the host is MainActivity.
                int index = ((MainActivity) mContext).getPageIndex("project");
                ((MainActivity) mContext).setSelectedTab(index);
                break;

            case R.id.ll_certification_center:
                startActivity(new Intent(getActivity(), AuthenticationCenterActivity.class));
                break;

            case R.id.ll_mine:
                SurvivingReportActivity.open(mContext);
                break;

            case R.id.ll_jpclub:
                // The club page opens only when all three checks have passed; otherwise the dialog
                // shows the identity, questionnaire and planner status and offers the
                // authentication center.
                boolean isCheckPassed = UserHelper.isCheck3Passed();
                if (isCheckPassed) {
                    intent = new Intent();
                    intent.setClass(getActivity(), WebPageActivity.class);
                    intent.putExtra("url", "https://h5.portal.example/2.32.0/index.html#/jPlus/jplusClub/");
                    intent.putExtra("web_type", "jclub");
                    startActivity(intent);
                } else {
                    AlertDialogUtils.showCheck3Dialog(mContext,
                            UserHelper.isIdentifyDone(),
                            UserHelper.isQuestionnaireDone(),
                            UserHelper.isPlannerDone(),
                            new AlertDialogUtils.ImplAlertDialog() {
                                @Override
                                public void onConfirm(Object object) {
                                    startActivity(new Intent(mContext, AuthenticationCenterActivity.class));
                                }
                            });
                }
                break;

            case R.id.ll_jevent:
                intent = new Intent();
                intent.setClass(getActivity(), WebPageActivity.class);
                intent.putExtra("url", "https://h5.portal.example/enroll.html#/");
                intent.putExtra("web_type", "jevent");
                startActivity(intent);
                break;

            case R.id.ll_ybr_more:
                mContext.startActivity(new Intent(mContext, YbrActivity.class));
                break;

            case R.id.ll_event:
                startActivity(new Intent(mContext, EventCenterActivity.class));
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onObservableScrollViewListener(int x, int y, int oldX, int oldY) {
        // Three bands: at or above the top the toolbar is clear; inside the fade distance the
        // alpha rises linearly and the title appears past one third; beyond it the toolbar is
        // opaque. With mScrollHeight 372, y 100 gives alpha 68 with the title unchanged, and y 200
        // gives alpha 137 with the title shown.
        if (y <= 0) {   // 初始位置
            toolbar.getBackground().setAlpha(0);
            toolbarTitle.setVisibility(View.GONE);
            viewMessageBg.setVisibility(View.VISIBLE);
        } else if (y > 0 && y < mScrollHeight) {
            if (y > mScrollHeight / 3) {
                // The title is only ever shown here, so once it appears it stays until the view
                // returns to y <= 0.
                toolbarTitle.setVisibility(View.VISIBLE);
            }
            float scale = (float) y / mScrollHeight;
            float alpha = (255 * scale);
            toolbar.getBackground().setAlpha((int) alpha);
            viewMessageBg.setVisibility(View.INVISIBLE);
        } else {    // 滚动至顶部
            // Past the fade distance the message background keeps whatever visibility it had,
            // which after scrolling through the middle band is hidden.
            toolbar.getBackground().setAlpha(255);
        }
    }
}
