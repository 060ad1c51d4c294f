package com.dormenia.jptz.widget.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list shown in item_recyclerview_text rows, one row per item; a tap on a row reports the row
 * and its position. The list is kept by reference, so the caller's changes show after a notify.
 */
public abstract class TextListAdapter<T> extends RecyclerView.Adapter<TextViewHolder> {

    public interface OnClickListener {
        void onItemClick(View view, int position);
    }

    protected final List<T> mDatas;
    private OnClickListener mListener;

    protected TextListAdapter(List<T> datas) {
        mDatas = datas;
    }

    public void setClickListener(OnClickListener listener) {
        mListener = listener;
    }

    /** Fills the row of one item. */
    protected abstract void bind(TextViewHolder holder, T item);

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextViewHolder holder = new TextViewHolder(parent);
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                mListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        bind(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
