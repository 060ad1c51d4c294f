package com.dormenia.jptz.bank;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.bank_card.BankCardResource;

import java.util.List;

/**
 * The user's bank cards. In chooser mode a tap picks the card and the edit and delete links are
 * hidden; otherwise each card offers edit and delete. A card with publicStatus 1 is not yet
 * certified for public funds and shows the certify link.
 */
public class BankCardAdapter extends RecyclerView.Adapter<BankCardAdapter.ViewHolder> {

    /** publicStatus of a card that still needs its public-fund certification. */
    static final int PUBLIC_STATUS_UNCERTIFIED = 1;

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
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recyclerview_bank_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BankCardResource card = mDatas.get(position);
        holder.bind(card);
        holder.tvEdit.setVisibility(isChooseAccount ? View.GONE : View.VISIBLE);
        holder.tvDelete.setVisibility(isChooseAccount ? View.GONE : View.VISIBLE);
        holder.tvCertified.setVisibility(card.getPublicStatus() == PUBLIC_STATUS_UNCERTIFIED ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tvBankName;
        final TextView tvAccountName;
        final TextView tvCardNo;
        final TextView tvCertified;
        final TextView tvEdit;
        final TextView tvDelete;

        ViewHolder(View itemView) {
            super(itemView);
            tvBankName = itemView.findViewById(R.id.tv_bank_name);
            tvAccountName = itemView.findViewById(R.id.tv_account_name);
            tvCardNo = itemView.findViewById(R.id.tv_card_no);
            tvCertified = itemView.findViewById(R.id.tv_certified);
            tvEdit = itemView.findViewById(R.id.tv_edit);
            tvDelete = itemView.findViewById(R.id.tv_delete);
            itemView.setOnClickListener(this);
            tvCertified.setOnClickListener(this);
            tvEdit.setOnClickListener(this);
            tvDelete.setOnClickListener(this);
        }

        void bind(BankCardResource card) {
            tvBankName.setText(card.getDeposit());
            tvAccountName.setText(card.getAccountName());
            tvCardNo.setText(card.getCardNoMask());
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
