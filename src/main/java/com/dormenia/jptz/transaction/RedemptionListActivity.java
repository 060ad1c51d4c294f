/*
 * Shows the user's redemption orders as a paged list with load-more. onCreate builds an adapter
 * over the shared list mDatas, resets paging to page 1 and requests that page. Each response
 * either replaces the rows or appends to them, depending on isLoadMore, which the load-more
 * listener sets. onDataCompleted advances currentPage only while pages remain, so the next request
 * asks for the following page, and refreshView updates mDatas and notifies the adapter. A failed
 * load-more only stops the footer loader; any other failure shows an error view with a retry.
 */
package com.dormenia.jptz.transaction;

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
import com.dormenia.jptz.bean.transaction.RedemptionOrderBean;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class RedemptionListActivity extends BaseActivity {


    @BindView(R.id.redemption_list_recycler_view)
    RecyclerViewFinal mRecyclerView;
    private RedemptionListAdapter mAdapter;
    private List<RedemptionOrderBean.DataList> mDatas;
    /**
     * This is the 1-based page to request next. It is incremented after a successful response
     * while more pages remain.
     */
    private int currentPage;
    private int totalPages;
    /**
     * The load-more callback sets this to true, and only initState clears it. Once it is set,
     * every later response appends and every error takes the load-more path.
     */
    private boolean isLoadMore;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redemption_list);
        ButterKnife.bind(this);
        // initView must run before getData. It creates mDatas and the adapter that the response
        // callbacks write into, and sets currentPage to 1.
        initView();
        getData();
    }

    private void initState() {
        //重置
        currentPage = 1;
        mRecyclerView.setHasLoadMore(false);
        isLoadMore = false;
    }

    public void getData() {
        // The page comes from currentPage, so a retry after an error asks for the same page again.
        PageRequestBody body=new PageRequestBody(currentPage);
        Observable<HttpResult<RedemptionOrderBean>> ob = Api.getDefault().getRedemptionOrder(body);
                HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<RedemptionOrderBean>(this) {

                    @Override
                    protected void _onNext(RedemptionOrderBean redemptionOrderBean) {
                        // A null body counts as an empty page.
                        if (redemptionOrderBean != null)
                            onDataCompleted(redemptionOrderBean);
                        else
                            refreshView(new ArrayList<RedemptionOrderBean.DataList>());
                    }

                    @Override
                    protected void _onError(ErrorType errorType, String resultCode, String message) {
                        // The list and currentPage stay as they were, so the next load-more asks
                        // for the same page again.
                        if (isLoadMore) {
                            mRecyclerView.onLoadMoreComplete();
                            return;
                        }
                        // The retry calls getData again with the unchanged currentPage.
                        showErrorView(RedemptionListActivity.this, errorType, message, true, new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                getData();
                            }
                        });
                    }
                }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject,
                        false, true, ResponseType.TRANDITIONAL);
    }

    public void initView() {
        mDatas = new ArrayList<>();
        mAdapter = new RedemptionListAdapter(this, mDatas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isLoadMore = true;
                getData();
            }
        });
        // The list stays hidden until the first response reaches refreshView.
        mRecyclerView.setVisibility(View.INVISIBLE);
        initState();
    }

    private void onDataCompleted(RedemptionOrderBean data) {
        totalPages = data.getTotalPageCount();
        // Example: with a totalPageCount of 3, the responses for pages 1 and 2 move currentPage to
        // 2 and then 3 and keep load-more on. The page-3 response leaves currentPage at 3 and
        // turns load-more off. A count of 0 turns it off at once.
        if (currentPage < totalPages) {
            currentPage++;
            mRecyclerView.setHasLoadMore(true);
        } else {
            mRecyclerView.setHasLoadMore(false);
        }
        refreshView(data.getDataList());
    }

    private void refreshView(List<RedemptionOrderBean.DataList> datas) {
        mRecyclerView.setVisibility(View.VISIBLE);
        removeErrorView();
        // A first load or retry replaces the rows, while a load-more appends to them.
        if (!isLoadMore)
            mDatas.clear();
        // datas is dereferenced here, so getDataList is relied on to return a list rather than
        // null.
        if (!datas.isEmpty())
            mDatas.addAll(datas);
        // Only a load-more starts the footer loader, so only then is it completed here.
        if (isLoadMore)
            mRecyclerView.onLoadMoreComplete();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setToolbar() {
        setToolbarTitle(R.string.redemption_list_title);

    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}
