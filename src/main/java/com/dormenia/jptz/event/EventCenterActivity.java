/*
 * Event center screen with a rotating banner of themes above a list of events. Each refresh,
 * including the automatic one started in onCreate, first loads the banner data and only when that
 * succeeds loads the event list. Either failure ends the refresh and shows an error view. A banner
 * tap opens ThemeEventListActivity, a list tap opens SubEventListActivity, and the toolbar button
 * opens MyEventListActivity.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.google.gson.Gson;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.event.EventBannerResponse;
import com.dormenia.jptz.bean.event.EventRequest;
import com.dormenia.jptz.bean.event.EventResponse;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.ConvertUtils;
import com.dormenia.jptz.utils.DisplayUtils;
import com.dormenia.jptz.utils.GlideImageLoader;
import com.orhanobut.logger.Logger;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class EventCenterActivity extends BaseActivity implements OnBannerListener {

    @BindView(R.id.recycler_view)
    RecyclerViewFinal mRecyclerView;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayoutFinal mRefreshLayout;

    /**
     * mEvents is the adapter's backing list, so it is changed in place and never replaced by
     * another list.
     */
    private EventAdapter mEventAdapter;
    private List<EventResponse> mEvents;
    private List<String> bannerUrls;
    /**
     * Kept so a banner tap position can be mapped back to its theme; it stays null until the first
     * banner load.
     */
    private List<EventBannerResponse> mBannerResponse;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_center);
        ButterKnife.bind(this);
        initView();
        // This fires the refresh listener set in initView, which is why initView must run first.
        mRefreshLayout.autoRefresh();
    }

    private void initView() {
        // The banner takes a quarter of the screen height, e.g. 480 px on a 1920 px screen; the
        // LinearLayout params assume a LinearLayout parent.
        mBanner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.getScreenHeight(this) / 4));
        bannerUrls = new ArrayList<>();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mEvents = new ArrayList<>();
        mEventAdapter = new EventAdapter(this, mEvents);
        mRecyclerView.setAdapter(mEventAdapter);
        mEventAdapter.setClickListener(new EventAdapter.OnClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap on a position that no longer exists, for example after the list was
                // cleared, is caught and only logged.
                try {
                    Intent intent = new Intent(EventCenterActivity.this, SubEventListActivity.class);
                    intent.putExtra("title", mEvents.get(position).getName());
                    intent.putExtra("code", mEvents.get(position).getCode());
                    startActivity(intent);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });

        // Stops the list from taking part in nested scrolling with its parent.
        mRecyclerView.setNestedScrollingEnabled(false);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each item gets an 8 dp gap below it, converted to pixels, e.g. 24 px at a
                // density of 3.
                outRect.set(0, 0, 0, (int) ConvertUtils.convertDpToPixel(8, EventCenterActivity.this));
            }
        });

        // The event list is loaded once the banner data has arrived
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBannerData();
            }
        });

        // The list stays hidden until the first event list arrives.
        mRecyclerView.setVisibility(View.INVISIBLE);
    }

    private void getBannerData() {
        EventRequest bannerRequest = new EventRequest("themeInfoList", null);
        Observable<HttpResult<List<EventBannerResponse>>> ob = Api.getDefault().getEventBanner(bannerRequest);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<List<EventBannerResponse>>(this) {
            @Override
            protected void _onNext(List<EventBannerResponse> response) {
                Logger.d("bannerList = " + new Gson().toJson(response));
                onGetBannerDataCompleted(response);
                // The refresh indicator stays on through both requests, because only the
                // event-list callbacks end it on success.
                getEventListData();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // A banner failure ends the refresh without requesting the event list, so the list
                // keeps its earlier contents.
                mRefreshLayout.onRefreshComplete();
                showErrorView(EventCenterActivity.this, errorType, message, false, null);
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    private void getEventListData() {
        EventRequest eventRequest = new EventRequest("appEventList", null);
        Observable<HttpResult<List<EventResponse>>> ob = Api.getDefault().getEventList(eventRequest);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<List<EventResponse>>(this) {
            @Override
            protected void _onNext(List<EventResponse> response) {
                Logger.d("eventList = " + new Gson().toJson(response));
                onGetEventListCompleted(response);
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                mRefreshLayout.onRefreshComplete();
                showErrorView(EventCenterActivity.this, errorType, message, false, null);
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    private void onGetBannerDataCompleted(List<EventBannerResponse> response) {
        mBannerResponse = response;
        // Clearing first stops repeated refreshes from piling up URLs; URLs keep the response
        // order, so a banner position indexes mBannerResponse directly.
        bannerUrls.clear();
        for (int i = 0; i < response.size(); i++) {
            Logger.d("Banner url = " + response.get(i).getImageUrl());
            bannerUrls.add(response.get(i).getImageUrl());
        }
        // The banner rotates every 3000 ms and reports taps to this activity's OnBannerClick.
        mBanner.setImages(bannerUrls)
                .setImageLoader(new GlideImageLoader())
                .setOnBannerListener(this)
                .setDelayTime(3000)
                .start();
    }

    /**
     * Fills the shared list in place and then notifies the adapter; this ends the refresh in the
     * success case.
     */
    private void onGetEventListCompleted(List<EventResponse> response) {
        mRecyclerView.setVisibility(View.VISIBLE);
        mEvents.clear();
        for (EventResponse eventResponse : response) {
            mEvents.add(eventResponse);
        }
        mEventAdapter.notifyDataSetChanged();
        mRefreshLayout.onRefreshComplete();
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    public void OnBannerClick(int position) {
        // A tap before any banner data has loaded is ignored.
        if (mBannerResponse != null) {
            Intent intent = new Intent(this, ThemeEventListActivity.class);
            intent.putExtra("title", mBannerResponse.get(position).getName());
            intent.putExtra("themeId", mBannerResponse.get(position).getThemeInfoId());
            startActivity(intent);
        }
    }

    @Override
    protected void setToolbar() {
        setToolbarTitle(R.string.event_center);
        setTopRightButton(getString(R.string.my_event), new BaseActivity.OnClickListener() {
            @Override
            public void onClick() {
                startActivity(new Intent(EventCenterActivity.this, MyEventListActivity.class));
            }
        });
    }
}
