/*
 * Binds each confirmed trade into one TextViewHolder row through TextListAdapter: fund name and
 * code, business name with confirmation date, and the confirmed figure formatted by
 * NumberUtils.formatPublicMoney.
 */
package com.dormenia.jptz.publicoffering.asset;

import android.content.Context;
import android.text.TextUtils;

import com.dormenia.jptz.bean.puboffered.TransactionRecord;
import com.dormenia.jptz.utils.NumberUtils;
import com.dormenia.jptz.widget.viewholder.TextListAdapter;
import com.dormenia.jptz.widget.viewholder.TextViewHolder;

import java.util.List;

/**
 * The confirmed public-fund trades: fund, kind of business and confirmation date, and the
 * confirmed amount (or, for redemptions, the shares).
 */
public class TransactionRecordAdapter extends TextListAdapter<TransactionRecord.ResultsetBean> {

    public TransactionRecordAdapter(List<TransactionRecord.ResultsetBean> datas, Context context) {
        super(datas);
    }

    @Override
    protected void bind(TextViewHolder holder, TransactionRecord.ResultsetBean record) {
        // An empty confirmedamount means a trade in shares, for example a redemption, so
        // confirmedvol is shown with 份; otherwise the amount is shown with 元.
        String amount = TextUtils.isEmpty(record.getConfirmedamount())
                ? NumberUtils.formatPublicMoney(record.getConfirmedvol()) + "份"
                : NumberUtils.formatPublicMoney(record.getConfirmedamount()) + "元";
        holder.bind(record.getFundname() + " " + record.getFundcode(),
                record.getBusinessname() + "  " + record.getTransactioncfmdate(), amount);
    }
}
