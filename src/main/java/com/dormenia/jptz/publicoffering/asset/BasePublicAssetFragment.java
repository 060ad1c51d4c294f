/*
 * Base fragment for paged public-asset lists that owns the list, its adapter and the paging
 * counters. A subclass's getData fetches page currentPage, stores totalPages and passes the page
 * to onDataCompleted. That method advances the page, switches load-more on or off and merges the
 * rows into mDatas, the same list the adapter displays. onResume resets to page 1 and refetches,
 * while the load-more callback sets isLoadMore so the next page is appended instead of replacing
 * the list.
 */
package com.dormenia.jptz.publicoffering.asset;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.dormenia.jptz.BaseFragment;
import com.dormenia.jptz.R;
import com.dormenia.jptz.utils.ConvertUtils;
import com.dormenia.jptz.widget.loadmore.MyLoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公募资产分页列表基类
 */

public abstract class BasePublicAssetFragment<T> extends BaseFragment {
    @BindView(R.id.mRecyclerView)
    RecyclerViewFinal mRecyclerView;
    @BindView(R.id.fl_root)
    FrameLayout flRoot;

    protected BasePublicAssetAdapter<T> mAdapter;
    protected List<T> mDatas;
    protected int currentPage;
    protected int totalPages;
    protected boolean isLoadMore;
    private LinearLayoutManager mLinearLayoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mContext must be set before initView, which uses it for the layout manager, the adapter
        // and the load-more view, and later casts it to PublicOfferingAssetActivity.
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_hold_asset, container, false);
        ButterKnife.bind(this, view);

        initView();
        return view;
    }

    public void initView() {
        // Created before initAdapter so subclasses can hand this same list to their adapter;
        // refreshView then only needs to notify.
        mDatas = new ArrayList<>();
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first row gets 8dp above and below and later rows only 8dp below, so the top
                // edge and every gap between rows are 8dp.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.set(0, (int) ConvertUtils.convertDpToPixel(8, getContext()), 0, (int) ConvertUtils.convertDpToPixel(8, getContext()));
                } else {
                    outRect.set(0, 0, 0, (int) ConvertUtils.convertDpToPixel(8, getContext()));
                }
            }
        });
        mAdapter = initAdapter();
        mAdapter.setOnClickListener(new BasePublicAssetAdapter.OnClickListener() {
            @Override
            public void noDataClick() {
                onNoDataClick();
            }

            @Override
            public void onItemClick(int position) {
                onDeatilClick(position);
            }
        });
        mRecyclerView.setLoadMoreView(new MyLoadMoreView(mContext));
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isLoadMore = true;
                getData();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Kept hidden until the first page arrives; refreshView makes it visible.
        mRecyclerView.setVisibility(View.INVISIBLE);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Requires the host activity to be PublicOfferingAssetActivity, otherwise the cast
            // throws; pull-to-refresh there is enabled only while the first item is fully visible.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                ((PublicOfferingAssetActivity)mContext).setRefreshLayoutEnable(mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });

        initState();
    }

    public abstract BasePublicAssetAdapter initAdapter();

    public abstract void getData();

    public abstract void onDeatilClick(int position);

    public abstract void onNoDataClick();

    @Override
    public void onResume() {
        super.onResume();
        initState();
        getData();
    }

    private void initState() {
        // Resets paging so the next getData fetches page 1 and replaces the list; isLoadMore stays
        // false until the load-more callback sets it.
        currentPage = 1;
        mRecyclerView.setHasLoadMore(false);
        isLoadMore = false;
    }

    protected void onDataCompleted(List<T> datas) {
        // With totalPages 3: page 1 moves currentPage to 2 and shows load-more, page 2 moves it to
        // 3, and page 3 fails the test, which hides load-more. totalPages must be stored before
        // this call.
        if (currentPage < totalPages) {
            currentPage ++;
            mRecyclerView.setHasLoadMore(true);
        } else {
            mRecyclerView.setHasLoadMore(false);
        }
        refreshView(datas);
    }

    private void refreshView(List<T> datas) {
        mRecyclerView.setVisibility(View.VISIBLE);
        removeErrorView();

        // A first or refreshed load replaces the rows, and a load-more appends them; an empty
        // result leaves the list empty, which the adapter shows as its placeholder row.
        if (!isLoadMore) {
            mDatas.clear();
        }
        if (datas.size() != 0) {
            mDatas.addAll(datas);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 未开户时按空数据处理
     */
    protected void setupUnopened() {
        // An empty page clears the rows unless a load-more is in progress, so the adapter falls
        // back to its placeholder row.
        onDataCompleted(new ArrayList<T>());
    }
}
