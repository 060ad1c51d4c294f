/*
 * Loads the user's messages page by page and shows them in a RecyclerViewFinal inside a
 * SwipeRefreshLayoutFinal. A refresh (pull, autoRefresh in onCreate, a type pick or the error
 * view's retry) sets currentPage to 1 and replaces the rows. A load-more appends the next page.
 * The refresh and load-more listeners share three fields with getData's callbacks: currentPage is
 * the page to ask for next, isLoadMore says whether the answer appends, and mType is the filter.
 * The type list comes from the first successful answer, and the menu only opens after that.
 */
package com.dormenia.jptz.message;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.message.MessageTypeBean;
import com.dormenia.jptz.bean.message.RequestMessageListBean;
import com.dormenia.jptz.bean.message.ResponseMessageListBean;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.widget.loadmore.MyLoadMoreView;
import com.dormenia.jptz.widget.viewholder.TextListAdapter;
import com.dormenia.jptz.widget.viewholder.TextViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The user's messages (home bell, push notifications), newest first as the server sends them,
 * ten a page from page 1. The top-right "筛选" opens MessageMenuPopWindow with the message types
 * the server lists; picking one reloads the list with that type (type 0 until then).
 */
public class MessageActivity extends BaseActivity implements MessageMenuPopWindow.OnMenuSelectedListener {

    /**
     * Used both as the number of rows asked for and as the divisor that turns the server's total
     * into a page count.
     */
    private static final int PAGE_SIZE = 10;

    private SwipeRefreshLayoutFinal mRefreshLayout;
    private RecyclerViewFinal mRecyclerView;
    /**
     * The adapter is built on this same list, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    private final List<ResponseMessageListBean.MessageBean> mDatas = new ArrayList<>();
    /**
     * Filled once, from the first answer that carries types, and handed to the menu by reference.
     */
    private final List<MessageTypeBean> mTypes = new ArrayList<>();
    private TextListAdapter<ResponseMessageListBean.MessageBean> mAdapter;
    private MessageMenuPopWindow mMenu;
    private int mType;
    /**
     * Advanced in _onNext only while pages remain, so a load-more always asks for the page after
     * the last one shown.
     */
    private int currentPage;
    /**
     * Set by whichever listener started the request, and read when the answer or error arrives to
     * choose between append or replace and between the two spinners.
     */
    private boolean isLoadMore;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TextListAdapter<ResponseMessageListBean.MessageBean>(mDatas) {
            @Override
            protected void bind(TextViewHolder holder, ResponseMessageListBean.MessageBean message) {
                holder.bind(message.getTitle(), message.getContent(), message.getCreateTime());
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadMoreView(new MyLoadMoreView(this));
        mRecyclerView.setOnLoadMoreListener(() -> {
            isLoadMore = true;
            getData();
        });
        mRefreshLayout.setOnRefreshListener(() -> {
            // Load-more is switched off before page 1 is requested, so it cannot fire with the old
            // page counter while the refresh is running; _onNext switches it back on.
            currentPage = 1;
            isLoadMore = false;
            mRecyclerView.setHasLoadMore(false);
            getData();
        });
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected void setToolbar() {
        setToolbarTitle("我的消息");
        setTopRightButton("筛选", this::showMenu);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    private void showMenu() {
        // No types until a request has succeeded, so the button does nothing before then.
        if (mTypes.isEmpty()) {
            return;
        }
        // Built once and reused, so later taps show the same menu over the same list.
        if (mMenu == null) {
            mMenu = new MessageMenuPopWindow(this, mTypes, this);
            mMenu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mMenu.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
            mMenu.setOutsideTouchable(true);
            mMenu.setFocusable(true);
        }
        mMenu.showAsDropDown(toolbar);
    }

    @Override
    public void onItemSelected(int messageType) {
        mMenu.dismiss();
        mType = messageType;
        mRefreshLayout.autoRefresh();
    }

    /**
     * Requests page currentPage of type mType; the answer both fills the list and moves the page
     * counter forward.
     */
    private void getData() {
        Observable<HttpResult<ResponseMessageListBean>> ob =
                Api.getDefault().getMessageList(new RequestMessageListBean(mType, currentPage, PAGE_SIZE));
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<ResponseMessageListBean>(this) {
            @Override
            protected void _onNext(ResponseMessageListBean response) {
                removeErrorView();
                if (mTypes.isEmpty() && response.getMessageTypes() != null) {
                    mTypes.addAll(response.getMessageTypes());
                }
                // Pages run from 1; the last one is total / PAGE_SIZE rounded up
                int totalPages = (response.getTotal() + PAGE_SIZE - 1) / PAGE_SIZE;
                // Example: a total of 25 gives 3 pages. After pages 1 and 2 the counter is at 3;
                // page 3 leaves it at 3 and sets hasMore to false. A total of 0 gives 0 pages, so
                // there is no load-more.
                boolean hasMore = currentPage < totalPages;
                if (hasMore) {
                    currentPage++;
                }
                // A refresh replaces the rows, while a load-more keeps them and appends.
                if (!isLoadMore) {
                    mDatas.clear();
                }
                if (response.getList() != null) {
                    mDatas.addAll(response.getList());
                }
                mAdapter.notifyDataSetChanged();
                mRecyclerView.setHasLoadMore(hasMore);
                stopRefreshing();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // currentPage is not advanced on error, and the retry starts over with a refresh
                // from page 1.
                stopRefreshing();
                showErrorView(MessageActivity.this, errorType, message, true, v -> mRefreshLayout.autoRefresh());
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    /**
     * Stops only the indicator that belongs to the running request, chosen by isLoadMore.
     */
    private void stopRefreshing() {
        if (isLoadMore) {
            mRecyclerView.onLoadMoreComplete();
        } else {
            mRefreshLayout.onRefreshComplete();
        }
    }
}
