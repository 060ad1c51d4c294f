/*
 * Shows a paged list of events for one theme and opens a web page with status parameters when an
 * event that is not over is tapped. A pull-to-refresh resets paging through initState and fetches
 * page 1, while reaching the end of the list fetches currentPage with isLoadMore set. Each
 * response first passes a staleness check against mLoadGeneration. refreshPageStatus then advances
 * the page counter and toggles load-more, and refreshView replaces or appends rows. The adapter
 * holds the same mEvents list, so every change is followed by notifyDataSetChanged.
 */
package com.dormenia.jptz.event;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.dormenia.jptz.bean.event.ThemeEvent;
import com.dormenia.jptz.bean.event.ThemeEventParam;
import com.dormenia.jptz.bean.event.ThemeEventResponse;
import com.dormenia.jptz.bean.user.User;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.h5.WebPageActivity;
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

public class ThemeEventListActivity extends BaseActivity {

    /**
     * Number of events requested per page, and the divisor that turns the server's total into a
     * page count.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Event status value treated as finished; tapping such an event does nothing.
     */
    public static final int EVENT_STATUS_OVER = 30;

    private String mTitle;
    private String mThemeId;

    /**
     * 1-based page number sent with the next request. It is advanced only after a response shows
     * that more pages exist, so a failed request asks for the same page again.
     */
    private int currentPage;
    private int totalPages;
    /**
     * Set by the load-more listener and cleared only by initState. It decides whether refreshView
     * appends or replaces, and which spinner stopRefreshing closes.
     */
    private boolean isLoadMore;
    /**
     * Bumped by initState, so responses to requests sent before the latest refresh are dropped.
     */
    private int mLoadGeneration;

    @BindView(R.id.swipe_layout) SwipeRefreshLayoutFinal mRefreshLayout;
    @BindView(R.id.recycler_view) RecyclerViewFinal mRecyclerView;

    private List<ThemeEvent> mEvents;
    private ThemeEventAdapter mEventAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Both extras are read before super.onCreate, so they are already set before any
        // base-class setup runs and before any request is built.
        mTitle = getIntent().getStringExtra("title");
        mThemeId = getIntent().getStringExtra("themeId");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_event_list);
        ButterKnife.bind(this);
        initView();
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected void setToolbar() {
        setToolbarTitle(mTitle);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    private void initView () {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mEvents = new ArrayList<>();
        mEventAdapter = new ThemeEventAdapter(this, mEvents);
        mRecyclerView.setAdapter(mEventAdapter);
        mEventAdapter.setClickListener(new ThemeEventAdapter.OnClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position that no longer exists in mEvents throws IndexOutOfBoundsException,
                // which is only printed.
                try {
                    if ((int)mEvents.get(position).getEventStatus() != EVENT_STATUS_OVER) {
                        String url;

                        // Parameters are appended with '&' when the link already has a query and
                        // with '?' otherwise; e.g. link "a?b=1" with status 10 and enrolled 0
                        // gives "a?b=1&fromPage=investment&eventStatus=10&enrolledStatus=0".
                        if (!TextUtils.isEmpty(mEvents.get(position).getLink())
                                && mEvents.get(position).getLink().contains("?")) {
                            url = mEvents.get(position).getLink()
                                    + "&fromPage=investment&eventStatus=" + (int)mEvents.get(position).getEventStatus() + "&enrolledStatus=" + (int)mEvents.get(position).getEnrolledStatus();
                        } else {
                            url = mEvents.get(position).getLink() + "?fromPage=investment&eventStatus=" + (int)mEvents.get(position).getEventStatus()
                                    + "&enrolledStatus=" + (int)mEvents.get(position).getEnrolledStatus();
                        }
                        Logger.d("event url = " + url);
                        String eventId = mEvents.get(position).getEventId();
                        // The event id and the built URL are passed to WebPageActivity under the
                        // keys "eventId" and "url".
                        Intent intent = new Intent(ThemeEventListActivity.this, WebPageActivity.class);
                        intent.putExtra("title", getString(R.string.event_detail));
                        intent.putExtra("eventId", eventId);
                        intent.putExtra("url", url);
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
                // Adds an 8dp gap below every row, converted to pixels for the current screen.
                outRect.set(0, 0, 0, (int)ConvertUtils.convertDpToPixel(8, ThemeEventListActivity.this));
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // initState must run first so the request asks for page 1 and any response still
                // in flight is treated as stale.
                initState();
                getEventListData();
            }
        });
        mRecyclerView.setLoadMoreView(new MyLoadMoreView(this));
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Fetches currentPage, which refreshPageStatus has already advanced to the next
                // unloaded page.
                isLoadMore = true;
                getEventListData();
            }
        });
        // The list stays hidden until the first successful response, when refreshView makes it
        // visible.
        mRecyclerView.setVisibility(View.INVISIBLE);
        // Sets the starting page and generation before any request can be sent.
        initState();
    }

    private void getEventListData () {
        User user = UserHelper.getUser();
        // The request carries the customer id, the theme id, the page size and the value of
        // currentPage at send time.
        ThemeEventParam params = new ThemeEventParam(user.getCustomerId(), mThemeId, PAGE_SIZE, currentPage);
        EventRequest eventRequest = new EventRequest("subThemeInfoList", params);
        Observable<HttpResult<ThemeEventResponse>> ob = Api.getDefault().getThemeEventList(eventRequest);
        // The generation and load-more flag are copied at send time, so the callbacks can tell
        // whether a refresh has happened since.
        final int generation = mLoadGeneration;
        final boolean loadMore = isLoadMore;
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<ThemeEventResponse>(this) {
            /** True when a refresh started after this request; a stale load-more still closes its spinner. */
            private boolean isStale() {
                if (generation != mLoadGeneration && loadMore) {
                    mRecyclerView.onLoadMoreComplete();
                }
                return generation != mLoadGeneration;
            }

            @Override
            protected void _onNext(ThemeEventResponse themeEventResponse) {
                Logger.d("ThemeEventResponse = " + new Gson().toJson(themeEventResponse));
                if (isStale()) {
                    return;
                }
                onGetEventListCompleted(themeEventResponse);
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                if (isStale()) {
                    return;
                }
                // Closes the spinner chosen by the current isLoadMore value and shows the error;
                // currentPage is unchanged, so the next attempt asks for the same page.
                stopRefreshing();
                showErrorView(ThemeEventListActivity.this, errorType, message, false, null);
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    private void onGetEventListCompleted (ThemeEventResponse response) {
        // Page bookkeeping runs first, then the returned rows are merged into mEvents.
        refreshPageStatus(response);
        refreshView(response.getList());
    }

    private void refreshPageStatus (ThemeEventResponse response) {
        // Rounds the total up to whole pages: 25 gives 25/10+1 = 3 pages, 20 gives exactly 2, and
        // 0 gives 0.
        if (response.getTotal() == 0) {
            totalPages = 0;
        } else if (response.getTotal() % PAGE_SIZE == 0) {
            totalPages = response.getTotal() / PAGE_SIZE;
        } else {
            totalPages = response.getTotal() / PAGE_SIZE + 1;
        }
        Logger.d("totalPages = " + totalPages);

        // With 3 pages, the page-1 response moves currentPage to 2 and keeps load-more on; after
        // page 3 the check 3 < 3 fails and load-more is turned off.
        if (currentPage < totalPages) {
            currentPage ++;
            mRecyclerView.setHasLoadMore(true);
        } else {
            mRecyclerView.setHasLoadMore(false);
        }
    }

    private void refreshView (List<ThemeEvent> events) {
        mRecyclerView.setVisibility(View.VISIBLE);

        // A refresh replaces the rows and a load-more appends them, both on the list object the
        // adapter holds, so mEvents is never reassigned.
        if (!isLoadMore) {
            mEvents.clear();
        }
        for (ThemeEvent themeEvent : events) {
            mEvents.add(themeEvent);
        }
        mEventAdapter.notifyDataSetChanged();
        stopRefreshing();
    }
    /**
     * Closes the load-more footer after a load-more, and the pull-to-refresh spinner otherwise.
     */
    private void stopRefreshing () {
        if (isLoadMore) {
            mRecyclerView.onLoadMoreComplete();
        } else {
            mRefreshLayout.onRefreshComplete();
        }
    }

    /**
     * Restarts paging from page 1 and turns load-more off until a response shows more pages;
     * isStale compares against the generation bumped here.
     */
    private void initState() {
        currentPage = 1;
        mLoadGeneration++;
        mRecyclerView.setHasLoadMore(false);
        isLoadMore = false;
    }
}
