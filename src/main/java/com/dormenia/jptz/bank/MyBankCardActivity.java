/*
 * Shows the user's bank cards in a paged list that is refilled by pull-to-refresh and grows by
 * load-more. getData requests the page at currentPage and advances that index while more pages
 * remain. refreshView either replaces the list or appends to it, depending on isLoadMore. Each
 * onResume starts an automatic refresh, so coming back from the add or edit screens reloads the
 * list from the first page. In choose mode, tapping a card returns its label and id to the calling
 * screen. Delete removes the card on the server and then drops its row from the list.
 */
package com.dormenia.jptz.bank;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.bank_card.BankCardResource;
import com.dormenia.jptz.bean.bank_card.BankCardsResource;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.publicoffering.account.OpenAccountActivity;
import com.dormenia.jptz.publicoffering.account.PublicBankCertifiedActivity;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.ConvertUtils;
import com.dormenia.jptz.widget.loadmore.MyLoadMoreView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class MyBankCardActivity extends BaseActivity {

  @BindView(R.id.rv_refresh)
  SwipeRefreshLayoutFinal mRefreshLayout;

  private String startFrom = "";
  private BankCardAdapter mAdapter;
  @BindView(R.id.tv_info)
  TextView tvInfo;
  @BindView(R.id.tv_add_new_card)
  TextView tvAddNewCard;
  @BindView(R.id.rv)
  RecyclerViewFinal mRecyclerView;
  private List<BankCardResource> mDatas;
  /**
   * Zero-based index of the next page to request. It advances only when a response reports further
   * pages.
   */
  private int currentPage;
  private int totalPages;
  /**
   * Decides whether a response is appended or replaces the list, and which spinner stopRefreshing
   * closes.
   */
  private boolean isLoadMore;
  private boolean isChooseAccount;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_bank_card);

    isChooseAccount = getIntent().getBooleanExtra("isChooseAccount", false);
    startFrom = getIntent().getStringExtra("addBankFrom");
    // Binding runs after setContentView so the views exist, and before initView, which uses the
    // bound fields.
    ButterKnife.bind(this);
    initView();
  }

  private void initState() {
    // Restarts paging at page 0 with load-more turned off until a response reports more pages.
    currentPage = 0;
    mRecyclerView.setHasLoadMore(false);
    isLoadMore = false;
  }

  private void initView() {
    if (isChooseAccount) {
      tvInfo.setVisibility(View.VISIBLE);
      tvAddNewCard.setText(getString(R.string.add_bank_account));
    }
    mDatas = new ArrayList<>();

    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The first card gets 24dp above and below it, and every later card gets 24dp below only,
        // so all the gaps are equal.
        if (parent.getChildLayoutPosition(view) == 0) {
          outRect.set(0, (int) ConvertUtils.convertDpToPixel(24, MyBankCardActivity.this), 0,
              (int) ConvertUtils.convertDpToPixel(24, MyBankCardActivity.this));
        } else {
          outRect.set(0, 0, 0, (int) ConvertUtils.convertDpToPixel(24, MyBankCardActivity.this));
        }
      }
    });
    mAdapter = new BankCardAdapter(this, mDatas, isChooseAccount);

    mRecyclerView.setAdapter(mAdapter);
    mAdapter.setClickListener(new BankCardAdapter.OnClickListener() {

      @Override
      public void onBankCardClick(View view, int position) {
        if (isChooseAccount) {
          String bankName = mDatas.get(position).getDeposit();
          long bankCardId = getBankCardId(position);
          // Takes the last four characters of the masked number. A mask ending in "1234" makes the
          // result text "Bank (1234)".
          String number = mDatas.get(position).getCardNoMask().substring(mDatas.get(position).getCardNoMask().length() - 4);
          Intent intent = new Intent();
          intent.putExtra("bank", bankName + " (" + number + ")");
          intent.putExtra("bankCardId", bankCardId);
          // A tap returns a result only in choose mode. Otherwise it does nothing.
          setResult(RESULT_OK, intent);
          finish();
        }
      }

      @Override
      public void onEditClick(View view, int position) {
        Intent intent = new Intent(MyBankCardActivity.this, AddNewBankAccountActivity.class);
        intent.putExtra("isEdit", true);
        intent.putExtra("bankCardId", getBankCardId(position));
        // The edit screen receives both the numeric card id and the id taken from the card's self
        // link.
        intent.putExtra("mongoBankCardId", getMongoBankCardId(position));
        startActivity(intent);
      }

      @Override
      public void onDeleteClick(View view, int position) {
        AlertDialogUtils.showCustomConfirmCancelDialog(MyBankCardActivity.this, false,
            null, getString(R.string.delete_bank_card_title),
            getString(R.string.delete_bank_card_confirm), getString(R.string.delete_bank_card_cancel),
            new AlertDialogUtils.AlertDialogListener() {
              @Override
              public void onConfirm(Object object) {
                // The position is the one captured when the dialog was opened.
                deleteBankCard(position);
              }

              @Override
              public void onCancel(Object object) {

              }
            });
      }

      @Override
      public void onCertified(BankCardResource bankCardResource) {
        // Without an opened public account, the user is sent to open one. Otherwise the card is
        // passed on as JSON for certification.
        if (!UserHelper.getUser().isPubOpened()) {
          Intent intent = new Intent(MyBankCardActivity.this, OpenAccountActivity.class);
          intent.putExtra("openAccountFrom", "my_bank");
          startActivity(intent);
        } else {
          Intent intent = new Intent(MyBankCardActivity.this, PublicBankCertifiedActivity.class);
          intent.putExtra("bankInfo", new Gson().toJson(bankCardResource));
          startActivity(intent);
        }
      }
    });

    mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // A refresh restarts at page 0, and its response replaces the whole list.
        initState();
        getData();
      }
    });

    mRecyclerView.setLoadMoreView(new MyLoadMoreView(MyBankCardActivity.this));

    mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void loadMore() {
        // currentPage was already advanced by the previous response, so this call fetches the next
        // page and appends it.
        isLoadMore = true;
        getData();
      }
    });
    initState();
    // The list stays hidden until the first response, when refreshView makes it visible.
    mRecyclerView.setVisibility(View.INVISIBLE);
  }

  private long getBankCardId(int position) {
    return mDatas.get(position).getBankCardId();
  }

  // The id is the last path segment of the card's self link
  private String getMongoBankCardId(int position) {
    // For a link ending in "/cards/abc" this returns "abc". With no slash, lastIndexOf gives -1
    // and the whole string is returned.
    String selfLink = mDatas.get(position).getSelf();
    int lastSlashIndex = selfLink.lastIndexOf('/');
    String id = selfLink.substring(lastSlashIndex + 1);
    return id;
  }

  private void refreshView(List<BankCardResource> datas) {
    mRecyclerView.setVisibility(View.VISIBLE);
    removeErrorView();
    // When not loading more, the old rows are cleared first, so a refresh shows only the new page.
    if (!isLoadMore) {
      mDatas.clear();
      mAdapter.notifyDataSetChanged();
    }
    for (BankCardResource bankCard : datas) {
      mDatas.add(bankCard);
      mAdapter.notifyDataSetChanged();
    }
    // The spinner is closed only after the rows are in place.
    stopRefreshing();
  }

  private void stopRefreshing() {
    if (isLoadMore) {
      mRecyclerView.onLoadMoreComplete();
    } else {
      mRefreshLayout.onRefreshComplete();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, including the first, so the initial load also comes through here.
    mRefreshLayout.autoRefresh();
  }

  @Override
  protected void setToolbar() {
    setToolbarTitle(isChooseAccount ? R.string.choose_bank_account : R.string.my_bank_card);
  }

  @Override
  protected void showErrorOnTop(String errorMsg) {

  }

  @OnClick(R.id.tv_add_new_card)
  public void onClick() {
    startActivity(new Intent(MyBankCardActivity.this, AddNewBankAccountActivity.class));
  }

  private void deleteBankCard(final int position) {
    Observable<BankCardResource> ob = Api.getDefault().deleteBankCard(getMongoBankCardId(position));
    HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<BankCardResource>(this) {
      @Override
      protected void _onNext(BankCardResource bankCardResource) {
        Toast toast = Toast.makeText(MyBankCardActivity.this, getString(R.string.delete_bank_card_successful), Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
        // The row is removed locally instead of reloading the list. Removing position 1 of 4
        // leaves 3 rows, and rows 1 to 2 (a count of 2) are rebound so their positions stay
        // correct. Removing the last row skips the range update, because position then equals
        // size.
        mDatas.remove(position);
        mAdapter.notifyItemRemoved(position);
        if (position != mDatas.size()) {
          mAdapter.notifyItemRangeChanged(position, mDatas.size() - position);
        }
      }

      @Override
      protected void _onError(ErrorType errorType, String resultCode, String message) {
        Logger.e(message);
        // The delete error view offers no retry action.
        showErrorView(getApplicationContext(), errorType, message, false, null);
      }
    }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.HAL);
  }

  private void getData() {
    Observable<BankCardsResource> ob = Api.getDefault().getBankCards(currentPage);
    HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<BankCardsResource>(this) {
      @Override
      protected void _onNext(BankCardsResource bankCardsResource) {
        // Example: with totalPages 3, the response for page 0 moves currentPage to 1 and turns
        // load-more on. The response for page 2 fails the test 2 < 2 and turns it off. With
        // totalPages 0, the test 0 < -1 also fails.
        totalPages = bankCardsResource.getPage().getTotalPages();
        Logger.d("totalPages = " + totalPages);
        Logger.d("Size = " + bankCardsResource.getBankCards().size());
        if (currentPage < totalPages - 1) {
          currentPage++;
          mRecyclerView.setHasLoadMore(true);
        } else {
          mRecyclerView.setHasLoadMore(false);
        }
        refreshView(bankCardsResource.getBankCards());
      }

      @Override
      protected void _onError(ErrorType errorType, String resultCode, String message) {
        // The spinner is stopped first so that the error view's retry can start a new automatic
        // refresh.
        stopRefreshing();
        showErrorView(MyBankCardActivity.this, errorType, message, true, new View.OnClickListener() {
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
}
