/*
 * Decides each row's view type from the item's projectId. Both types use one TextViewHolder
 * layout, filled differently. The click listener routes taps by type to the optional
 * OnClickListener. HomeAdapter reuses all of it unchanged.
 */
package com.dormenia.jptz.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dormenia.jptz.bean.home.HomeProduct;
import com.dormenia.jptz.widget.viewholder.TextViewHolder;

import java.util.List;

/**
 * Private products grouped under section headers. A header is an item built from a type name
 * alone (projectId 0): it shows the name with a "more" link and reports onMoreClick. Every other
 * item is a product row (name and short description) and reports onItemClick.
 */
public class InvestmentProductAdapter extends RecyclerView.Adapter<TextViewHolder> {

    public interface OnClickListener {
        void onItemClick(View view, int position);

        void onMoreClick(View view, int position);
    }

    /**
     * View type ids returned by getItemViewType; RecyclerView rebinds a holder only to items of
     * the type it was created for.
     */
    private static final int TYPE_PRODUCT = 0;
    private static final int TYPE_HEADER = 1;

    private final List<HomeProduct> mDatas;
    private OnClickListener mListener;

    public InvestmentProductAdapter(Context context, List<HomeProduct> datas) {
        mDatas = datas;
    }

    public void setClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item whose projectId is 0 is a header, whatever else it holds.
        return mDatas.get(position).getProjectId() == 0 ? TYPE_HEADER : TYPE_PRODUCT;
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        TextViewHolder holder = new TextViewHolder(parent);
        // viewType is fixed when the holder is made, which stays correct because holders are
        // reused only for the same type. The position is read at click time, and NO_POSITION is
        // dropped.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mListener == null || position == RecyclerView.NO_POSITION) {
                return;
            }
            if (viewType == TYPE_HEADER) {
                mListener.onMoreClick(v, position);
            } else {
                mListener.onItemClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        HomeProduct product = mDatas.get(position);
        // Headers pass null as the second text and put "更多" in the third slot; products show the
        // short description and no third text.
        if (getItemViewType(position) == TYPE_HEADER) {
            holder.bind(product.getName(), null, "更多");
        } else {
            holder.bind(product.getName(), product.getShortDesc(), null);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
