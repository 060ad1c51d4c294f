/*
 * Shows the signed-in user's enrolled events as a paged list with pull-to-refresh and load-more.
 * onCreate binds the views, and initView wires the adapter and listeners and resets paging before
 * autoRefresh is called. A swipe refresh resets paging and fetches page 1, and load-more fetches
 * the next page. Each successful response goes through refreshPageStatus, which works out the page
 * count and advances currentPage. It then goes through refreshView, which replaces or appends
 * items and ends the active spinner. currentPage and isLoadMore are shared by both paths and
 * decide what the next request asks for and how its result is merged.
 */
package com.dormenia.jptz.event;

import android.content.Intent;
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

import com.google.gson.Gson;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.event.EventRequest;
import com.dormenia.jptz.bean.event.MyEvent;
import com.dormenia.jptz.bean.event.MyEventParam;
import com.dormenia.jptz.bean.event.MyEventResponse;
import com.dormenia.jptz.bean.user.User;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.ConvertUtils;
import com.dormenia.jptz.widget.loadmore.MyLoadMoreView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class MyEventListActivity extends BaseActivity {

    private static final int PAGE_SIZE = 10;
    /**
     * Status codes matched against MyEvent values: ENROLL_STATUS_SUCCESSFUL against getStatus()
     * and EVENT_STATUS_OVER against getEventStatus() in the item click handler.
     */
    public static final int EVENT_STATUS_OVER = 30;
    public static final int ENROLL_STATUS_SUCCESSFUL = 10;
    public static final int ENROLL_STATUS_PENDING = 30;
    public static final int ENROLL_STATUS_FAILED = 20;
    public static final int AUDIT_STATUS_FAILED = 20;

    @BindView(R.id.recyclerView_event)
    RecyclerViewFinal mRecyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayoutFinal mRefreshLayout;

    private MyEventAdapter mEventAdapter;
    private List<MyEvent> mEvents;
    /**
     * Page number sent with the next request. It starts at 1 and is incremented only after a
     * response shows more pages remain, so it always names the page still to fetch.
     */
    private int currentPage;
    private int totalPages;
    /**
     * True from a load-more trigger until the next initState. It decides whether refreshView
     * appends or replaces and which indicator stopRefreshing ends.
     */
    private boolean isLoadMore;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_list);
        ButterKnife.bind(this);
        initView();
        mRefreshLayout.autoRefresh();
    }

    private void initView() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mEvents = new ArrayList<>();
        mEventAdapter = new MyEventAdapter(this, mEvents);
        mRecyclerView.setAdapter(mEventAdapter);
        mEventAdapter.setClickListener(new MyEventAdapter.OnClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // The ticket screen opens only for a successful enrollment whose event is not
                    // over. Any other tap does nothing.
                    if (ENROLL_STATUS_SUCCESSFUL == mEvents.get(position).getStatus() && mEvents.get(position).getEventStatus() != EVENT_STATUS_OVER) {
                        Intent intent = new Intent(MyEventListActivity.this, EventTicketActivity.class);
                        intent.putExtra("eventId", mEvents.get(position).getEventId());
                        intent.putExtra("qrCode", mEvents.get(position).getQrCode());
                        startActivity(intent);
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });

        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // 0 dp converts to a zero bottom offset, so rows sit with no gap.
                outRect.set(0, 0, 0, (int) ConvertUtils.convertDpToPixel(0, MyEventListActivity.this));
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging is reset first so the request asks for page 1 and refreshView replaces
                // the list instead of appending.
                initState();
                getMyEventListData();
            }
        });
        mRecyclerView.setLoadMoreView(new MyLoadMoreView(this));
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The flag must be set before the request so the response is appended and the
                // load-more footer, not the swipe spinner, is stopped.
                isLoadMore = true;
                getMyEventListData();
            }
        });

        // The list stays hidden until the first response arrives, and refreshView makes it
        // visible. initState here sets page 1 before onCreate calls autoRefresh.
        mRecyclerView.setVisibility(View.INVISIBLE);
        initState();
    }

    private void getMyEventListData() {
        User user = UserHelper.getUser();
        MyEventParam params = new MyEventParam(user.getCustomerId(), PAGE_SIZE, currentPage);
        EventRequest eventRequest = new EventRequest("enrollList", params);
        Observable<HttpResult<MyEventResponse>> ob = Api.getDefault().getMyEventList(eventRequest);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<MyEventResponse>(this) {
            @Override
            protected void _onNext(MyEventResponse response) {
                Logger.d("MyEventResponse = " + new Gson().toJson(response));
                onGetMyEventListCompleted(response);
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // On failure the paging state is left untouched, so a retry asks for the same
                // page.
                stopRefreshing();
                showErrorView(MyEventListActivity.this, errorType, message, false, null);
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    private void onGetMyEventListCompleted(MyEventResponse response) {
        refreshPageStatus(response);
        refreshView(response.getList());
    }

    /**
     * Total pages is the ceiling of total / PAGE_SIZE. For example, 25 gives 25/10 + 1 = 3, 20
     * gives 2, and 0 gives 0. After page 1 of 3 is loaded, currentPage becomes 2 and load-more is
     * enabled. After page 3, 3 < 3 is false, so load-more is switched off.
     */
    private void refreshPageStatus(MyEventResponse response) {

        if (response.getTotal() == 0) {
            totalPages = 0;
        } else if (response.getTotal() % PAGE_SIZE == 0) {
            totalPages = response.getTotal() / PAGE_SIZE;
        } else {
            totalPages = response.getTotal() / PAGE_SIZE + 1;
        }
        Logger.d("totalPages = " + totalPages);

        if (currentPage < totalPages) {
            currentPage++;
            mRecyclerView.setHasLoadMore(true);
        } else {
            mRecyclerView.setHasLoadMore(false);
        }
    }

    /**
     * A refresh clears the old items first, while a load-more keeps them and appends the new page.
     * The whole adapter is then redrawn and the active indicator stopped.
     */
    private void refreshView(List<MyEvent> list) {

        mRecyclerView.setVisibility(View.VISIBLE);
        if (!isLoadMore) {
            mEvents.clear();
        }
        for (MyEvent myEvent : list) {
            mEvents.add(myEvent);
        }
        mEventAdapter.notifyDataSetChanged();

        stopRefreshing();
    }

    /**
     * Ends only the indicator that matches how the request was started.
     */
    private void stopRefreshing() {
        if (isLoadMore) {
            mRecyclerView.onLoadMoreComplete();
        } else {
            mRefreshLayout.onRefreshComplete();
        }
    }

    /**
     * Restores the first-page state: page 1, no further pages known, and replace-on-response mode.
     */
    private void initState() {
        currentPage = 1;
        mRecyclerView.setHasLoadMore(false);
        isLoadMore = false;
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    protected void setToolbar() {
        // The title is a fixed string resource.
        setToolbarTitle(R.string.my_event);
    }
}
