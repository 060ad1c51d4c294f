/*
 * Base RecyclerView adapter for held-asset lists that shows a single placeholder row when the list
 * is empty. getItemCount and getItemViewType both test mDatas.isEmpty(), so an empty list yields
 * one row of the EMPTY_VIEW type. That row is inflated and bound here, with a tappable link that
 * calls the listener's noDataClick. All other rows are created and bound by the subclass hooks.
 * The list is held by reference, so callers change it in place and then notify the adapter.
 */
package com.dormenia.jptz.publicoffering.asset;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.puboffered.PublicAssetEmptyViewHolder;
import com.dormenia.jptz.utils.ClickTextUtils;
import com.dormenia.jptz.widget.viewholder.TextViewHolder;

import java.util.List;

/**
 * 持有资产适配器基类
 */

public abstract class BasePublicAssetAdapter<T> extends RecyclerView.Adapter {
    /**
     * Differs from the default type 0 that RecyclerView.Adapter returns, so rows with the default
     * type never collide with the placeholder.
     */
    private static final int EMPTY_VIEW = 1;

    protected Context mContext;
    protected List<T> mDatas;
    protected OnClickListener mListener;

    public BasePublicAssetAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    /** A plain text row whose tap reports its position to the listener. */
    protected TextViewHolder clickableTextRow(ViewGroup parent) {
        final TextViewHolder holder = new TextViewHolder(parent);
        // getAdapterPosition returns NO_POSITION while the row is detached or awaiting layout, so
        // such taps are dropped instead of reporting -1.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                mListener.onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    interface OnClickListener {
        void onItemClick(int position);
        void noDataClick();
    }

    @Override
    public int getItemViewType(int position) {
        //如果mDatas为空，说明没有项目，所以显示一个empty_view
        return mDatas.isEmpty() ? EMPTY_VIEW : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == EMPTY_VIEW) {
            view = inflater.inflate(R.layout.empty_view_public_asset, parent, false);
            holder = new PublicAssetEmptyViewHolder(view);
        } else {
            // Subclasses receive every non-placeholder view type, which only occurs while mDatas
            // has items.
            holder = getCustomerViewHolder(inflater, parent, viewType);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen by holder class, not position. The placeholder's text is rebuilt on
        // each bind, and LinkMovementMethod is needed so the clickable span inside it receives
        // taps.
        if (!(holder instanceof PublicAssetEmptyViewHolder)) {
            onBindCustomerViewHolder(holder, position);
        } else {
            ((PublicAssetEmptyViewHolder) holder).tvTitle.setText(getEmptyContent());
            ((PublicAssetEmptyViewHolder) holder).tvContent.setText(
                    ClickTextUtils.getClickableSpannable(mContext.getString(R.string.public_asset_view_product_content),
                            ContextCompat.getColor(mContext, R.color.text_blue), 4, 9, new ClickTextUtils.OnClickListener() {
                @Override
                public void onClick() {
                    if (mListener != null) {
                        mListener.noDataClick();
                    }
                }
            }));
            ((PublicAssetEmptyViewHolder) holder).tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * An empty list gives a count of 1 with type EMPTY_VIEW at position 0; three items give a
     * count of 3 with the default type.
     */
    @Override
    public int getItemCount() {
        //如果mDatas为空，返回一个empty_view
        return mDatas.isEmpty() ? 1 : mDatas.size();
    }

    protected abstract void onBindCustomerViewHolder(RecyclerView.ViewHolder holder, int position);
    protected abstract RecyclerView.ViewHolder getCustomerViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);
    protected abstract String getEmptyContent();
}
