/*
 * Feeds a RecyclerView with one row per fund card, each showing a formatted bank name, the
 * available share count and a redeem button. A single canRedeem flag, set from outside, decides
 * for every row whether the button is greyed and disabled or active. When the button is active and
 * a listener has been registered, a tap hands that row's card to the listener.
 */
package com.dormenia.jptz.publicoffering.asset;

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
import com.dormenia.jptz.bean.puboffered.PublicAssetDetail;
import com.dormenia.jptz.utils.AccountUtils;
import com.dormenia.jptz.utils.NumberUtils;

import java.util.List;

public class PublicAssetDetailAdapter extends RecyclerView.Adapter{

    private Context mContext;
    /**
     * Held by reference as passed in; getItemCount and onBindViewHolder read it directly, so later
     * changes to the list appear only once the adapter is notified.
     */
    private List<PublicAssetDetail.FundCardsBean> mDatas;
    private boolean canRedeem;
    private OnRedeemListener mListener;

    public void setOnRedeemListener(OnRedeemListener listener){
        mListener=listener;
    }
    public PublicAssetDetailAdapter(List<PublicAssetDetail.FundCardsBean> datas,Context context){
        mDatas=datas;
        mContext=context;
    }



    /**
     * Affects only rows bound after the call; rows already on screen keep their old button state
     * until they are rebound.
     */
    public void setCanRedeem(boolean canRedeem){
        this.canRedeem=canRedeem;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_view_public_asset_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // AccountUtils combines the bank name with the card number, and the share count gets the 份
        // unit appended to its formatted value.
        String bankName= AccountUtils.formatBankName(mDatas.get(position).getBankName(),mDatas.get(position).getCardNo());
        ((ViewHolder)holder).tvBnak.setText(bankName);
        ((ViewHolder)holder).tvRedemptionNumber.setText(NumberUtils.formatPublicMoney(mDatas.get(position).getTotalAvailableModel())+"份");
        // The grey background and the disabled state are set together, so a button that cannot be
        // pressed also looks inactive.
        if (!canRedeem){
            ((ViewHolder)holder).btnRedemption.setBackgroundResource(R.drawable.bg_public_asset_redemption_grey);
            ((ViewHolder)holder).btnRedemption.setEnabled(false);
        }else {
            ((ViewHolder)holder).btnRedemption.setBackgroundResource(R.drawable.bg_public_asset_redemption);
            ((ViewHolder)holder).btnRedemption.setEnabled(true);
            // The listener must be registered before rows are bound; a row bound while it is null
            // gets no click handler.
            if (mListener!=null){
                ((ViewHolder)holder).btnRedemption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Uses the position captured at bind time, so the card handed over is the
                        // one that sat at this index when the row was bound.
                        mListener.onRedeem(mDatas.get(position));
                    }
                });
            }
        }



    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class  ViewHolder extends  RecyclerView.ViewHolder{

        @BindView(R.id.tv_bank)
        TextView tvBnak;
        @BindView(R.id.tv_redemption_number)
        TextView tvRedemptionNumber;
        @BindView(R.id.btn_redemption)
        TextView btnRedemption;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }


    /**
     * Callback that receives the fund card whose redeem button was tapped.
     */
    interface  OnRedeemListener{
        void onRedeem(PublicAssetDetail.FundCardsBean fundCard);
    }
}
