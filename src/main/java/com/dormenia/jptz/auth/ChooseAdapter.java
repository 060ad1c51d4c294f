package com.dormenia.jptz.auth;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dormenia.jptz.widget.viewholder.TextViewHolder;

/**
 * One row per choice of ChooseInfoActivity (education levels or income ranges from the data
 * dictionary); a tap reports the row's index into the array.
 */
public class ChooseAdapter extends RecyclerView.Adapter<TextViewHolder> {

    public interface OnClickListener {
        void onClick(int position);
    }

    private final String[] mDatas;
    private OnClickListener mListener;

    public ChooseAdapter(String[] datas) {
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
                mListener.onClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        holder.bind(mDatas[position], null, null);
    }

    @Override
    public int getItemCount() {
        return mDatas.length;
    }
}
