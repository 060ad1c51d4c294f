/*
 * Shows a public-fund ranking screen with a five-tab bar, where each tab swaps one fund-type list
 * fragment into the same container. init builds the fragments once, puts the stock list in place
 * with replace, then wires up the tabs. After that, switchContent hides the current fragment and
 * adds or shows the chosen one, so a fragment visited once stays attached and keeps its view.
 * currentFragment is the state both paths rely on to know what to hide. The back and search views
 * share one click handler.
 */
package com.dormenia.jptz.publicoffering.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.utils.StatusBarUtils;

/**
 * 公募基金排行
 */

public class PublicRankActivity extends BaseActivity {

    @BindView(R.id.tabLayout)
    TabLayout mTablayout;

    private Fragment mStockFragment;
    private Fragment mMixingFragment;
    private Fragment mBondsFragment;
    private Fragment mIndexFragment;
    private Fragment mCurrencyFragment;
    private Fragment mQDIIFragment;
    /**
     * The fragment now visible in content_layout; switchContent compares against it and hides it,
     * so it has to stay in step with the fragment last shown.
     */
    private Fragment currentFragment;
    private int selectedPosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_rank);
        // bind must come after setContentView because it looks views up in the inflated layout,
        // and before init because init uses mTablayout.
        ButterKnife.bind(this);
        StatusBarUtils.statusLightMode(this);
        init();
    }

    private void init() {
        mCurrencyFragment = new CurrencyFragment();
        mStockFragment = new StockFragment();
        mMixingFragment = new MixingFragment();
        mBondsFragment = new BondsFragment();
        mIndexFragment = new IndexFragment();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mStockFragment == null) {
            mStockFragment = new StockFragment();
        }
        // Stock is shown first, which matches tab 0, the first tab added.
        currentFragment = mStockFragment;
        // The first fragment goes in with replace, so anything already in the container is
        // removed; later switches use hide and show instead.
        FragmentTransaction transaction = ft.replace(R.id.content_layout, mStockFragment);
        // Passes the transaction and its result to the GrowingIO VdsAgent hook; the commit itself
        // happens on the next line.
        VdsAgent.onFragmentTransactionReplace(ft, R.id.content_layout, mStockFragment, transaction);
        transaction.commit();

        // types needs at least five entries, or the addTab calls below throw
        // ArrayIndexOutOfBoundsException; tab texts are taken by index, so the array order must
        // match the fragment order in onTabSelected.
        String[] types = getResources().getStringArray(R.array.public_product_type);

        mTablayout.addTab(mTablayout.newTab().setText(types[0]));
        mTablayout.addTab(mTablayout.newTab().setText(types[1]));
        mTablayout.addTab(mTablayout.newTab().setText(types[2]));
        mTablayout.addTab(mTablayout.newTab().setText(types[3]));
        mTablayout.addTab(mTablayout.newTab().setText(types[4]));
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are matched by identity against each index in the order stock, mixing,
                // bonds, index, currency; onTabReselected is empty, so tapping the shown tab
                // leaves its fragment as it is.
                if (tab == mTablayout.getTabAt(0)) {
                    switchContent(mStockFragment);
                } else if (tab == mTablayout.getTabAt(1)) {
                    switchContent(mMixingFragment);
                } else if (tab == mTablayout.getTabAt(2)) {
                    switchContent(mBondsFragment);
                } else if (tab == mTablayout.getTabAt(3)) {
                    switchContent(mIndexFragment);
                } else if (tab == mTablayout.getTabAt(4)) {
                    switchContent(mCurrencyFragment);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Does nothing when the target is already current. Example: with stock shown, the first tap on
     * tab 2 hides stock and adds bonds; tapping tab 0 then hides bonds and shows stock, which is
     * already added.
     */
    private void switchContent(Fragment to) {
        if (currentFragment != to) {
            Fragment from = currentFragment;
            currentFragment = to;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // A fragment is added only once; after that it is just shown, so it is never added to
            // the container twice.
            if (!to.isAdded()) {    // 先判断是否被add过
                // 隐藏当前的fragment，add下一个到Activity中
                FragmentTransaction transaction = ft.hide(from);
                FragmentTransaction added = transaction.add(R.id.content_layout, to);
                VdsAgent.onFragmentTransactionAdd(transaction, R.id.content_layout, to, added);
                // Commits even if the activity state has already been saved instead of throwing,
                // though the change may then be lost on restore.
                added.commitAllowingStateLoss();
            } else {
                // 隐藏当前的fragment，显示下一个
                FragmentTransaction transaction = ft.hide(from);
                FragmentTransaction shown = transaction.show(to);
                VdsAgent.onFragmentShow(transaction, to, shown);
                shown.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Routes both views by id: search opens the fund search screen, back behaves like the system
     * back key.
     */
    @OnClick({R.id.iv_back, R.id.tv_search})
    public void search(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                Intent intent = new Intent(this, SearchPublicProductActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void setToolbar() {
        // Hides the base toolbar because this layout has its own back and search views.
        toolbar.setVisibility(View.GONE);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }
}
