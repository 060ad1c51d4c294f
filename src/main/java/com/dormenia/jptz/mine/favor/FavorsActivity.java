/*
 * Screen that lists favored products, reloads them on every resume, opens a product's detail when
 * a row is tapped, and deletes a favorite from a right-side swipe menu. initView must run before
 * onResume's refresh because it creates the shared list, the adapter and the refresh listener. A
 * refresh clears the list, calls the favors API, and on success appends the returned entries and
 * shows the list. A swipe delete calls the remove API and, on success, finds the entry by project
 * id rather than by the swiped position.
 */
package com.dormenia.jptz.mine.favor;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.favor.Favor;
import com.dormenia.jptz.bean.favor.FavorList;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.product.ProductHelper;
import com.dormenia.jptz.utils.ConvertUtils;
import com.orhanobut.logger.Logger;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class FavorsActivity extends BaseActivity {
    @BindView(R.id.sw_recycler_view)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayoutFinal mRefreshLayout;

    private FavorAdapter mFavorAdapter;
    /**
     * The same instance the adapter reads, so every change here must be followed by a notify call
     * on mFavorAdapter.
     */
    private List<Favor> datas;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favors);
        ButterKnife.bind(this);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a refresh, which reaches getFavors through the listener set in initView, so the
        // list reloads each time the screen comes back.
        mRefreshLayout.autoRefresh();
    }

    private void getFavors() {
        // The list is cleared and the adapter notified at once. Otherwise the adapter would still
        // report rows for entries that no longer exist, and the empty row is shown while loading.
        datas.clear();
        mFavorAdapter.notifyDataSetChanged();
        Observable<HttpResult<FavorList>> ob = Api.getDefault().getFavors();
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<FavorList>(this) {
            @Override
            protected void _onNext(FavorList favorList) {
                // Entries are appended in the order the response gives them, onto a list that was
                // emptied at the start of the request.
                for (Favor favor : favorList.getFavors()) {
                    datas.add(favor);
                }
                refreshView();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e(message);
                // The refresh indicator is stopped before the error view appears, and that view's
                // retry button starts a new refresh through autoRefresh.
                stopRefreshing();
                showErrorView(getApplicationContext(), errorType, message, true, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        mRefreshLayout.autoRefresh();
                    }
                });
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    private void refreshView() {
        // Clears any earlier error view and makes the list visible, since initView hides it until
        // the first successful load.
        removeErrorView();
        mRecyclerView.setVisibility(View.VISIBLE);
        mFavorAdapter.notifyDataSetChanged();
        stopRefreshing();
    }

    private void initView() {
        datas = new ArrayList<>();
        // INVISIBLE rather than GONE, so the view keeps its space in the layout until refreshView
        // shows it.
        mRecyclerView.setVisibility(View.INVISIBLE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds an 8dp gap below every row, including the empty row.
                outRect.set(0, 0, 0, (int) ConvertUtils.convertDpToPixel(8f, getApplicationContext()));
            }
        });

        // The listener is set before setAdapter, so every holder created afterwards copies a
        // non-null listener.
        mFavorAdapter = new FavorAdapter(this, datas);
        mFavorAdapter.setOnItemClickListener(onItemClickListener);
        mRecyclerView.setAdapter(mFavorAdapter);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFavors();
            }
        });
    }

    /**
     * Adds one delete item to the right-side menu whatever the viewType.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.recycler_menu_width);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            SwipeMenuItem deleteItem = new SwipeMenuItem(FavorsActivity.this)
                    .setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.divider_warning))
                    .setText(R.string.my_collection_delete)
                    .setTextColor(Color.WHITE)
                    .setTextSize(12)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Ignores clicks that arrive while the row has no adapter position, which datas.get
            // would otherwise fail on.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ProductHelper.onEnterProductDetail(FavorsActivity.this, datas.get(position).getProjectId(), datas.get(position).getRiskLevel());
        }
    };

    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // menuPosition and direction are not needed, because the only menu item is the
            // right-side delete.
            removeFavor(closeable, adapterPosition);
        }
    };

    private void removeFavor(final Closeable closeable, final int position) {
        // The project id is captured now. A refresh during the request can reorder or replace the
        // list, so on success the entry is found again by id and not by the old position.
        final long projectId = datas.get(position).getProjectId();
        Observable<HttpResult<String>> ob = Api.getDefault().removeFavor(projectId);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<String>(this) {
            @Override
            protected void _onNext(String message) {
                Logger.d(message);
                closeable.smoothCloseMenu();
                int index = -1;
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).getProjectId() == projectId) {
                        index = i;
                        break;
                    }
                }
                // If the id is no longer in the list, for example after a refresh dropped it, the
                // list is left unchanged and only the toast is shown.
                if (index >= 0) {
                    datas.remove(index);
                    // Removing the last entry keeps the count at 1, because the empty row takes
                    // its place, so a full reload is needed instead of notifyItemRemoved.
                    if (datas.isEmpty()) {
                        mFavorAdapter.notifyDataSetChanged();
                    } else {
                        mFavorAdapter.notifyItemRemoved(index);
                    }
                }
                Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e(message);
                Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    /**
     * Ends the refresh indicator started by autoRefresh or by a pull gesture.
     */
    private void stopRefreshing() {
        mRefreshLayout.onRefreshComplete();
    }

    @Override
    protected void setToolbar() {
        setToolbarTitle(R.string.my_collection);
    }

    /**
     * Has an empty body, so top-of-screen error messages are not shown on this screen.
     */
    @Override
    protected void showErrorOnTop(String errorMsg) {

    }
}
