/*
 * Lists a user's assets by currency, one row each, showing the currency name with a fixed suffix
 * and either a formatted amount or a mask. A single flag, switched through setAmountShown, decides
 * for all rows whether amounts are visible, and switching it rebinds every row. Row taps report
 * the adapter position to an optional listener.
 */
package com.dormenia.jptz.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.transaction.TotalAsset;
import com.dormenia.jptz.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class MinePrivateAssetAdapter extends RecyclerView.Adapter<MinePrivateAssetAdapter.ViewHolder> {
    private Context mContext;
    private List<TotalAsset.TypeAmountsBeanXX.TypeAmountsBeanX> mDatas;

    private OnItemClickListener mListener;
    /**
     * Starts false, so amounts stay masked until setAmountShown(true) is called.
     */
    private boolean isShowAmount;

    public MinePrivateAssetAdapter(Context context, ArrayList<TotalAsset.TypeAmountsBeanXX.TypeAmountsBeanX> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setAmountShown(boolean isShow) {
        isShowAmount = isShow;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_mine_private, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvCurrencyName.setText(mDatas.get(position).getCurrencyName() + "资产");
        if (isShowAmount) {
            // Fallback unit for items without an alias; any non-null alias, even an empty one,
            // replaces it.
            String currencyAlias = "元";
            if (mDatas.get(position).getCurrencyAlias() != null) {
                currencyAlias = mDatas.get(position).getCurrencyAlias();
            }
            holder.tvCurrencyAmount.setText(NumberUtils.formatPublicMoney(mDatas.get(position).getAmount()) + currencyAlias);
        } else {
            holder.tvCurrencyAmount.setText("******");
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Not static, so the click handler can read the adapter's mListener; a listener set after rows
     * exist still takes effect because it is read on each click.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_currency_name)
        TextView tvCurrencyName;
        @BindView(R.id.tv_currency_amount)
        TextView tvCurrencyAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is attached once per holder, not per bind, and uses getAdapterPosition
            // so a recycled holder reports the row it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (mListener != null) {
                        // getAdapterPosition can return NO_POSITION (-1) while the adapter is
                        // updating, so a listener should check for it before indexing the list.
                        mListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
