/*
 * Lays out each held fund as a tappable text row. The first line is name and code, the second is
 * yesterday's and the accumulated income, and the third is the total asset in 元. All money figures
 * pass through NumberUtils.formatPublicMoney, and the rows are read from mDatas of
 * BasePublicAssetAdapter.
 */
package com.dormenia.jptz.publicoffering.asset;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dormenia.jptz.bean.puboffered.PublicAsset;
import com.dormenia.jptz.utils.NumberUtils;
import com.dormenia.jptz.widget.viewholder.TextViewHolder;

import java.util.List;

/**
 * The funds held: name and code, the amount held, yesterday's and the accumulated income; a tap
 * opens the holding's detail.
 */
public class HoldAssetAdapter extends BasePublicAssetAdapter<PublicAsset.FundAssetsBean> {

    public HoldAssetAdapter(Context context, List<PublicAsset.FundAssetsBean> datas) {
        super(context, datas);
    }

    @Override
    protected RecyclerView.ViewHolder getCustomerViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // clickableTextRow, unlike the plain TextViewHolder of the dividends list, so the row
        // reacts to taps.
        return clickableTextRow(parent);
    }

    @Override
    protected void onBindCustomerViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder comes from clickableTextRow above and is bound as a TextViewHolder.
        PublicAsset.FundAssetsBean fund = mDatas.get(position);
        ((TextViewHolder) holder).bind(fund.getFundName() + " " + fund.getFundCode(),
                "昨日收益 " + NumberUtils.formatPublicMoney(fund.getTotalYesIncome())
                        + "  累计收益 " + NumberUtils.formatPublicMoney(fund.getTotalAddIncome()),
                NumberUtils.formatPublicMoney(fund.getTotalAsset()) + "元");
    }

    @Override
    protected String getEmptyContent() {
        return "暂无持有资产";
    }
}
