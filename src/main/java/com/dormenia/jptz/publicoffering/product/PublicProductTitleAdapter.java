package com.dormenia.jptz.publicoffering.product;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.product.PublicProduct;
import com.dormenia.jptz.widget.viewholder.TextViewHolder;

import java.util.List;

/**
 * The fixed left column of the fund ranking: name and code of each fund, on the same list and
 * with the same alternating background as the figures PublicProductAdapter shows beside it. A tap
 * reports the fund code.
 */
public class PublicProductTitleAdapter extends RecyclerView.Adapter<TextViewHolder> {

    interface OnClickListener {
        void onClick(String fundCode);
    }

    private final Context mContext;
    private final List<PublicProduct> mDatas;
    private OnClickListener mListener;

    public PublicProductTitleAdapter(Context context, List<PublicProduct> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextViewHolder holder = new TextViewHolder(parent);
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                mListener.onClick(mDatas.get(holder.getAdapterPosition()).getFundcode());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext,
                position % 2 == 0 ? R.color.public_rank_item_grey : R.color.white));
        holder.bind(mDatas.get(position).getFundname(), mDatas.get(position).getFundcode(), null);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
