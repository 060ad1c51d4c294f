/*
 * Shows one held fund, its holdings per card and a redeem action for each card, all keyed by the
 * fundCode extra. onCreate builds the list and runs queryFundFile once; that call decides whether
 * redemption must first pass through a fund file screen. onResume triggers a refresh whose
 * listener calls getData. refreshView then stores the response in mDetail, fills the header and
 * replaces mDatas in place. The redeem callback reads isFundFileExist, fundFileId and mDetail, so
 * it draws on state set by both requests.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.puboffered.PublicAssetDetail;
import com.dormenia.jptz.bean.puboffered.QueryFundFileResult;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.publicoffering.product.PublicFundFileActivity;
import com.dormenia.jptz.publicoffering.product.PublicProductDetailActivity;
import com.dormenia.jptz.publicoffering.transaction.PublicRedemptionActivity;
import com.dormenia.jptz.utils.ConvertUtils;
import com.dormenia.jptz.utils.NumberUtils;
import com.dormenia.jptz.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class PublicAssetDetailActivity extends BaseActivity {

    @BindView(R.id.tv_fund_name)
    TextView tvFundName;
    @BindView(R.id.tv_fund_code)
    TextView tvFundCode;
    @BindView(R.id.tv_hold_number)
    TextView tvHoldNumber;
    @BindView(R.id.tv_nav)
    TextView tvNav;
    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayoutFinal refreshLayout;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.mRecyclerView)
    RecyclerViewFinal mRecyclerView;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;

    /**
     * Read from the intent; it keys both requests and every screen this activity opens.
     */
    private String fundCode;
    /**
     * Shared with mAdapter. It is refilled in place and never reassigned, so the adapter always
     * sees the current rows.
     */
    private List<PublicAssetDetail.FundCardsBean> mDatas;
    private PublicAssetDetailAdapter mAdapter;

    /**
     * Stays false unless queryFundFile returns a non-null result. In that case fundFileId also
     * holds that result's file id.
     */
    private boolean isFundFileExist;
    private String fundFileId;
    /**
     * The last detail response, set by refreshView. The redeem handler reads taNo and the fund
     * name from it.
     */
    private PublicAssetDetail mDetail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_asset_detail);
        ButterKnife.bind(this);
        StatusBarUtils.statusLightMode(this);
        fundCode = getIntent().getStringExtra("fundCode");
        initView();
        queryFundFile();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume reloads the holdings when the user returns, for example from
        // the redemption screen this activity opens.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    protected void setToolbar() {
        toolbarTitle.setText(R.string.asset_detail);
        barDivider.setVisibility(View.GONE);
    }

    private void initView() {
        // The content stays hidden until refreshView receives the first successful response, so
        // the header is not shown before it has data.
        llRoot.setVisibility(View.INVISIBLE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 1dp gap below every row. The dp value is converted to pixels and
                // truncated to int.
                outRect.set(0, 0, 0, (int) ConvertUtils.convertDpToPixel(1, PublicAssetDetailActivity.this));
            }
        });

        mDatas = new ArrayList<>();
        mAdapter = new PublicAssetDetailAdapter(mDatas, this);
        mAdapter.setOnRedeemListener(new PublicAssetDetailAdapter.OnRedeemListener() {
            @Override
            public void onRedeem(PublicAssetDetail.FundCardsBean bankAssetBean) {
                // With a fund file, the user first goes to PublicFundFileActivity, which receives
                // the redemption screen's class name as destination plus the file id. Without one,
                // the user goes straight to PublicRedemptionActivity. Both routes pass the same
                // taNo, fundCode, fundName and the tapped card as JSON.
                if (isFundFileExist) {
                    Intent intent = new Intent(PublicAssetDetailActivity.this, PublicFundFileActivity.class);
                    intent.putExtra("destination", PublicRedemptionActivity.class.getCanonicalName());
                    intent.putExtra("fundFileId", fundFileId);
                    intent.putExtra("taNo", mDetail.getTaNo());
                    intent.putExtra("fundCode", fundCode);
                    intent.putExtra("fundName", mDetail.getFundName());
                    intent.putExtra("fundBankAssetBean", new Gson().toJson(bankAssetBean));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(PublicAssetDetailActivity.this, PublicRedemptionActivity.class);
                    intent.putExtra("taNo", mDetail.getTaNo());
                    intent.putExtra("fundCode", fundCode);
                    intent.putExtra("fundName", mDetail.getFundName());
                    intent.putExtra("fundBankAssetBean", new Gson().toJson(bankAssetBean));
                    startActivity(intent);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Every refresh, whether pulled by hand or started by autoRefresh, reloads the
                // detail.
                getData();
            }
        });
    }

    private void queryFundFile() {
        Observable<HttpResult<QueryFundFileResult>> ob = Api.getDefault().queryFundFile(fundCode);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<QueryFundFileResult>(PublicAssetDetailActivity.this) {
            @Override
            protected void _onNext(QueryFundFileResult queryFundFileResult) {
                // A null result means there is no fund file; the flag then stays false.
                if (queryFundFileResult != null) {
                    isFundFileExist = true;
                    fundFileId = queryFundFileResult.getFileId();
                }
            }

            // Errors are ignored, which leaves isFundFileExist false, so redemption then opens
            // PublicRedemptionActivity directly.
            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {

            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);

    }

    private void getData() {
        Observable<HttpResult<PublicAssetDetail>> ob = Api.getDefault().getPublicAssetDetail(fundCode);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<PublicAssetDetail>(PublicAssetDetailActivity.this) {
            @Override
            protected void _onNext(PublicAssetDetail detail) {
                refreshView(detail);
                // onRefreshComplete is called on both success and error so the refresh indicator
                // stops either way.
                refreshLayout.onRefreshComplete();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                showErrorView(PublicAssetDetailActivity.this, errorType, message, true, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // Retry goes through autoRefresh rather than calling getData directly, so
                        // the refresh indicator shows while reloading.
                        refreshLayout.autoRefresh();
                    }
                });
                refreshLayout.onRefreshComplete();
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    private void refreshView(PublicAssetDetail detail) {

        mDetail = detail;

        llRoot.setVisibility(View.VISIBLE);
        tvFundName.setText(detail.getFundName());
        tvFundCode.setText(detail.getFundCode());
        tvHoldNumber.setText(NumberUtils.formatPublicMoney(detail.getTotalVoalanceMode1()));
        tvNav.setText(detail.getUnitNav());
        tvIncome.setText(NumberUtils.formatPublicMoney(detail.getTotalAddIncome()));

        mDatas.clear();
        mDatas.addAll(detail.getFundCards());
        // The redeem flag is set before notifyDataSetChanged so that rows rebound by the notify
        // see the current value.
        mAdapter.setCanRedeem(detail.isCanRedeem());
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btn_detail)
    public void clickDetail() {
        Intent intent = new Intent(this, PublicProductDetailActivity.class);
        // Opens the product page for the same fund code this screen was started with.
        intent.putExtra("fundCode", fundCode);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
