/*
 * Binds each PublicProduct into the shared TextViewHolder as a card of a horizontal RecyclerView.
 * Net value and daily rise are formatted through NumberUtils, and taps are reported by position to
 * an optional listener.
 */
package com.dormenia.jptz.home;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dormenia.jptz.bean.product.PublicProduct;
import com.dormenia.jptz.utils.NumberUtils;
import com.dormenia.jptz.widget.viewholder.TextViewHolder;

import java.util.List;

/**
 * The recommended public funds of the home tab, as cards in a horizontal row: fund name, code and
 * unit net value, and the day's rise ("--" when unknown).
 */
public class HomePublicAdapter extends RecyclerView.Adapter<TextViewHolder> {

    public interface OnClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The caller's list is kept, not copied; changes to it appear only after the caller notifies
     * the adapter.
     */
    private final List<PublicProduct> mDatas;
    private OnClickListener mListener;

    public HomePublicAdapter(List<PublicProduct> datas) {
        mDatas = datas;
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextViewHolder holder = new TextViewHolder(parent);
        // A card, not a full-width row, in the horizontal list
        holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Set once per holder. The position is read at click time, so a recycled holder reports
        // its current item, and NO_POSITION while the list is changing is ignored.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                mListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        PublicProduct fund = mDatas.get(position);
        // A null or empty value skips NumberUtils and shows "--"; the rise gets its "%" only when
        // it is formatted.
        String nav = TextUtils.isEmpty(fund.getNav()) ? "--" : NumberUtils.formatPublicNav(fund.getNav());
        String rise = TextUtils.isEmpty(fund.getDayincrease()) ? "--"
                : NumberUtils.formatPublicDayIncrease(fund.getDayincrease()) + "%";
        // The fund code and net value share the second slot, separated by two spaces.
        holder.bind(fund.getFundname(), fund.getFundcode() + "  单位净值 " + nav, rise);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
