package com.dormenia.jptz.widget.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.bank_card.BankCardResource;

/**
 * Holder of item_recyclerview_bank_card, the row of the card lists: bank, account name and masked
 * number, with the certify, edit and delete links; each tap goes to onClick.
 */
public abstract class BankCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /** publicStatus of a card that still needs its public-fund certification. */
    public static final int PUBLIC_STATUS_UNCERTIFIED = 1;

    public final TextView tvBankName;
    public final TextView tvAccountName;
    public final TextView tvCardNo;
    public final TextView tvCertified;
    public final TextView tvEdit;
    public final TextView tvDelete;

    public BankCardViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_bank_card, parent, false));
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

    /** The card's texts; the certify link shows when the card needs certification. */
    public void bind(BankCardResource card, boolean needsCertification) {
        tvBankName.setText(card.getDeposit());
        tvAccountName.setText(card.getAccountName());
        tvCardNo.setText(card.getCardNoMask());
        tvCertified.setVisibility(needsCertification ? View.VISIBLE : View.GONE);
    }
}
