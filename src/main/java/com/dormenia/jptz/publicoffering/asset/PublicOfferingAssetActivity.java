/*
 * Shows the user's public-offering fund totals in a collapsing header above three tabbed fragment
 * pages, and reloads those totals from the server on every refresh. A refresh calls getTotalAsset;
 * on success it stores the response in mAsset and redraws the header through updateView, and both
 * success and failure end the refresh spinner. Pull-to-refresh is allowed only while the app bar
 * is fully expanded.
 */
package com.dormenia.jptz.publicoffering.asset;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.puboffered.PublicAsset;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.NumberUtils;
import com.dormenia.jptz.utils.StatusBarUtils;

import rx.Observable;

public class PublicOfferingAssetActivity extends BaseActivity {

    @BindView(R.id.tv_total_asset)
    TextView tvTotalAsset;
    @BindView(R.id.tv_yes_income)
    TextView tvYesIncome;
    @BindView(R.id.tv_total_income)
    TextView tvTotalIncome;
    @BindView(R.id.rl_buying)
    RelativeLayout rlBuying;
    @BindView(R.id.tv_buying_asset)
    TextView tvBuyingAsset;
    @BindView(R.id.tv_buying_number)
    TextView tvBuyingNumber;
    @BindView(R.id.vp)
    ViewPager mViewPager;
    @BindView(R.id.tablayout)
    TabLayout mTablayout;

    @BindView(R.id.appbar_layout)
    AppBarLayout  appBarLayout;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayoutFinal refreshLayout;
    /**
     * Index of the tab selected when the pager is set up; it is only read here, so it keeps its
     * default of 0 and the first tab starts selected.
     */
    private int selectedPosition;

    /**
     * Latest server response, set only on success; updateView reads it, so updateView must not run
     * before the first successful load.
     */
    private PublicAsset mAsset;

    private HoldAssetFragment mHoldAssetFragment;
    private Fragment mInvestmentPlanFragment;
    private Fragment mDividendsHistoryFragment;

    /**
     * Left empty so top-of-screen errors show nothing here; load failures are reported through
     * showErrorView in getTotalAsset instead.
     */
    @Override
    protected void showErrorOnTop(String error) {


    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_offering_asset);
        // Binding must come before initView, which uses the bound pager, tabs, refresh layout and
        // app bar.
        ButterKnife.bind(this);
        StatusBarUtils.statusBlackMode(this);
        initView();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the totals each time the screen returns to the foreground; on first start this
        // follows the autoRefresh already issued in initView.
        refreshLayout.autoRefresh();
    }
    private void initView() {
        mHoldAssetFragment = new HoldAssetFragment();
        mInvestmentPlanFragment=new InvestmentPlanFragment();
        mDividendsHistoryFragment=new DividendsHistoryFragment();

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            // The length of the string array sets the page count, and getItem maps 0 to
            // mHoldAssetFragment, 1 to mInvestmentPlanFragment and any other index, such as 2, to
            // mDividendsHistoryFragment.
            String[] titles=getResources().getStringArray(R.array.public_asset);
            @Override
            public Fragment getItem(int position) {
                return position==0?mHoldAssetFragment:(position==1?mInvestmentPlanFragment:mDividendsHistoryFragment);
            }
            @Override
            public int getCount() {
                return titles.length;
            }
            @Override
            public CharSequence getPageTitle(int position) {
                return  titles[position] ;
            }
        });

        // 设置缓存的页面个数
        mViewPager.setOffscreenPageLimit(3);
        // Tabs take their titles and count from the pager adapter, so the adapter must be set
        // before this call.
        mTablayout.setupWithViewPager(mViewPager);
        mTablayout.getTabAt(selectedPosition).select();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTotalAsset();
            }
        });
        refreshLayout.autoRefresh();
        // verticalOffset is 0 when the app bar is fully expanded and negative as it collapses, for
        // example -120 after scrolling it up by 120 pixels; refresh is enabled only at 0, so a
        // pull while the pages are scrolled does not reload.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset>=0){
                    refreshLayout.setEnabled(true);
                }else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
    }


    private void updateView() {
        String totalAsset, yesIncome, totalIncome;
        // An empty field shows as a zero amount instead of going to the formatter; the income
        // lines keep their label and 元 unit either way.
        if (TextUtils.isEmpty(mAsset.getTotalAsset())){
            totalAsset="0.00";
        }else {
            totalAsset=NumberUtils.formatPublicMoney(mAsset.getTotalAsset());
        }
        if (TextUtils.isEmpty(mAsset.getTotalYesIncome())){
            yesIncome="昨日收益：0.00元";
        }else {
            yesIncome="昨日收益："+NumberUtils.formatPublicMoney(mAsset.getTotalYesIncome())+"元";
        }
        if (TextUtils.isEmpty(mAsset.getTotalAddIncome())){
            totalIncome="累计收益：0.00元";
        }else {
            totalIncome="累计收益："+NumberUtils.formatPublicMoney(mAsset.getTotalAddIncome())+"元";
        }

        tvTotalAsset.setText(totalAsset);
        tvYesIncome.setText(yesIncome);
        tvTotalIncome.setText(totalIncome);

        // The in-transit row appears only when a trade count is present; the count gets the 笔 unit
        // and the amount the 元 unit.
        if (TextUtils.isEmpty(mAsset.getCountTrade())){
            rlBuying.setVisibility(View.GONE);
        }else {
            rlBuying.setVisibility(View.VISIBLE);
            tvBuyingAsset.setText("在途交易 "+NumberUtils.formatPublicMoney(mAsset.getAmountEnRoute())+"元");
            tvBuyingNumber.setText(mAsset.getCountTrade()+"笔");
        }
        // Ends the spinner started by the refresh; _onError does the same on failure.
        refreshLayout.onRefreshComplete();

    }

    private void getTotalAsset() {
        Observable<HttpResult<PublicAsset>> ob = Api.getDefault().getPublicTotalAsset(1);
        // On failure mAsset is left untouched, so the header keeps its last values while the error
        // view is shown.
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<PublicAsset>(this) {
            @Override
            protected void _onNext(PublicAsset publicAsset) {
                mAsset = publicAsset;
                updateView();

            }

            @Override
            protected void _onError(ErrorType type, String code, String error) {
                showErrorView(PublicOfferingAssetActivity.this, type, error, false, null);
                refreshLayout.onRefreshComplete();
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);

    }

    @Override
    protected void setToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setBackgroundResource(R.drawable.bg_button);
        toolbarTitle.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        setToolbarTitle(R.string.public_asset);
        barDivider.setVisibility(View.GONE);

        setTopRightButton(getString(R.string.transaction_record), new OnClickListener() {
            @Override
            public void onClick() {
                startActivity(new Intent(PublicOfferingAssetActivity.this,TransactionRecordActivity.class));
            }
        });
    }

    @OnClick({R.id.rl_buying})
    public void onClick() {
        // 在途交易
        startActivity(new Intent(PublicOfferingAssetActivity.this,PublicOnRouteActivity.class));
    }

    /**
     * Lets other code switch pull-to-refresh on or off; the app bar listener overrides this
     * whenever the offset changes again.
     */
    public void setRefreshLayoutEnable(boolean enable){
        refreshLayout.setEnabled(enable);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
