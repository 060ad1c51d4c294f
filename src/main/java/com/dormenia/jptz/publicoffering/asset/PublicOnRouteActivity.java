/*
 * Lists the rows returned by the paged publicOnRoute request, with pull-to-refresh and load-more,
 * and lets each row start a cancellation or open a fund detail screen. A refresh calls initState
 * to go back to page 1 and then getData. A load-more sets isLoadMore and calls getData with the
 * page already advanced. Each page that arrives passes through onDataCompleted, which updates
 * paging, and then refreshView, which replaces or extends mDatas. A cancel first asks for the
 * password, then posts cancelOrder with the dialog's key and reloads the list on success.
 */
package com.dormenia.jptz.publicoffering.asset;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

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
import com.dormenia.jptz.bean.puboffered.CancelOrderBody;
import com.dormenia.jptz.bean.puboffered.PublicOnRouteResult;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.publicoffering.product.PublicProductDetailActivity;
import com.dormenia.jptz.publicoffering.transaction.EnterPwdDialogFragment;
import com.dormenia.jptz.utils.ConvertUtils;
import com.dormenia.jptz.utils.StatusBarUtils;
import com.dormenia.jptz.widget.loadmore.MyLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 在途资产
 */
public class PublicOnRouteActivity extends BaseActivity {

    /**
     * PublicOnRouteActivity_ViewBinding assigns both views directly, so these fields must stay
     * non-private and are only set after ButterKnife.bind in onCreate.
     */
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayoutFinal refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerViewFinal mRecyclerView;

    /**
     * This is the same list instance passed to PublicOnRouteAdapter, so it is only cleared or
     * appended to in place, followed by notifyDataSetChanged; assigning a new list would leave the
     * adapter holding the old one.
     */
    private List<PublicOnRouteResult.ResultsetBean> mDatas;
    private PublicOnRouteAdapter mAdapter;

    /**
     * currentPage is the 1-based page the next getData call requests, advanced only after a page
     * arrives and while it is below totalPages, the count from the latest response; isLoadMore
     * makes refreshView append (true) or replace (false).
     */
    private int currentPage;
    private int totalPages;
    private boolean isLoadMore;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_public_on_route);

        ButterKnife.bind(this);
        StatusBarUtils.statusLightMode(this);

        initView();
    }

    private void initView() {
        mDatas = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Only the first row gets 8dp above it and every row gets 8dp below, so the list starts
        // 8dp from the top and rows sit 8dp apart.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.set(0, (int) ConvertUtils.convertDpToPixel(8, PublicOnRouteActivity.this), 0, (int) ConvertUtils.convertDpToPixel(8, PublicOnRouteActivity.this));
                }else {
                    outRect.set(0, 0, 0, (int) ConvertUtils.convertDpToPixel(8, PublicOnRouteActivity.this));
                }
            }
        });
        mAdapter = new PublicOnRouteAdapter(this, mDatas);
        // A row's cancel action arrives with its appSheetNo and always goes through the password
        // dialog; a row tap arrives with its fundCode and opens the product detail screen.
        mAdapter.setOnCancelListener(new PublicOnRouteAdapter.OnCancelListener() {
            @Override
            public void onCancel(String appSheetNo) {
                verifyPassword(appSheetNo);
            }

            @Override
            public void onItemDetail(String fundCode) {
                Intent intent = new Intent(PublicOnRouteActivity.this, PublicProductDetailActivity.class);
                intent.putExtra("fundCode", fundCode);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        mRecyclerView.setLoadMoreView(new MyLoadMoreView(this));
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Set before getData so refreshView appends the next page instead of clearing the
                // list; it stays true until the next initState.
                isLoadMore = true;
                getData();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Hidden until refreshView shows it after a successful page; a failed load does not make
        // it visible.
        mRecyclerView.setVisibility(View.INVISIBLE);
        initState();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initState();
                getData();
            }
        });
        // Nothing else in initView calls getData, so the first page comes from the refresh started
        // here.
        refreshLayout.autoRefresh();
    }

    private void verifyPassword(String appSheetNo) {
        EnterPwdDialogFragment.showPassword(getSupportFragmentManager(), new EnterPwdDialogFragment.OnPasswordListener() {
            @Override
            public void onSuccess(String cacheKey) {
                cancel(appSheetNo, cacheKey);
            }
        });
    }

    /**
     * The body carries only the order's appSheetNo, and the dialog's key is passed separately. On
     * success autoRefresh reloads from page 1, so the cancelled order's new state comes from the
     * server rather than from editing mDatas; on failure only the server message is shown and the
     * list is left unchanged.
     */
    private void cancel(String appSheetNo, String cacheKey) {
        CancelOrderBody body = new CancelOrderBody();
        body.setOriginalappsheetno(appSheetNo);
        Observable<HttpResult<Object>> ob = Api.getDefault().cancelOrder(body, cacheKey);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber(this) {

            @Override
            protected void _onNext(Object o) {
                Toast toast = Toast.makeText(PublicOnRouteActivity.this, "撤单成功", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                refreshLayout.autoRefresh();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Toast toast = Toast.makeText(PublicOnRouteActivity.this, message, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }

    private void getData() {
        // currentPage is read when the request is built, so a load-more asks for the page that
        // onDataCompleted advanced to after the previous response.
        Observable<HttpResult<PublicOnRouteResult>> ob = Api.getDefault().publicOnRoute(currentPage);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<PublicOnRouteResult>(this) {

            @Override
            protected void _onNext(PublicOnRouteResult result) {
                // Must be stored before onDataCompleted, which compares currentPage against it.
                totalPages = result.getTotalpage();
                onDataCompleted(result.getResultset());
                refreshLayout.onRefreshComplete();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // The spinner is stopped on both paths; the error view's retry action starts a
                // full refresh from page 1.
                refreshLayout.onRefreshComplete();
                showErrorView(PublicOnRouteActivity.this, errorType, message, true, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        refreshLayout.autoRefresh();
                    }
                });
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    /**
     * Resets paging to page 1, empties the visible list at once and turns load-more off; getData
     * must follow, since nothing here requests data.
     */
    private void initState() {
        currentPage = 1;
        mDatas.clear();
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setHasLoadMore(false);
        isLoadMore = false;
    }

    /**
     * With totalPages 3, page 1 arriving makes currentPage 2 and enables load-more; when page 3
     * arrives 3 < 3 fails, so currentPage stays 3 and load-more is disabled. A totalPages of 0 or
     * 1 never enables it.
     */
    protected void onDataCompleted(List<PublicOnRouteResult.ResultsetBean> datas) {
        if (currentPage < totalPages) {
            currentPage ++;
            mRecyclerView.setHasLoadMore(true);
        }else {
            mRecyclerView.setHasLoadMore(false);
        }
        refreshView(datas);
    }

    /**
     * removeErrorView clears an error shown by an earlier failed load; on a refresh the page
     * replaces the list, on load-more it is appended.
     */
    private void refreshView(List<PublicOnRouteResult.ResultsetBean> datas) {
        mRecyclerView.setVisibility(View.VISIBLE);
        removeErrorView();
        if (!isLoadMore) {
            mDatas.clear();
        }
        mDatas.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setToolbar() {
        toolbarTitle.setText(R.string.buying_title);
        barDivider.setVisibility(View.GONE);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {
        // 本页不需要此功能
    }
}
