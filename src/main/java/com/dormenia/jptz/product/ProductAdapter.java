/*
 * Shows a list of products in a RecyclerView, or a single placeholder row when the list is empty.
 * For each product row, onBindViewHolder first resets the recycled row, then picks one of three
 * layouts from the product's root type (for root type 5, from its template name). handleFixed,
 * handleMarket and handlePrivate each fill the headline number, its caption and which detail rows
 * are shown. The title, sale-status flag, recommendation line and tag labels are then set the same
 * way for every product. Taps on a row's root layout go to the optional OnClickListener with the
 * adapter position.
 */
package com.dormenia.jptz.product;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.Option;
import com.dormenia.jptz.bean.product.Product;
import com.dormenia.jptz.utils.ConvertUtils;
import com.dormenia.jptz.utils.DateUtils;
import com.dormenia.jptz.widget.FlowLayout;
import com.dormenia.jptz.widget.viewholder.EmptyViewHolder;
import com.orhanobut.hawk.Hawk;

import java.math.BigDecimal;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType; onCreateViewHolder treats any value other than
     * EMPTY_VIEW as a product row.
     */
    private static final int EMPTY_VIEW = 1;
    private static final int HOME_PRODUCT_VIEW = 3;
    private Context mContext;
    private List<Product> datas;
    private String[] mProductStatus;

    /**
     * Codes compared with Product.getRootType() in onBindViewHolder to choose a layout handler.
     */
    private static final int ROOT_TYPE_FIXED = 1;
    private static final int ROOT_TYPE_PRIVATE = 2;
    private static final int ROOT_TYPE_SECOND = 3;
    private static final int ROOT_TYPE_ESTATE = 4;
    private static final int ROOT_TYPE_ABROAD = 5;
    private static final int ROOT_TYPE_TARGET_FINANCING = 6;

    /**
     * Codes compared with Product.getSaleStatus() to choose the corner flag image.
     */
    private static final int SALE_STATUS_ON_SALE = 10;
    private static final int SALE_STATUS_PRE_SALE = 20;
    private static final int SALE_STATUS_END = 30;

    /**
     * Read once in the constructor; the value "12" makes handleMarket use the one-year caption
     * rule, and any other value uses the 90-day rule.
     */
    private String riseMonth;
    private String structureTypeName = "";
    /**
     * Optional; while it is null, row taps are ignored.
     */
    private OnClickListener clickListener;

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The list is kept as passed in and read at bind time. An Option must already be stored under
     * the Hawk key "options", because this constructor calls getRiseMonth on it.
     */
    public ProductAdapter(Context mContext, List<Product> datas) {
        this.mContext = mContext;
        this.datas = datas;
        this.mProductStatus = mContext.getResources().getStringArray(R.array.product_status);
        this.riseMonth = ((Option) Hawk.get("options")).getRiseMonth();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list yields one EMPTY_VIEW row; this works together with getItemCount, which
        // reports 1 in that case.
        if (datas.size() == 0) return EMPTY_VIEW;
        return HOME_PRODUCT_VIEW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == EMPTY_VIEW) {
            View view = inflater.inflate(R.layout.empty_view_product, parent, false);
            holder = new EmptyViewHolder(view);
        } else {
            holder = new NormalHolder(inflater.inflate(R.layout.item_recyclerview_homeproduct, parent, false));
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder needs no data, so only product rows are bound.
        if (holder instanceof NormalHolder) {
            // Holders are recycled, so a row that the root-type-5 branch hid with GONE and zero
            // height must be made visible at full height again.
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ((NormalHolder) holder).tvNumber.setTextColor(ContextCompat.getColor(mContext, R.color.title_orange));
            // Root types 1 and 6 use the fixed layout, 2 and 4 the private layout, and 3 the
            // market layout. Root type 5 is chosen by template name, and other root types run no
            // handler.
            switch (datas.get(position).getRootType()) {
                case ROOT_TYPE_FIXED:
                case ROOT_TYPE_TARGET_FINANCING:
                    handleFixed(holder, position);
                    break;
                case ROOT_TYPE_PRIVATE:
                case ROOT_TYPE_ESTATE:
                    handlePrivate(holder, position);
                    break;
                case ROOT_TYPE_SECOND:
                    handleMarket(holder, position);
                    break;
                case ROOT_TYPE_ABROAD:
                    // A root-type-5 product whose template name is not "market", "private" or
                    // "fixed" is collapsed to a zero-height, invisible row. The code below still
                    // sets its title and flags.
                    String templateName = datas.get(position).getTemplateName();
                    if ("market".equals(templateName)){
                        handleMarket(holder, position);
                    } else if ("private".equals(templateName)){
                        handlePrivate(holder, position);
                    } else if ("fixed".equals(templateName)){
                        handleFixed(holder, position);
                    } else {
                        holder.itemView.setVisibility(View.GONE);
                        holder.itemView.getLayoutParams().height = 0;
                    }
                    break;
            }

            ((NormalHolder) holder).tvTitle.setText(datas.get(position).getName());
            /*上架状态，10：在售。20：预售，30：结束*/
            int saleStatus = datas.get(position).getSaleStatus();
            // Statuses other than 10, 20 and 30 leave ivFlag as it was.
            if (saleStatus == SALE_STATUS_ON_SALE) {
                ((NormalHolder) holder).ivFlag.setVisibility(View.GONE);
            } else if (saleStatus == SALE_STATUS_PRE_SALE) {
                ((NormalHolder) holder).ivFlag.setVisibility(View.VISIBLE);
                ((NormalHolder) holder).ivFlag.setImageResource(R.drawable.ic_product_comingsoon);
            } else if (saleStatus == SALE_STATUS_END) {
                ((NormalHolder) holder).ivFlag.setVisibility(View.VISIBLE);
                ((NormalHolder) holder).ivFlag.setImageResource(R.drawable.ic_product_over);
            }

            // The recommendation row appears only for a non-empty short description, so a recycled
            // row never shows a stale text.
            if (TextUtils.isEmpty(datas.get(position).getShortDesc())) {
                ((NormalHolder) holder).llRecommend.setVisibility(View.GONE);
            } else {
                ((NormalHolder) holder).llRecommend.setVisibility(View.VISIBLE);
                ((NormalHolder) holder).tvRecommend.setText(datas.get(position).getShortDesc());
            }
            // Runs last, after the layout handler, and rebuilds the tag labels from scratch.
            addLabels(holder, position);
        }
    }

    /**
     * The headline number is the maximum annual earnings string. investMin is divided by 10000 and
     * shown with the ten-thousand suffix and the currency, e.g. "50000" with "USD" gives "5" +
     * suffix + "(USD)". An empty investMin shows 0, and a non-numeric one makes the BigDecimal
     * constructor throw NumberFormatException.
     */
    private void handleFixed(RecyclerView.ViewHolder holder, int position) {
        BigDecimal number;
        if (TextUtils.isEmpty(datas.get(position).getInvestMin())) number = new BigDecimal(0);
        else
            number = new BigDecimal(datas.get(position).getInvestMin()).divide(BigDecimal.valueOf(10000));
        ((NormalHolder) holder).tvNumber.setText(datas.get(position).getMaxAnnualEarnings());
        ((NormalHolder) holder).tvNumberType.setText(mContext.getString(R.string.product_price_title1));
        ((NormalHolder) holder).llNetValue.setVisibility(View.GONE);
        ((NormalHolder) holder).llExpiration.setVisibility(View.VISIBLE);
        ((NormalHolder) holder).llFirstRatio.setVisibility(View.GONE);
        ((NormalHolder) holder).llMinAmount.setVisibility(View.VISIBLE);
        ((NormalHolder) holder).tvExpire.setText(datas.get(position).getAgeLimit());
        ((NormalHolder) holder).tvMinAmount.setText(number + mContext.getString(R.string.ten_thousand) + "(" + datas.get(position).getRaiseCurrency() + ")");
    }

    /**
     * The headline number is the three-month rise with a percent sign, and its caption depends on
     * how old the product is. The minimum investment is formatted as in handleFixed.
     */
    private void handleMarket(RecyclerView.ViewHolder holder, int position) {
        BigDecimal number;
        if (TextUtils.isEmpty(datas.get(position).getInvestMin())) number = new BigDecimal(0);
        else
            number = new BigDecimal(datas.get(position).getInvestMin()).divide(BigDecimal.valueOf(10000));
        String rise = datas.get(position).getRiseOfLastThreeMonth();
        String percent = "%";
        // The three checks run in order, so later ones override earlier ones. "--" first turns
        // green because it starts with "-", then takes the title colour and drops the "%". Empty
        // or "null" is shown as "--" with no "%". A value like "-3.2" stays green and shows
        // "-3.2%".
        if (!TextUtils.isEmpty(rise) && rise.startsWith("-")) {
            ((NormalHolder) holder).tvNumber.setTextColor(ContextCompat.getColor(mContext, R.color.title_green));
        }
        if (!TextUtils.isEmpty(rise) && rise.equals("--")){
            ((NormalHolder) holder).tvNumber.setTextColor(ContextCompat.getColor(mContext, R.color.app_title));
            percent = "";
        }
        if (TextUtils.isEmpty(rise) || "null".equals(rise)){
            ((NormalHolder) holder).tvNumber.setTextColor(ContextCompat.getColor(mContext, R.color.app_title));
            rise = "--";
            percent = "";
        }
        ((NormalHolder) holder).tvNumber.setText(rise + percent);
        // days stays 0 when there is no establish date, and that case takes the first branch
        // below, so the 0 is never compared.
        int days = datas.get(position).getEstablishDate() == null ? 0 : DateUtils.getDayFromStartToEnd(datas.get(position).getEstablishDate());
        if (datas.get(position).getEstablishDate() == null){
            ((NormalHolder) holder).tvNumberType.setText(mContext.getString(R.string.one_year_raise));
        } else if ("12".equals(riseMonth)){
            // With riseMonth "12", a product 400 days old gets the one-year caption and one 200
            // days old the since-establishment caption. With any other riseMonth, 60 days gives
            // since-establishment and 120 days gives three-month.
            if (days >= 365){
                ((NormalHolder) holder).tvNumberType.setText(mContext.getString(R.string.one_year_raise));
            } else {
                ((NormalHolder) holder).tvNumberType.setText(mContext.getString(R.string.establish_raise));
            }
        } else {
            if (days <=90){
                ((NormalHolder) holder).tvNumberType.setText(mContext.getString(R.string.establish_raise));
            } else {
                ((NormalHolder) holder).tvNumberType.setText(mContext.getString(R.string.three_month_raise));
            }
        }

        ((NormalHolder) holder).llExpiration.setVisibility(View.GONE);
        ((NormalHolder) holder).llNetValue.setVisibility(View.VISIBLE);
        ((NormalHolder) holder).llFirstRatio.setVisibility(View.GONE);
        ((NormalHolder) holder).llMinAmount.setVisibility(View.VISIBLE);
        ((NormalHolder) holder).tvNetValue.setText(datas.get(position).getNewNetValues());
        ((NormalHolder) holder).tvMinAmount.setText(number + mContext.getString(R.string.ten_thousand) + "(" + datas.get(position).getRaiseCurrency() + ")");
    }

    /**
     * The headline number is the minimum investment in ten-thousands, e.g. "300000" becomes "30"
     * plus the suffix. The currency goes into the caption's format string. The expiry and
     * first-payment-ratio rows are shown, and the net-value and minimum-amount rows are hidden.
     */
    private void handlePrivate(RecyclerView.ViewHolder holder, int position) {
        BigDecimal number;
        if (TextUtils.isEmpty(datas.get(position).getInvestMin())) number = new BigDecimal(0);
        else {
            number = new BigDecimal(datas.get(position).getInvestMin()).divide(BigDecimal.valueOf(10000));
        }
        ((NormalHolder) holder).tvNumber.setText(number + mContext.getString(R.string.ten_thousand));
        ((NormalHolder) holder).tvNumberType.setText(String.format(mContext.getString(R.string.product_price_title2), datas.get(position).getRaiseCurrency()));
        ((NormalHolder) holder).llNetValue.setVisibility(View.GONE);
        ((NormalHolder) holder).llExpiration.setVisibility(View.VISIBLE);
        ((NormalHolder) holder).llFirstRatio.setVisibility(View.VISIBLE);
        ((NormalHolder) holder).llMinAmount.setVisibility(View.GONE);
        ((NormalHolder) holder).tvExpire.setText(datas.get(position).getAgeLimit());
        ((NormalHolder) holder).tvRatio.setText(datas.get(position).getFirstPayRate());
    }

    /**
     * Old labels are removed first because the holder may have been recycled. Each tag then gets
     * one inflated label, and a null tag list adds none.
     */
    private void addLabels(RecyclerView.ViewHolder holder, int position) {
        ((NormalHolder) holder).flLabel.removeAllViews();
        for (int i = 0; datas.get(position).getTags() != null && i < datas.get(position).getTags().size(); i++) {
            // The label is inflated with no parent, so it may have no layout params. In that case
            // new wrap-content FlowLayout params are created instead.
            View view = LayoutInflater.from(mContext).inflate(R.layout.add_label, null);
            TextView tvLabel = view.findViewById(R.id.tv_label);
            tvLabel.setText(datas.get(position).getTags().get(i));
            FlowLayout.MarginLayoutParams margin = (FlowLayout.MarginLayoutParams) view.getLayoutParams();
            if (margin != null){
                margin.width = FlowLayout.MarginLayoutParams.WRAP_CONTENT;
                margin.height = FlowLayout.MarginLayoutParams.WRAP_CONTENT;
            } else {
                margin = new FlowLayout.MarginLayoutParams(FlowLayout.MarginLayoutParams.WRAP_CONTENT, FlowLayout.MarginLayoutParams.WRAP_CONTENT);
            }

            view.setLayoutParams(margin);
            // The margins are set on the same params object that the view already holds, before
            // addView, so each label keeps an 8dp gap on its right and bottom.
            margin.setMargins(0, 0, (int) ConvertUtils.convertDpToPixel(8, mContext), (int) ConvertUtils.convertDpToPixel(8, mContext));
            ((NormalHolder) holder).flLabel.addView(view);
        }
    }

    @Override
    public int getItemCount() {
        // Never returns 0, so the empty placeholder row is always shown for an empty list.
        return datas.size() > 0 ? datas.size() : 1;
    }


    /**
     * Holds the views of one product row, bound by ButterKnife, and forwards taps on the root
     * layout to the adapter's listener.
     */
    class NormalHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.fl_label)
        FlowLayout flLabel;
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.tv_number_type)
        TextView tvNumberType;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_flag)
        ImageView ivFlag;
        @BindView(R.id.ll_root)
        LinearLayout llRoot;
        @BindView(R.id.ll_recommend)
        LinearLayout llRecommend;
        @BindView(R.id.tv_recommend)
        TextView tvRecommend;
        @BindView(R.id.ll_first_ratio)
        LinearLayout llFirstRatio;
        @BindView(R.id.tv_ratio)
        TextView tvRatio;
        @BindView(R.id.ll_min_amount)
        LinearLayout llMinAmount;
        @BindView(R.id.tv_min_amount)
        TextView tvMinAmount;
        @BindView(R.id.ll_expiration)
        LinearLayout llExpiration;
        @BindView(R.id.tv_expire)
        TextView tvExpire;
        @BindView(R.id.ll_net_value)
        LinearLayout llNetValue;
        @BindView(R.id.tv_net_value)
        TextView tvNetValue;

        public NormalHolder(View itemView) {
            super(itemView);
            // Must run before llRoot is used, since the field is only set by binding.
            ButterKnife.bind(this, itemView);
            llRoot.setOnClickListener(this);
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            // Reports the tap to VdsAgent before the adapter's own listener runs.
            VdsAgent.onClick(this, view);
            if (clickListener != null) {
                // Passes the whole row view rather than the tapped view. The position comes from
                // getAdapterPosition, which RecyclerView reports as NO_POSITION (-1) for a holder
                // no longer in the adapter.
                clickListener.onItemClick(itemView, getAdapterPosition());
            }
        }
    }

    /**
     * Set through setClickListener; receives the tapped row view and its adapter position.
     */
    public interface OnClickListener {
        void onItemClick(View view, int position);
    }
}
