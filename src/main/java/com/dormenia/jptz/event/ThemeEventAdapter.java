/*
 * Adapts a list of ThemeEvent items to RecyclerView rows showing a name, a preview image and a
 * mask over finished events. When the list is empty, getItemCount reports one row and
 * getItemViewType marks it EMPTY_VIEW. onCreateViewHolder then inflates the empty layout, and
 * onBindViewHolder leaves it untouched. Row clicks go from ViewHolder.onClick to the listener set
 * with setClickListener, carrying the adapter position.
 */
package com.dormenia.jptz.event;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.event.ThemeEvent;
import com.dormenia.jptz.utils.GlideImageLoader;
import com.dormenia.jptz.widget.viewholder.EmptyViewHolder;

import java.util.List;

public class ThemeEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Differs from the adapter's default view type of 0, so the empty row is never confused with a
     * data row.
     */
    private static final int EMPTY_VIEW = 1;

    public interface OnClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * This is the caller's list, not a copy. Changes the caller makes show up after it notifies
     * the adapter.
     */
    private List<ThemeEvent> mDatas;
    private Context mContext;
    private OnClickListener clickListener;

    public ThemeEventAdapter(Context context, List<ThemeEvent> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // With no data, the single reported row, position 0, becomes the empty view.
        return mDatas.size() == 0 ? EMPTY_VIEW : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        if (viewType == EMPTY_VIEW) {
            View view = inflater.inflate(com.dormenia.jptz.R.layout.empty_view_event, parent, false);
            holder = new EmptyViewHolder(view);
        } else {
            holder = new ViewHolder(inflater.inflate(com.dormenia.jptz.R.layout.item_recyclerview_theme_event, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty-view holder has no data to bind.
        if (!(holder instanceof EmptyViewHolder)) {
            ((ViewHolder) holder).tvName.setText(mDatas.get(position).getName());
            GlideImageLoader.displayImageWithHeader(mContext, mDatas.get(position).getImageUrl(), ((ViewHolder) holder).imgPreview, 0);
            int eventStatus = (int) mDatas.get(position).getEventStatus();
            ((ViewHolder) holder).llMask.setVisibility(eventStatus == SubEventListActivity.EVENT_STATUS_OVER ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, for the empty view. For example, 0 items gives 1 row
        // and 3 items gives 3 rows.
        return mDatas.size() > 0 ? mDatas.size() : 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.ll_root)
        LinearLayout llRoot;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.img_preview)
        ImageView imgPreview;
        @BindView(R.id.ll_mask)
        LinearLayout llMask;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Only the root layout listens for taps, so they are all routed through onClick.
            llRoot.setOnClickListener(this);
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            // Reports the click to the GrowingIO SDK before it is dispatched.
            VdsAgent.onClick(this, v);
            if (clickListener != null) {
                // The whole item view is passed, not the tapped child. getAdapterPosition can be
                // RecyclerView.NO_POSITION (-1) while the holder is detached or a data change is
                // pending. Clicks are dropped when no listener is set.
                clickListener.onItemClick(itemView, getAdapterPosition());
            }
        }

    }

}
