/*
 * Shows canceled orders as text rows, or a single placeholder row when the list is empty. Unlike
 * AssetAdapter it has no click handling. Each row shows the project name, the creation time and
 * the appointed amount converted to ten-thousands.
 */
package com.dormenia.jptz.transaction;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.transaction.CanceledOrder;
import com.dormenia.jptz.widget.viewholder.EmptyViewHolder;
import com.dormenia.jptz.widget.viewholder.TextViewHolder;

import java.math.BigDecimal;
import java.util.List;

/**
 * The canceled orders: project, date and amount in units of ten thousand. An empty list shows the
 * single empty_view_transaction row.
 */
public class CanceledOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Any value other than 0 works here, as long as it keeps the placeholder apart from normal
     * rows.
     */
    private static final int EMPTY_VIEW = 1;

    private final List<CanceledOrder> mDatas;

    public CanceledOrderAdapter(List<CanceledOrder> datas) {
        mDatas = datas;
    }

    @Override
    public int getItemViewType(int position) {
        return mDatas.isEmpty() ? EMPTY_VIEW : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.empty_view_transaction, parent, false));
        }
        return new TextViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips the placeholder, which has no order at position 0.
        if (holder instanceof TextViewHolder) {
            CanceledOrder order = mDatas.get(position);
            // The amount text must be a decimal number. Dividing by 10000 always gives a finite
            // result, so the unscaled divide never throws. stripTrailingZeros followed by
            // toPlainString gives, for example, "150000" → "15", "125000" → "12.5", and "100000" →
            // "10" rather than "1E+1". An empty or null amount leaves the third column empty.
            String amount = TextUtils.isEmpty(order.getAppointAmount()) ? null
                    : new BigDecimal(order.getAppointAmount()).divide(BigDecimal.valueOf(10000))
                    .stripTrailingZeros().toPlainString() + holder.itemView.getContext().getString(R.string.ten_thousand);
            ((TextViewHolder) holder).bind(order.getName(), order.getCreateTime(), amount);
        }
    }

    @Override
    public int getItemCount() {
        // One row for the placeholder when there are no orders.
        return mDatas.isEmpty() ? 1 : mDatas.size();
    }
}
