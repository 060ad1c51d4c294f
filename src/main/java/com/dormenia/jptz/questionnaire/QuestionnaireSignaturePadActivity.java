/*
 * Full-screen signing screen for a questionnaire: it reads an AnswerInfo from the JSON intent
 * extra, lets the user draw on a SignaturePad, and on confirm sends that AnswerInfo to the
 * saveAnswerInfo endpoint. The pad's listener keeps the confirm button enabled only while
 * something is drawn, so submit can run only after signing has started. A successful response
 * replaces the stored user and closes the screen with RESULT_OK. A failure shows an error view and
 * leaves the screen open, except for one result code.
 */
package com.dormenia.jptz.questionnaire;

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
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.questionnaire.AnswerInfo;
import com.dormenia.jptz.bean.user.User;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.DisplayUtils;
import com.orhanobut.logger.Logger;

import java.util.List;

import rx.Observable;

/**
 * 问卷签名界面
 */
public class QuestionnaireSignaturePadActivity extends BaseActivity {

    @BindView(R.id.signature_pad)
    SignaturePad signaturePad;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.btn_resign)
    Button btnResign;
    @BindView(R.id.btn_exit_signature)
    Button btnExitSignature;
    @BindView(R.id.tv_hint_sign)
    TextView tvHint;

    public static final String ANSWER_INFO_JSON = "answerInfoJson";
    private AnswerInfo mAnswerInfo;
    private List<Long> mSignedPendingList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_signature_pad_questionnaire);
        ButterKnife.bind(this);
        // Confirm starts disabled because nothing has been drawn yet; the pad listener turns it on
        // at the first stroke.
        btnConfirm.setEnabled(false);
        setupPad();

        initAnswerInfo();
    }

    private void initAnswerInfo() {
        String answerInfoJson = getIntent().getStringExtra(ANSWER_INFO_JSON);
        // Gson returns null for a missing extra, in which case submit sends a null AnswerInfo.
        mAnswerInfo = new Gson().fromJson(answerInfoJson, AnswerInfo.class);
    }

    private void setupPad() {
        // Ties the hint text and confirm button to the pad state. Starting a stroke hides the hint
        // and enables confirm. Clearing, including through the re-sign button, shows the hint and
        // disables confirm again.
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

    @Override
    protected void setToolbar() {
        // The full-screen pad has no title bar, so the base toolbar and its divider are both
        // hidden.
        toolbar.setVisibility(View.GONE);
        barDivider.setVisibility(View.GONE);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @OnClick({R.id.btn_exit_signature, R.id.btn_resign, R.id.btn_confirm})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_exit_signature://取消
                onBackPressed();
                break;
            case R.id.btn_resign://重签
                // Clearing fires onClear, which disables confirm again and brings back the hint.
                signaturePad.clear();
                break;
            case R.id.btn_confirm://确定
                submit();
                break;
            default:
                break;
        }
    }


    private void submit() {
        signaturePad.setBackgroundColor(getResources().getColor(R.color.white));
        Bitmap myBitmap = signaturePad.getSignatureBitmap();
        // Scales to half the screen in each dimension regardless of the pad's own aspect; for
        // example, a 1080x1920 screen gives a 540x960 bitmap, and filter=false picks nearest
        // pixels instead of smoothing.
        myBitmap = Bitmap.createScaledBitmap(myBitmap, DisplayUtils.getScreenWidth(QuestionnaireSignaturePadActivity.this) / 2,
                DisplayUtils.getScreenHeight(QuestionnaireSignaturePadActivity.this) / 2, false);
        DisplayUtils.encodeToBase64(myBitmap, Bitmap.CompressFormat.JPEG, 100);

        // Only mAnswerInfo is sent in this request, and its result carries a User.
        Observable<HttpResult<User>> ob = Api.getDefault().saveAnswerInfo(mAnswerInfo);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<User>(this) {
            @Override
            protected void _onNext(User user) {
                String responseString = new Gson().toJson(user);
                Logger.d("saveAnswerInfo onNext: " + responseString);
                // The returned user is saved before RESULT_OK is set and the screen finishes, so
                // the save completes before the calling screen resumes.
                UserHelper.saveUser(user);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e("signContract onError: " + message);
                showErrorView(QuestionnaireSignaturePadActivity.this, errorType, message, false, null);
                // The screen closes after an error only when the result code is "TA215"; any other
                // error keeps the pad open so the user can try again.
                if ("TA215".equals(resultCode)) {
                    finish();
                }
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }
}
