/*
 * Lays out each dividend as one TextViewHolder row: fund name and code, the dividend date, and the
 * amount formatted by NumberUtils.formatPublicMoney with 元. The list itself and the row count come
 * from BasePublicAssetAdapter through mDatas.
 */
package com.dormenia.jptz.publicoffering.asset;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dormenia.jptz.bean.puboffered.DividendsHistory;
import com.dormenia.jptz.utils.NumberUtils;
import com.dormenia.jptz.widget.viewholder.TextViewHolder;

import java.util.List;

/**
 * The dividends received: fund, date and amount. Rows have no detail to open.
 */
public class DividendsHistoryAdapter extends BasePublicAssetAdapter<DividendsHistory.ResultsetBean> {

    public DividendsHistoryAdapter(Context context, List<DividendsHistory.ResultsetBean> datas) {
        super(context, datas);
    }

    @Override
    protected RecyclerView.ViewHolder getCustomerViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // A plain TextViewHolder rather than clickableTextRow, unlike the holdings and plan lists,
        // so a tap does nothing.
        return new TextViewHolder(parent);
    }

    @Override
    protected void onBindCustomerViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder is the TextViewHolder that getCustomerViewHolder built, so the cast holds.
        DividendsHistory.ResultsetBean dividend = mDatas.get(position);
        ((TextViewHolder) holder).bind(dividend.getFundname() + " " + dividend.getFundcode(),
                "分红日期 " + dividend.getDividenddate(),
                NumberUtils.formatPublicMoney(dividend.getDividendamount()) + "元");
    }

    @Override
    protected String getEmptyContent() {
        return "暂无分红记录";
    }
}
