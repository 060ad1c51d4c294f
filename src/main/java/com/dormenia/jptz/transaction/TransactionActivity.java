/*
 * Shows a paged list of trade projects with their orders, fetched from the trades API one page at
 * a time. A pull-to-refresh resets the paging state and fetches from page zero, and reaching the
 * list end sets the load-more flag and fetches the next page through the same getData path. Each
 * response either replaces or extends the shared mDatas list that the adapter displays.
 * stopRefreshing then ends whichever indicator the load-more flag says is active. onResume asks
 * the refresh layout to autoRefresh, and clicks on items open detail screens keyed by project or
 * order id.
 */
package com.dormenia.jptz.transaction;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.transaction.Transaction;
import com.dormenia.jptz.bean.transaction.TransactionResource;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.order.OrderDetailActivity;
import com.dormenia.jptz.utils.ConvertUtils;
import com.dormenia.jptz.widget.iconfont.IconFontView;
import com.dormenia.jptz.widget.loadmore.MyLoadMoreView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class TransactionActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerViewFinal mRecyclerView;

    @BindView(R.id.fl_root)
    FrameLayout flRoot;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayoutFinal mRefreshLayout;

    private TransactionAdapter mAdapter;
    /**
     * refreshView and _onNext change this same list in place, and notifyDataSetChanged follows
     * each change.
     */
    private List<Transaction> mDatas;

    /**
     * Chooses append or replace in refreshView and which indicator stopRefreshing completes. Only
     * the load-more listener sets it to true, and initState clears it.
     */
    private boolean isLoadMore;
    /**
     * Starts true and becomes false after the first successful response. It is passed to
     * showErrorView as its cover flag, so only errors before any data has loaded pass true.
     */
    private boolean isErrorCoverPage = true;

    /**
     * currentPage is the zero-based page index sent to getTrades. It advances only after a
     * non-empty page.
     */
    private int currentPage, totalPages;

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_transaction);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {

        mDatas = new ArrayList<>();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds an 8dp gap below every item, converted to pixels for the device density.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, (int) ConvertUtils.convertDpToPixel(8, TransactionActivity.this));
            }
        });
        mAdapter = new TransactionAdapter(this, mDatas);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setClickListener(new TransactionAdapter.OnClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(TransactionActivity.this, TransactionDetailActivity.class);
                // The first three handlers open the same detail screen and differ only in the
                // tabIndex extra.
                intent.putExtra("projectId", mDatas.get(position).getProjectId());
                intent.putExtra("tabIndex", "order");
                startActivity(intent);
            }

            @Override
            public void onNetValueClick(View view, int position) {
                Intent intent = new Intent(TransactionActivity.this, TransactionDetailActivity.class);
                intent.putExtra("projectId", mDatas.get(position).getProjectId());
                intent.putExtra("tabIndex", "netValue");
                startActivity(intent);
            }

            @Override
            public void onReportClick(View view, int position) {
                Intent intent = new Intent(TransactionActivity.this, TransactionDetailActivity.class);
                intent.putExtra("projectId", mDatas.get(position).getProjectId());
                intent.putExtra("tabIndex", "info");
                startActivity(intent);
            }

            @Override
            public void onOrderClick(View view, int itemPosition, int orderPosition) {
                Intent intent = new Intent(TransactionActivity.this, OrderDetailActivity.class);
                // orderPosition indexes the orders of the project at itemPosition, so both indices
                // must be valid for the current mDatas.
                intent.putExtra("orderId", mDatas.get(itemPosition).getOrders().get(orderPosition).getId());
                intent.putExtra("projectId", mDatas.get(itemPosition).getProjectId());
                intent.putExtra("type", mDatas.get(itemPosition).getOrders().get(orderPosition).getType());
                intent.putExtra("statusVal", mDatas.get(itemPosition).getOrders().get(orderPosition).getStatusVal());
                intent.putExtra("name", mDatas.get(itemPosition).getName());
                startActivity(intent);
            }

            @Override
            public void onShowAllClick(View view, int position) {

                // The views are found under the clicked view, so that view must contain these
                // three ids.
                LinearLayout llOrder2 = ButterKnife.findById(view, R.id.ll_order2);
                TextView tvShowAll = ButterKnife.findById(view, R.id.tv_show_all);
                IconFontView ifFold = ButterKnife.findById(view, R.id.if_fold);

                // Toggle between showing all orders and the collapsed list
                if(llOrder2.getVisibility() == View.VISIBLE) {
                    llOrder2.setVisibility(View.GONE);
                    // The tag records the chosen state as a string next to the view's visibility.
                    llOrder2.setTag("GONE");
                    tvShowAll.setText(R.string.show_all_order);
                    ifFold.setText(R.string.icon_font_item_unfold);
                } else {
                    llOrder2.setVisibility(View.VISIBLE);
                    llOrder2.setTag("VISIBLE");
                    tvShowAll.setText(R.string.collapse);
                    ifFold.setText(R.string.icon_font_item_fold);
                }

            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page zero before the fetch makes the response replace the list
                // rather than append to it.
                initState();

                getData();
            }
        });

        mRecyclerView.setLoadMoreView(new MyLoadMoreView(this));

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // currentPage is not reset here, so the request asks for the page after the last
                // non-empty one.
                isLoadMore = true;

                getData();
            }
        });


        // Stays hidden until the first response, which makes it visible in either branch of
        // _onNext.
        mRecyclerView.setVisibility(View.INVISIBLE);

        // Only prepares the paging state; no request is made here.
        initState();

    }

    /**
     * For example, after two non-empty pages currentPage is 2, and calling this sets it back to 0
     * and turns off load-more.
     */
    private void initState() {
        currentPage = 0;
        mRecyclerView.setHasLoadMore(false);
        isLoadMore = false;
    }

    private void getData() {
        // For example, with currentPage 2 a load-more requests page 2, which is the third page.
        Observable<TransactionResource> ob = Api.getDefault().getTrades(currentPage);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<TransactionResource>(this) {
            @Override
            protected void _onNext(TransactionResource transactionResource) {

                Logger.d("getTransactionList successful!! transactionResource = " + new Gson().toJson(transactionResource));

                isErrorCoverPage = false;

                // A null or empty page ends paging and does not advance currentPage. A load-more
                // keeps the existing list, and a refresh clears it.
                if(transactionResource.getTradeProjects() == null || transactionResource.getTradeProjects().size() <= 0) {
                    if(!isLoadMore) {
                        mDatas.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    mRecyclerView.setHasLoadMore(false);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    stopRefreshing();
                    return;
                }

                // The page is advanced before refreshView. Load-more stays on after any non-empty
                // page, so paging ends only when a request returns an empty page.
                currentPage ++;
                mRecyclerView.setHasLoadMore(true);
                refreshView(transactionResource.getTradeProjects());

            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // Ends the active indicator before the error view is shown, so the spinner does
                // not keep running.
                stopRefreshing();

                showErrorView(TransactionActivity.this, errorType, message, isErrorCoverPage, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Retry asks the refresh layout to refresh again, so the load restarts
                        // through its refresh listener.
                        mRefreshLayout.autoRefresh();
                    }
                });
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.HAL);

    }

    /**
     * Shows the list and removes any error view. On a refresh it clears the old items first, and
     * on a load-more it appends to them.
     */
    private void refreshView(List<Transaction> datas) {

        mRecyclerView.setVisibility(View.VISIBLE);

        removeErrorView();
        if(!isLoadMore) {
            mDatas.clear();
        }

        for(Transaction data : datas) {
            mDatas.add(data);
        }
        mAdapter.notifyDataSetChanged();
        stopRefreshing();
    }

    private void stopRefreshing() {
        // Must run after isLoadMore has been read for this response; the load-more indicator and
        // the pull indicator are completed separately.
        if (isLoadMore) {
            mRecyclerView.onLoadMoreComplete();
        } else {
            mRefreshLayout.onRefreshComplete();
        }
    }

    @Override
    protected void setToolbar() {
        setToolbarTitle(R.string.my_transaction);
        // The top-right button opens the canceled orders screen.
        setTopRightButton("", R.drawable.ic_canceled_order, new OnClickListener() {
            @Override
            public void onClick() {
                startActivity(new Intent(TransactionActivity.this, CanceledOrderActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads from page zero each time the screen returns to the foreground, so edits made in
        // the detail screens show up.
        mRefreshLayout.autoRefresh();
    }
}
