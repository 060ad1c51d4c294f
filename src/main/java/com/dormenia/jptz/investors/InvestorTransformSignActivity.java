/*
 * Shows a full-screen signature pad and, on confirm, sends the investor application stored earlier
 * in Hawk under "investor_apply_info". The pad listener shows the hint and disables confirm while
 * the pad is empty, and reverses both when a stroke starts. Confirm reads the stored
 * InvestorApplyInfo, attaches the optional "double_record_data" extra, and posts it through
 * investorApply. On success both stored keys are deleted and InvestorApplyResultActivity opens; on
 * error the server message is shown as a toast.
 */
package com.dormenia.jptz.investors;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dormenia.jptz.bean.investor.InvestorApplyInfo;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.recording.bean.RecordRequestBean;
import com.dormenia.jptz.utils.DisplayUtils;
import com.orhanobut.hawk.Hawk;

import rx.Observable;

public class InvestorTransformSignActivity extends BaseActivity {

    @BindView(R.id.signaturePad)
    SignaturePad signaturePad;
    @BindView(R.id.btnExitSignature)
    Button btnExitSignature;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;
    @BindView(R.id.btnResign)
    Button btnResign;
    @BindView(R.id.tvHint)
    TextView tvHint;
    @Override
    protected void showErrorOnTop(String errorMsg) {

    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the pad can use the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_signature_pad);
        ButterKnife.bind(this);
        btnExitSignature.setText(getString(R.string.sign_exit));
        // Confirm stays disabled until the first stroke; the pad listener below toggles it from
        // then on.
        btnConfirm.setEnabled(false);
        setupPad();
    }
    private void setupPad() {
        // onStartSigning and onClear keep the hint and the confirm button in step with whether the
        // pad holds a signature.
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

    @OnClick({R.id.btnExitSignature, R.id.btnResign, R.id.btnConfirm})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            case R.id.btnExitSignature:
                onBackPressed();
                break;
            case R.id.btnResign:
                // Clearing fires onClear, which brings back the hint and disables confirm.
                signaturePad.clear();
                break;
            case R.id.btnConfirm:
                signaturePad.setBackgroundColor(getResources().getColor(R.color.white));
                Bitmap myBitmap = signaturePad.getSignatureBitmap();
                // Scaled to half the screen in each dimension, whatever the pad's own size.
                // Example: on a 1080x1920 screen the result is 540x960, and passing false skips
                // filtering.
                myBitmap = Bitmap.createScaledBitmap(myBitmap, DisplayUtils.getScreenWidth(InvestorTransformSignActivity.this)  / 2,
                        DisplayUtils.getScreenHeight(InvestorTransformSignActivity.this) / 2, false);
                DisplayUtils.encodeToBase64(myBitmap, Bitmap.CompressFormat.JPEG, 100);
                // Null when the earlier step never stored the info or a previous success already
                // deleted it. In that case nothing is sent and a fixed failure toast appears.
                InvestorApplyInfo info = (InvestorApplyInfo) Hawk.get("investor_apply_info");
                if(info!=null){
                    submit(info);
                }else{
                    Toast toast = Toast.makeText(InvestorTransformSignActivity.this, "提交失败，请退出重新提交", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
                break;
        }
    }

    private void submit(InvestorApplyInfo info) {
        // Set only when the extra is present, so without it any recordRequest already on the
        // stored info stays unchanged.
        if(getIntent().getSerializableExtra("double_record_data")!=null){
            info.setRecordRequest((RecordRequestBean) getIntent().getSerializableExtra("double_record_data"));
        }
        Observable<HttpResult<Object>> ob = Api.getDefault().investorApply(info);
        ProgressSubscriber progressSubscriber = new ProgressSubscriber(this){
            @Override
            protected void _onNext(Object o) {
                // Deleted only on success, so after an error the user can confirm again using the
                // same stored info.
                Hawk.delete("investorExperience");
                Hawk.delete("investor_apply_info");
                startActivity(new Intent(InvestorTransformSignActivity.this, InvestorApplyResultActivity.class));
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // Shows the server's message, unlike the fixed failure string in
                // InvestorSubmitActivity.
                Toast toast = Toast.makeText(InvestorTransformSignActivity.this, message, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        };
        HttpUtil.getInstance().toSubscribe(ob, progressSubscriber, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY,lifecycleSubject,false,false,ResponseType.HAL);
    }


    @Override
    protected void setToolbar() {
        // Hides the toolbar and its divider so the pad fills the screen.
        toolbar.setVisibility(View.GONE);
        barDivider.setVisibility(View.GONE);
    }
}
