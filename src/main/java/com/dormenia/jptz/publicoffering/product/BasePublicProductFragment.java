/*
 * Shows one category of public products as a paged, sortable table made of two RecyclerViews, one
 * for titles and one for numbers. Both adapters read the same list, mDatas, and the two lists
 * scroll together. A refresh resets to page 1 and calls getData; each response passes through
 * onDataCompleted, which moves the page cursor, and then refreshView, which replaces or appends
 * rows and sorts them again. Clicking a column header restores server order from mDatasCopy and
 * sorts on that column, with rows that have an empty value placed last. setPublicProductType must
 * run before the view is created, because init passes mProductType to the number adapter.
 */
package com.dormenia.jptz.publicoffering.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseFragment;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.product.PublicProduct;
import com.dormenia.jptz.bean.product.PublicProductResource;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.PublicProductType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.widget.SortTextView;
import com.dormenia.jptz.widget.loadmore.MyLoadMoreView;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import rx.Observable;

/**
 * Subclasses pick the product category through setPublicProductType; everything else, including
 * paging, caching and sorting, is handled here.
 */
public class BasePublicProductFragment extends BaseFragment {
    /**
     * Holds the numeric columns. It is paired with mRecyclerViewTitle: both show mDatas, both can
     * trigger load-more, and each forwards its scrolling to the other.
     */
    @BindView(R.id.recycler_view_number)
    RecyclerViewFinal mRecyclerViewNumber;
    @BindView(R.id.recycler_view_title)
    RecyclerViewFinal mRecyclerViewTitle;
    /**
     * The two column-header views stay hidden from init until refreshView receives a non-empty
     * page.
     */
    @BindView(R.id.ll_public_product_number_title)
    LinearLayout llPublicProductNumberTitle;
    @BindView(R.id.ll_public_product_name_title)
    TextView llPublicProductNameTitle;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    /**
     * Only one of llCurrency and llNoCurrency is shown, chosen in refreshView by whether
     * mProductType is the CURRENCY type.
     */
    @BindView(R.id.ll_currency)
    LinearLayout llCurrency;
    @BindView(R.id.ll_no_currency)
    LinearLayout llNoCurrency;
    /**
     * autoRefresh on this layout is how this class starts a load from page 1, both at startup and
     * on error retry.
     */
    @BindView(R.id.refresh_layout)
    protected SwipeRefreshLayoutFinal mRefreshLayout;

    private View mContentView;
    /**
     * Starts true and is set to false in onDataCompleted once any data set arrives; nothing here
     * sets it back. Its current value is passed to showErrorView on every failure.
     */
    private boolean isErrorCoverPage = true;
    /**
     * This is the display list that both adapters read. sort() reorders it in place, so it may
     * differ from server order.
     */
    private List<PublicProduct> mDatas;
    /**
     * Keeps rows in the order they arrived and is never sorted. clearSort copies it back into
     * mDatas so every sort starts from server order.
     */
    private List<PublicProduct> mDatasCopy;
    private PublicProductAdapter mNumberAdapter;
    private PublicProductTitleAdapter mTitleAdapter;
    /**
     * Stays DEFAULT until setPublicProductType maps a known type. It is used by showCacheData and
     * passed to toSubscribe in getData.
     */
    private CacheKey mCacheKey = CacheKey.DEFAULT;
    private int mProductType;
    /**
     * Set to true by either load-more listener and to false by initState. It decides whether
     * refreshView appends or replaces, and which indicator stopRefreshing ends.
     */
    private boolean isLoadMore;
    /**
     * The next page to request, starting at 1. onDataCompleted increments it only while it is
     * below totalPages.
     */
    private int currentPage;
    private int totalPages;
    /**
     * Collects headers when they are clicked from the unsorted state (getSortBy() == 0), so that
     * clearSort and clearAll can reset them later.
     */
    private List<SortTextView> sortViews;

    // 升序排列
    private int sortDirection = 1;

    // 用来记录每列的排序
    private static final int SORT_BY_DAY = 0;
    private static final int SORT_BY_WEEK = 1;
    private static final int SORT_BY_ONE_MONTH = 2;
    private static final int SORT_BY_SIX_MONTH = 3;
    private static final int SORT_BY_ONE_YEAR = 4;
    private static final int SORT_BY_TWO_YEAR = 5;
    private static final int SORT_BY_THREE_YEAR = 6;
    private static final int SORT_BY_FIVE_YEAR = 7;
    private static final int SORT_BY_ESTABLISHMENT = 8;

    // 用来记录当前的排序规则
    private int sortBy;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mContext is set here, before onViewCreated calls init, because init uses it to build
        // layout managers and load-more views.
        mContext = getActivity();
        mContentView = inflater.inflate(R.layout.fragment_public_product_base, container, false);
        ButterKnife.bind(this, mContentView);
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs after ButterKnife.bind in onCreateView, so the bound views are non-null when
        // it uses them.
        init();
    }

    /**
     * If the cache under mCacheKey has rows, they are shown at once through onDataCompleted. That
     * call also updates currentPage and the load-more flags based on the current totalPages. Both
     * branches then call autoRefresh, so fresh server data follows either way.
     */
    private void showCacheData() {
        PublicProductResource data = Hawk.get(mCacheKey.getValue());
        if (data != null && data.getResultset().size() != 0) {
            onDataCompleted(data.getResultset());
            // 为获取服务器的最新数据，需要再次网络请求
            mRefreshLayout.autoRefresh();
        } else {
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * 传入公募产品的类型
     *
     * @param type
     */
    protected void setPublicProductType(int type) {
        // A type that matches no branch leaves mCacheKey unchanged, which is DEFAULT on first use.
        mProductType = type;
        /**
         *    货币型 currency
         *    股票型 stock
         *    混合型 mixing
         *    债券型 bonds
         *    指数型 index
         *    QDII
         */
        if (mProductType == PublicProductType.CURRENCY.getValue()) {
            mCacheKey = CacheKey.CURRENCY_PRODUCT_LIST;
        } else if (mProductType == PublicProductType.STOCK.getValue()) {
            mCacheKey = CacheKey.STOCK_PRODUCT_LIST;
        } else if (mProductType == PublicProductType.MIXING.getValue()) {
            mCacheKey = CacheKey.MIXING_PRODUCT_LIST;
        } else if (mProductType == PublicProductType.BONDS.getValue()) {
            mCacheKey = CacheKey.BONDS_PRODUCT_LIST;
        } else if (mProductType == PublicProductType.INDEX.getValue()) {
            mCacheKey = CacheKey.INDEX_PRODUCT_LIST;
        } else if (mProductType == PublicProductType.QDII.getValue()) {
            mCacheKey = CacheKey.QDII_PRODUCT_LIST;
        }

    }

    /**
     * Example: page 1 returns 20 rows with isLoadMore false, so both lists are cleared and then
     * hold 20 rows. Load-more then returns 20 more with isLoadMore true, so they are appended for
     * a total of 40. Finally sort() orders all 40 by the current column. An empty page leaves the
     * headers' visibility unchanged.
     */
    private void refreshView(List<PublicProduct> datas) {
        mRecyclerViewNumber.setVisibility(View.VISIBLE);
        mRecyclerViewTitle.setVisibility(View.VISIBLE);
        if (!datas.isEmpty()) {
            llPublicProductNumberTitle.setVisibility(View.VISIBLE);
            llPublicProductNameTitle.setVisibility(View.VISIBLE);
            if (mProductType == PublicProductType.CURRENCY.getValue()) {
                llCurrency.setVisibility(View.VISIBLE);
                llNoCurrency.setVisibility(View.GONE);
            } else {
                llCurrency.setVisibility(View.GONE);
                llNoCurrency.setVisibility(View.VISIBLE);
            }
        }

        // Any error view shown by an earlier failed request is removed before the content is
        // updated.
        removeErrorView();
        // A refresh replaces both lists, while load-more keeps the existing rows. mDatasCopy is
        // changed in the same way as mDatas so that clearSort can restore it.
        if (!isLoadMore) {
            mDatas.clear();
            mDatasCopy.clear();
        }
        if (datas.size() != 0) {
            mDatas.addAll(datas);
            mDatasCopy.addAll(datas);
            mNumberAdapter.notifyDataSetChanged();
            mTitleAdapter.notifyDataSetChanged();
        }
        mNumberAdapter.notifyDataSetChanged();
        mTitleAdapter.notifyDataSetChanged();
        // The re-sort applies the stored sortBy and sortDirection to the new rows, so the
        // displayed order follows the last chosen column even after paging.
        stopRefreshing();

        // 重新刷新数据后，只能对排序的数据进行排序
        sort();
    }



    /**
     * Ends the load-more indicators on both lists when a page was being appended.
     * onRefreshComplete is called on every path.
     */
    private void stopRefreshing() {
        if (isLoadMore) {
            mRecyclerViewNumber.onLoadMoreComplete();
            mRecyclerViewTitle.onLoadMoreComplete();
        } else {
            mRefreshLayout.onRefreshComplete();
        }
        mRefreshLayout.onRefreshComplete();
    }

    /**
     * Builds the shared lists and the adapters, wires up refresh, load-more, item clicks and
     * scroll linking, and then starts the first load.
     */
    private void init() {
        mDatas = new ArrayList<>();
        mDatasCopy = new ArrayList<>();
        sortViews = new ArrayList<>();
        mRecyclerViewNumber.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerViewTitle.setLayoutManager(new LinearLayoutManager(mContext));
        // mProductType is read once here, at construction; a later call to setPublicProductType
        // does not reach this adapter.
        mNumberAdapter = new PublicProductAdapter(getActivity(), mDatas,mProductType);
        mTitleAdapter = new PublicProductTitleAdapter(getActivity(), mDatas);
        mRecyclerViewNumber.setAdapter(mNumberAdapter);
        mRecyclerViewTitle.setAdapter(mTitleAdapter);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Order matters: headers are reset, then initState sets page 1 and isLoadMore to
                // false before getData. The response therefore replaces the rows instead of
                // appending. sortBy and sortDirection are not reset here.
                clearAll();
                initState();
                getData();
            }
        });
        //mRecyclerViewNumber设置加载更多
        mRecyclerViewNumber.setLoadMoreView(new MyLoadMoreView(mContext));
        mRecyclerViewNumber.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // No page change is needed here: onDataCompleted already moved currentPage to the
                // next page, and it only enables load-more while pages remain.
                isLoadMore = true;  // 标识是否是加载更多
                getData();
            }
        });
        //mRecyclerViewTitle设置加载更多
        mRecyclerViewTitle.setLoadMoreView(new MyLoadMoreView(mContext));
        mRecyclerViewTitle.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isLoadMore = true;  // 标识是否是加载更多
                getData();
            }
        });

        //设置适配器点击事件
        mNumberAdapter.setOnClickListener(new PublicProductAdapter.OnClickListener() {
            @Override
            public void onClick(String fundCode) {
                // Both adapters open the same detail screen, passing the clicked item's code under
                // the "fundCode" extra.
                Intent intent = new Intent(mContext, PublicProductDetailActivity.class);
                intent.putExtra("fundCode", fundCode);
                mContext.startActivity(intent);
            }
        });


        mTitleAdapter.setOnClickListener(new PublicProductTitleAdapter.OnClickListener() {
            @Override
            public void onClick(String fundCode) {
                Intent intent = new Intent(mContext, PublicProductDetailActivity.class);
                intent.putExtra("fundCode", fundCode);
                mContext.startActivity(intent);
            }
        });

        // Page and mode are reset before the first autoRefresh, so the first request asks for page
        // 1.
        initState();
        mRefreshLayout.autoRefresh();

        llPublicProductNameTitle.setVisibility(View.GONE);
        llPublicProductNumberTitle.setVisibility(View.GONE);

        //给RecyclerView添加联动事件（各个RecyclerView滚动的时候，都会带动另一个一起滚动）
        mRecyclerViewNumber.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a list whose own scroll state is not idle forwards its deltas. The partner,
                // moved by scrollBy, stays idle and so does not send the movement back.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    mRecyclerViewTitle.scrollBy(dx, dy);
                }
            }
        });

        mRecyclerViewTitle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    mRecyclerViewNumber.scrollBy(dx, dy);
                }
            }
        });
    }

    /**
     * Resets paging to page 1 and switches to replace mode. Only the number list's load-more flag
     * is cleared here; onDataCompleted sets the flags on both lists after the next response.
     */
    private void initState() {
        currentPage = 1;
        mNumberAdapter.notifyDataSetChanged();
        mTitleAdapter.notifyDataSetChanged();
        mRecyclerViewNumber.setHasLoadMore(false);
        isLoadMore = false;
    }

    protected void getData() {
        // The request reads mProductType and currentPage at call time. The result goes to _onNext,
        // and failures go to _onError.
        Observable<HttpResult<PublicProductResource>> ob = Api.getDefault().getPublicLists(2, mProductType,
                currentPage);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<PublicProductResource>(getActivity()) {
            @Override
            protected void _onNext(PublicProductResource productList) {
                Logger.d("productList = " + productList.getResultset().size());
                // totalPages must be stored before onDataCompleted runs, because that method
                // compares it with currentPage.
                totalPages = productList.getTotalpage();
                onDataCompleted(productList.getResultset());
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // The indicators are stopped first so that the spinners do not keep running behind
                // the error view.
                stopRefreshing();
                showErrorView(mContext, errorType, message, isErrorCoverPage, llRoot, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Retry goes through autoRefresh, which restarts loading from page 1.
                        mRefreshLayout.autoRefresh();
                    }
                });
            }
        }, false, mCacheKey, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true, true, ResponseType.TRANDITIONAL);
    }

    /**
     * Example: with currentPage 1 and totalPages 3, currentPage becomes 2 and load-more is
     * enabled. When page 3 arrives, 3 < 3 is false, so load-more is turned off. A totalPages of 0
     * also turns it off.
     */
    private void onDataCompleted(List<PublicProduct> publicProducts) {
        isErrorCoverPage = false;
        Logger.d("totalPages = " + totalPages);
        if (currentPage < totalPages) {
            currentPage++;
            mRecyclerViewNumber.setHasLoadMore(true);
            mRecyclerViewTitle.setHasLoadMore(true);
        } else {
            mRecyclerViewNumber.setHasLoadMore(false);
            mRecyclerViewTitle.setHasLoadMore(false);
        }
        refreshView(publicProducts);
    }

    /**
     * Each click cycles the header's state: unsorted (0) goes to ascending (1), ascending goes to
     * descending (2), and any other state goes back to ascending. All the listed ids are cast to
     * SortTextView.
     */
    @OnClick({R.id.tv_one_month_title, R.id.tv_two_year_title, R.id.tv_six_month_title, R.id.tv_one_year_title,
            R.id.tv_three_year_title, R.id.tv_establishment_title, R.id.tv_five_year_title, R.id.tv_dayincrease_title,
            R.id.tv_one_week_title})
    public void onClickSort(View view) {
        SortTextView sortTextView = (SortTextView) view;
        //无状态时为升序，（升序变降序，降序变升序）
        if (sortTextView.getSortBy() == 0) {
            // A header is registered only when it is in state 0. A header that was cleared back to
            // 0 is added again, so clearSort and clearAll may visit the same view more than once.
            sortViews.add(sortTextView);
            sortDirection = 1;
        } else if (sortTextView.getSortBy() == 1) {
            sortDirection = 2;
        } else {
            sortDirection = 1;
        }
        //清除其他列的排序状态
        clearSort(sortTextView);
        //点击哪一列，就处理哪一列的排序
        sortTextView.setSortBy(sortDirection);
        // Maps the clicked header to its column. An id not listed here leaves sortBy as it was.
        switch (view.getId()) {
            case R.id.tv_dayincrease_title:
                sortBy = SORT_BY_DAY;
                break;
            case R.id.tv_one_week_title:
                sortBy = SORT_BY_WEEK;
                break;
            case R.id.tv_one_month_title:
                sortBy = SORT_BY_ONE_MONTH;
                break;
            case R.id.tv_six_month_title:
                sortBy = SORT_BY_SIX_MONTH;
                break;
            case R.id.tv_one_year_title:
                sortBy = SORT_BY_ONE_YEAR;
                break;
            case R.id.tv_two_year_title:
                sortBy = SORT_BY_TWO_YEAR;
                break;
            case R.id.tv_three_year_title:
                sortBy = SORT_BY_THREE_YEAR;
                break;
            case R.id.tv_five_year_title:
                sortBy = SORT_BY_FIVE_YEAR;
                break;
            case R.id.tv_establishment_title:
                sortBy = SORT_BY_ESTABLISHMENT;
                break;
        }
        // This sort starts from server order, because clearSort has already copied mDatasCopy back
        // into mDatas.
        sort();
    }

    /**
     * 点击某一列，清除其他列的排序状态
     *
     * @param chooseView
     */
    private void clearSort(SortTextView chooseView) {
        // Every header except the chosen one is reset, so that only one column shows a sort state.
        for (SortTextView view : sortViews) {
            if (view != chooseView) {
                view.clear();
            }
        }
        // Restoring from mDatasCopy also brings back rows that an earlier sort moved to the end.
        mDatas.clear();
        mDatas.addAll(mDatasCopy);
    }

    /**
     * 清除所有列的排序状态
     */
    private void clearAll() {
        // Resets only the header visuals. The row order, sortBy and sortDirection are left as they
        // are.
        for (SortTextView view : sortViews) {
            view.clear();
        }
    }

    /**
     * 排序，根据选中列进行相应的排序
     */
    private void sort() {
        // Rows whose chosen column is exactly "" are moved into nullData, the rest are sorted, and
        // the moved rows are appended in their original relative order. Example: with values
        // "1.2", "" and "-0.5" sorted ascending, the result is -0.5, 1.2 and then the empty row.
        List<PublicProduct> nullData = new ArrayList<>();

        // Returning early on an empty list skips the adapter notifications as well.
        if (mDatas == null || mDatas.isEmpty()) {
            return;
        }
        // Rows are removed through the iterator so the list can change while it is being walked
        // without a ConcurrentModificationException.
        if (sortBy == SORT_BY_DAY) {
            Iterator<PublicProduct> products = mDatas.iterator();
            while (products.hasNext()) {
                PublicProduct next = products.next();
                //　去除无数据的产品
                if ("".equals(next.getDayincrease())) {
                    nullData.add(next);
                    products.remove();
                }
            }
        }
        if (sortBy == SORT_BY_WEEK) {
            Iterator<PublicProduct> products = mDatas.iterator();
            while (products.hasNext()) {
                PublicProduct next = products.next();
                //　去除无数据的产品
                if ("".equals(next.getNavl1w())) {
                    nullData.add(next);
                    products.remove();
                }
            }

        }
        if (sortBy == SORT_BY_ONE_MONTH) {
            Iterator<PublicProduct> products = mDatas.iterator();
            while (products.hasNext()) {
                PublicProduct next = products.next();
                //　去除无数据的产品
                if ("".equals(next.getNavl1m())) {
                    nullData.add(next);
                    products.remove();
                }
            }

        }
        if (sortBy == SORT_BY_SIX_MONTH) {
            Iterator<PublicProduct> products = mDatas.iterator();
            while (products.hasNext()) {
                PublicProduct next = products.next();
                //　去除无数据的产品
                if ("".equals(next.getNavl6m())) {
                    nullData.add(next);
                    products.remove();
                }
            }
        }
        if (sortBy == SORT_BY_ONE_YEAR) {
            Iterator<PublicProduct> products = mDatas.iterator();
            while (products.hasNext()) {
                PublicProduct next = products.next();
                //　去除无数据的产品
                if ("".equals(next.getNavl1y())) {
                    nullData.add(next);
                    products.remove();
                }
            }
        }
        if (sortBy == SORT_BY_TWO_YEAR) {
            Iterator<PublicProduct> products = mDatas.iterator();
            while (products.hasNext()) {
                PublicProduct next = products.next();
                //　去除无数据的产品
                if ("".equals(next.getNavl2y())) {
                    nullData.add(next);
                    products.remove();
                }
            }
        }
        if (sortBy == SORT_BY_THREE_YEAR) {
            Iterator<PublicProduct> products = mDatas.iterator();
            while (products.hasNext()) {
                PublicProduct next = products.next();
                //　去除无数据的产品
                if ("".equals(next.getNavl3y())) {
                    nullData.add(next);
                    products.remove();
                }
            }
        }
        if (sortBy == SORT_BY_FIVE_YEAR) {
            Iterator<PublicProduct> products = mDatas.iterator();
            while (products.hasNext()) {
                PublicProduct next = products.next();
                //　去除无数据的产品
                if ("".equals(next.getNavl5y())) {
                    nullData.add(next);
                    products.remove();
                }
            }
        }
        if (sortBy == SORT_BY_ESTABLISHMENT) {
            Iterator<PublicProduct> products = mDatas.iterator();
            while (products.hasNext()) {
                PublicProduct next = products.next();
                //　去除无数据的产品
                if ("".equals(next.getNavlist())) {
                    nullData.add(next);
                    products.remove();
                }
            }

        }
        // The comparator parses each remaining value with Double.parseDouble, so any value left in
        // the column that is neither "" nor numeric makes this call throw. Collections.sort is
        // stable, so rows with equal values keep their server order.
        Collections.sort(mDatas, comparator);
        mDatas.addAll(nullData);
        // Both adapters share mDatas, so both must be notified for the title and number rows to
        // stay aligned.
        mNumberAdapter.notifyDataSetChanged();
        mTitleAdapter.notifyDataSetChanged();
    }

    /**
     * 具体排序方法
     */
    private Comparator<PublicProduct> comparator = new Comparator<PublicProduct>() {
        // Compares two rows by the parsed double in the column selected by sortBy. sortDirection 1
        // gives ascending order and any other value gives descending order.
        @Override
        public int compare(PublicProduct o1, PublicProduct o2) {
            int res = 0;
            if (sortBy == SORT_BY_DAY) {
                double value1 = Double.parseDouble(o1.getDayincrease());
                double value2 = Double.parseDouble(o2.getDayincrease());
                if (sortDirection == 1) {
                    // Example: values 2.5 and 1.0 in ascending mode give 1, so 1.0 comes first.
                    // The descending branch below returns -1 for the same values, so 2.5 comes
                    // first.
                    res = value1 > value2 ? 1 : value2 > value1 ? -1 : 0;
                } else {
                    res = value1 > value2 ? -1 : value2 > value1 ? 1 : 0;
                }
            } else if (sortBy == SORT_BY_WEEK) {
                double value1 = Double.parseDouble(o1.getNavl1w());
                double value2 = Double.parseDouble(o2.getNavl1w());
                if (sortDirection == 1) {
                    res = value1 > value2 ? 1 : value2 > value1 ? -1 : 0;
                } else {
                    res = value1 > value2 ? -1 : value2 > value1 ? 1 : 0;
                }
            } else if (sortBy == SORT_BY_ONE_MONTH) {
                double value1 = Double.parseDouble(o1.getNavl1m());
                double value2 = Double.parseDouble(o2.getNavl1m());
                if (sortDirection == 1) {
                    res = value1 > value2 ? 1 : value2 > value1 ? -1 : 0;
                } else {
                    res = value1 > value2 ? -1 : value2 > value1 ? 1 : 0;
                }
            } else if (sortBy == SORT_BY_SIX_MONTH) {
                double value1 = Double.parseDouble(o1.getNavl6m());
                double value2 = Double.parseDouble(o2.getNavl6m());
                if (sortDirection == 1) {
                    res = value1 > value2 ? 1 : value2 > value1 ? -1 : 0;
                } else {
                    res = value1 > value2 ? -1 : value2 > value1 ? 1 : 0;
                }
            } else if (sortBy == SORT_BY_ONE_YEAR) {
                double value1 = Double.parseDouble(o1.getNavl1y());
                double value2 = Double.parseDouble(o2.getNavl1y());
                if (sortDirection == 1) {
                    res = value1 > value2 ? 1 : value2 > value1 ? -1 : 0;
                } else {
                    res = value1 > value2 ? -1 : value2 > value1 ? 1 : 0;
                }
            } else if (sortBy == SORT_BY_TWO_YEAR) {
                double value1 = Double.parseDouble(o1.getNavl2y());
                double value2 = Double.parseDouble(o2.getNavl2y());
                if (sortDirection == 1) {
                    res = value1 > value2 ? 1 : value2 > value1 ? -1 : 0;
                } else {
                    res = value1 > value2 ? -1 : value2 > value1 ? 1 : 0;
                }
            } else if (sortBy == SORT_BY_THREE_YEAR) {
                double value1 = Double.parseDouble(o1.getNavl3y());
                double value2 = Double.parseDouble(o2.getNavl3y());
                if (sortDirection == 1) {
                    res = value1 > value2 ? 1 : value2 > value1 ? -1 : 0;
                } else {
                    res = value1 > value2 ? -1 : value2 > value1 ? 1 : 0;
                }
            } else if (sortBy == SORT_BY_FIVE_YEAR) {
                double value1 = Double.parseDouble(o1.getNavl5y());
                double value2 = Double.parseDouble(o2.getNavl5y());
                if (sortDirection == 1) {
                    res = value1 > value2 ? 1 : value2 > value1 ? -1 : 0;
                } else {
                    res = value1 > value2 ? -1 : value2 > value1 ? 1 : 0;
                }
            } else if (sortBy == SORT_BY_ESTABLISHMENT) {
                double value1 = Double.parseDouble(o1.getNavlist());
                double value2 = Double.parseDouble(o2.getNavlist());
                if (sortDirection == 1) {
                    res = value1 > value2 ? 1 : value2 > value1 ? -1 : 0;
                } else {
                    res = value1 > value2 ? -1 : value2 > value1 ? 1 : 0;
                }
            }
            // If sortBy matches no column, the result stays 0, and the stable sort leaves the rows
            // in their current order.
            return res;
        }
    };

}
