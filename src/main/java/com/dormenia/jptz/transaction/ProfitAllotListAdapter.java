/*
 * Binds each paid-out profit allocation to a text row through TextListAdapter.
 */
package com.dormenia.jptz.transaction;

import android.content.Context;

import com.dormenia.jptz.bean.transaction.ProfitAllotBean;
import com.dormenia.jptz.utils.NumberUtils;
import com.dormenia.jptz.widget.viewholder.TextListAdapter;
import com.dormenia.jptz.widget.viewholder.TextViewHolder;

import java.util.List;

/**
 * The profit allocations paid out: project, date and amount; a tap opens the project's income
 * details.
 */
public class ProfitAllotListAdapter extends TextListAdapter<ProfitAllotBean.DataList> {

    public ProfitAllotListAdapter(Context context, List<ProfitAllotBean.DataList> datas) {
        super(datas);
    }

    @Override
    protected void bind(TextViewHolder holder, ProfitAllotBean.DataList allot) {
        // The date is shown after a "分配日期 " label, and the amount is formatted by
        // NumberUtils.formatPublicMoney with "元" appended.
        holder.bind(allot.getProjectName(), "分配日期 " + allot.getProfitDate(),
                NumberUtils.formatPublicMoney(allot.getAssignedAmount()) + "元");
    }
}
