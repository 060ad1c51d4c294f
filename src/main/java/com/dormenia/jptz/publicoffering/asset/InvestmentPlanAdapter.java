/*
 * Lays out each fixed investment plan as a tappable text row. It shows fund name and code, the
 * next debit date with the bank name, and the amount per period formatted by
 * NumberUtils.formatPublicMoney. The rows are read from mDatas of BasePublicAssetAdapter.
 */
package com.dormenia.jptz.publicoffering.asset;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dormenia.jptz.bean.puboffered.FixedPlan;
import com.dormenia.jptz.utils.NumberUtils;
import com.dormenia.jptz.widget.viewholder.TextViewHolder;

import java.util.List;

/**
 * The fixed investment plans: fund, amount per period, the next debit date and the paying card;
 * a tap opens the plan, where it can be stopped.
 */
public class InvestmentPlanAdapter extends BasePublicAssetAdapter<FixedPlan.ResultsetBean> {

    public InvestmentPlanAdapter(Context context, List<FixedPlan.ResultsetBean> datas) {
        super(context, datas);
    }

    @Override
    protected RecyclerView.ViewHolder getCustomerViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Built by clickableTextRow so the row reacts to taps, as in the holdings list.
        return clickableTextRow(parent);
    }

    @Override
    protected void onBindCustomerViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The per-period amount shown is firstinvestamount, the amount the plan was set up with.
        FixedPlan.ResultsetBean plan = mDatas.get(position);
        ((TextViewHolder) holder).bind(plan.getFundname() + " " + plan.getFundcode(),
                "下次扣款日 " + plan.getNextinvestdate() + "  " + plan.getBankname(),
                "每期" + NumberUtils.formatPublicMoney(plan.getFirstinvestamount()) + "元");
    }

    @Override
    protected String getEmptyContent() {
        return "暂无定投计划";
    }
}
