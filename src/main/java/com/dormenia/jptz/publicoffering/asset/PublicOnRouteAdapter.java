/*
 * Shows pending public-fund orders in TextViewHolder rows built over the list given at
 * construction. Each holder's two click handlers are set once at creation and look up the row at
 * click time. They report either the application number, for a withdrawal, or the fund code, for
 * detail. The caller reacts through the single OnCancelListener.
 */
package com.dormenia.jptz.publicoffering.asset;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dormenia.jptz.bean.puboffered.PublicOnRouteResult;
import com.dormenia.jptz.utils.NumberUtils;
import com.dormenia.jptz.widget.viewholder.TextViewHolder;

import java.util.List;

/**
 * Orders still in transit: fund, kind of business and date, and the amount (or, for redemptions,
 * the shares). An order the fund company still allows to withdraw shows "撤单", which reports
 * its application number; a tap elsewhere on the row opens the fund.
 */
public class PublicOnRouteAdapter extends RecyclerView.Adapter<TextViewHolder> {

    /**
     * Set through setOnCancelListener; with no listener set, taps are ignored.
     */
    public interface OnCancelListener {
        void onCancel(String appSheetNo);

        void onItemDetail(String fundCode);
    }

    private final List<PublicOnRouteResult.ResultsetBean> mDatas;
    private OnCancelListener mListener;

    public PublicOnRouteAdapter(Context context, List<PublicOnRouteResult.ResultsetBean> datas) {
        mDatas = datas;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        mListener = listener;
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextViewHolder holder = new TextViewHolder(parent);
        holder.tvAction.setText("撤单");
        // Reads the holder's adapter position at click time, so a recycled holder reports the row
        // it now shows; NO_POSITION means the row is gone or not laid out yet.
        holder.tvAction.setOnClickListener(v -> {
            if (mListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                mListener.onCancel(mDatas.get(holder.getAdapterPosition()).getAppsheetno());
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                mListener.onItemDetail(mDatas.get(holder.getAdapterPosition()).getFundcode());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        PublicOnRouteResult.ResultsetBean order = mDatas.get(position);
        // An empty applicationamount means an order in shares, for example a redemption, so the
        // volume is shown with 份. Otherwise the amount is shown with 元.
        String amount = TextUtils.isEmpty(order.getApplicationamount())
                ? NumberUtils.formatPublicMoney(order.getApplicationvol()) + "份"
                : NumberUtils.formatPublicMoney(order.getApplicationamount()) + "元";
        holder.bind(order.getFundname() + " " + order.getFundcode(),
                order.getBusinessname() + "  " + order.getTransactiondate(), amount);
        // Set on every bind because holders are recycled; otherwise a non-cancelable order could
        // keep the 撤单 of an earlier row.
        holder.tvAction.setVisibility(order.isCancelable() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
