/*
 * Hosts an H5 asset report page in AgentWeb for the group id passed in the intent, and links it to
 * native code. Page navigations to the jpcf scheme are intercepted and routed by path to show or
 * hide a native dialog, dial a phone number or open a system view. Dialog buttons call back into
 * the page by evaluating a named window function. A JSBridge object handles image preview
 * requests. The single dialog field is shared between showDialog and hideDialog, and activity
 * lifecycle events are forwarded to the WebView.
 */
package com.dormenia.jptz.transaction;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.img_product_detail.ImagePreview;
import com.dormenia.jptz.h5.AndroidInterface;
import com.dormenia.jptz.h5.H5WebChromeClient;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.DialUtils;
import com.dormenia.jptz.utils.PreviewImageLoader;
import com.just.library.AgentWeb;
import com.orhanobut.logger.Logger;
import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * AssetDetailActivity 资产详情页
 */
public class AssetDetailActivity extends BaseActivity {

    /**
     * Intent extra key for the asset group id; PrivateAssetActivity fills it from the tapped
     * asset, and initH5 puts the value into the page URL.
     */
    public static final String GROUP_ID = "groupId";

    /**
     * Accepts only dotted identifier chains such as "app.onOk"; parentheses, quotes, spaces or
     * semicolons make matches() fail, so executeJS only ever builds a plain call of a named
     * function.
     */
    private static final Pattern JS_FUNCTION_NAME =
            Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");

    @BindView(R.id.ll_web_container)
    LinearLayout llWebContainer;

    private String mGroupId;

    private AgentWeb mAgentWeb;
    private WebView mWebView;
    /**
     * Holds the dialog most recently opened by showDialog; each new one replaces the reference, so
     * hideDialog dismisses only that last one.
     */
    private AlertDialog dialog = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_detail);
        ButterKnife.bind(this);
        // May be null if the extra is absent, and string concatenation then writes "null" into the
        // URL.
        mGroupId = getIntent().getStringExtra(GROUP_ID);
        Logger.d("mGroupId = " + mGroupId);
        initH5();
    }

    private void initH5() {
        // The group id is concatenated into the hash route as-is, with no URL encoding.
        String url = "https://h5.assets.example/2.32.0/index.html#/assets/" + mGroupId + "?tabIndex=report";
        Logger.d("url = " + url);
        // Receives calls from the page through the JSBridge object added below; only type 5 is
        // handled, its object is cast to ImagePreview, and the thumbnail infos are flattened to
        // plain URL strings before the preview opens at the given index.
        AndroidInterface.OnJsCallBackListener onJsCallBackListener = new AndroidInterface.OnJsCallBackListener() {
            @Override
            public void onJsCallBack(int type, Object object) {
                // 5: 图片预览
                if (type == 5) {
                    ImagePreview imagePreview = (ImagePreview) object;
                    ArrayList<String> list = new ArrayList<>();
                    for (IThumbViewInfo iThumbViewInfo : imagePreview.getImgUrlList()) {
                        list.add(iThumbViewInfo.getUrl());
                    }
                    PreviewImageLoader.showPreview(getSupportFragmentManager(), list, imagePreview.getSummaryList(), imagePreview.getIndex());
                }
            }
        };
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(llWebContainer, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setIndicatorColor(android.R.color.transparent)
                .setSecutityType(AgentWeb.SecurityType.strict)
                .setWebChromeClient(new H5WebChromeClient(this))
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Starts as true, so both early returns cancel loading: for custom-scheme
                        // URLs and for any URL whose handling throws.
                        boolean result = true;
                        Logger.d("webView url = " + url);
                        try {
                            invalidateOptionsMenu();
                            Uri uri = Uri.parse(url);
                            String scheme = uri.getScheme();
                            // handleSchema runs inside the try, so a failure there, such as no
                            // activity able to take the VIEW intent, is logged and swallowed.
                            if ("jpcf".equals(scheme)) {
                                // 处理schema
                                handleSchema(uri);
                                return result;
                            }
                        } catch (Exception e) {
                            Logger.d("webView error = " + e.getMessage());
                            return result;
                        }
                        // Other schemes fall back to the base client, letting the WebView load
                        // them itself.
                        result = super.shouldOverrideUrlLoading(view, url);
                        return result;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }
                }).createAgentWeb().ready().go(url);
        mAgentWeb.clearWebCache();
        String userAgent = mAgentWeb.getAgentWebSettings().getWebSettings().getUserAgentString();
        // Extends the default user agent with a suffix; it is set a few steps later, after go()
        // has already started the load.
        userAgent = userAgent + "/FROM_JPCF";
        mWebView = mAgentWeb.getWebCreator().get();
        mAgentWeb.getAgentWebSettings().getWebSettings().setUserAgentString(userAgent);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(true);
        // Exposes AndroidInterface to page scripts under the name JSBridge; it reports back
        // through the listener defined above.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("JSBridge", new AndroidInterface(this, onJsCallBackListener));
        mAgentWeb.getWebLifeCycle().onResume();
    }

    /**
     * 处理schema
     *
     * @param uri schema
     */
    private void handleSchema(Uri uri) {
        // Routes on the URI path: for example a jpcf URI with path /showDialog opens a native
        // dialog, while any unrecognised path is handed to the system as a VIEW intent.
        String path = uri.getPath();
        if ("/showDialog".equals(path)) {
            showDialog(uri);
        } else if ("/hideDialog".equals(path)) {
            hideDialog();
        }else if("/callPhone".equals(path)){
            callPhone(uri);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * 需要调用native拨号打电话
     *
     * @param uri schema
     */
    private void callPhone(Uri uri) {
        // An empty or missing phone parameter falls back to the planner phone of the logged-in
        // user.
        String phone = uri.getQueryParameter("phone");
        if (TextUtils.isEmpty(phone)) {
            phone = UserHelper.getUser().getPlannerPhone();
        }
        DialUtils.dial(this, phone);
    }

    /**
     * 显示弹窗
     *
     * @param uri schema
     */
    private void showDialog(Uri uri) {
        // 弹窗标题
        String title = uri.getQueryParameter("title");
        // 弹窗内容
        String content = uri.getQueryParameter("content");
        // 左侧按钮文案
        String cancelText = uri.getQueryParameter("cancelText");
        // 右侧按钮文案
        String confirmText = uri.getQueryParameter("confirmText");
        // 左侧按钮回调
        final String onCancelJS = uri.getQueryParameter("onCancel");
        // 右侧按钮回调
        final String onConfirmJS = uri.getQueryParameter("onConfirm");
        // A missing or empty cancelText selects the single-button dialog, where only onConfirm can
        // run; otherwise each button runs its own callback name.
        if (TextUtils.isEmpty(cancelText)) {
            // 单按钮弹窗
            dialog = AlertDialogUtils.showH5SingleButtonDialog(AssetDetailActivity.this, false, title, content, confirmText, new AlertDialogUtils.ImplAlertDialog() {
                @Override
                public void onConfirm(Object obj) {
                    // 执行onConfirmJS
                    executeJS(onConfirmJS);
                }
            });
        } else {
            // 双按钮弹窗
            dialog = AlertDialogUtils.showH5TwoButtonDialog(AssetDetailActivity.this, title, content, confirmText, cancelText, new AlertDialogUtils.AlertDialogListener() {
                @Override
                public void onCancel(Object o) {
                    // 执行onCancelJS
                    executeJS(onCancelJS);
                }

                @Override
                public void onConfirm(Object o) {
                    // 执行onConfirmJS
                    executeJS(onConfirmJS);
                }
            });
        }
    }

    /**
     * 执行JS代码
     *
     * @param jsName js回调方法名
     */
    private void executeJS(String jsName) {
        // Rejects null (parameter missing) and any name failing JS_FUNCTION_NAME; a valid name
        // like "app.done" runs as "window.app.done()" and its result is ignored.
        if (jsName == null || !JS_FUNCTION_NAME.matcher(jsName).matches()) {
            Logger.d("invalid js callback name = " + jsName);
            return;
        }
        mWebView.evaluateJavascript("window." + jsName + "()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    /**
     * 关闭弹窗
     */
    private void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void setToolbar() {

    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history and leaves the activity only once the page cannot
        // go back.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // Pause, resume and destroy are forwarded to AgentWeb so the WebView follows the screen's
        // lifecycle.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }
}
