/*
 * Shows the investment products as one RecyclerView split into four headed sections, kept current
 * by pull-to-refresh. onCreateView runs initView, which creates the empty lists, the adapter and
 * the refresh listener, and then showCacheData, which paints cached data if both cached parts
 * exist and starts a refresh. A refresh runs getInitData; if it succeeds, getProductsData follows,
 * and a successful product fetch passes through refreshView into refreshHomeProducts, which
 * rebuilds homeProducts in place. Both failure paths show an error view whose retry button
 * restarts the refresh, and they stop the spinner, as refreshView does after drawing. Clicks open
 * a product's detail, a section's full list in ProductActivity, or the public offering home.
 */
package com.dormenia.jptz.product;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;
import cn.jpush.android.api.JPushInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseFragment;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.home.HomeData;
import com.dormenia.jptz.bean.home.HomeProduct;
import com.dormenia.jptz.bean.init.Init;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.InitHelper;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.home.InvestmentProductAdapter;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.publicoffering.product.PublicHomeActivity;
import com.dormenia.jptz.utils.ConvertUtils;
import com.dormenia.jptz.utils.StatusBarUtils;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

public class InvestmentProductFragment extends BaseFragment {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.fl_root)
    FrameLayout flRoot;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayoutFinal refreshLayout;
    @BindView(R.id.tv_public)
    TextView tvPublic;

    /**
     * Per-type buckets reused on every rebuild: refreshHomeProducts clears and refills them, and
     * their contents are only copied into homeProducts.
     */
    private List<HomeProduct> fixedProducts;
    private List<HomeProduct> secondProducts;
    private List<HomeProduct> privateProducts;
    private List<HomeProduct> estateProducts;
    /**
     * The flat list the adapter shows. It holds header rows built from mProductTypes names, each
     * followed by that section's products. It is only cleared and refilled, never reassigned.
     */
    private List<HomeProduct> homeProducts;
    private InvestmentProductAdapter mHomeAdapter;
    private View mContentView;
    private HomeProductComparator homeProductComparator;
    /**
     * Section names from R.array.product_type; refreshHomeProducts and onMoreClick both index
     * entries 0 to 3, so the array needs at least four entries.
     */
    private String[] mProductTypes;
    /**
     * Compared against HomeProduct.getRootType in refreshHomeProducts; a product with any other
     * root type is left out of the list.
     */
    private static final int ROOT_TYPE_FIXED = 1;
    private static final int ROOT_TYPE_PRIVATE = 2;
    private static final int ROOT_TYPE_SECOND = 3;
    private static final int ROOT_TYPE_ESTATE = 4;

    /**
     * Passed to showErrorView. It starts true and becomes false once product data, cached or
     * fetched, has been shown.
     */
    private boolean isErrorCoverPage = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeProductComparator = new HomeProductComparator();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        mContentView = inflater.inflate(R.layout.fragment_investment, container, false);
        ButterKnife.bind(this, mContentView);
        StatusBarUtils.statusBlackMode(getActivity());
        toolbarTitle.setText(R.string.investment_title);
        toolbarTitle.setTextColor(Color.WHITE);
        // initView must run before showCacheData, which uses the lists, adapter and refresh
        // listener that initView creates.
        initView();

        showCacheData();

        return mContentView;
    }

    private void initView() {
        // The public entrance label shows only when the Hawk flag isPublicEntrance is true, and
        // that flag defaults to false when unset.
        boolean isPublicEntrance = Hawk.get("isPublicEntrance", false);
        tvPublic.setVisibility(isPublicEntrance ? View.VISIBLE : View.GONE);
        mProductTypes = mContext.getResources().getStringArray(R.array.product_type);
        fixedProducts = new ArrayList<>();
        secondProducts = new ArrayList<>();
        privateProducts = new ArrayList<>();
        estateProducts = new ArrayList<>();
        homeProducts = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mHomeAdapter = new InvestmentProductAdapter(mContext, homeProducts);
        recyclerView.setAdapter(mHomeAdapter);
        mHomeAdapter.setClickListener(new InvestmentProductAdapter.OnClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position outside homeProducts throws IndexOutOfBoundsException, which is
                // printed and the click ignored.
                try {
                    openProductDetail(position,
                            homeProducts.get(position).getProjectId(), homeProducts.get(position).getRiskLevel());
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMoreClick(View view, int position) {
                // Maps the clicked header's name back to its slot in mProductTypes and sends that
                // slot as the index extra; for example, the header built from mProductTypes[2]
                // gives index 2. A name matching none of the four keeps index 0.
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
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a 0.5dp gap below every row; the int cast drops any fraction of a pixel.
                outRect.set(0, 0, 0, (int) ConvertUtils.convertDpToPixel(0.5f, mContext));
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Every refresh starts again from the init request, and products are fetched only
                // after it succeeds.
                getInitData();
            }
        });
    }

    private void showCacheData() {
        Init init = Hawk.get(CacheKey.INIT.getValue());
        HomeData products = Hawk.get(CacheKey.HOME_PRODUCT_2.getValue());
        // Cached content is painted only when both the init info and the home products are cached;
        // in both cases a network refresh follows.
        if (init != null && products != null) {
            isErrorCoverPage = false;
            refreshView(init, products.getPrivateLists());
        }
        refreshLayout.autoRefresh();
    }

    private void getInitData() {
        InitHelper.getInitInfo(mContext, false, lifecycleSubject, new InitHelper.OnFinishListener() {
            @Override
            public void onSuccess(Init init) {
                // Before products are loaded, the push alias is set to a fixed prefix plus the
                // user's phone cipher.
                Logger.d("Alias = " + UserHelper.getUser().getPhoneCipher());
                JPushInterface.setAlias(mContext, 0, "i_dev_" + UserHelper.getUser().getPhoneCipher());
                removeErrorView();
                getProductsData(init);
            }

            @Override
            public void onFailed(ErrorType errorType, String message) {
                // The retry button restarts the refresh through autoRefresh, and onRefreshComplete
                // stops the spinner because no data will arrive on this path.
                showErrorView(mContext, errorType, message, isErrorCoverPage, flRoot, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        refreshLayout.autoRefresh();
                    }
                });
                refreshLayout.onRefreshComplete();
            }
        });
    }

    private void getProductsData(final Init init) {
        // Drops the first character of the homeProjects href; the result is written only to the
        // debug log.
        final String urlPath = init.get_links().getHomeProjects().getHref().substring(1);
        Logger.d("urlPath = " + urlPath);
        Observable<HttpResult<HomeData>> ob = Api.getDefault().getHomeProducts();
        // Subscribed with CacheKey.HOME_PRODUCT_2, the same key that showCacheData reads back, and
        // bound to the DESTROY lifecycle event.
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<HomeData>(mContext) {
            @Override
            protected void _onNext(HomeData homeData) {
                Logger.d("getProductsData Successful!");
                isErrorCoverPage = false;
                // Only the private list of the response feeds the display.
                refreshView(init, homeData.getPrivateLists());
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e("getProductsData Failed, message = " + message);
                showErrorView(mContext, errorType, message, isErrorCoverPage, flRoot, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        refreshLayout.autoRefresh();
                    }
                });
                refreshLayout.onRefreshComplete();
            }
        }, false, CacheKey.HOME_PRODUCT_2, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true, true, ResponseType.TRANDITIONAL);
    }

    private void refreshView(Init init, List<HomeProduct> products) {
        // The list is rebuilt before notifyDataSetChanged so the adapter redraws the new rows, and
        // the spinner stops last.
        removeErrorView();
        refreshHomeProducts(products);
        mHomeAdapter.notifyDataSetChanged();
        refreshLayout.onRefreshComplete();
    }

    private void refreshHomeProducts(List<HomeProduct> products) {
        // Every list is cleared first, so a null products list leaves only the four header rows.
        fixedProducts.clear();
        secondProducts.clear();
        privateProducts.clear();
        estateProducts.clear();
        homeProducts.clear();
        if (products != null) {
            for (int i = 0; i < products.size(); i++) {
                // Example: root types 2, 1, 5, 1 put two items in fixedProducts and one in
                // privateProducts and drop the 5. The result is header0, two fixed, header1,
                // header2, one private, header3, seven rows in all.
                switch (products.get(i).getRootType()) {
                    case ROOT_TYPE_FIXED:
                        fixedProducts.add(products.get(i));
                        break;
                    case ROOT_TYPE_SECOND:
                        secondProducts.add(products.get(i));
                        break;
                    case ROOT_TYPE_PRIVATE:
                        privateProducts.add(products.get(i));
                        break;
                    case ROOT_TYPE_ESTATE:
                        estateProducts.add(products.get(i));
                        break;
                    default:
                        break;
                }
            }
        }
        // Each bucket is sorted separately with HomeProductComparator, so items never move between
        // sections.
        Collections.sort(fixedProducts, homeProductComparator);
        Collections.sort(secondProducts, homeProductComparator);
        Collections.sort(privateProducts, homeProductComparator);
        Collections.sort(estateProducts, homeProductComparator);


        // Sections are appended as fixed, estate, private, second, under mProductTypes entries 0,
        // 1, 2, 3. A section's header is added even when it has no products.
        homeProducts.add(new HomeProduct(mProductTypes[0]));
        for (int i = 0; i < fixedProducts.size(); i++) {
            homeProducts.add(fixedProducts.get(i));
        }
        homeProducts.add(new HomeProduct(mProductTypes[1]));
        for (int i = 0; i < estateProducts.size(); i++) {
            homeProducts.add(estateProducts.get(i));
        }
        homeProducts.add(new HomeProduct(mProductTypes[2]));
        for (int i = 0; i < privateProducts.size(); i++) {
            homeProducts.add(privateProducts.get(i));
        }
        homeProducts.add(new HomeProduct(mProductTypes[3]));
        for (int i = 0; i < secondProducts.size(); i++) {
            homeProducts.add(secondProducts.get(i));
        }
    }

    private void openProductDetail(int position, long projectId, int riskLevel) {
        ProductHelper.onEnterProductDetail(mContext, projectId, riskLevel);
    }

    @OnClick({R.id.tv_private, R.id.tv_public, R.id.tv_structure})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // tv_private opens ProductActivity with no index extra, and tv_public opens the public
        // offering home. Any other id, tv_structure included, falls to default and does nothing.
        switch (view.getId()) {
            case R.id.tv_private:
                startActivity(new Intent(getActivity(), ProductActivity.class));
                break;
            case R.id.tv_public:
                startActivity(new Intent(getActivity(), PublicHomeActivity.class));
                break;
            default:
                break;
        }
    }
}
