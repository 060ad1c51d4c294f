/*
 * Feeds a RecyclerView with one card per Transaction, or a single empty placeholder when the list
 * is empty. onBindViewHolder fills each card's title and latest net value, then rebuilds its order
 * rows: the first three go in llOrder1 and the rest in llOrder2, which stays hidden unless the
 * project is marked expanded. Taps are forwarded to an optional OnClickListener set through
 * setClickListener. Expansion state lives in expandedProjects, keyed by project id, so it outlasts
 * view recycling; the inner ViewHolder updates that set after a show-all tap, and the next bind
 * reads it.
 */
package com.dormenia.jptz.transaction;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.transaction.Transaction;
import com.dormenia.jptz.common.enums.Currency;
import com.dormenia.jptz.utils.NumberUtils;
import com.dormenia.jptz.widget.iconfont.IconFontView;
import com.dormenia.jptz.widget.viewholder.EmptyViewHolder;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<Transaction> datas;
    private String[] mProductStatus;
    /**
     * Project ids whose extra orders (from the fourth on) are shown; this set is checked on every
     * bind.
     */
    private Set<Long> expandedProjects = new HashSet<>();

    /**
     * View type for the placeholder row; it differs from the 0 that RecyclerView.Adapter returns
     * by default for normal rows.
     */
    private static final int EMPTY_VIEW = 1;

    /**
     * Optional; every dispatch checks it for null, so taps before setClickListener are ignored.
     */
    private OnClickListener clickListener;

    /**
     * Callbacks for the card parts; position is the card's position, and onOrderClick's index is
     * the order's place in that transaction's order list.
     */
    public interface OnClickListener {
        void onItemClick(View view, int position);

        void onNetValueClick(View view, int position);

        void onShowAllClick(View view, int position);

        void onReportClick(View view, int position);

        void onOrderClick(View view, int position, int index);
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public TransactionAdapter(Context mContext, List<Transaction> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item so the placeholder can be shown; for example, 0
        // transactions give 1 and 4 give 4.
        return datas.size() > 0 ? datas.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is the placeholder when the list is empty, matching the single item
        // reported by getItemCount.
        return datas.size() == 0 ? EMPTY_VIEW : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Picks the layout by view type: the empty layout wrapped in EmptyViewHolder, otherwise
        // the transaction card bound by ViewHolder.
        if (viewType == EMPTY_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view_transaction, parent, false);
            holder = new EmptyViewHolder(view);
        } else {
            holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_transaction, parent, false));

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The placeholder needs no data, so only transaction cards are filled.
        if (holder instanceof EmptyViewHolder) {
        } else {
            String cuurencyString = "";
            // Finds the Currency whose enum name equals the raise currency and uses its toString
            // for display; with no match the suffix stays empty.
            for (Currency currency : Currency.values()) {
                if (currency.name().equals(datas.get(position).getRaiseCurrency())) {
                    cuurencyString = currency.toString();
                    break;
                }
            }
            ((ViewHolder) holder).tvTitle.setText(datas.get(position).getName());
            // Only the first net value entry is shown, and its date is cut to the first ten
            // characters, so getAssignDate must return at least ten. With no entries the whole net
            // value block is hidden.
            if (datas.get(position).getNetValues().size() > 0) {
                String publishNet = NumberUtils.formatPublicNav(datas.get(position).getNetValues().get(0).getAmount());
                String updateTime = datas.get(position).getNetValues().get(0).getAssignDate().substring(0, 10);
                ((ViewHolder) holder).llNetValue.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).tvNetValue.setText(publishNet);
                ((ViewHolder) holder).tvUpdateTime.setText(String.format(mContext.getString(R.string.update_time), updateTime));
            } else {
                ((ViewHolder) holder).llNetValue.setVisibility(View.GONE);
            }
            for (Transaction.OrdersBean ordersBean : datas.get(position).getOrders()) {
                if (ordersBean.getStatusVal() == 20 || ordersBean.getStatusVal() == 55) {
                }
            }
            ((ViewHolder) holder).llReport.setVisibility(View.GONE);
            // The info row is shown only when at least one of its two blocks is visible, so it
            // does not appear as an empty strip.
            if (((ViewHolder) holder).llNetValue.getVisibility() == View.VISIBLE || ((ViewHolder) holder).llReport.getVisibility() == View.VISIBLE) {
                ((ViewHolder) holder).llInfo.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).llInfo.setVisibility(View.GONE);
            }
            ((ViewHolder) holder).llOrder1.removeAllViews();
            ((ViewHolder) holder).llOrder2.removeAllViews();
            // Both order containers were emptied just above because holders are recycled; without
            // that, rows from the previous transaction would stay and the new ones would pile onto
            // them.
            int size = datas.get(position).getOrders().size();
            for (int i = 0; i < size; i++) {
                final int index = i;
                // Each order gets a freshly inflated row; its tap reports the card position and
                // the order index captured at bind time.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_order, null);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (clickListener != null) {
                            clickListener.onOrderClick(v, position, index);
                        }
                    }
                });
                TextView tvPrice = ButterKnife.findById(view, R.id.tv_price);
                TextView tvType = ButterKnife.findById(view, R.id.tv_type);
                TextView tvDate = ButterKnife.findById(view, R.id.tv_date);
                TextView tvTag = ButterKnife.findById(view, R.id.tv_tag);
                ImageView ivIndicator = ButterKnife.findById(view, R.id.iv_indicator);

                // The appoint amount is divided by 10000 so it reads in units of ten thousand, for
                // example 250000 becomes 25. Dividing by 10000 always gives an exact result, so
                // BigDecimal.divide needs no rounding mode here.
                BigDecimal price = new BigDecimal(datas.get(position).getOrders().get(index).getAppointAmount()).divide(BigDecimal.valueOf(1 * 10000));
                int type = datas.get(position).getOrders().get(index).getType();
                // Type 3 shows the amount with the ten_thousand_share unit, or the redemption_all
                // text when the amount is zero; compareTo is used so a zero of any scale counts.
                // Other types show the amount with the ten_thousand unit and the currency text.
                if (type == 3) {
                    if (price.compareTo(BigDecimal.ZERO) == 0) {
                        tvPrice.setText(mContext.getString(R.string.redemption_all));
                    } else {
                        tvPrice.setText(price + " " + mContext.getString(R.string.ten_thousand_share));
                    }
                } else {
                    tvPrice.setText(price + mContext.getString(R.string.ten_thousand) + " " + cuurencyString);
                }
                // Types 1 to 5 map to the order1 to order5 labels. For types 1 and 2 the
                // isContinuration flag adds a literal suffix, and any other type leaves the label
                // blank.
                if (type == 1) {
                    if (datas.get(position).getOrders().get(index).isContinuration()) {
                        tvType.setText(mContext.getString(R.string.order1) + " " + "续作");
                    } else {
                        tvType.setText(mContext.getString(R.string.order1));
                    }
                } else if (type == 2) {
                    if (datas.get(position).getOrders().get(index).isContinuration()) {
                        tvType.setText(mContext.getString(R.string.order2) + " " + "续作");

                    } else {
                        tvType.setText(mContext.getString(R.string.order2));
                    }

                } else if (type == 3) {
                    tvType.setText(mContext.getString(R.string.order3));
                } else if (type == 4) {
                    tvType.setText(mContext.getString(R.string.order4));
                } else if (type == 5) {
                    tvType.setText(mContext.getString(R.string.order5));
                } else {
                    tvType.setText("");
                }
                // Like the net value date, getCreateTime is cut to its first ten characters.
                tvDate.setText(datas.get(position).getOrders().get(index).getCreateTime().substring(0, 10));
                int status = datas.get(position).getOrders().get(index).getStatusVal();
                // The tag starts visible and each known status sets its text and colours: 0, 10,
                // 30, 35, 40 and 50 use blue; 60, 70 and 80 use orange; 20 and 55 use grey, with a
                // grey indicator too. Any other status hides the tag, and the indicator keeps its
                // layout default.
                tvTag.setVisibility(View.VISIBLE);
                if (status == 0) {
                    tvTag.setText(R.string.order_tag_reservation_submit);
                    tvTag.setTextColor(ContextCompat.getColor(mContext, R.color.order_tag_blue));
                    tvTag.setBackgroundResource(R.drawable.bg_tag_order_blue);
                    ivIndicator.setBackgroundResource(R.drawable.bg_indicator_order_blue);
                } else if (status == 10 || status == 30) {
                    tvTag.setText(R.string.order_tag_reservation_success);
                    tvTag.setTextColor(ContextCompat.getColor(mContext, R.color.order_tag_blue));
                    tvTag.setBackgroundResource(R.drawable.bg_tag_order_blue);
                    ivIndicator.setBackgroundResource(R.drawable.bg_indicator_order_blue);
                } else if (status == 35 || status == 50) {
                    tvTag.setText(R.string.order_tag_arrival);
                    tvTag.setTextColor(ContextCompat.getColor(mContext, R.color.order_tag_blue));
                    tvTag.setBackgroundResource(R.drawable.bg_tag_order_blue);
                    ivIndicator.setBackgroundResource(R.drawable.bg_indicator_order_blue);
                } else if (status == 40) {
                    tvTag.setText(R.string.order_tag_wait_established);
                    tvTag.setTextColor(ContextCompat.getColor(mContext, R.color.order_tag_blue));
                    tvTag.setBackgroundResource(R.drawable.bg_tag_order_blue);
                    ivIndicator.setBackgroundResource(R.drawable.bg_indicator_order_blue);
                } else if (status == 60) {
                    tvTag.setText(R.string.order_tag_confirm);
                    tvTag.setTextColor(ContextCompat.getColor(mContext, R.color.order_tag_orange));
                    tvTag.setBackgroundResource(R.drawable.bg_tag_order_orange);
                    ivIndicator.setBackgroundResource(R.drawable.bg_indicator_order_blue);
                } else if (status == 70) {
                    tvTag.setText(R.string.order_tag_confirm);
                    tvTag.setTextColor(ContextCompat.getColor(mContext, R.color.order_tag_orange));
                    tvTag.setBackgroundResource(R.drawable.bg_tag_order_orange);
                    ivIndicator.setBackgroundResource(R.drawable.bg_indicator_order_blue);
                } else if (status == 80) {
                    tvTag.setText("交易完成");
                    tvTag.setTextColor(ContextCompat.getColor(mContext, R.color.order_tag_orange));
                    tvTag.setBackgroundResource(R.drawable.bg_tag_order_orange);
                    ivIndicator.setBackgroundResource(R.drawable.bg_indicator_order_blue);
                } else if (status == 20 || status == 55) {
                    tvTag.setText(R.string.order_tag_canceled);
                    tvTag.setTextColor(ContextCompat.getColor(mContext, R.color.order_tag_grey));
                    tvTag.setBackgroundResource(R.drawable.bg_tag_order_gray);
                    ivIndicator.setBackgroundResource(R.drawable.bg_indicator_order_gray);
                } else {
                    tvTag.setVisibility(View.GONE);
                }
                // Indices 0 to 2 go to the always-shown container and the rest to llOrder2; for
                // example, 5 orders put 3 in llOrder1 and 2 in llOrder2.
                if (i < 3) {
                    ((ViewHolder) holder).llOrder1.addView(view);
                } else {
                    ((ViewHolder) holder).llOrder2.addView(view);
                }
            }
            // Expansion comes from expandedProjects rather than from the recycled view, and is
            // copied into llOrder2's tag, the show-all text and the fold icon.
            boolean expanded = expandedProjects.contains(datas.get(position).getProjectId());
            ((ViewHolder) holder).llOrder2.setTag(expanded ? "VISIBLE" : null);
            ((ViewHolder) holder).tvShowAll.setText(expanded ? R.string.collapse : R.string.show_all_order);
            ((IconFontView) ButterKnife.findById(holder.itemView, R.id.if_fold)).setText(expanded ? R.string.icon_font_item_fold : R.string.icon_font_item_unfold);
            // The tag, just set from the expanded state, decides whether llOrder2 shows. The
            // show-all control after it appears only with more than three orders, since only then
            // does llOrder2 hold any rows.
            if (((ViewHolder) holder).llOrder2.getTag() != null && ((ViewHolder) holder).llOrder2.getTag().equals("VISIBLE")) {
                ((ViewHolder) holder).llOrder2.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).llOrder2.setVisibility(View.GONE);
            }
            ((ViewHolder) holder).llShowAll.setVisibility(size > 3 ? View.VISIBLE : View.GONE);
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.ll_title)
        LinearLayout llTitle;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_net_value)
        TextView tvNetValue;
        @BindView(R.id.tv_update_time)
        TextView tvUpdateTime;
        @BindView(R.id.ll_info)
        LinearLayout llInfo;
        @BindView(R.id.ll_net_value)
        LinearLayout llNetValue;
        @BindView(R.id.ll_report)
        LinearLayout llReport;
        @BindView(R.id.ll_order1)
        LinearLayout llOrder1;
        @BindView(R.id.ll_order2)
        LinearLayout llOrder2;
        @BindView(R.id.tv_show_all)
        TextView tvShowAll;
        @BindView(R.id.ll_show_all)
        LinearLayout llShowAll;
        @BindView(R.id.if_more)
        IconFontView ifMore;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding must come before the title listener is set, since llTitle is null until
            // ButterKnife.bind fills it.
            ButterKnife.bind(this, itemView);
            llTitle.setOnClickListener(this);
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (clickListener != null) {
                // Reports itemView rather than the tapped title, along with the current adapter
                // position, which can be NO_POSITION while the item is being removed.
                clickListener.onItemClick(itemView, getAdapterPosition());
            }
        }

        @OnClick(R.id.ll_net_value)
        public void onNetValueClick() {
            if (clickListener != null) {
                clickListener.onNetValueClick(itemView, getAdapterPosition());
            }
        }

        @OnClick(R.id.ll_show_all)
        public void onShowAllClick() {
            if (clickListener != null) {
                clickListener.onShowAllClick(itemView, getAdapterPosition());
            }
            // The listener runs first, so if it changes llOrder2's tag, the new value is what gets
            // saved. The set is updated only for a position inside the current list, which skips
            // NO_POSITION; a "VISIBLE" tag adds the project id and anything else removes it, so
            // the next bind restores the same state.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && position < datas.size()) {
                if ("VISIBLE".equals(llOrder2.getTag())) {
                    expandedProjects.add(datas.get(position).getProjectId());
                } else {
                    expandedProjects.remove(datas.get(position).getProjectId());
                }
            }
        }

        @OnClick(R.id.ll_report)
        public void onReportClick() {
            if (clickListener != null) {
                clickListener.onReportClick(itemView, getAdapterPosition());
            }
        }
    }
}
