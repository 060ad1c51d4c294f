/*
 * Fills a RecyclerView with public fund rows: one row per PublicProduct in datas, or a single
 * empty-state row when the list is empty. The type given to the constructor applies to every row.
 * It decides whether the currency block (gain per ten thousand units and 7-day annualized change)
 * or the net-value block (unit value plus day to since-inception changes) is shown; both sit in
 * the same inflated item and one is hidden. onBindViewHolder formats each string through
 * NumberUtils, colours it by sign and sets a row click that passes the fund code to the listener.
 */
package com.dormenia.jptz.publicoffering.product;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.product.PublicProduct;
import com.dormenia.jptz.common.enums.PublicProductType;
import com.dormenia.jptz.utils.NumberUtils;
import com.dormenia.jptz.widget.viewholder.EmptyViewHolder;

import java.util.List;

/**
 * Description : 市场 - 公募基金 相关Adapter
 */
public class PublicProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String[] mProductStatus;

    /**
     * Used only to resolve colour resources while binding rows.
     */
    private Context mContext;
    /**
     * May stay null; a row click then does nothing beyond the analytics call.
     */
    private OnClickListener mListener;
    /**
     * Compared with PublicProductType.CURRENCY.getValue() on every bind; any other value selects
     * the net-value block.
     */
    private int type;
    private String structureTypeName = "";

    /**
     * The base adapter reports view type 0 for normal rows, so 1 cannot be confused with a data
     * row.
     */
    private static final int EMPTY_VIEW = 1;

    private static final int TITLE_ITEM = 2;

    /**
     * Kept by reference, not copied, so later changes by the caller appear only after the adapter
     * is notified; size and getItemCount both read it live.
     */
    private List<PublicProduct> datas;

    /**
     * The list must not be null: getItemViewType and getItemCount call methods on it directly.
     */
    public PublicProductAdapter(Context context, List<PublicProduct> datas, int type) {
        this.mContext = context;
        this.datas = datas;
        this.type = type;
    }

    /**
     * Can be set after rows are bound, because the click handler reads mListener when the click
     * happens, not when the row is bound.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list, getItemCount is 1, so position 0 is the only one asked about and it
        // becomes the empty row; otherwise every row gets the default type 0.
        return datas.size() == 0 ? EMPTY_VIEW : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        // Only two holder kinds are ever created here, which is what makes the casts in
        // onBindViewHolder valid.
        if (viewType == EMPTY_VIEW) {
            view = inflater.inflate(R.layout.empty_view_product, parent, false);
            holder = new EmptyViewHolder(view);
        } else {
            // The parent is passed for layout parameters with attach set to false, because
            // RecyclerView adds the view itself; a data row inflates both blocks and binding hides
            // one.
            view = inflater.inflate(R.layout.item_recycler_view_public_product_content, parent, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty row has nothing to bind. Every other holder is a ViewHolder, and since holders
        // are recycled, each branch below sets both text and colour so no value from an earlier
        // row is left behind.
        if (!(holder instanceof EmptyViewHolder)) {
            //隔行背景色
            if (position % 2 == 0) {
                ((ViewHolder) holder).itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.public_rank_item_grey));
            } else {
                ((ViewHolder) holder).itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            }
            //产品类型
            if (this.type == PublicProductType.CURRENCY.getValue()) {
                ((ViewHolder) holder).llCurrency.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).llNoCurrency.setVisibility(View.GONE);

                //万份收益
                if (TextUtils.isEmpty(datas.get(position).getMilliongain())) {
                    ((ViewHolder) holder).tvWorthCurrency.setText("--");
                } else {
                    ((ViewHolder) holder).tvWorthCurrency
                            .setText(NumberUtils.formatPublicNav(datas.get(position).getMilliongain()));
                }

                //7日年化涨幅
                if (TextUtils.isEmpty(datas.get(position).getAnnualyieldl7d())) {
                    ((ViewHolder) holder).tvRiseCurrency
                            .setTextColor(ContextCompat.getColor(mContext, R.color.text_grey));
                    ((ViewHolder) holder).tvRiseCurrency.setText("--");
                } else {
                    // The formatted text must parse as a double, otherwise parseDouble throws
                    // NumberFormatException and the bind fails. The number shown is
                    // Double.toString of the parsed value, not the formatted text, so formatted
                    // "1.50" is shown as "+1.5%".
                    double d = Double.parseDouble(NumberUtils
                            .formatPublicDayIncrease(datas.get(position).getAnnualyieldl7d()));

                    // Zero is coloured red like a gain; only negatives turn green. The plus sign
                    // is added only for positives, since a negative double already prints its
                    // minus: 2.3 gives "+2.3%", 0 gives "0.0%", -1.2 gives "-1.2%".
                    if (d > 0) {
                        ((ViewHolder) holder).tvRiseCurrency
                                .setTextColor(ContextCompat.getColor(mContext, R.color.public_red));
                        ((ViewHolder) holder).tvRiseCurrency.setText("+" + d + "%");

                    } else if (d == 0) {
                        ((ViewHolder) holder).tvRiseCurrency
                                .setTextColor(ContextCompat.getColor(mContext, R.color.public_red));
                        ((ViewHolder) holder).tvRiseCurrency.setText(d + "%");
                    } else {
                        ((ViewHolder) holder).tvRiseCurrency
                                .setTextColor(ContextCompat.getColor(mContext, R.color.public_green));
                        ((ViewHolder) holder).tvRiseCurrency.setText(d + "%");

                    }
                }
            } else {
                ((ViewHolder) holder).llCurrency.setVisibility(View.GONE);
                ((ViewHolder) holder).llNoCurrency.setVisibility(View.VISIBLE);
                //单位净值
                if (TextUtils.isEmpty(datas.get(position).getNav())) {
                    ((ViewHolder) holder).worth.setTextColor(ContextCompat.getColor(mContext, R.color.text_grey));
                    ((ViewHolder) holder).worth.setText("--");
                } else {
                    ((ViewHolder) holder).worth.setTextColor(((ViewHolder) holder).worthColors);
                    ((ViewHolder) holder).worth.setText(NumberUtils.formatPublicNav(datas.get(position).getNav()));
                }

                //日涨幅
                if (TextUtils.isEmpty(datas.get(position).getDayincrease())) {
                    ((ViewHolder) holder).riseDay.setTextColor(ContextCompat.getColor(mContext, R.color.text_grey));
                    ((ViewHolder) holder).riseDay.setText("--");
                } else {
                    // Day change read from getDayincrease. An empty or null string took the grey
                    // "--" branch above, so only non-empty text reaches parseDouble.
                    double d = Double.parseDouble(NumberUtils
                            .formatPublicDayIncrease(datas.get(position).getDayincrease()));
                    // A parsed -0.0 compares equal to 0, so it takes the red branch but prints as
                    // "-0.0%".
                    if (d > 0) {
                        ((ViewHolder) holder).riseDay.setTextColor(ContextCompat.getColor(mContext, R.color.public_red));
                        ((ViewHolder) holder).riseDay.setText("+" + d + "%");

                    } else if (d == 0) {
                        ((ViewHolder) holder).riseDay.setTextColor(ContextCompat.getColor(mContext, R.color.public_red));
                        ((ViewHolder) holder).riseDay.setText(d + "%");
                    } else {
                        ((ViewHolder) holder).riseDay.setTextColor(ContextCompat.getColor(mContext, R.color.public_green));
                        ((ViewHolder) holder).riseDay.setText(d + "%");

                    }
                }

                //周涨幅
                if (TextUtils.isEmpty(datas.get(position).getNavl1w())) {
                    ((ViewHolder) holder).riseWeek.setTextColor(ContextCompat.getColor(mContext, R.color.text_grey));
                    ((ViewHolder) holder).riseWeek.setText("--");
                } else {
                    // Week change from getNavl1w. The same three-way sign rule is repeated for all
                    // ten change fields, so a change to colours or signs has to be made in each
                    // block.
                    double d = Double.parseDouble(NumberUtils
                            .formatPublicDayIncrease(datas.get(position).getNavl1w()));

                    // Example: a week value of 0.75 shows red "+0.75%".
                    if (d > 0) {
                        ((ViewHolder) holder).riseWeek.setTextColor(ContextCompat.getColor(mContext, R.color.public_red));
                        ((ViewHolder) holder).riseWeek.setText("+" + d + "%");
                    } else if (d == 0) {
                        ((ViewHolder) holder).riseWeek.setTextColor(ContextCompat.getColor(mContext, R.color.public_red));
                        ((ViewHolder) holder).riseWeek.setText(d + "%");
                    } else {
                        ((ViewHolder) holder).riseWeek.setTextColor(ContextCompat.getColor(mContext, R.color.public_green));
                        ((ViewHolder) holder).riseWeek.setText(d + "%");
                    }

                }

                //1月涨幅
                if (TextUtils.isEmpty(datas.get(position).getNavl1m())) {
                    ((ViewHolder) holder).riseOneMonth.setTextColor(ContextCompat.getColor(mContext, R.color.text_grey));
                    ((ViewHolder) holder).riseOneMonth.setText("--");
                } else {
                    // One-month change from getNavl1m.
                    double d = Double.parseDouble(NumberUtils
                            .formatPublicDayIncrease(datas.get(position).getNavl1m()));

                    // Example: -3.2 fails both tests and falls to the green branch as "-3.2%".
                    if (d > 0) {
                        ((ViewHolder) holder).riseOneMonth
                                .setTextColor(ContextCompat.getColor(mContext, R.color.public_red));
                        ((ViewHolder) holder).riseOneMonth.setText("+" + d + "%");
                    } else if (d == 0) {
                        ((ViewHolder) holder).riseOneMonth
                                .setTextColor(ContextCompat.getColor(mContext, R.color.public_red));
                        ((ViewHolder) holder).riseOneMonth.setText(d + "%");

                    } else {
                        ((ViewHolder) holder).riseOneMonth
                                .setTextColor(ContextCompat.getColor(mContext, R.color.public_green));
                        ((ViewHolder) holder).riseOneMonth.setText(d + "%");

                    }
                }

                //六月涨幅
                if (TextUtils.isEmpty(datas.get(position).getNavl6m())) {
                    ((ViewHolder) holder).riseSixMonth.setTextColor(ContextCompat.getColor(mContext, R.color.text_grey));
                    ((ViewHolder) holder).riseSixMonth.setText("--");
                } else {
                    // Six-month change from getNavl6m. If the formatted text were "NaN", both
                    // comparisons below are false, so it would show green "NaN%".
                    double d = Double.parseDouble(NumberUtils
                            .formatPublicDayIncrease(datas.get(position).getNavl6m()));
                    // Only the sign of d picks the colour; its size does not matter.
                    if (d > 0) {
                        ((ViewHolder) holder).riseSixMonth
                                .setTextColor(ContextCompat.getColor(mContext, R.color.public_red));
                        ((ViewHolder) holder).riseSixMonth.setText("+" + d + "%");
                    } else if (d == 0) {
                        ((ViewHolder) holder).riseSixMonth
                                .setTextColor(ContextCompat.getColor(mContext, R.color.public_red));
                        ((ViewHolder) holder).riseSixMonth.setText(d + "%");
                    } else {
                        ((ViewHolder) holder).riseSixMonth
                                .setTextColor(ContextCompat.getColor(mContext, R.color.public_green));
                        ((ViewHolder) holder).riseSixMonth.setText(d + "%");
                    }
                }

                //一年涨幅
                if (TextUtils.isEmpty(datas.get(position).getNavl1y())) {
                    ((ViewHolder) holder).riseOneYear.setTextColor(ContextCompat.getColor(mContext, R.color.text_grey));
                    ((ViewHolder) holder).riseOneYear.setText("--");
                } else {
                    // One-year change from getNavl1y. Double.toString switches to exponent form at
                    // ten million, so 12345678.0 would print as "+1.2345678E7%".
                    double d = Double.parseDouble(NumberUtils
                            .formatPublicDayIncrease(datas.get(position).getNavl1y()));

                    // Uses the same red for zero and positive as every other change field.
                    if (d > 0) {
                        ((ViewHolder) holder).riseOneYear
                                .setTextColor(ContextCompat.getColor(mContext, R.color.public_red));
                        ((ViewHolder) holder).riseOneYear.setText("+" + d + "%");
                    } else if (d == 0) {
                        ((ViewHolder) holder).riseOneYear
                                .setTextColor(ContextCompat.getColor(mContext, R.color.public_red));
                        ((ViewHolder) holder).riseOneYear.setText(d + "%");
                    } else {
                        ((ViewHolder) holder).riseOneYear
                                .setTextColor(ContextCompat.getColor(mContext, R.color.public_green));
                        ((ViewHolder) holder).riseOneYear.setText(d + "%");
                    }
                }

                //两年涨幅
                if (TextUtils.isEmpty(datas.get(position).getNavl2y())) {
                    ((ViewHolder) holder).riseTwoYear.setTextColor(ContextCompat.getColor(mContext, R.color.text_grey));
                    ((ViewHolder) holder).riseTwoYear.setText("--");
                } else {

                    // Two-year change from getNavl2y.
                    double d = Double.parseDouble(NumberUtils
                            .formatPublicDayIncrease(datas.get(position).getNavl2y()));

                    // Example: 15.0 shows "+15.0%", because the double always prints at least one
                    // decimal.
                    if (d > 0) {
                        ((ViewHolder) holder).riseTwoYear
                                .setTextColor(ContextCompat.getColor(mContext, R.color.public_red));
                        ((ViewHolder) holder).riseTwoYear.setText("+" + d + "%");
                    } else if (d == 0) {
                        ((ViewHolder) holder).riseTwoYear
                                .setTextColor(ContextCompat.getColor(mContext, R.color.public_red));
                        ((ViewHolder) holder).riseTwoYear.setText(d + "%");
                    } else {
                        ((ViewHolder) holder).riseTwoYear
                                .setTextColor(ContextCompat.getColor(mContext, R.color.public_green));
                        ((ViewHolder) holder).riseTwoYear.setText(d + "%");
                    }
                }

                //三年涨幅
                if (TextUtils.isEmpty(datas.get(position).getNavl3y())) {
                    ((ViewHolder) holder).riseThreeYear
                            .setTextColor(ContextCompat.getColor(mContext, R.color.text_grey));
                    ((ViewHolder) holder).riseThreeYear.setText("--");
                } else {
                    // Three-year change from getNavl3y.
                    double d = Double.parseDouble(NumberUtils
                            .formatPublicDayIncrease(datas.get(position).getNavl3y()));
                    // The green branch is reached only when d is below zero or NaN.
                    if (d > 0) {
                        ((ViewHolder) holder).riseThreeYear
                                .setTextColor(ContextCompat.getColor(mContext, R.color.public_red));
                        ((ViewHolder) holder).riseThreeYear.setText("+" + d + "%");

                    } else if (d == 0) {
                        ((ViewHolder) holder).riseThreeYear
                                .setTextColor(ContextCompat.getColor(mContext, R.color.public_red));
                        ((ViewHolder) holder).riseThreeYear.setText(d + "%");


                    } else {
                        ((ViewHolder) holder).riseThreeYear
                                .setTextColor(ContextCompat.getColor(mContext, R.color.public_green));
                        ((ViewHolder) holder).riseThreeYear.setText(d + "%");
                    }
                }

                //五年涨幅
                if (TextUtils.isEmpty(datas.get(position).getNavl5y())) {
                    ((ViewHolder) holder).riseFiveYear.setTextColor(ContextCompat.getColor(mContext, R.color.text_grey));
                    ((ViewHolder) holder).riseFiveYear.setText("--");
                } else {
                    // Five-year change from getNavl5y.
                    double d = Double.parseDouble(NumberUtils
                            .formatPublicDayIncrease(datas.get(position).getNavl5y()));
                    // Red for d greater than or equal to zero, as in the blocks above.
                    if (d > 0) {
                        ((ViewHolder) holder).riseFiveYear
                                .setTextColor(ContextCompat.getColor(mContext, R.color.public_red));
                        ((ViewHolder) holder).riseFiveYear.setText("+" + d + "%");
                    } else if (d == 0) {
                        ((ViewHolder) holder).riseFiveYear
                                .setTextColor(ContextCompat.getColor(mContext, R.color.public_red));
                        ((ViewHolder) holder).riseFiveYear.setText(d + "%");
                    } else {
                        ((ViewHolder) holder).riseFiveYear
                                .setTextColor(ContextCompat.getColor(mContext, R.color.public_green));
                        ((ViewHolder) holder).riseFiveYear.setText(d + "%");
                    }
                }

                //成立以来涨幅
                if (TextUtils.isEmpty(datas.get(position).getNavlist())) {
                    ((ViewHolder) holder).riseEstablishment
                            .setTextColor(ContextCompat.getColor(mContext, R.color.text_grey));
                    ((ViewHolder) holder).riseEstablishment.setText("--");
                } else {
                    // Change since inception, read from getNavlist.
                    double d = Double.parseDouble(NumberUtils
                            .formatPublicDayIncrease(datas.get(position).getNavlist()));
                    // Last sign-coloured field; after this block every view in the net-value block
                    // has both its text and its colour set for this row.
                    if (d > 0) {
                        ((ViewHolder) holder).riseEstablishment
                                .setTextColor(ContextCompat.getColor(mContext, R.color.public_red));
                        ((ViewHolder) holder).riseEstablishment.setText("+" + d + "%");

                    } else if (d == 0) {
                        ((ViewHolder) holder).riseEstablishment
                                .setTextColor(ContextCompat.getColor(mContext, R.color.public_red));
                        ((ViewHolder) holder).riseEstablishment.setText(d + "%");

                    } else {
                        ((ViewHolder) holder).riseEstablishment
                                .setTextColor(ContextCompat.getColor(mContext, R.color.public_green));
                        ((ViewHolder) holder).riseEstablishment.setText(d + "%");


                    }
                }

            }

            // The anonymous listener needs a final copy of the position. A new listener is set on
            // every bind, so a recycled view reports the row it was last bound to.
            final int finalPosition = position;
            ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // The click goes to the GrowingIO agent first, whether or not an app listener
                    // is set.
                    VdsAgent.onClick(this, v);
                    // Checked at click time, so a listener set or cleared after binding is
                    // respected.
                    if (mListener != null) {
                        // Only the fund code of the tapped row is passed on, not the whole
                        // PublicProduct.
                        mListener.onClick(datas.get(finalPosition).getFundcode());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for an empty list, so the empty-state row from getItemViewType can be
        // shown; otherwise there is exactly one row per product.
        return datas.isEmpty() ? 1 : datas.size();
    }

    /**
     * Holds both the currency and the net-value views of one row; the view-binding class fills the
     * annotated fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        //万份收益
        @BindView(R.id.tv_worth_currency)
        TextView tvWorthCurrency;
        //7日年化涨幅
        @BindView(R.id.tv_rise_currency)
        TextView tvRiseCurrency;

        /**
         * Currency block, shown only when type is CURRENCY; exactly one of the two blocks is
         * visible after a bind.
         */
        @BindView(R.id.ll_currency)
        LinearLayout llCurrency;
        /**
         * Net-value block, shown for every other type.
         */
        @BindView(R.id.ll_no_currency)
        LinearLayout llNoCurrency;

        //净值
        @BindView(R.id.tv_worth)
        TextView worth;
        //日涨幅
        @BindView(R.id.tv_rise_day)
        TextView riseDay;
        //本周上涨
        @BindView(R.id.tv_rise_week)
        TextView riseWeek;
        //一月上涨
        @BindView(R.id.tv_rise_one_month)
        TextView riseOneMonth;
        //六月上涨
        @BindView(R.id.tv_rise_six_month)
        TextView riseSixMonth;
        //一年上涨
        @BindView(R.id.tv_rise_one_year)
        TextView riseOneYear;
        //两年上涨
        @BindView(R.id.tv_rise_two_year)
        TextView riseTwoYear;
        //三年上涨
        @BindView(R.id.tv_rise_three_year)
        TextView riseThreeYear;
        //五年上涨
        @BindView(R.id.tv_rise_five_year)
        TextView riseFiveYear;
        //成立以来上涨
        @BindView(R.id.tv_rise_establishment)
        TextView riseEstablishment;

        // The net value colours from the layout, kept so a rebound row can restore them.
        ColorStateList worthColors;


        /**
         * ButterKnife.bind must run before worth is read, because worth is null until binding
         * fills it.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Captured once, before any bind, so it holds the layout's own colours; rows with a
            // value restore these after an earlier "--" turned the text grey.
            worthColors = worth.getTextColors();
        }

    }

    /**
     * Gets the fund code of the tapped row from the click handler in onBindViewHolder.
     */
    interface OnClickListener {
        void onClick(String fundCode);
    }
}
