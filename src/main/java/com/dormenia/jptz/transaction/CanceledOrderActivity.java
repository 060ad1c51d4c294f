/*
 * Shows the user's canceled orders in a pull-to-refresh list. Each refresh calls getData, which
 * requests the list and then either refills the shared mDatas in place and notifies the adapter,
 * or shows an error view whose retry button starts another refresh. The recycler view starts
 * invisible and is shown only after a successful response, whether empty or not.
 */
package com.dormenia.jptz.transaction;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.transaction.CanceledOrder;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * CanceledOrderActivity 撤单记录页
 */
public class CanceledOrderActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayoutFinal mRefreshLayout;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same instance.
     */
    private List<CanceledOrder> mDatas;
    private CanceledOrderAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canceled_order);
        ButterKnife.bind(this);
        init();
        // The first load goes through the refresh layout, whose listener set in init calls
        // getData.
        mRefreshLayout.autoRefresh();
    }

    private void init() {
        mDatas = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 8dp of space below every item, converted to pixels with the activity's
                // display density.
                outRect.set(0, 0, 0, (int) ConvertUtils.convertDpToPixel(8f, CanceledOrderActivity.this));
            }
        });
        mAdapter = new CanceledOrderAdapter(mDatas);
        mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        // Stays hidden until a response arrives, so a failed first load shows only the error view.
        mRecyclerView.setVisibility(View.INVISIBLE);
    }

    private void getData() {
        Observable<HttpResult<List<CanceledOrder>>> observable = Api.getDefault().canceledOrders();
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<List<CanceledOrder>>(this) {
            @Override
            protected void _onNext(List<CanceledOrder> list) {
                // 数据为空时显示空状态页面
                if (list == null || list.size() == 0) {
                    // Earlier orders and any error view are cleared so the list shows as empty.
                    mRecyclerView.setVisibility(View.VISIBLE);
                    removeErrorView();
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    stopRefreshing();
                } else {
                    refreshView(list);
                }
            }

            @Override
            protected void _onError(ErrorType errorType, String code, String message) {
                stopRefreshing();
                // On failure the spinner stops and the list is left as it was; the retry click
                // restarts the whole refresh rather than calling getData directly.
                showErrorView(CanceledOrderActivity.this, errorType, message, true, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        mRefreshLayout.autoRefresh();
                    }
                });

            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }

    /**
     * Replaces rather than appends: clearing first means repeated refreshes never duplicate rows.
     */
    private void refreshView(List<CanceledOrder> list) {
        mRecyclerView.setVisibility(View.VISIBLE);
        removeErrorView();
        mDatas.clear();
        for (CanceledOrder canceledOrder : list) {
            mDatas.add(canceledOrder);
        }
        mAdapter.notifyDataSetChanged();
        stopRefreshing();
    }

    /**
     * Called on each result path so the refresh indicator ends whatever the outcome.
     */
    private void stopRefreshing() {
        mRefreshLayout.onRefreshComplete();
    }

    @Override
    protected void setToolbar() {
        // Only sets the title; unlike PrivateAssetActivity, this page keeps the base toolbar
        // visible.
        setToolbarTitle(R.string.canceled_order_title);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }
}
