/*
 * Lists sub-events of one event type, taken from the launching intent, as a paged list with
 * pull-to-refresh and load-more. onCreate reads the title and type code and binds the views, then
 * initView wires the adapter and listeners before autoRefresh is called. Refresh and load-more
 * both call getSubEventListData, and each result passes through refreshPageStatus and then
 * refreshView. currentPage and isLoadMore carry the paging state between the two paths. Tapping a
 * row either warns that enrollment has not started or enrolls through EnrollEventHelper, marking
 * the row enrolled on success.
 */
package com.dormenia.jptz.event;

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
import com.dormenia.jptz.bean.event.SubEvent;
import com.dormenia.jptz.bean.event.SubEventParam;
import com.dormenia.jptz.bean.event.SubEventResponse;
import com.dormenia.jptz.bean.user.User;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.EnrollEventHelper;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.ConvertUtils;
import com.dormenia.jptz.widget.loadmore.MyLoadMoreView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SubEventListActivity extends BaseActivity {

    private static final int PAGE_SIZE = 10;
    private static final int ENROLLED_STATUS = 10;
    /**
     * Event status codes. EVENT_STATUS_NOT_START is matched in the click handler, and
     * EVENT_STATUS_OVER is also read by ThemeEventAdapter to show its finished mask.
     */
    public static final int EVENT_STATUS_START = 10;
    public static final int EVENT_STATUS_NOT_START = 20;
    public static final int EVENT_STATUS_OVER = 30;

    @BindView(R.id.recyclerView_event)
    RecyclerViewFinal mRecyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayoutFinal mRefreshLayout;

    private SubEventAdapter mEventAdapter;
    private List<SubEvent> mEvents;
    /**
     * Page number sent with the next request. It starts at 1 and is advanced only when more pages
     * remain, so it always names the page still to fetch.
     */
    private int currentPage;
    private int totalPages;
    /**
     * True from a load-more trigger until the next initState. It decides whether results are
     * appended or replace the list, and which indicator is stopped.
     */
    private boolean isLoadMore;
    /**
     * Event type code from the intent extra "code", defaulting to 0 when absent. It is sent as the
     * only entry of the type filter.
     */
    private int mCode;
    private String mTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The extras are read before super.onCreate so mTitle and mCode are set before any
        // base-class setup runs. setToolbar reads mTitle.
        mTitle = getIntent().getStringExtra("title");
        mCode = (int) getIntent().getIntExtra("code", 0);
        Logger.d("code = " + mCode);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_list);
        ButterKnife.bind(this);
        initView();
        mRefreshLayout.autoRefresh();
    }

    private void initView() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mEvents = new ArrayList<>();
        mEventAdapter = new SubEventAdapter(this, mEvents);
        mRecyclerView.setAdapter(mEventAdapter);
        mEventAdapter.setClickListener(new SubEventAdapter.OnClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // An item whose getEnrolledStatus() equals EVENT_STATUS_NOT_START (20) only
                    // gets an information dialog. Every other item goes to the enroll request.
                    if (EVENT_STATUS_NOT_START == mEvents.get(position).getEnrolledStatus()) {
                        AlertDialogUtils.showConfirmDialog(SubEventListActivity.this, false, null, getString(R.string.event_enroll_not_start2), getString(R.string.understand), null);
                    } else {
                        EnrollEventHelper.enrollEvent(SubEventListActivity.this, mEvents.get(position).getEventId(), new EnrollEventHelper.OnSentEnrollListener() {
                            @Override
                            public void onSuccess() {
                                // On success the tapped item is flagged enrolled in place and all
                                // rows are redrawn, with no refetch from the server.
                                mEvents.get(position).setEnrolled(true);
                                mEventAdapter.notifyDataSetChanged();
                            }
                        });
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
                // Adds an 8 dp gap below every row.
                outRect.set(0, 0, 0, (int) ConvertUtils.convertDpToPixel(8, SubEventListActivity.this));
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging is reset before fetching so page 1 is requested and the response replaces
                // the list.
                initState();
                getSubEventListData();
            }
        });
        mRecyclerView.setLoadMoreView(new MyLoadMoreView(this));
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Set before the request so the response is appended and the load-more footer is
                // the one stopped.
                isLoadMore = true;
                getSubEventListData();
            }
        });

        // The list stays hidden until the first response. initState sets page 1 before onCreate
        // calls autoRefresh.
        mRecyclerView.setVisibility(View.INVISIBLE);
        initState();
    }

    private void getSubEventListData() {
        User user = UserHelper.getUser();
        // The request filters by a list of types, and here it always holds the single code from
        // the intent.
        List<Integer> eventTypeList = new ArrayList<>();
        eventTypeList.add(mCode);
        SubEventParam params = new SubEventParam(user.getCustomerId(), eventTypeList, PAGE_SIZE, currentPage);
        EventRequest eventRequest = new EventRequest("subEventList", params);
        Observable<HttpResult<SubEventResponse>> ob = Api.getDefault().getSubEventList(eventRequest);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<SubEventResponse>(this) {
            @Override
            protected void _onNext(SubEventResponse response) {
                Logger.d("SubEventResponse = " + new Gson().toJson(response));
                onGetSubEventListCompleted(response);
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // Paging state is unchanged on failure, so the next attempt asks for the same
                // page.
                stopRefreshing();
                showErrorView(SubEventListActivity.this, errorType, message, false, null);
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    private void onGetSubEventListCompleted(SubEventResponse response) {
        refreshPageStatus(response);
        refreshView(response.getList());
    }

    /**
     * Total pages is the ceiling of total / PAGE_SIZE. For example, 25 gives 25/10 + 1 = 3, 30
     * gives 3, and 0 gives 0. currentPage moves on and load-more stays enabled only while
     * currentPage < totalPages. With 3 pages, loading page 3 leaves 3 < 3 false and turns
     * load-more off.
     */
    private void refreshPageStatus(SubEventResponse response) {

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
     * A refresh drops the old items before adding the page, while a load-more appends to them. The
     * whole adapter is then redrawn.
     */
    private void refreshView(List<SubEvent> list) {

        mRecyclerView.setVisibility(View.VISIBLE);
        if (!isLoadMore) {
            mEvents.clear();
        }
        for (SubEvent subEvent : list) {
            mEvents.add(subEvent);
        }
        mEventAdapter.notifyDataSetChanged();

        stopRefreshing();

    }

    /**
     * Stops whichever indicator matches how the current request was started.
     */
    private void stopRefreshing() {
        if (isLoadMore) {
            mRecyclerView.onLoadMoreComplete();
        } else {
            mRefreshLayout.onRefreshComplete();
        }
    }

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
        // The title comes from the intent extra "title" read in onCreate.
        setToolbarTitle(mTitle);
    }

}
