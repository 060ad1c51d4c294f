/*
 * Searches products by keyword and shows the results as a paged list. The keyword comes from the
 * text field or from a "query" extra. It is sent with currentPage to the search API, and results
 * collect in mDatas, which ProductAdapter shows in RecyclerViewFinal. initState resets paging and
 * the list before each fresh search. getData(false) then loads page 0, and the load-more callback
 * fetches the page that the previous successful response advanced currentPage to. Tapping a result
 * goes through ProductHelper.onEnterProductDetail, so the risk-level checks apply.
 */
package com.dormenia.jptz.product;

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
import com.dormenia.jptz.bean.product.Product;
import com.dormenia.jptz.bean.product.ProductResource;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.ConvertUtils;
import com.dormenia.jptz.widget.iconfont.IconFontView;
import com.dormenia.jptz.widget.loadmore.MyLoadMoreView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SearchProductActivity extends BaseActivity {
    @BindView(R.id.et_search)
    EditText etSearch;

    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    @BindView(R.id.if_clear)
    IconFontView ifClear;

    @BindView(R.id.rv_product)
    RecyclerViewFinal mRecyclerView;

    /**
     * mDatas is handed to ProductAdapter once. After that it is only cleared and appended in
     * place, never reassigned, and each change is followed by notifyDataSetChanged.
     */
    private List<Product> mDatas;
    private ProductAdapter mAdapter;
    /**
     * isLoadMore is set by the load-more listener and reset by initState. refreshView reads it to
     * choose between appending and replacing, and stopRefreshing reads it to decide whether to end
     * the load-more footer. getData's parameter of the same name shadows it.
     */
    private boolean isLoadMore;
    /**
     * currentPage is the zero-based page sent with the next request. It advances only after a
     * successful response that reports more pages.
     */
    private int currentPage;
    private int totalPages;
    /**
     * Starting empty makes a search action before any typing show the hint toast instead of
     * sending a request.
     */
    private String keyword = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);
        ButterKnife.bind(this);
        initView();
        // This call must come after initView, because initState uses the adapter and list that
        // initView creates.
        initSerch();
    }

    private void initSerch() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Setting the text fires onTextChanged, which re-reads and trims keyword before the
            // first search runs.
            keyword = bundle.getString("query");
            etSearch.setText(keyword);
            etSearch.setSelection(keyword.length());
            initState();
            getData(false);
            hideKeyboard();
        }
    }

    private void initView() {
        mDatas = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        // Adds an 8dp gap below every item.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, (int)ConvertUtils.convertDpToPixel(8, getApplicationContext()));
            }
        });
        mAdapter = new ProductAdapter(this, mDatas);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setClickListener(new ProductAdapter.OnClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ProductHelper.onEnterProductDetail(SearchProductActivity.this,
                        mDatas.get(position).getProjectId(),
                        mDatas.get(position).getRiskLevel());
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean ret = false;
                // Only the IME search action is consumed (true is returned); other actions return
                // false. A search with an empty keyword shows the search_hint3 toast and sends
                // nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    if (keyword.length() != 0) {
                        initState();
                        getData(false);
                    } else {
                        Toast toast = Toast.makeText(SearchProductActivity.this, getString(R.string.search_hint3), Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    }
                    ret = true;
                }
                return ret;
            }
        });
        mRecyclerView.setLoadMoreView(new MyLoadMoreView(this));
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The field is set before the fetch so that refreshView appends the new page
                // instead of replacing the list.
                isLoadMore = true;
                getData(true);
            }
        });
        // Keeps the list invisible until the first results arrive.
        initState();
    }

    private void getData(boolean isLoadMore) {
        // currentPage is read when the request is built, so a fresh search always asks for page 0.
        Observable<ProductResource> ob = Api.getDefault().getSearchProducts(keyword, currentPage);
        // The third argument is !isLoadMore: true for a fresh search and false for a load-more
        // page fetch.
        HttpUtil.getInstance().toSubscribe(
                ob,
                new ProgressSubscriber<ProductResource>(this) {
                    @Override
                    protected void _onNext(ProductResource productResource) {
                        totalPages = productResource.getPage().getTotalPages();
                        Logger.d("totalPages = " + totalPages);
                        // With totalPages 3, page 0 moves currentPage to 1 and page 1 moves it to
                        // 2. After page 2, 2 < 2 fails and load-more turns off. With totalPages 0
                        // or 1, load-more is off right away.
                        if (currentPage < totalPages - 1) {
                            currentPage++;
                            mRecyclerView.setHasLoadMore(true);
                        } else {
                            mRecyclerView.setHasLoadMore(false);
                        }
                        refreshView(productResource.getProjects());
                    }

                    @Override
                    protected void _onError(ErrorType errorType, String resultCode, String message) {
                        // On failure any open load-more footer is closed. The error view's retry
                        // resets the state and restarts from page 0.
                        stopRefreshing();
                        showErrorView(SearchProductActivity.this,
                                errorType,
                                message, true,
                                new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        initState();
                                        getData(false);
                                    }
                                });
                    }
                },
                !isLoadMore,
                CacheKey.DEFAULT,
                ActivityLifeCycleEvent.DESTROY,
                lifecycleSubject, false, false, ResponseType.HAL);
    }

    /**
     * Turning load-more off stops further page requests until a response turns it back on.
     * INVISIBLE hides the list but keeps its layout space.
     */
    private void initState() {
        currentPage = 0;
        mDatas.clear();
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setHasLoadMore(false);
        isLoadMore = false;
        mRecyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setToolbar() {
        toolbar.setVisibility(View.GONE);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    /**
     * Shows the list and removes any error view. The list is replaced unless this is a load-more
     * page, in which case the results are appended.
     */
    private void refreshView(List<Product> datas) {
        mRecyclerView.setVisibility(View.VISIBLE);
        removeErrorView();
        if (!isLoadMore) {
            mDatas.clear();
        }
        for (Product value : datas) {
            mDatas.add(value);
        }
        mAdapter.notifyDataSetChanged();
        stopRefreshing();
    }

    /**
     * Only a load-more fetch has a footer that needs closing.
     */
    private void stopRefreshing() {
        if (isLoadMore) {
            mRecyclerView.onLoadMoreComplete();
        }
    }

    /**
     * Runs on every text change, including setText calls from code. Trimming makes whitespace-only
     * input count as empty, which clears the results. Typing alone never starts a search.
     */
    @OnTextChanged(R.id.et_search)
    public void onTextChanged(){
        keyword = etSearch.getText().toString().trim();
        ifClear.setVisibility(keyword.length() == 0 ? View.INVISIBLE : View.VISIBLE);
        if (keyword.length() == 0) {
            initState();
        }
    }

    @OnClick(R.id.if_clear)
    public void clear(){
        etSearch.setText("");
        keyword = "";
        initState();
    }

    @OnClick(R.id.tv_cancel)
    public void cancel() {
        finish();
    }
}
