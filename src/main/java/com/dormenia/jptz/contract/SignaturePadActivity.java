/*
 * Collects a handwritten signature on a full-screen pad and submits it to sign the contract that
 * the SignContractInfo extra describes. The confirm button is enabled only while the pad holds a
 * stroke. Submitting scales the drawing to half the screen size, encodes it as base64 JPEG, stores
 * it on the info's signature object and posts that object. On success the server message and the
 * order id are kept in Hawk storage and OrderDetailActivity is opened. Leaving the screen by back
 * or by the exit button first tells the server the signing was abandoned.
 */
package com.dormenia.jptz.contract;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.contract.SignContractInfo;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.order.OrderDetailActivity;
import com.dormenia.jptz.utils.DisplayUtils;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SignaturePadActivity extends BaseActivity {

    /**
     * Comes from the "signContractInfo" extra. submit and exitSignature dereference it, so the
     * extra must be present.
     */
    private SignContractInfo mSignContractInfo;
    private List<Long> mSignedPendingList;

    @BindView(R.id.signature_pad)
    SignaturePad signaturePad;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.btn_resign)
    Button btnResign;
    @BindView(R.id.btn_exit_signature)
    Button btnExitSignature;

    @Override
    protected void setToolbar() {
        // Both bars are hidden so the pad can use the whole full-screen window.
        toolbar.setVisibility(View.GONE);
        barDivider.setVisibility(View.GONE);
    }

    @Override
    protected void showErrorOnTop(String error) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSignContractInfo = (SignContractInfo) getIntent().getSerializableExtra("signContractInfo");

        // The fullscreen flag is set before setContentView, so the layout is inflated into a
        // window without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_signature_pad);
        ButterKnife.bind(this);
        // Starts disabled. The pad listener below turns it on with the first stroke and off again
        // when the pad is cleared.
        btnConfirm.setEnabled(false);
        setupPad();
    }

    private void setupPad() {
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                tvHint.setVisibility(View.GONE);
                btnConfirm.setEnabled(true);
            }

            @Override
            public void onSigned() {
            }

            @Override
            public void onClear() {
                tvHint.setVisibility(View.VISIBLE);
                btnConfirm.setEnabled(false);
            }
        });
    }

    @OnClick({R.id.btn_exit_signature, R.id.btn_resign, R.id.btn_confirm})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_confirm:
                submit();
                break;
            case R.id.btn_exit_signature:
                onBackPressed();
                break;
            case R.id.btn_resign:
                // Clearing the pad triggers onClear, which shows the hint and disables confirm
                // again.
                signaturePad.clear();
                break;
        }
    }

    private void submit() {
        // The pad background is set to white before the bitmap is read.
        signaturePad.setBackgroundColor(getResources().getColor(R.color.white));
        Bitmap myBitmap;
        myBitmap = signaturePad.getSignatureBitmap();
        // The target size follows the screen, not the pad. For example, a 1080x1920 screen gives a
        // 540x960 image, stretched to that size without filtering.
        myBitmap = Bitmap.createScaledBitmap(myBitmap, DisplayUtils.getScreenWidth(this)/2, DisplayUtils.getScreenHeight(this)/2, false);
        // Quality 100 is the highest JPEG quality.
        String myBase64Image = DisplayUtils.encodeToBase64(myBitmap, Bitmap.CompressFormat.JPEG, 100);

        // The base64 string is stored on the same signature object that is then posted, so the
        // request carries the drawing.
        mSignContractInfo.getSignature().setSignGraphic(myBase64Image);
        Observable<HttpResult<String>> ob = Api.getDefault().signContract(mSignContractInfo.getSignature());
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<String>(this) {
            @Override
            protected void _onNext(String message) {
                Logger.d("signContract onNext: " + message);
                // The server's message is saved under this key in Hawk storage.
                Hawk.put("signContractSuccessMessage", message);
                saveToSignedPendingList(mSignContractInfo.getOrderId());
                // This screen is not finished on success. It stays in the back stack under the
                // order detail screen.
                startActivity(new Intent(SignaturePadActivity.this,OrderDetailActivity.class));
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e("signContract onError: " + message);
                showErrorView(SignaturePadActivity.this, errorType, message, false, null);
                // Only result code TA215 closes the screen. For any other failure the pad stays
                // open, so the user can retry.
                if ("TA215".equals(resultCode)) {
                    finish();
                }
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject,
                false, true, ResponseType.TRANDITIONAL);
    }

    /**
     * A read-modify-write of the stored list. Starting from [12] and signing order 15 stores [12,
     * 15]. The same id can be added more than once.
     */
    private void saveToSignedPendingList(long orderId) {
        mSignedPendingList = Hawk.get("contractSignedPendingList");
        if (mSignedPendingList == null) {
            mSignedPendingList = new ArrayList<>();
        }
        mSignedPendingList.add(orderId);
        Hawk.put("contractSignedPendingList", mSignedPendingList);
    }

    private void exitSignature() {
        // Tells the server the signing of this contract was abandoned. The outcome is only logged
        // and never shown to the user.
        Observable<HttpResult<String>> ob = Api.getDefault().exitContract(mSignContractInfo.getContractId());
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<String>(this) {
            @Override
            protected void _onNext(String message) {
                Logger.d("exitContract onNext: " + message);
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e("exitContract onError: " + message);
            }
        }, false, CacheKey.DEFAULT, null, lifecycleSubject,
                false, true, ResponseType.TRANDITIONAL);
    }

    @Override
    public void onBackPressed() {
        // finish runs right after the request is issued, so the screen closes without waiting for
        // the reply.
        exitSignature();
        finish();
    }
}
