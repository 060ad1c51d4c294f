/*
 * Lists the user's private assets for one currency type, taken from the intent, in a
 * pull-to-refresh list. Each refresh runs two requests in sequence: getAssetListData stores the
 * Assets result in mAssets, then getProjectEventAndProfitAllot hands event and payout data to the
 * adapter, and only after that does refreshAssetListView merge the three asset groups into
 * mAssetList. If either request fails, an error view appears whose retry restarts the refresh.
 * Tapping an asset opens AssetDetailActivity with its group id, and the empty-state click returns
 * RESULT_OK to the caller.
 */
package com.dormenia.jptz.transaction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.transaction.Asset;
import com.dormenia.jptz.bean.transaction.Assets;
import com.dormenia.jptz.bean.transaction.ProjectEventAndProfitAllot;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.ConvertUtils;
import com.dormenia.jptz.widget.loadmore.MyLoadMoreView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * PrivateAssetActivity 私有资产页面
 */
public class PrivateAssetActivity extends BaseActivity {

    /**
     * 标题
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * 右侧按钮
     */
    @BindView(R.id.tv_right_menu)
    TextView tvRightMenu;
    /**
     * 根view
     */
    @BindView(R.id.fl_root)
    FrameLayout flRoot;
    /**
     * 标题
     */
    @BindView(R.id.tv_title_small)
    TextView tvTitleSmall;
    /**
     * 币种资产
     */
    @BindView(R.id.recycler_view)
    RecyclerViewFinal recyclerView;
    /**
     * 下拉刷新
     */
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayoutFinal refreshLayout;
    /**
     * 返回
     */
    @BindView(R.id.ll_back)
    LinearLayout llBack;

    /**
     * 币种名称
     */
    public static final String CURRENCY_NAME = "currency_name";
    /**
     * 页面顶部标题
     */
    private String mCurrencyName;
    /**
     * 接口传递参数
     */
    public static final String CURRENCY_TYPE_NAME = "currency_type_name";
    /**
     * 接口传递参数，币种类型
     */
    private String mCurrencyTypeName;
    /**
     * assetAdapter
     */
    private AssetAdapter assetAdapter;
    /**
     * 资产列表
     */
    private List<Asset> mAssetList;
    /**
     * 资产bean
     */
    private Assets mAssets;
    /**
     * 加载更多
     */
    private boolean isLoadMore;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before the layout is inflated; CURRENCY_TYPE_NAME goes to the
        // assets request and CURRENCY_NAME only to the small title.
        mCurrencyTypeName = getIntent().getStringExtra(CURRENCY_TYPE_NAME);
        mCurrencyName = getIntent().getStringExtra(CURRENCY_NAME);
        setContentView(R.layout.activity_private_asset);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing in onResume reloads the list each time the screen returns to the foreground,
        // including on return from the asset detail page.
        refreshLayout.autoRefresh();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        if (!TextUtils.isEmpty(mCurrencyName)) {
            tvTitleSmall.setVisibility(View.VISIBLE);
            // A currency name of, say, "USD" shows as "USD资产"; with no name the small title is
            // removed from the layout.
            tvTitleSmall.setText(mCurrencyName + "资产");
        } else {
            tvTitleSmall.setVisibility(View.GONE);
        }

        mAssetList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(PrivateAssetActivity.this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, (int) ConvertUtils.convertDpToPixel(8f, PrivateAssetActivity.this));
            }
        });
        assetAdapter = new AssetAdapter(PrivateAssetActivity.this, mAssetList);
        recyclerView.setAdapter(assetAdapter);
        assetAdapter.setClickListener(new AssetAdapter.OnClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(PrivateAssetActivity.this, AssetDetailActivity.class);
                // The position indexes mAssetList, the list the adapter shows, so it matches the
                // merged order built in refreshAssetListView.
                String groupId = mAssetList.get(position).getGroupId();
                intent.putExtra(AssetDetailActivity.GROUP_ID, groupId);
                startActivity(intent);
            }

            @Override
            public void onEmptyClick() {
                // An empty-state tap reports RESULT_OK and closes the page, leaving the caller to
                // react.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh first resets to replace mode, so the results overwrite the list
                // instead of being appended.
                initState();
                getAssetListData();
            }
        });
        recyclerView.setLoadMoreView(new MyLoadMoreView(this));
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Marks the request as a load-more, so refreshAssetListView appends and
                // stopRefreshing also completes the list footer.
                isLoadMore = true;
                getAssetListData();
            }
        });
        // Hidden until the first successful merge makes it visible.
        recyclerView.setVisibility(View.INVISIBLE);

        initState();
    }

    private void initState() {
        // Turns the load-more footer off and clears the append flag; runs at setup and before each
        // pull refresh.
        recyclerView.setHasLoadMore(false);
        isLoadMore = false;
    }

    /**
     * 获取私有资产列表数据
     */
    private void getAssetListData() {
        Observable<HttpResult<Assets>> ob = Api.getDefault().getAssets(mCurrencyTypeName);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<Assets>(this) {
            @Override
            protected void _onNext(Assets assets) {
                Logger.d("getAssetListData Successful!");
                // Serialises the whole response to JSON only to log it.
                Gson update = new Gson();
                String json = update.toJson(assets, Assets.class);
                Logger.d("getAssetListData response = " + json);
                mAssets = assets;
                // The list is not updated here: mAssets waits until the event and payout request
                // succeeds, so a failure there leaves the previous rows on screen.
                getProjectEventAndProfitAllot();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e("getAssetListData Failed, message = " + message);
                showOnError(errorType, message);
            }
        }, false, CacheKey.ASSET_LIST, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true, true, ResponseType.TRANDITIONAL);
    }

    /**
     * 获取事件和回款列表
     */
    private void getProjectEventAndProfitAllot() {
        Observable<HttpResult<ProjectEventAndProfitAllot>> ob = Api.getDefault().projectEventAndProfitAllot();
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<ProjectEventAndProfitAllot>(this) {
            @Override
            protected void _onNext(ProjectEventAndProfitAllot projectEventAndProfitAllot) {
                // The adapter receives the event and payout data before notifyDataSetChanged runs
                // in refreshAssetListView, so rows are bound with both sets of data.
                assetAdapter.updateProjectEventAndProfitAllot(projectEventAndProfitAllot);
                refreshAssetListView();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                showOnError(errorType, message);
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    private void showOnError(ErrorType errorType, String message) {
        // The base toolbar, hidden on success, is shown while the error view is up.
        toolbar.setVisibility(View.VISIBLE); //显示toolbar

        stopRefreshing();
        // Uses the application context rather than the activity; the retry restarts the full
        // two-request refresh.
        showErrorView(getApplicationContext(), errorType, message, true, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                refreshLayout.autoRefresh();
            }
        });
    }

    private void refreshAssetListView() {
        toolbar.setVisibility(View.GONE); //隐藏toolbar
        recyclerView.setVisibility(View.VISIBLE);
        removeErrorView();
        // In load-more mode new rows are appended after the existing ones; otherwise the list is
        // rebuilt from scratch.
        if (!isLoadMore) {
            mAssetList.clear();
        }
        // Rows are merged in a fixed order: fixed income, then private equity, then secondary
        // market; each of the three getters must return a non-null list here.
        for (int i = 0; i < mAssets.getAssetsDetail4FixedIncomes().size(); i++) {
            mAssetList.add(mAssets.getAssetsDetail4FixedIncomes().get(i));
        }
        for (int i = 0; i < mAssets.getAssetsDetail4PrivateEquities().size(); i++) {
            mAssetList.add(mAssets.getAssetsDetail4PrivateEquities().get(i));
        }
        for (int i = 0; i < mAssets.getAssetsDetail4SecondaryMarkets().size(); i++) {
            mAssetList.add(mAssets.getAssetsDetail4SecondaryMarkets().get(i));
        }
        assetAdapter.notifyDataSetChanged();
        stopRefreshing();
    }

    private void stopRefreshing() {
        // The refresh layout is completed in every case; in load-more mode the list's footer is
        // completed too.
        refreshLayout.onRefreshComplete();
        if (isLoadMore) {
            recyclerView.onLoadMoreComplete();
        } else {
            refreshLayout.onRefreshComplete();
        }
    }

    @Override
    protected void setToolbar() {
        // The base toolbar and divider start hidden; this layout has its own title, back and menu
        // views bound above.
        toolbar.setVisibility(View.GONE);
        barDivider.setVisibility(View.GONE);
        setToolbarTitle(R.string.private_asset);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @OnClick({R.id.ll_back, R.id.tv_right_menu})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Clicks from the layout's own back view and right menu arrive here after
        // VdsAgent.onClick.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_right_menu:
                // 跳转到存续报告页面
                SurvivingReportActivity.open(this);
                break;
            default:
                break;
        }
    }

}
