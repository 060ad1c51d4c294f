/*
 * Shows fund search results as rows of name and code, and reports the fund code of a tapped row to
 * a listener. The list is held by reference, so the owner changes it and then calls
 * notifyDataSetChanged. Each ViewHolder handles its own row click and finds the row by its current
 * adapter position.
 */
package com.dormenia.jptz.publicoffering.product;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.product.PublicProduct;

import java.util.List;

public class SearchPublicProductAdapter extends RecyclerView.Adapter<SearchPublicProductAdapter.ViewHolder> {
    private Context mContext;
    private List<PublicProduct> datas;
    private OnClickListener mListener;

    public SearchPublicProductAdapter(List<PublicProduct> datas, Context context) {
        // Keeps the caller's list rather than a copy; SearchPublicProductActivity passes its
        // mDatas here.
        this.datas = datas;
        this.mContext = context;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.mListener = listener;
    }


    @Override
    public SearchPublicProductAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout params.
        return new SearchPublicProductAdapter.ViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_recycler_view_public_search, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchPublicProductAdapter.ViewHolder holder, int position) {
        holder.fundName.setText(datas.get(position).getFundname());
        holder.fundCode.setText(datas.get(position).getFundcode());
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView fundName;
        private TextView fundCode;

        public ViewHolder(View itemView) {
            super(itemView);
            fundName = (TextView) itemView.findViewById(R.id.tv_fund_name);
            fundCode = (TextView) itemView.findViewById(R.id.tv_fund_code);
            itemView.setOnClickListener(this);
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // The position is read at click time, so it stays correct after rows move;
            // NO_POSITION, which means the item was removed or layout is pending, or a missing
            // listener makes the click do nothing.
            int position = getAdapterPosition();
            if (mListener != null && position != RecyclerView.NO_POSITION)
                mListener.onClick(datas.get(position).getFundcode());
        }
    }

    /**
     * Receives the fund code of the tapped row, not its position.
     */
    interface OnClickListener {
        void onClick(String fundCode);
    }
}
