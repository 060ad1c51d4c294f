package com.dormenia.jptz.publicoffering.account;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dormenia.jptz.bean.bank_card.BankCardResource;
import com.dormenia.jptz.widget.viewholder.BankCardViewHolder;

import java.util.List;

/**
 * Cards to pay public funds with. A card with publicStatus 1 is not certified yet: outside the
 * open-account flow it shows the certify link, and a tap on it leads to certification instead of
 * picking it. While the account is being opened every card can be picked as it is.
 */
public class PublicChooseAccountAdapter extends RecyclerView.Adapter<PublicChooseAccountAdapter.ViewHolder> {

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
        return !isOpenAccount && card.getPublicStatus() == BankCardViewHolder.PUBLIC_STATUS_UNCERTIFIED;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BankCardResource card = mDatas.get(position);
        holder.bind(card, needsCertification(card));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ViewHolder extends BankCardViewHolder {

        ViewHolder(ViewGroup parent) {
            super(parent);
            tvEdit.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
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
