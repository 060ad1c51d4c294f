/*
 * Hosts the web risk questionnaire in an AgentWeb view and turns its completion into native
 * navigation. onCreate reads the user's identify type, and initH5 loads the exam page for that
 * type and registers a JS bridge whose callback 6 passes the answers as a JSON string to
 * submitAnswer. A successful save triggers getRiskStatus, which opens the apply-result or result
 * screen depending on the audit status and then finishes this page. Failures show an error view
 * and keep the user here, except for error code TA215, which also closes the page.
 */
package com.dormenia.jptz.questionnaire;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.questionnaire.AnswerInfo;
import com.dormenia.jptz.bean.questionnaire.AuditBean;
import com.dormenia.jptz.bean.user.User;
import com.dormenia.jptz.common.enums.AuditStatus;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.h5.AndroidInterface;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.StatusBarUtils;
import com.just.library.AgentWeb;
import com.orhanobut.logger.Logger;

import rx.Observable;

/**
 * 测试H5并回调逻辑
 */


public class QuestionnaireH5Activity extends BaseActivity {

    @BindView(R.id.ll_web_container)
    LinearLayout llWebContainer;
    private AgentWeb mAgentWeb;

    /**
     * Identify type of the logged-in user, read once in onCreate and appended to the exam URL path
     * so the page shows the exam for that type.
     */
    private int mIdentifyType;
    /**
     * Request code checked in onActivityResult; a RESULT_OK result with this code leads to the
     * pending-review screen.
     */
    private static final int REQUEST_CODE_SIGNATURE = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire_h5);
        StatusBarUtils.statusBlackMode(this);
        ButterKnife.bind(this);
        // Read before initH5 because the exam URL is built from this value.
        mIdentifyType = UserHelper.getUser().getIdentifyType();
        initH5();
    }

    private void initH5() {

        // Receives calls from page scripts through AndroidInterface; only callback 6 is acted on,
        // and every other code is ignored.
        AndroidInterface.OnJsCallBackListener listener = new AndroidInterface.OnJsCallBackListener() {
            @Override
            public void onJsCallBack(int callback, Object o) {

                // 6: 风险测评完成回调
                if (callback == 6) {
                    // The cast and the Gson parse inside submitAnswer both run synchronously in
                    // this try, so a non-string payload or malformed JSON is logged instead of
                    // escaping the bridge call.
                    try {
                        String strResult = (String) o;
                        //日志打印JS传过来的结果数据
                        Logger.d("ON_RISK_ACCESS_COMPLETED: response = " + strResult);
                        //更新用户风险测评结果
                        submitAnswer(strResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.d("ON_RISK_ACCESS_COMPLETED: ERROR = " + e.toString());
                    }
                }
            }
        };

        //风险评测页面
        String url = "https://inves-web.questionnaire.example/2.32.0/index.html#/exams/" + mIdentifyType;
        Logger.d("url = " + url);


        // Builds the WebView inside llWebContainer so that it fills the container (-1 is
        // MATCH_PARENT), with a transparent progress indicator, then starts loading url.
        mAgentWeb = AgentWeb.with(this)//
                .setAgentWebParent(llWebContainer, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setIndicatorColor(android.R.color.transparent)
                .setSecutityType(AgentWeb.SecurityType.strict)
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        invalidateOptionsMenu();
                        Uri uri = Uri.parse(url);
                        String schme = uri.getScheme();
                        // Returning true stops the WebView from loading the jpcf link itself.
                        // getScheme can be null, and the equals call then simply fails the check.
                        if ("jpcf".equals(schme)) {  // jpcf协议交给系统处理，其余按照默认处理
                            Intent intentFix = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intentFix);
                            return true;
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                })
                .createAgentWeb()
                .ready()
                .go(url);
        // Runs after createAgentWeb because getWebCreator and the JS interface holder only exist
        // once the AgentWeb has been built.
        mAgentWeb.clearWebCache();
        WebView webView = mAgentWeb.getWebCreator().get();
        webView.getSettings().setDomStorageEnabled(true);
        // Exposes AndroidInterface to page scripts under the name JSBridge; the page must call
        // that name for the listener to fire.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("JSBridge", new AndroidInterface(this, listener));
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        // Manually resumes the web life cycle once setup is done; onDestroy later tears it down.
        mAgentWeb.getWebLifeCycle().onResume();
    }

    /**
     * 提交答案
     */

    private void submitAnswer(String answerInfoStr) {
        // Gson maps the page's JSON onto AnswerInfo; a malformed string throws here, inside the
        // caller's try.
        AnswerInfo answerInfo = new Gson().fromJson(answerInfoStr, AnswerInfo.class);

        Observable<HttpResult<User>> ob = Api.getDefault().saveAnswerInfo(answerInfo);

        // On success the saved user is only logged, and getRiskStatus is then called, so every
        // successful save is followed by an audit status check.
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<User>(this) {
            @Override
            protected void _onNext(User user) {
                String json = new Gson().toJson(user);
                Logger.d("saveAnswerInfo onNext: " + json);
                getRiskStatus();
            }

            @Override
            protected void _onError(ErrorType errorType, String errorCode, String message) {
                Logger.e("signContract onError: " + message);
                showErrorView(QuestionnaireH5Activity.this, errorType, message, false, null);
                // TA215 also closes the questionnaire after the error view is shown; other errors
                // leave the page open.
                if ("TA215".equals(errorCode)) {
                    finish();
                }
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true,
                ResponseType.TRANDITIONAL);
    }

    /**
     * 查询风险评测审核状态
     */

    private void getRiskStatus() {
        // Fetches the audit record for the just-saved assessment so that the next screen can be
        // chosen from its status.
        Observable<HttpResult<AuditBean>> ob = Api.getDefault().getAuditByType();
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<AuditBean>(this) {
            @Override
            protected void _onNext(AuditBean auditBean) {
                // REFUSE passes the status and the reason to the apply-result screen, and PENDING
                // passes only the status. Every other status sends the whole AuditBean to the
                // result screen as a serializable extra. Each branch then finishes this page.
                if (auditBean.getStatus() == AuditStatus.REFUSE.getValue()) {
                    Intent intent = new Intent(QuestionnaireH5Activity.this, QuestionnaireApplyResultActivity.class);
                    intent.putExtra("status", auditBean.getStatus());
                    intent.putExtra("reason", auditBean.getReason());
                    startActivity(intent);
                } else if (auditBean.getStatus() == AuditStatus.PENDING.getValue()) {
                    Intent intent = new Intent(QuestionnaireH5Activity.this, QuestionnaireApplyResultActivity.class);
                    intent.putExtra("status", auditBean.getStatus());
                    startActivity(intent);
                } else {

                    Intent intent = new Intent(QuestionnaireH5Activity.this, QuestionnaireResultActivity.class);
                    intent.putExtra("auditData", auditBean);
                    startActivity(intent);

                }
                finish();
            }

            @Override
            protected void _onError(ErrorType errorType, String errorCode, String message) {
                // Only an error view is shown; no navigation happens and the page stays open.
                showErrorView(QuestionnaireH5Activity.this, errorType, message, false, null);
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false,
                ResponseType.TRANDITIONAL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with REQUEST_CODE_SIGNATURE is acted on; it is treated as a pending
        // audit, and this page is closed.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SIGNATURE) {

                Intent intent = new Intent(this, QuestionnaireApplyResultActivity.class);
                intent.putExtra("status", AuditStatus.PENDING.getValue());
                startActivity(intent);

                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Left empty, so top-of-screen messages from the base class are not shown here; network errors
     * surface through showErrorView instead.
     */
    @Override
    protected void showErrorOnTop(String message) {
    }

    @Override
    protected void setToolbar() {
        // Hides both the toolbar and its divider, leaving no native title bar above the web
        // content.
        toolbar.setVisibility(View.GONE);
        barDivider.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back opens a confirm dialog instead of leaving. onConfirm does nothing, so the
        // questionnaire stays open, and only onCancel finishes the activity.
        AlertDialogUtils.showCustomConfirmCancelDialog(this, true,
                getString(R.string.exit_questionnaire), getString(R.string.exit_content),
                getString(R.string.continue_questionnaire), getString(R.string.exit), new AlertDialogUtils.AlertDialogListener() {
                    @Override
                    public void onConfirm(Object object) {
                    }

                    @Override
                    public void onCancel(Object object) {
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // mAgentWeb is still null if initH5 never ran; the web life cycle is destroyed before
        // super.onDestroy.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }
}
