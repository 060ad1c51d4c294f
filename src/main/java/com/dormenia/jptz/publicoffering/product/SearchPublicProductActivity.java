/*
 * Searches public funds by keyword and lists matches page by page, opening a fund's detail screen
 * on tap. A search starts from the IME search key or from a "query" extra: initState resets paging
 * and the list, getData asks the API for currentPage, and onDataCompleted advances the page and
 * feeds refreshView, which replaces or appends rows. keyword is refreshed by onTextChanged on
 * every edit, and isLoadMore decides whether results replace mDatas or extend it. mDatas is the
 * list the adapter shows, so changes to it reach the screen only after notifyDataSetChanged.
 */
package com.dormenia.jptz.publicoffering.product;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.product.PublicProduct;
import com.dormenia.jptz.bean.product.PublicProductResource;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.ConvertUtils;
import com.dormenia.jptz.widget.iconfont.IconFontView;
import com.dormenia.jptz.widget.loadmore.MyLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 公募基金搜索
 */

public class SearchPublicProductActivity extends BaseActivity {
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.if_clear)
    IconFontView ifClear;
    @BindView(R.id.recyclerview)
    RecyclerViewFinal mRecyclerView;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    /**
     * Shared by reference with mAdapter and cleared for each new search.
     */
    private List<PublicProduct> mDatas;
    /**
     * Trimmed text of the search box, kept current by onTextChanged; while it is empty the IME
     * search shows a hint instead of searching.
     */
    private String keyword = "";
    /**
     * Next page to request, starting at 1; onDataCompleted raises it after a page arrives.
     */
    private int currentPage;
    /**
     * Page count from the last response, compared with currentPage to decide whether more can
     * load.
     */
    private int totalPages;
    /**
     * Set to true when a load-more starts; only initState sets it back to false.
     */
    private boolean isLoadMore;
    private SearchPublicProductAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);
        ButterKnife.bind(this);
        initView();
        initSerch();
    }


    /**
     * Runs after initView so mDatas and mAdapter already exist. When extras are present they must
     * hold a non-null query string, because its length is read right away; the search then runs at
     * once.
     */
    private void initSerch() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            keyword = extras.getString("query");
            etSearch.setText(keyword);
            // setText fires the text watcher, so keyword is re-read trimmed before its length
            // places the cursor at the end.
            etSearch.setSelection(keyword.length());
            initState();
            getData(false);
            hideKeyboard();
        }
    }

    private void initView() {
        mDatas = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 1dp gap under every row as a divider, converted to pixels for the screen
                // density.
                outRect.set(0, 0, 0, (int) ConvertUtils.convertDpToPixel(1, SearchPublicProductActivity.this.getApplicationContext()));
            }
        });
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new SearchPublicProductAdapter(mDatas, this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnClickListener(new SearchPublicProductAdapter.OnClickListener() {
            @Override
            public void onClick(String fundCode) {
                Intent intent = new Intent(SearchPublicProductActivity.this, PublicProductDetailActivity.class);
                intent.putExtra("fundCode", fundCode);
                startActivity(intent);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME search action is consumed; other actions return false and fall
                // through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    // keyword is already trimmed, so a blank or whitespace-only entry shows the
                    // hint toast.
                    if (keyword.length() != 0) {
                        initState();
                        getData(false);
                    } else {
                        Toast toast = Toast.makeText(SearchPublicProductActivity.this, getString(R.string.search_hint3), Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    }
                    return true;
                }
                return false;
            }
        });

        etSearch.setHint(R.string.public_rank_search_hint);
        mRecyclerView.setLoadMoreView(new MyLoadMoreView(this));
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The flag is set first so that refreshView appends rather than replaces and
                // stopRefreshing releases the footer; currentPage was already advanced by the
                // previous response.
                isLoadMore = true;
                getData(true);
            }
        });

        // Starts with an empty, invisible list until a search returns.
        initState();
    }


    /**
     * The parameter shadows the field; its negation goes to toSubscribe, true for a fresh search
     * and false for a load-more.
     */
    private void getData(boolean isLoadMore) {
        Observable<HttpResult<PublicProductResource>> ob = Api.getDefault().getPublicSearchResult(2, keyword, currentPage);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<PublicProductResource>(this) {
            @Override
            protected void _onNext(PublicProductResource publicProductResource) {
                // The page count must be stored before onDataCompleted compares currentPage
                // against it.
                totalPages = publicProductResource.getTotalpage();
                onDataCompleted(publicProductResource.getResultset());
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // The load-more footer is released first; the retry button resets to page 1 and
                // searches again.
                stopRefreshing();
                showErrorView(SearchPublicProductActivity.this, errorType, message, true, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        initState();
                        getData(false);
                    }
                });
            }
        }, !isLoadMore, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false,
                ResponseType.TRANDITIONAL);
    }


    /**
     * Example: with totalPages 3, loading page 1 moves currentPage to 2 and keeps load-more on;
     * after page 3 arrives, 3 is not below 3, so load-more turns off.
     */
    protected void onDataCompleted(List<PublicProduct> datas) {
        if (currentPage < totalPages) {
            currentPage++;
            mRecyclerView.setHasLoadMore(true);
        } else {
            mRecyclerView.setHasLoadMore(false);
        }
        refreshView(datas);
    }

    /**
     * Resets paging to page 1, empties the list and tells the adapter, and hides the list with
     * INVISIBLE, which keeps its layout space.
     */
    private void initState() {
        currentPage = 1;
        mDatas.clear();
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setHasLoadMore(false);
        isLoadMore = false;
        mRecyclerView.setVisibility(View.INVISIBLE);
    }

    /**
     * A fresh search replaces the rows and a load-more appends to them; the list becomes visible
     * and any error view is removed whether or not rows came back.
     */
    private void refreshView(List<PublicProduct> datas) {
        mRecyclerView.setVisibility(View.VISIBLE);
        removeErrorView();
        if (!isLoadMore) {
            mDatas.clear();
        }
        if (datas.size() != 0) {
            mDatas.addAll(datas);
            mAdapter.notifyDataSetChanged();
        }
        stopRefreshing();
    }

    /**
     * Only a load-more holds the footer's loading state, so only then is it ended.
     */
    private void stopRefreshing() {
        if (isLoadMore) {
            mRecyclerView.onLoadMoreComplete();
        }
    }


    /**
     * Called by the binding's text watcher on every change, including setText; emptying the box
     * clears the results.
     */
    @OnTextChanged(R.id.et_search)
    public void onTextChanged() {
        keyword = etSearch.getText().toString().trim();
        ifClear.setVisibility(keyword.length() == 0 ? View.INVISIBLE : View.VISIBLE);
        if (keyword.length() == 0)
            initState();
    }


    @OnClick(R.id.if_clear)
    public void clear() {
        // This setText also fires onTextChanged, which resets the state as well.
        etSearch.setText("");
        keyword = "";
        initState();
    }

    @OnClick(R.id.tv_cancel)
    public void cancel() {
        finish();
    }

    @Override
    protected void setToolbar() {
        // Hides the base toolbar because this screen has its own search bar with a cancel button.
        toolbar.setVisibility(View.GONE);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }
}
