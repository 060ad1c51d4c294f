/*
 * Shows a web-hosted investor confirmation page and records the user's acceptance. onCreate lays
 * out a full-screen WebView through AgentWeb and registers a JSBridge object whose callback drives
 * the flow. When the page reports type 4, the confirmation is posted to the server. On success, a
 * points request follows and the cached user is marked as confirmed. The screen finishes when the
 * confirmation fails or when the points request ends either way; the back key does nothing
 * meanwhile.
 */
package com.dormenia.jptz.login;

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

import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.home.InvestConfirmed;
import com.dormenia.jptz.bean.point.EnsureInvestorDescPoint;
import com.dormenia.jptz.bean.user.User;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.h5.AndroidInterface;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.StatusBarUtils;
import com.just.library.AgentWeb;
import com.orhanobut.hawk.Hawk;

import okhttp3.ResponseBody;

import rx.Observable;

/**
 * @description 投资者确认书
 */
public class InvestConfirmedActivity extends BaseActivity{
    @BindView(R.id.web_container)
    LinearLayout mWebContainer;
    private AgentWeb mAgentWeb;
    /**
     * Left empty, and the toolbar is hidden in onCreate, so this screen has no toolbar setup.
     */
    @Override
    protected void setToolbar() {

    }

    /**
     * Empty, so error messages are never shown at the top of this screen; failures only close it.
     */
    @Override
    protected void showErrorOnTop(String errorMsg) {

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_confirmed);
        ButterKnife.bind(this);
        // The inherited toolbar is hidden so the web page fills the screen under a translucent,
        // light-mode status bar.
        toolbar.setVisibility(View.GONE);
        StatusBarUtils.enableTranslucentStatusbar(this);
        StatusBarUtils.statusLightMode(this);
        // Runs after ButterKnife.bind, because initWebView attaches the WebView to the bound
        // mWebContainer.
        initWebView();

    }

    private void initWebView() {
        String url = "https://web.portal.example/2.32.0/"+ "index.html#/policy/";
        AndroidInterface.OnJsCallBackListener mListener = new AndroidInterface.OnJsCallBackListener() {
            @Override
            public void onJsCallBack(int type, Object data) {
                // Only type 4 is handled; every other callback type from the page is ignored.
                switch (type) {
                    case 4://投资者确认书
                    // The callback may arrive on whatever thread delivered it from the page, so
                    // the request is started from the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            InvestConfirmed investConfirmed=new InvestConfirmed(true);
                            // The user id is read from Hawk under "userId"; if nothing is stored,
                            // an empty string is sent.
                            Observable<ResponseBody> ob=Api.getDefault().investConfirmed(Hawk.<String>get("userId",""),investConfirmed);
                            HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<ResponseBody>(InvestConfirmedActivity.this) {
                                @Override
                                protected void _onError(ErrorType errorType, String errorStatus, String errorMessage) {
                                    // A failed confirmation closes the screen without sending
                                    // points or changing the cached user.
                                    finish();
                                }

                                @Override
                                protected void _onNext(ResponseBody responseBody) {
                                    //领积分
                                    sendPoint();
                                    // The cached user is rewritten under "user" so later reads of
                                    // it see the confirmation without another request.
                                    User user=UserHelper.getUser();
                                    user.setInvestConfirmed(true);
                                    Hawk.put("user",user);
                                }
                            },true,CacheKey.DEFAULT,ActivityLifeCycleEvent.DESTROY,lifecycleSubject,false,true, ResponseType.HAL);
                            // The screen closes once the answers are in (the points' after a
                            // confirmation), whatever the outcome: closing it earlier (its DESTROY)
                            // would drop the request.
                        }
                    });
                }
            }
        };
        // The -1, -1 layout params are MATCH_PARENT for both sizes, and the transparent indicator
        // hides the loading bar.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mWebContainer, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setIndicatorColor(android.R.color.transparent)
                .setSecutityType(AgentWeb.SecurityType.strict)//严格模式
                .setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Every navigation request refreshes the options menu before the URL is
                        // inspected.
                        InvestConfirmedActivity.this.invalidateOptionsMenu();
                        Uri uri = Uri.parse(url);
                        String scheme = uri.getScheme();
                        // Links with the "jpcf" scheme are handed to the system as a VIEW intent
                        // and kept out of the WebView; all other URLs take the default handling.
                        if ("jpcf".equals(scheme)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                            InvestConfirmedActivity.this.startActivity(intent);
                            return true;
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                })
                .createAgentWeb()
                .ready()
                .go(url);
        mAgentWeb.clearWebCache();
        mAgentWeb.getWebCreator().get().getSettings().setAllowFileAccessFromFileURLs(true);
        // The page reaches mListener through the object named "JSBridge", so the page's scripts
        // must use that exact name.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("JSBridge", new AndroidInterface(this,mListener));
    }

    /**
     * Left empty, so the back key never closes this screen or navigates the page back.
     */
    @Override
    public void onBackPressed() {

    }

    /**领积分**/
    private void sendPoint() {
        // Called only after the confirmation succeeds; its result and errors are ignored, and
        // either closes the screen.
        EnsureInvestorDescPoint point = new EnsureInvestorDescPoint();
        EnsureInvestorDescPoint.ParamsBean paramsBean = new EnsureInvestorDescPoint.ParamsBean();
        paramsBean.setResult(true);
        point.setParams(paramsBean);
        // The code "ensureInvestorDesc" and the true result together tell the server which action
        // earned the points.
        point.setCode("ensureInvestorDesc");
        Observable<HttpResult<String>> ob = Api.getDefault().sendPoint(point);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<String>(this) {
            @Override
            protected void _onError(ErrorType errorType, String errorStatus, String errorMessage) {
                // A points failure still closes the screen, because the confirmation has already
                // been saved.
                finish();
            }

            @Override
            protected void _onNext(String s) {
                finish();
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true,ResponseType.HAL);
    }

    @Override
    protected void onDestroy() {
        // The WebView is shut down through AgentWeb before the base class tears down the activity.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }
}
