package com.dormenia.jptz.bank;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dormenia.jptz.bean.bank_card.BankCardResource;
import com.dormenia.jptz.widget.viewholder.BankCardViewHolder;

import java.util.List;

/**
 * The user's bank cards. In chooser mode a tap picks the card and the edit and delete links are
 * hidden; otherwise each card offers edit and delete. A card with publicStatus 1 is not yet
 * certified for public funds and shows the certify link.
 */
public class BankCardAdapter extends RecyclerView.Adapter<BankCardAdapter.ViewHolder> {

    public interface OnClickListener {
        void onBankCardClick(View view, int position);

        void onEditClick(View view, int position);

        void onDeleteClick(View view, int position);

        void onCertified(BankCardResource bankCardResource);
    }

    private final Context mContext;
    private final List<BankCardResource> mDatas;
    private final boolean isChooseAccount;
    private OnClickListener mListener;

    public BankCardAdapter(Context context, List<BankCardResource> datas, boolean isChooseAccount) {
        mContext = context;
        mDatas = datas;
        this.isChooseAccount = isChooseAccount;
    }

    public void setClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BankCardResource card = mDatas.get(position);
        holder.bind(card, card.getPublicStatus() == BankCardViewHolder.PUBLIC_STATUS_UNCERTIFIED);
        holder.tvEdit.setVisibility(isChooseAccount ? View.GONE : View.VISIBLE);
        holder.tvDelete.setVisibility(isChooseAccount ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ViewHolder extends BankCardViewHolder {

        ViewHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (mListener == null || position == RecyclerView.NO_POSITION) {
                return;
            }
            if (v == tvCertified) {
                mListener.onCertified(mDatas.get(position));
            } else if (v == tvEdit) {
                mListener.onEditClick(itemView, position);
            } else if (v == tvDelete) {
                mListener.onDeleteClick(itemView, position);
            } else {
                mListener.onBankCardClick(itemView, position);
            }
        }
    }
}
