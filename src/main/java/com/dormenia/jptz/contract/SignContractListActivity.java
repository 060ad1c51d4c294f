/*
 * Lists the contracts already signed for one contract id and lets the user open each one as a PDF
 * or have them emailed. onCreate reads the ids from the intent and requests the list. A non-empty
 * response fills the recycler view. An empty, null or failed response shows the error layout
 * instead. Tapping a row builds a file URL from the row's path and starts PdfActivity. The options
 * menu's email item asks for an address and sends it to the server together with the contract id.
 */
package com.dormenia.jptz.contract;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.upload.UploadFile;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.http.Url;
import com.dormenia.jptz.product.PdfActivity;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.ConvertUtils;
import com.orhanobut.logger.Logger;

import java.util.List;

import rx.Observable;

/**
 * 已签署合同列表
 */
public class SignContractListActivity extends BaseActivity {
    /**
     * Holds the latest server response. Row clicks index into this same list, so it must stay the
     * list the adapter was built with.
     */
    private List<UploadFile> mSignedContractList;
    private SignedContractAdapter mSignedAdapter;
    private String mName;
    /**
     * The ids come from intent extras and default to 0 when an extra is absent.
     */
    private long mContractId;
    private long mOrderId;
    private long mProjectId;

    @BindView(R.id.ll_normal)
    LinearLayout llNormal;
    @BindView(R.id.ll_error)
    LinearLayout llError;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    protected void setToolbar() {
        setToolbarTitle(getString(R.string.sign_contract_list_title));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so the fields are already set while the base
        // class initialises.
        mName = getIntent().getStringExtra("name");
        mContractId = getIntent().getLongExtra("contractId", 0);
        mOrderId = getIntent().getLongExtra("orderId", 0);
        mProjectId = getIntent().getLongExtra("projectId", 0);
        Logger.d("mName = " + mName);
        Logger.d("mContractId = " + mContractId);
        Logger.d("mProjectId = " + mProjectId);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_contract_list);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.signed_title);
        getSignedContracts();
    }

    /**
     * Asks the server for the files of mContractId. Only one of the two layouts is left visible
     * after the answer.
     */
    private void getSignedContracts() {
        Observable<HttpResult<List<UploadFile>>> ob = Api.getDefault().checkContracts(mContractId);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<List<UploadFile>>(this) {

            @Override
            protected void _onNext(List<UploadFile> mList) {
                mSignedContractList = mList;
                // A null list and an empty list are treated alike: the normal layout is hidden and
                // the error layout is shown.
                if (mSignedContractList == null || mSignedContractList.size() <= 0) {
                    llNormal.setVisibility(View.GONE);
                    llError.setVisibility(View.VISIBLE);
                } else {
                    llNormal.setVisibility(View.VISIBLE);
                    llError.setVisibility(View.GONE);
                    initRecyclerView();
                }
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // A request failure falls back to the same error layout as an empty result, with
                // no message shown.
                llNormal.setVisibility(View.GONE);
                llError.setVisibility(View.VISIBLE);
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject,
                false, true, ResponseType.TRANDITIONAL);

    }

    /**
     * The visibility calls repeat those of the caller, so this method also leaves the normal
     * layout showing when it is called on its own.
     */
    private void initRecyclerView() {
        llNormal.setVisibility(View.VISIBLE);
        llError.setVisibility(View.GONE);
        mSignedAdapter = new SignedContractAdapter(this, mSignedContractList);
        recyclerView.setAdapter(mSignedAdapter);
        mSignedAdapter.setClickListener(new SignedContractAdapter.OnClickListener() {
            @Override
            public void onItemClick(View view, int Position) {
                // The row position picks the UploadFile. Its path becomes a URL through
                // Url.getImageUrlById, and its name and category become the PDF screen's title and
                // type.
                String url = Url.getImageUrlById(mSignedContractList.get(Position).getPath());
                openPdf(url, mSignedContractList.get(Position).getName(), mSignedContractList.get(Position).getCategoryName());
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        // Adds 1dp of space below each row. For example, at a density of 3 this is 3 pixels,
        // truncated to an int.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, (int) ConvertUtils.convertDpToPixel(1, SignContractListActivity.this));
            }
        });
    }

    /**
     * projectId is passed as a String, built by concatenation, rather than as a long extra.
     */
    private void openPdf(String url, String title, String type) {
        Intent intent = new Intent(this, PdfActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("url", url);
        intent.putExtra("projectId", "" + mProjectId);
        startActivity(intent);
    }

    /**
     * Overridden with no body, so calls to it on this screen show nothing.
     */
    @Override
    protected void showErrorOnTop(String errorMsg) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_sign_contract, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The analytics calls wrap the menu handling on entry and exit.
        VdsAgent.onOptionsItemSelected(this, item);
        switch (item.getItemId()) {
            case R.id.menu_send_email:
                // The dialog passes the entered address as an Object, which is cast to String for
                // sendEmail.
                AlertDialogUtils.showSendEmailDialog(this, new AlertDialogUtils.ImplAlertDialog() {
                    @Override
                    public void onConfirm(Object object) {
                        sendEmail((String) object);
                    }
                });
                break;
            default:
                // Other items go to the superclass, but its return value is discarded.
                super.onOptionsItemSelected(item);
                break;
        }
        VdsAgent.handleClickResult(new Boolean(true));
        // Always reports the item as handled, whichever item was chosen.
        return true;
    }

    private void sendEmail(String email) {
        // Asks the server to email the contract for mContractId. Success shows no result here; a
        // failure shows the error message.
        Observable<HttpResult<Object>> ob = Api.getDefault().sendEmail(mContractId, email);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber(this) {

            @Override
            protected void _onNext(Object result) {
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Toast.makeText(SignContractListActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject,
                false, false, ResponseType.TRANDITIONAL);
    }
}
