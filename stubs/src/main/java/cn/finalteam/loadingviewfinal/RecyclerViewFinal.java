/*
 * Replacement for LoadingViewFinal's RecyclerViewFinal (cn.finalteam.loadingviewfinal): while more
 * pages are announced (setHasLoadMore), the load-more view sits under the rows, and scrolling to the
 * end calls the OnLoadMoreListener once until onLoadMoreComplete().
 */
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class RecyclerViewFinal extends RecyclerView {
    private static final int FOOTER = Integer.MIN_VALUE;
    private boolean hasLoadMore;
    private boolean loading;
    private OnLoadMoreListener listener;
    private View loadMoreView;

    public RecyclerViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setLoadMoreView(View view) {
        loadMoreView = view;
        if (view.getLayoutParams() == null) view.setLayoutParams(new LayoutParams(-1, -2));
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
    }

    public void onLoadMoreComplete() {
        loading = false;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new Footed(adapter));
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        int count = getChildCount();
        if (hasLoadMore && !loading && listener != null && count > 0
                && getChildAdapterPosition(getChildAt(count - 1)) >= getAdapter().getItemCount() - 1) {
            loading = true;
            post(listener::loadMore);
        }
    }

    /** The app's adapter with the load-more view as an extra last row. */
    @SuppressWarnings("unchecked")
    private class Footed extends Adapter<ViewHolder> {
        private final Adapter inner;

        Footed(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start, count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start, count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyItemMoved(from, to);
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (hasLoadMore && loadMoreView != null ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return position < inner.getItemCount() ? inner.getItemViewType(position) : FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != FOOTER) return inner.onCreateViewHolder(parent, viewType);
            if (loadMoreView.getParent() != null) ((ViewGroup) loadMoreView.getParent()).removeView(loadMoreView);
            return new ViewHolder(loadMoreView) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position < inner.getItemCount()) inner.onBindViewHolder(holder, position);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (position < inner.getItemCount()) inner.onBindViewHolder(holder, position, payloads);
        }
    }
}
