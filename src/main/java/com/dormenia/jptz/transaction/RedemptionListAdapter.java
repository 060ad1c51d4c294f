package com.dormenia.jptz.transaction;

import android.content.Context;
import android.text.TextUtils;

import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.transaction.RedemptionOrderBean;
import com.dormenia.jptz.widget.viewholder.TextListAdapter;
import com.dormenia.jptz.widget.viewholder.TextViewHolder;

import java.math.BigDecimal;
import java.util.List;

/**
 * The redemption orders: project, date and the shares redeemed in units of ten thousand, as the
 * redemption form asks for them (0 shares is a full redemption).
 */
public class RedemptionListAdapter extends TextListAdapter<RedemptionOrderBean.DataList> {

    private final Context mContext;

    public RedemptionListAdapter(Context context, List<RedemptionOrderBean.DataList> datas) {
        super(datas);
        mContext = context;
    }

    @Override
    protected void bind(TextViewHolder holder, RedemptionOrderBean.DataList order) {
        String share = null;
        if (!TextUtils.isEmpty(order.getShare())) {
            BigDecimal tenThousands = new BigDecimal(order.getShare()).divide(BigDecimal.valueOf(10000));
            share = tenThousands.signum() == 0 ? mContext.getString(R.string.redemption_all)
                    : tenThousands.stripTrailingZeros().toPlainString() + mContext.getString(R.string.ten_thousand_share);
        }
        holder.bind(order.getProjectName(), order.getCreateTime(), share);
    }
}
