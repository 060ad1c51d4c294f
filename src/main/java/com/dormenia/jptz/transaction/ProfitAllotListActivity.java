/*
 * Shows a paged list of profit allocation records and opens a record's income details when it is
 * tapped. onCreate binds the views, initView wires the adapter over the shared mDatas list and
 * resets paging, then getData requests the page held in currentPage. A non-null response fires a
 * separate read request and hands the page to onDataCompleted, which advances currentPage and
 * toggles load-more before refreshView replaces or appends rows depending on isLoadMore. The
 * load-more callback sets isLoadMore and reuses getData, so the list, the page counter and the
 * flag are state shared by every step.
 */
package com.dormenia.jptz.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.transaction.PageRequestBody;
import com.dormenia.jptz.bean.transaction.ProfitAllotBean;
import com.dormenia.jptz.bean.transaction.ProfitAllotReadBody;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 收益分配列表页面
 */

public class ProfitAllotListActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, so it is null until then and initView must run after
     * binding.
     */
    @BindView(R.id.recyclerView)
    RecyclerViewFinal mRecyclerView;

    private ProfitAllotListAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter; refreshView mutates it in place and item
     * clicks index into it, so reassigning the field would leave the adapter and the clicks on
     * different lists.
     */
    private List<ProfitAllotBean.DataList> mDatas;

    /**
     * One-based number of the next page to request; only onDataCompleted advances it.
     */
    private int currentPage;
    private int totalPages;
    /**
     * Decides whether refreshView appends or replaces, and whether a failed request shows the full
     * error view.
     */
    private boolean isLoadMore;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profitallot_list);
        ButterKnife.bind(this);
        initView();
        getData();
    }

    /**
     * Called once from initView, after the adapter and listeners are set.
     */
    private void initState() {
        currentPage = 1;
        mRecyclerView.setHasLoadMore(false);
        isLoadMore = false;
    }

    private void getData() {
        PageRequestBody body = new PageRequestBody(currentPage);
        Observable<HttpResult<ProfitAllotBean>> ob = Api.getDefault().getProfitAllotData(body);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<ProfitAllotBean>(this) {

            @Override
            protected void _onNext(ProfitAllotBean profitAllotBean) {
                // A null body is treated as an empty result: refreshView(null) clears the rows on
                // a first load.
                if (profitAllotBean != null) {
                    // The read request goes out for every non-null page, including load-more
                    // pages.
                    sendRead();
                    onDataCompleted(profitAllotBean);
                } else {
                    refreshView(null);
                }
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // A failed load-more only stops the spinner; currentPage was not advanced, so the
                // next load-more asks for the same page again.
                if (isLoadMore) {
                    mRecyclerView.onLoadMoreComplete();
                    return;
                }
                // Retry calls getData with currentPage unchanged.
                showErrorView(ProfitAllotListActivity.this, errorType, message, true, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        getData();
                    }
                });
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY,
                lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    /**
     * Both callbacks are empty, so the outcome of this request never affects the list.
     */
    private void sendRead() {
        Observable<HttpResult<Object>> ob = Api.getDefault().profitAllotRead(new ProfitAllotReadBody());
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber(this) {
            @Override
            protected void _onNext(Object o) {

            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {

            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY,
                lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }

    private void initView() {
        mDatas = new ArrayList<>();
        mAdapter = new ProfitAllotListAdapter(this, mDatas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isLoadMore = true;
                getData();
            }
        });
        mAdapter.setClickListener(new ProfitAllotListAdapter.OnClickListener() {
            @Override
            public void onItemClick(View v, int idx) {
                Intent intent = new Intent(ProfitAllotListActivity.this, TransactionDetailActivity.class);
                intent.putExtra("projectId", mDatas.get(idx).getProjectId());
                intent.putExtra("tabIndex", "incomeDetails");
                startActivity(intent);
            }
        });
        // Stays hidden until the first refreshView, which makes it visible even for an empty
        // result.
        mRecyclerView.setVisibility(View.INVISIBLE);
        initState();
    }

    /**
     * With 3 pages: page 1 loads, 1 < 3 so currentPage becomes 2 and load-more is on; page 2 gives
     * 3; page 3 finds 3 < 3 false and turns load-more off.
     */
    private void onDataCompleted(ProfitAllotBean data) {
        totalPages = data.getTotalPageCount();
        if (currentPage < totalPages) {
            currentPage += 1;
            mRecyclerView.setHasLoadMore(true);
        } else {
            mRecyclerView.setHasLoadMore(false);
        }
        refreshView(data.getDataList());
    }

    private void refreshView(List<ProfitAllotBean.DataList> datas) {
        mRecyclerView.setVisibility(View.VISIBLE);
        removeErrorView();
        // A first load replaces the rows; a load-more appends to them.
        if (!isLoadMore) {
            mDatas.clear();
        }
        if (datas != null && !datas.isEmpty()) {
            mDatas.addAll(datas);
        }
        if (isLoadMore)
            mRecyclerView.onLoadMoreComplete();
        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    protected void setToolbar() {
        setToolbarTitle(R.string.profit_allot_list_title);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
