/*
 * Shows the asset list through two view types: rows bound from mDatas, or a single placeholder row
 * when the list is empty. The third column of a row carries the "新收益分配" tag when
 * hasUnreadProfitAllot finds an unread allocation for the asset's project in mProfitAllots.
 * updateProjectEventAndProfitAllot only replaces that list, so the caller must notify the adapter
 * afterwards. Clicks go to the listener set by setClickListener, which is read at click time.
 */
package com.dormenia.jptz.transaction;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.init.ProfitAllots;
import com.dormenia.jptz.bean.transaction.Asset;
import com.dormenia.jptz.bean.transaction.ProjectEventAndProfitAllot;
import com.dormenia.jptz.utils.NumberUtils;
import com.dormenia.jptz.widget.viewholder.EmptyViewHolder;
import com.dormenia.jptz.widget.viewholder.TextViewHolder;

import java.util.List;

/**
 * The private assets of one currency: project and amount, flagged when the project has a profit
 * allocation the user has not read yet. A tap opens the asset; with no assets a single
 * empty_view_transaction row shows, and a tap on it reports onEmptyClick.
 */
public class AssetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Any value other than 0, which marks normal rows, would work here; it only has to differ from
     * 0 so the two layouts are never mixed up.
     */
    private static final int EMPTY_VIEW = 1;

    /**
     * onItemClick receives the current adapter position, which is an index into the list given to
     * the constructor. onEmptyClick comes only from the placeholder row.
     */
    public interface OnClickListener {
        void onItemClick(View view, int position);

        void onEmptyClick();
    }

    private final Context mContext;
    /**
     * The list is kept by reference: the caller changes it and then notifies, and getItemCount
     * reads its size each time.
     */
    private final List<Asset> mDatas;
    private OnClickListener mListener;
    /**
     * Stays null until the first update; while it is null, no row is flagged.
     */
    private List<ProfitAllots> mProfitAllots;

    public AssetAdapter(Context context, List<Asset> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setClickListener(OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Takes the profit allocations that flag their assets; shown on the next notify.
     */
    public void updateProjectEventAndProfitAllot(ProjectEventAndProfitAllot projectEventAndProfitAllot) {
        // A null argument clears every flag.
        mProfitAllots = projectEventAndProfitAllot == null ? null : projectEventAndProfitAllot.getProfitAllots();
    }

    /**
     * A linear scan that stops at the first unread allocation for the same project id; read
     * allocations are skipped. Example: with [read for project 7, unread for project 9], asset 9
     * is flagged and asset 7 is not.
     */
    private boolean hasUnreadProfitAllot(Asset asset) {
        if (mProfitAllots != null) {
            for (ProfitAllots allot : mProfitAllots) {
                if (!allot.isRead() && allot.getProjectId() == asset.getProjectId()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // When the list is empty, the only position, 0, is the placeholder.
        return mDatas.isEmpty() ? EMPTY_VIEW : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == EMPTY_VIEW) {
            holder = new EmptyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.empty_view_transaction, parent, false));
            // The listener is looked up at click time, so a listener set after the views were
            // created still receives clicks.
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onEmptyClick();
                }
            });
        } else {
            RecyclerView.ViewHolder row = new TextViewHolder(parent);
            row.itemView.setOnClickListener(v -> {
                // The position is read at click time, not at bind time, because rows can move.
                // Clicks during a removal, when the position is NO_POSITION, are dropped.
                if (mListener != null && row.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(v, row.getAdapterPosition());
                }
            });
            holder = row;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder holds no Asset, so it is skipped; reading mDatas.get(0) on an empty list
        // would throw.
        if (holder instanceof TextViewHolder) {
            Asset asset = mDatas.get(position);
            ((TextViewHolder) holder).bind(asset.getName(), NumberUtils.formatPublicMoney(asset.getAmount()),
                    hasUnreadProfitAllot(asset) ? "新收益分配" : null);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the placeholder when the list is empty; for example, three assets give
        // 3 and none give 1.
        return mDatas.isEmpty() ? 1 : mDatas.size();
    }
}
