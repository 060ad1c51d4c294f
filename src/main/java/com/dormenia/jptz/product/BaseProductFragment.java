/*
 * Shows one product type as a paged list with pull-to-refresh and load-more. A subclass sets the
 * type before onCreateView runs, and that type picks both the request parameter and the Hawk cache
 * key. onCreateView binds the views, wires the listeners, shows any cached ProductResource and
 * then starts an automatic refresh. A refresh resets paging and fetches from page 0, while
 * load-more fetches the current page and appends it. Cached and network results both pass through
 * onDataCompleted, which moves the page counter and switches load-more on or off before
 * refreshView replaces or appends the rows.
 */
package com.dormenia.jptz.product;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseFragment;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.product.Product;
import com.dormenia.jptz.bean.product.ProductResource;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ProductType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.ConvertUtils;
import com.dormenia.jptz.widget.loadmore.MyLoadMoreView;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 类型列表基类， 包括固收类、灵活安排类、阳光信托类、房地产类以及跨境服务类
 */
public class BaseProductFragment extends BaseFragment {

    private View mContentView;

    private ProductAdapter mAdapter;

    @BindView(R.id.swipe_layout)
    protected SwipeRefreshLayoutFinal mRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerViewFinal mRecyclerView;

    private List<Product> mDatas;

    @BindView(R.id.ll_root)
    LinearLayout llRoot;

    /**
     * Passed to showErrorView as its cover flag. It is true only until the first data arrives from
     * either the cache or the network.
     */
    private boolean isErrorCoverPage = true;

    /**
     * ProductType ordinal set by setProductType. The request sends it plus one.
     */
    private int typeId;

    private int currentPage;
    private int totalPages;
    /**
     * True while the current request should append rows. The load-more listener sets it and
     * initState clears it. refreshView and stopRefreshing branch on it.
     */
    private boolean isLoadMore;

    /**
     * Stays DEFAULT unless setProductType matches one of its six types. It is read here by
     * showCacheData and also passed to toSubscribe.
     */
    private CacheKey mCacheKey = CacheKey.DEFAULT;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        mContentView = inflater.inflate(R.layout.fragment_product_base, container, false);
        ButterKnife.bind(this, mContentView);

        initView();
        showCacheData();

        return mContentView;
    }

    /**
     * Both branches auto-refresh. The refresh runs initState, which resets the currentPage that
     * onDataCompleted may already have advanced while showing the cached data.
     */
    private void showCacheData() {
        ProductResource productResource = Hawk.get(mCacheKey.getValue());
        if (productResource != null) {
            onDataCompleted(productResource);
            // 自动刷新
            mRefreshLayout.autoRefresh();
        } else {
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * An id that matches none of the six types leaves mCacheKey unchanged, so it keeps its earlier
     * value or DEFAULT.
     */
    protected void setProductType(int id) {
        typeId = id;

        if (typeId == ProductType.FIXED.ordinal()) {    //固定收益类
            mCacheKey = CacheKey.FIXED_PRODUCT_LIST;
        } else if ( typeId == ProductType.DYNAMIC.ordinal()) {  //灵活安排类
            mCacheKey = CacheKey.PRIVATE_PRODUCT_LIST;
        } else if (typeId == ProductType.SUN_SHINE.ordinal()) {
            mCacheKey = CacheKey.SECONDARY_PRODUCT_LIST;
        } else if (typeId == ProductType.ESTATE.ordinal()) {
            mCacheKey = CacheKey.ESTATE_PRODUCT_LIST;
        } else if (typeId == ProductType.ABROAD.ordinal()) {
            mCacheKey = CacheKey.ABROAD_LIST;
        } else if (typeId == ProductType.TARGET_FINANCING.ordinal()) {
            mCacheKey = CacheKey.TARGET_FINANCING_LIST;
        }
    }

    /**
     * A refresh clears the old rows first, while load-more keeps them. For example, a load-more
     * that returns an empty page leaves the list as it was and only stops the indicator.
     */
    private void refreshView(List<Product> datas) {
        mRecyclerView.setVisibility(View.VISIBLE);
        removeErrorView();

        if (!isLoadMore) {
            mDatas.clear();
        }
        if (!datas.isEmpty()) {
            mDatas.addAll(datas);
        }

        mAdapter.notifyDataSetChanged();

        stopRefreshing();
    }

    /**
     * Completes whichever indicator started the request, going by isLoadMore.
     */
    private void stopRefreshing() {
        if (isLoadMore) {
            mRecyclerView.onLoadMoreComplete();
        } else {
            mRefreshLayout.onRefreshComplete();
        }
    }

    /**
     * Returns paging to page 0 and turns load-more off until onDataCompleted learns that more
     * pages exist.
     */
    private void initState() {
        currentPage = 0;
        mRecyclerView.setHasLoadMore(false);
        isLoadMore = false;
    }

    /**
     * refreshView only changes mDatas in place and never reassigns it, so the list built here
     * stays the one that was given to the adapter.
     */
    private void initView() {
        mDatas = new ArrayList<>();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds an 8dp gap below every item.
                outRect.set(0, 0, 0, (int) ConvertUtils.convertDpToPixel(8f, mContext));
            }
        });
        mAdapter = new ProductAdapter(getActivity(), mDatas);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setClickListener(new ProductAdapter.OnClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mDatas, the list the adapter shows.
                ProductHelper.onEnterProductDetail(mContext, mDatas.get(position).getProjectId(),
                    mDatas.get(position).getRiskLevel());
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // initState must run first so that the request asks for page 0 and its result
                // replaces the rows instead of appending.
                initState();
                getData();
            }
        });

        mRecyclerView.setLoadMoreView(new MyLoadMoreView(mContext));
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The flag stays true until the next refresh calls initState.
                isLoadMore = true;
                getData();
            }
        });

        // Stays hidden until refreshView shows the first data.
        mRecyclerView.setVisibility(View.INVISIBLE);

        initState();
    }

    protected void getData() {
        // currentPage is always the next page to fetch, not the last one fetched. Root types count
        // from 1 in ProductType's order.
        Observable<ProductResource> ob = Api.getDefault().getProductsByType(typeId + 1, currentPage);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<ProductResource>(getActivity()) {
            @Override
            protected void _onNext(ProductResource productResource) {
                Logger.d("productList = " + new Gson().toJson(productResource));

                onDataCompleted(productResource);
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // Stops the spinner before showing the error. The retry action calls autoRefresh,
                // which fetches again from page 0.
                stopRefreshing();
                showErrorView(mContext, errorType, message, isErrorCoverPage, llRoot, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        mRefreshLayout.autoRefresh();
                    }
                });
            }
        }, false, mCacheKey, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true, true, ResponseType.HAL);
    }

    private void onDataCompleted(ProductResource productResource) {
        isErrorCoverPage = false;

        // For example, with totalPages 3: after page 0, 0 < 2 so currentPage becomes 1 and
        // load-more turns on. After page 1 it becomes 2. After page 2, 2 < 2 fails and load-more
        // turns off. A totalPages of 0 or 1 never enables load-more.
        totalPages = productResource.getPage().getTotalPages();
        Logger.d("totalPages = " + totalPages);
        if (currentPage < totalPages - 1) {
            currentPage += 1;
            mRecyclerView.setHasLoadMore(true);
        } else {
            mRecyclerView.setHasLoadMore(false);
        }

        refreshView(productResource.getProjects());
    }
}
