/*
 * Shows the user's bank cards in a paged, pull-to-refresh list and hands the tapped card back to
 * the calling activity as its result. onCreate reads the caller's class name from the
 * "addBankFrom" extra and builds the list. It also fetches the supported-bank list into
 * mSupportedBanks, separately from the card pages. Every refresh restarts paging at page 0 through
 * getData, and each page passes through refreshView, which keeps only cards with a positive public
 * status. When the caller is ApplyMutualFundActivity, a page is first filtered by the
 * public-support bank dictionary. The currentPage, totalPages and isLoadMore fields are shared by
 * the refresh and load-more paths and decide whether a page replaces or extends the list.
 */
package com.dormenia.jptz.publicoffering.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bank.AddNewBankAccountActivity;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.bank_card.BankCardResource;
import com.dormenia.jptz.bean.bank_card.BankCardsResource;
import com.dormenia.jptz.bean.bank_card.PublicBankCard;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.BankDictionaryHelp;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.publicoffering.transaction.ApplyMutualFundActivity;
import com.dormenia.jptz.utils.ClickTextUtils;
import com.dormenia.jptz.utils.ConvertUtils;
import com.dormenia.jptz.utils.StatusBarUtils;
import com.dormenia.jptz.widget.loadmore.MyLoadMoreView;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class PublicChooseBankCardActivity extends BaseActivity {


    @BindView(R.id.tv_prompt)
    TextView tvPrompt;
    @BindView(R.id.recyclerView)
    RecyclerViewFinal mRecyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayoutFinal mRefreshLayout;
    @BindView(R.id.ll_add_account)
    LinearLayout llAddAccount;

    /**
     * Index of the next page to request: reset to 0 by initState and advanced in getData only when
     * the response reports further pages.
     */
    private int currentPage;
    /**
     * Page count from the latest response; compared with currentPage to decide whether load-more
     * stays enabled.
     */
    private int totalPages;
    private List<BankCardResource> mDatas;
    private PublicChooseAccountAdapter mAdapter;
    /**
     * Set by the load-more listener and cleared only by initState. While it is true, refreshView
     * appends instead of replacing, and stopRefreshing ends the load-more footer instead of the
     * swipe indicator.
     */
    private boolean isLoadMore;
    /**
     * True when the caller is OpenAccountActivity; passed to the adapter when the adapter is
     * created.
     */
    private boolean isOpenAccount;
    /**
     * Stays null until getSupportBankList succeeds, and the lookups below treat null as "no
     * supported banks".
     */
    private PublicBankCard mSupportedBanks;
    /**
     * Canonical class name of the caller; it chooses the prompt link and the card filtering, and
     * it is forwarded to the add-account screen.
     */
    private String startFrom = "";

    @Override
    protected void setToolbar() {
        toolbarTitle.setText(R.string.choose_bank_account);
    }

    /**
     * Does nothing here, because errors are shown through showErrorView or a Toast instead.
     */
    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bank_card);
        ButterKnife.bind(this);
        StatusBarUtils.statusLightMode(this);
        startFrom = getIntent().getStringExtra("addBankFrom");
        // Compared against the canonical name, so the caller must pass exactly that string in
        // "addBankFrom".
        isOpenAccount = startFrom.equals(OpenAccountActivity.class.getCanonicalName());
        initView();
        // This loads mSupportedBanks, which the card-click handlers read. Picking a card is only valid
        // once this request has succeeded.
        getSupportBankList();
    }

    /**
     * Makes the next getData request page 0 and replace the list; load-more stays off until a
     * response reports more pages.
     */
    private void initState() {
        currentPage = 0;
        mRecyclerView.setHasLoadMore(false);
        isLoadMore = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a refresh on every resume, including the first one after onCreate, so the list
        // reloads from page 0 when the user comes back from the add-card or certification screens.
        mRefreshLayout.autoRefresh();
    }

    private void initView() {
        // The clickable prompt exists only for the mutual-fund purchase caller; tapping the span
        // opens the supported-bank dialog.
        if(ApplyMutualFundActivity.class.getCanonicalName().equals(startFrom)) {
            tvPrompt.setText(ClickTextUtils.getClickableSpannable(getString(R.string.public_add_new_card_prompt_content), ContextCompat.getColor(this,R.color.text_blue),
                    11, 21,
                    new ClickTextUtils.OnClickListener() {
                        @Override
                        public void onClick() {
                            showSupportBank();
                        }
                    }));
            // Without LinkMovementMethod the ClickableSpan in the prompt would not receive taps.
            tvPrompt.setMovementMethod(LinkMovementMethod.getInstance());
        }

        mDatas = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The first item gets 24dp above and below and every other item 24dp below, giving a 24dp
        // top margin and 24dp gaps between items.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildLayoutPosition(view) == 0)
                    outRect.set(0, (int) ConvertUtils.convertDpToPixel(24, PublicChooseBankCardActivity.this),
                            0, (int) ConvertUtils.convertDpToPixel(24, PublicChooseBankCardActivity.this));
                else
                    outRect.set(0, 0, 0, (int) ConvertUtils.convertDpToPixel(24, PublicChooseBankCardActivity.this));
            }
        });
        // The adapter is given mDatas itself, so the later clear/add calls plus
        // notifyDataSetChanged are what update the list on screen.
        mAdapter = new PublicChooseAccountAdapter(mDatas, this, isOpenAccount);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setClickListener(new PublicChooseAccountAdapter.OnClickListener() {
            @Override
            public void onBankCardClick(BankCardResource bankCard) {
                //选择列表中的银行卡
                String bankName = bankCard.getDeposit();
                // Keeps the last four characters of the masked number, so a mask ending in "1234"
                // shows as "Bank (1234)"; the mask must have at least four characters.
                String number = bankCard.getCardNoMask().substring(bankCard.getCardNoMask().length() - 4);
                // Both lookups match the exchange bank code against channel codes in
                // mSupportedBanks, so isPublic is true exactly when supportedBank is non-null.
                PublicBankCard.BankListBean supportedBank = getPublicBankMatch(bankCard.getExchangeBankCode());
                boolean isPublic = isPublicSupport(bankCard.getExchangeBankCode());

                // Only a matched bank adds dayLimit and tradeLimit to the result; in the else
                // branch isPublic is always false.
                if (supportedBank != null) {
                    Intent intent = new Intent();
                    intent.putExtra("bank", bankName + " (" + number + ")");
                    intent.putExtra("bankCardId", bankCard.getBankCardId());
                    intent.putExtra("dayLimit", supportedBank.getDayLimit());
                    intent.putExtra("tradeLimit", supportedBank.getTradeLimit());
                    intent.putExtra("isPublic", isPublic);
                    // RESULT_OK followed by finish returns the chosen card to the activity that
                    // started this one for a result.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("bank", bankName + " (" + number + ")");
                    intent.putExtra("bankCardId", bankCard.getBankCardId());
                    intent.putExtra("isPublic", isPublic);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onCertified(BankCardResource bankCard) {
                //跳转到银行卡认证界面
                Intent intent = new Intent(PublicChooseBankCardActivity.this, PublicBankCertifiedActivity.class);
                // The whole card is handed to the certification screen as JSON under "bankInfo";
                // this screen stays open, and onResume reloads the list on return.
                intent.putExtra("bankInfo", new Gson().toJson(bankCard));
                startActivity(intent);
            }
        });

        // A pull refresh resets paging first, so getData fetches page 0 and refreshView replaces
        // the list.
        mRefreshLayout.setOnRefreshListener(() -> {
            initState();
            getData();
        });

        // 加载更多
        mRecyclerView.setLoadMoreView(new MyLoadMoreView(this));
        // currentPage was already advanced by the previous response, so this request fetches the
        // following page and refreshView appends it.
        mRecyclerView.setOnLoadMoreListener(() -> {
            isLoadMore = true;
            getData();
        });

        initState();
        // The list stays invisible until refreshView or the dictionary failure path makes it
        // visible.
        mRecyclerView.setVisibility(View.INVISIBLE);
    }

    /**
     * 获取银行卡列表
     */
    private void getData() {
        Observable<BankCardsResource> ob = Api.getDefault().getBankCards(currentPage);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<BankCardsResource>(this) {
            @Override
            protected void _onNext(BankCardsResource bankCardsResource) {
                totalPages = bankCardsResource.getPage().getTotalPages();
                Logger.d("totalPages = " + totalPages);
                Logger.d("Size = " + bankCardsResource.getBankCards().size());
                // currentPage is advanced before rendering so the next load-more asks for the next
                // page. With totalPages 3, pages 0 and 1 enable load-more, and page 2 (2 < 2 is
                // false) disables it.
                if (currentPage < totalPages - 1) {
                    currentPage++;
                    mRecyclerView.setHasLoadMore(true);
                } else {
                    mRecyclerView.setHasLoadMore(false);
                }
                // For the mutual-fund caller, cards are first filtered against the public-support
                // dictionary; every other caller gets the page unfiltered.
                if(ApplyMutualFundActivity.class.getCanonicalName().equals(startFrom)){
                    showPublicBankCards(bankCardsResource);
                }else{
                    refreshView(bankCardsResource.getBankCards());
                }
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // The indicator is stopped before the error view is shown. Retry calls
                // autoRefresh, which starts again from page 0 instead of retrying the failed page.
                stopRefreshing();
                showErrorView(PublicChooseBankCardActivity.this, errorType, message, true, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        mRefreshLayout.autoRefresh();
                    }
                });
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.HAL);
    }

    /**
     * Loads the public-support bank dictionary asynchronously, then keeps only cards whose deposit
     * bank name BankDictionaryHelp.isPublicSupportBank accepts, and renders those through
     * refreshView.
     */
    private void showPublicBankCards(BankCardsResource bankCardsResource) {
        BankDictionaryHelp.getPublicSupportBanks(this, false, new BankDictionaryHelp.OnBankListener() {
            @Override
            public void getBankLists(List<String> banks) {
                ArrayList<BankCardResource> datas = new ArrayList<>();
                for (BankCardResource temp :bankCardsResource.getBankCards()) {
                    if(BankDictionaryHelp.isPublicSupportBank(temp.getDeposit())){
                        datas.add(temp);
                    }
                }
                refreshView(datas);
            }

            @Override
            public void onFailed(String msg) {
                // On dictionary failure the list is shown with its previous contents, the
                // indicator is stopped, and the message is shown as a Toast.
                mRecyclerView.setVisibility(View.VISIBLE);
                stopRefreshing();
                Toast.makeText(PublicChooseBankCardActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns true on the first match and false if nothing matches; code must be non-null because
     * equals is called on it.
     */
    private boolean isPublicSupport(String code) {
        // Matches on exchange bank code against channel code. This needs mSupportedBanks loaded by
        // getSupportBankList.
        if (mSupportedBanks == null) return false;
        for (PublicBankCard.BankListBean bank : mSupportedBanks.getBankList()) {
            if (code.equals(bank.getChannelCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as isPublicSupport, but it returns the matching bean so the caller can read its
     * limits; it returns null if nothing matches or the list is not loaded.
     */
    private PublicBankCard.BankListBean getPublicBankMatch(String code) {
        if (mSupportedBanks == null) return null;
        for (PublicBankCard.BankListBean bank : mSupportedBanks.getBankList()) {
            if (code.equals(bank.getChannelCode())) {
                return bank;
            }
        }
        return null;
    }

    private void refreshView(List<BankCardResource> datas) {
        mRecyclerView.setVisibility(View.VISIBLE);
        removeErrorView();
        // A refresh clears the old items first, while a load-more keeps them and appends.
        if (!isLoadMore) {
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
        }
        for (BankCardResource temp : datas) {
            // Only cards with a public status above 0 are kept, so a page whose cards all fail
            // this test adds nothing but still stops the indicator.
            if (temp.getPublicStatus() > 0) {
                mDatas.add(temp);
                mAdapter.notifyDataSetChanged();
            }
        }
        stopRefreshing();
    }

    /**
     * Ends whichever indicator started the request, as chosen by isLoadMore.
     */
    private void stopRefreshing() {
        if (isLoadMore) {
            mRecyclerView.onLoadMoreComplete();
        } else {
            mRefreshLayout.onRefreshComplete();
        }
    }

    @OnClick(R.id.ll_add_account)
    public void onClick() {
        Intent intent = new Intent(this,AddNewBankAccountActivity.class);
        // Forwards the original caller's name rather than this activity's, so the add-account
        // screen sees the same source.
        intent.putExtra("addBankFrom", startFrom);
        startActivity(intent);
    }

    /**
     * 显示支持的银行卡列表
     */
    private void showSupportBank() {
        // mSupportedBanks is handed to the dialog as JSON, so it should be loaded before the prompt link
        // is tapped.
        String gsonStr = new Gson().toJson(mSupportedBanks);
        PublicBankListDialogFragment dialogFragment = PublicBankListDialogFragment.newInstance(gsonStr);
        FragmentManager fm = getSupportFragmentManager();
        dialogFragment.show(fm, "publicCardFragment");
        VdsAgent.showDialogFragment(dialogFragment, fm, "publicCardFragment");
    }

    /**
     * 获取支持的银行列表
     */
    private void getSupportBankList() {
        // Unlike getData, this response is wrapped in HttpResult and subscribed with
        // ResponseType.TRANDITIONAL instead of HAL.
        Observable<HttpResult<PublicBankCard>> ob = Api.getDefault().getPublicBankList();
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<PublicBankCard>(this) {
            @Override
            protected void _onNext(PublicBankCard publicBankCard) {
                mSupportedBanks = publicBankCard;
                // Besides setting the field used by the click handlers, the list is also persisted
                // in Hawk under "publicSupportBank".
                Hawk.put("publicSupportBank", mSupportedBanks);
            }

            // A failure is silent: mSupportedBanks stays null, so a tapped card returns no limits
            // and isPublic false.
            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {

            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }


}
