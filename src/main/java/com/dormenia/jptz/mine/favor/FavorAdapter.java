/*
 * Shows a list of Favor entries in a swipe-menu RecyclerView, with a single empty-view row when
 * the list is empty. The adapter keeps the caller's list instance, so rows change only when the
 * caller edits that list and then calls a notify method. onCreateContentView inflates the item
 * layout and records its parent. onCompatCreateViewHolder wraps the layout in an empty holder or a
 * DefaultViewHolder, and onBindViewHolder fills text, colors and visibility from the Favor at each
 * position. setOnItemClickListener must run before holders are created, because each holder copies
 * the listener once, at creation.
 */
package com.dormenia.jptz.mine.favor;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.favor.Favor;
import com.dormenia.jptz.common.enums.Currency;
import com.dormenia.jptz.widget.viewholder.EmptyViewHolder;
import com.orhanobut.logger.Logger;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.math.BigDecimal;
import java.util.List;

public class FavorAdapter extends SwipeMenuAdapter<RecyclerView.ViewHolder> {

    /**
     * View type reported for the empty row; onCompatCreateViewHolder checks for it to choose the
     * empty layout.
     */
    private static final int EMPTY_VIEW = 1;

    private Context mContext;
    /**
     * The caller's list, held by reference, so the caller's additions and removals show up here
     * after a notify call.
     */
    private List<Favor> datas;
    /**
     * The parent from the latest onCreateContentView call, kept so the empty view can be inflated
     * with correct layout params.
     */
    private ViewGroup parent;
    /**
     * Reassigned on every bind, so no value carries over from one row to the next.
     */
    private String structureTypeName = "";
    private OnItemClickListener mOnItemClickListener;

    public FavorAdapter(Context context, List<Favor> datas) {
        mContext = context;
        this.datas = datas;
    }

    /**
     * Only holders created after this call receive the listener; holders that already exist keep
     * whatever they copied earlier.
     */
    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list the count is 1, so position 0 is the only position and it gets
        // EMPTY_VIEW.
        return datas.size() == 0 ? EMPTY_VIEW : super.getItemViewType(position);
    }

    // With no data a single empty-view row is shown
    @Override
    public int getItemCount() {
        return datas.size() > 0 ? datas.size() : 1;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        this.parent = parent;
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_favor, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(realContentView.getContext());
        // For the empty row the inflated item layout is set aside and the empty_view_favor layout
        // is inflated in its place.
        if (viewType == EMPTY_VIEW) {
            View view = inflater.inflate(R.layout.empty_view_favor, parent, false);
            holder = new EmptyViewHolder(view);
        } else {
            DefaultViewHolder defaultViewHolder = new DefaultViewHolder(realContentView);
            defaultViewHolder.mOnItemClickListener = this.mOnItemClickListener;
            holder = defaultViewHolder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty row has nothing to bind, and datas.get(0) would throw on an empty list.
        if (holder instanceof EmptyViewHolder) return;
        String currencyString = "";
        // Matches the entry's raise currency against the enum constant names and displays the
        // constant's toString(). With no match the string stays empty, and only the non-type-1
        // branch uses it.
        for (Currency currency : Currency.values()) {
            if (currency.name().equals(datas.get(position).getRaiseCurrency())) {
                currencyString = currency.toString();
                break;
            }
        }
        ((DefaultViewHolder) holder).tvTitle.setText(datas.get(position).getName());
        // Root type 1 shows the maximum annual earnings as the price. Any other type shows the
        // minimum investment in ten-thousands with the currency in the title, for example 500000
        // becomes "50" and 125000 becomes "12.5" ahead of the ten_thousand suffix.
        if (datas.get(position).getRootType() == 1) {
            ((DefaultViewHolder) holder).tvPriceTitle.setText(mContext.getString(R.string.product_price_title1));
            ((DefaultViewHolder) holder).tvPrice.setText(datas.get(position).getMaxAnnualEarnings());
        } else {
            // Minimum investment shown in units of ten thousand
            BigDecimal number = new BigDecimal(datas.get(position).getInvestMin()).divide(BigDecimal.valueOf(10000));
            ((DefaultViewHolder) holder).tvPrice.setText(number + mContext.getString(R.string.ten_thousand));
            ((DefaultViewHolder) holder).tvPriceTitle.setText(String.format(mContext.getString(R.string.product_price_title2), currencyString));
        }
        ((DefaultViewHolder) holder).tvExpire.setText(datas.get(position).getAgeLimit());

        ((DefaultViewHolder) holder).llExpiration.setVisibility(datas.get(position).isStructureFlag() ? View.GONE : View.VISIBLE);
        ((DefaultViewHolder) holder).llStructure.setVisibility(datas.get(position).isStructureFlag() ? View.VISIBLE : View.GONE);
        // Holders are recycled, so every branch below sets the share-type text explicitly,
        // including clearing it.
        structureTypeName = datas.get(position).getStructureTypeName();
        Logger.d("structureTypeName = " + structureTypeName);
        if (TextUtils.isEmpty(structureTypeName)) {
            ((DefaultViewHolder) holder).tvShareType.setText("");
        } else {
            // A name containing "/" counts as several structure types and is replaced by the
            // generic multi_structure_type text.
            if (structureTypeName.contains("/")) {
                ((DefaultViewHolder) holder).tvShareType.setText(mContext.getString(R.string.multi_structure_type));
            } else {
                ((DefaultViewHolder) holder).tvShareType.setText(structureTypeName);
            }
        }

        // Status 3 grays the title, price and term. The else branch restores the normal colors, so
        // a recycled holder does not stay gray.
        if (datas.get(position).getStatus() == 3) {
            ((DefaultViewHolder) holder).tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.title_gray));
            ((DefaultViewHolder) holder).tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.title_gray));
            ((DefaultViewHolder) holder).tvExpire.setTextColor(ContextCompat.getColor(mContext, R.color.title_gray));
        } else {
            ((DefaultViewHolder) holder).tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.collection_title));
            ((DefaultViewHolder) holder).tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.title_orange));
            ((DefaultViewHolder) holder).tvExpire.setTextColor(ContextCompat.getColor(mContext, R.color.collection_title));
        }

        // The recommendation row is hidden when the short description is null or empty.
        if (TextUtils.isEmpty(datas.get(position).getShortDesc())) {
            ((DefaultViewHolder) holder).llRecommend.setVisibility(View.GONE);
        } else {
            ((DefaultViewHolder) holder).llRecommend.setVisibility(View.VISIBLE);
            ((DefaultViewHolder) holder).tvRecommend.setText(datas.get(position).getShortDesc());
        }
    }

    /**
     * Looks up its child views once, when created, and reports a click on the whole row as the
     * adapter position.
     */
    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnItemClickListener mOnItemClickListener;
        TextView tvTitle;
        TextView tvPriceTitle;
        TextView tvPrice;
        TextView tvExpire;
        LinearLayout llExpiration;
        LinearLayout llStructure;
        TextView tvShareType;
        LinearLayout llRecommend;
        TextView tvRecommend;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvPriceTitle = (TextView) itemView.findViewById(R.id.tv_price_title);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvExpire = (TextView) itemView.findViewById(R.id.tv_expire);
            llExpiration = (LinearLayout) itemView.findViewById(R.id.ll_expiration);
            llStructure = (LinearLayout) itemView.findViewById(R.id.ll_structure);
            tvShareType = (TextView) itemView.findViewById(R.id.tv_share_type);
            llRecommend = (LinearLayout) itemView.findViewById(R.id.ll_recommend);
            tvRecommend = (TextView) itemView.findViewById(R.id.tv_recommend);
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if (mOnItemClickListener != null) {
                // getAdapterPosition can return NO_POSITION while the layout is changing, so the
                // receiver must check for it.
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
