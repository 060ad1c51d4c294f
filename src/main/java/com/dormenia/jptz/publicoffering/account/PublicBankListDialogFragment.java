/*
 * Shows a full-screen dialog listing the names of banks passed in as JSON. newInstance stores the
 * JSON string in the arguments, and onCreateView inflates and binds the layout. initView then
 * parses the string into PublicBankCard and gives its bank list to an adapter that shows each
 * entry's channel name. The close button dismisses the dialog.
 */
package com.dormenia.jptz.publicoffering.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.bank_card.PublicBankCard;

import java.util.List;

/**
 * 银行列表
 */
public class PublicBankListDialogFragment extends DialogFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private PublicBankCard mSupportedBanks;


    /**
     * The string must be JSON that maps onto PublicBankCard, because initView parses it as that
     * class.
     */
    public static PublicBankListDialogFragment newInstance(String bankListJsonArray) {

        Bundle args = new Bundle();
        // The "bank_list" key must match the one read in initView.
        args.putString("bank_list", bankListJsonArray);
        PublicBankListDialogFragment fragment = new PublicBankListDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The style is set in onCreate, before the dialog is built, so that the full-screen theme
     * applies to it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏dialog样式
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_list_dialog, container, false);
        // Binding comes before initView because initView uses mRecyclerView.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        Gson gson = new Gson();
        mSupportedBanks = gson.fromJson(getArguments().getString("bank_list"), PublicBankCard.class);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(new PublicBankListAdapter(mSupportedBanks.getBankList()));
    }

    class PublicBankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<PublicBankCard.BankListBean> mDatas;

        public PublicBankListAdapter(List<PublicBankCard.BankListBean> datas) {
            mDatas = datas;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BankViewHolder(
                    LayoutInflater
                            .from(parent.getContext())
                            .inflate(R.layout.item_recycler_view_public_bank_list, parent, false)
            );
        }

        /**
         * The cast to BankViewHolder holds because onCreateViewHolder creates only that type,
         * whatever the view type.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((BankViewHolder) holder).bankName.setText(mDatas.get(position).getChannelName());
        }

        @Override
        public int getItemCount() {
            // One row for each bank in the parsed list.
            return mDatas.size();
        }
    }


    class BankViewHolder extends RecyclerView.ViewHolder {

        TextView bankName;

        public BankViewHolder(View itemView) {
            super(itemView);
            bankName = (TextView) itemView.findViewById(R.id.tv_bank_name);
        }
    }

    @OnClick(R.id.btn_close)
    public void onClick() {
        dismiss();
    }
}
