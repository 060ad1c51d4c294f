/*
 * Shows a paged, pull-to-refresh list of the rows returned by getTransactionRecord, with
 * load-more. Refresh goes through initState and then getData, load-more sets isLoadMore and calls
 * getData, and each page that arrives passes through onDataCompleted and then refreshView. One
 * specific server error message is treated as an empty first page instead of an error, while every
 * other failure shows the retry error view.
 */
package com.dormenia.jptz.publicoffering.asset;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.puboffered.TransactionRecord;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.ConvertUtils;
import com.dormenia.jptz.utils.StatusBarUtils;
import com.dormenia.jptz.widget.loadmore.MyLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class TransactionRecordActivity extends BaseActivity{

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayoutFinal refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerViewFinal mRecyclerView;

    private List<TransactionRecord.ResultsetBean> mDatas;
    private TransactionRecordAdapter mAdapter;

    /**
     * Same paging state as in the on-route screen: currentPage is the next 1-based page to
     * request, totalPages the count from the last response, isLoadMore chooses append or replace
     * in refreshView.
     */
    protected int currentPage;
    protected int totalPages;
    protected boolean isLoadMore;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_record);

        ButterKnife.bind(this);
        StatusBarUtils.statusLightMode(this);
        initView();
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.set(0, (int) ConvertUtils.convertDpToPixel(8, TransactionRecordActivity.this), 0, (int) ConvertUtils.convertDpToPixel(8, TransactionRecordActivity.this));
                } else {
                    outRect.set(0, 0, 0, (int) ConvertUtils.convertDpToPixel(8, TransactionRecordActivity.this));
                }
            }
        });
        // Created before the adapter, which keeps this instance, so the list is only changed in
        // place.
        mDatas = new ArrayList<>();
        mAdapter = new TransactionRecordAdapter(mDatas, this);
        mRecyclerView.setAdapter(mAdapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initState();
                getData();
            }
        });

        mRecyclerView.setLoadMoreView(new MyLoadMoreView(this));
        mRecyclerView.setVisibility(View.INVISIBLE);
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Set before getData so the page that comes back is appended rather than replacing
                // the list.
                isLoadMore = true;
                getData();
            }
        });

        // Prepares page 1 before autoRefresh starts the first load through the refresh listener.
        initState();
        refreshLayout.autoRefresh();
    }

    private void getData() {
        // Requests currentPage as it stands now, which onDataCompleted has already advanced after
        // the previous page.
        Observable<HttpResult<TransactionRecord>> ob = Api.getDefault().getTransactionRecord(currentPage);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<TransactionRecord>(this) {

            @Override
            protected void _onNext(TransactionRecord record) {
                totalPages = record.getTotalpage();
                onDataCompleted(record.getResultset());
                refreshLayout.onRefreshComplete();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // no public-offering account yet: show an empty list instead of an error
                if ("尚未在公募开户".equals(message)) {
                    // The empty list goes through the same path as a page with no rows, so the
                    // list becomes visible and load-more is set from the current paging state, and
                    // no error view appears.
                    onDataCompleted(new ArrayList<TransactionRecord.ResultsetBean>());
                }else {
                    showErrorView(TransactionRecordActivity.this, errorType, message, true, new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            refreshLayout.autoRefresh();
                        }
                    });
                }
                // Runs after either branch so the spinner always stops on failure.
                refreshLayout.onRefreshComplete();
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    /**
     * Returns paging to page 1 and turns load-more off without emptying mDatas; the old rows are
     * cleared in refreshView when the first page of the refresh arrives with isLoadMore false.
     */
    private void initState() {
        currentPage = 1;
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setHasLoadMore(false);
        isLoadMore = false;
    }

    /**
     * With totalPages 2, page 1 arriving makes currentPage 2 and enables load-more; when page 2
     * arrives 2 < 2 fails and load-more is turned off.
     */
    protected void onDataCompleted(List<TransactionRecord.ResultsetBean> datas) {
        if (currentPage < totalPages) {
            currentPage++;
            mRecyclerView.setHasLoadMore(true);
        }else {
            mRecyclerView.setHasLoadMore(false);
        }
        refreshView(datas);
    }

    /**
     * On a refresh the list is emptied first so the new page replaces it; on load-more the page is
     * added after the existing rows.
     */
    private void refreshView(List<TransactionRecord.ResultsetBean> datas) {
        mRecyclerView.setVisibility(View.VISIBLE);
        if (!isLoadMore) {
            mDatas.clear();
        }
        if (datas.size() != 0) {
            mDatas.addAll(datas);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setToolbar() {
        toolbarTitle.setText(R.string.transaction_record_title);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {
        // 本页不需要此功能
    }
}
