package com.dormenia.jptz.publicoffering.account;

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
 * Cards to pay public funds with. A card with publicStatus 1 is not certified yet: outside the
 * open-account flow it shows the certify link, and a tap on it leads to certification instead of
 * picking it. While the account is being opened every card can be picked as it is.
 */
public class PublicChooseAccountAdapter extends RecyclerView.Adapter<PublicChooseAccountAdapter.ViewHolder> {

    private static final int PUBLIC_STATUS_UNCERTIFIED = 1;

    public interface OnClickListener {
        void onBankCardClick(BankCardResource bankCard);

        void onCertified(BankCardResource bankCard);
    }

    private final List<BankCardResource> mDatas;
    private final Context mContext;
    private final boolean isOpenAccount;
    private OnClickListener mListener;

    public PublicChooseAccountAdapter(List<BankCardResource> datas, Context context, boolean isOpenAccount) {
        mDatas = datas;
        mContext = context;
        this.isOpenAccount = isOpenAccount;
    }

    public void setClickListener(OnClickListener listener) {
        mListener = listener;
    }

    private boolean needsCertification(BankCardResource card) {
        return !isOpenAccount && card.getPublicStatus() == PUBLIC_STATUS_UNCERTIFIED;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recyclerview_bank_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BankCardResource card = mDatas.get(position);
        holder.tvBankName.setText(card.getDeposit());
        holder.tvAccountName.setText(card.getAccountName());
        holder.tvCardNo.setText(card.getCardNoMask());
        holder.tvCertified.setVisibility(needsCertification(card) ? View.VISIBLE : View.GONE);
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

        ViewHolder(View itemView) {
            super(itemView);
            tvBankName = itemView.findViewById(R.id.tv_bank_name);
            tvAccountName = itemView.findViewById(R.id.tv_account_name);
            tvCardNo = itemView.findViewById(R.id.tv_card_no);
            tvCertified = itemView.findViewById(R.id.tv_certified);
            itemView.findViewById(R.id.tv_edit).setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_delete).setVisibility(View.GONE);
            itemView.setOnClickListener(this);
            tvCertified.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (mListener == null || position == RecyclerView.NO_POSITION) {
                return;
            }
            BankCardResource card = mDatas.get(position);
            if (needsCertification(card)) {
                mListener.onCertified(card);
            } else {
                mListener.onBankCardClick(card);
            }
        }
    }
}
