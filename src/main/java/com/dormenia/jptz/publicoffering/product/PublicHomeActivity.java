/*
 * Hosts a fund web page inside an AgentWeb view and bridges it to the app. initWebView builds the
 * web view in the container, loads the start page, appends a marker to the user agent and exposes
 * a JavaScript bridge. Same-host http or https links stay in the view, along with anything else
 * the default client handles; jpcf links and links to other hosts go to the system as ACTION_VIEW
 * intents. Two flags track main-frame errors, so an error view with a reload action appears on
 * failure and is removed after the next clean load. The AgentWeb lifecycle follows the activity's.
 */
package com.dormenia.jptz.publicoffering.product;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.h5.AndroidInterface;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.NetUtils;
import com.just.library.AgentWeb;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

public class PublicHomeActivity extends BaseActivity  {
  /**
   * This Hawk key records that the entry notice was confirmed; popDialog shows the notice only
   * while the stored value is absent or false.
   */
  private static final String IS_SHOW_DIALOG = "isShowDialog";

  private WebView mWebView;
  private AgentWeb mAgentWeb;
  private boolean isSuccess;
  /**
   * Set by a main-frame error, then read and reset in onPageFinished, which still fires for a
   * failed load.
   */
  private boolean isWebError;

  private String mUrl;
  private String mHomeHost;


  @BindView (R.id.web_container)
  LinearLayout mContainer;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_public_home);
    ButterKnife.bind(PublicHomeActivity.this);
    mUrl = "https://fund-web.example/2.32.0/index.html#/raised-funds/";
    // The host of the start page decides which http links stay in the web view; the part after #
    // does not affect it.
    mHomeHost = Uri.parse(mUrl).getHost();
    initWebView();
  }

  private void initWebView() {
    mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
        .setAgentWebParent(mContainer, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams ,第一个参数和第二个参数应该对应。
        .closeProgressBar()//禁止自带的进度条
        .setSecutityType(AgentWeb.SecurityType.strict)
        .setWebChromeClient(new WebChromeClient() {
          @Override
          public void onReceivedTitle(WebView view, String title) {
            // The toolbar title follows the page title, which is why setToolbar below sets
            // nothing.
            setToolbarTitle(title);
          }

          @Override
          public void onProgressChanged(WebView view, int newProgress) {
            VdsAgent.onProgressChangedStart(view, newProgress);
            super.onProgressChanged(view, newProgress);
            VdsAgent.onProgressChangedEnd(view, newProgress);
          }
        })
        .setWebViewClient(new WebViewClient() {
          @Override
          public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // mUrl records every requested URL, including ones handed off to other apps.
            mUrl = url;
            boolean result = false;
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // jpcf links are passed to the system, which starts whatever activity declares that
            // scheme; returning true stops the web view from loading them itself.
            if ("jpcf".equals(scheme)) {
              Intent intent = new Intent(Intent.ACTION_VIEW, uri);
              startActivity(intent);
              result = true;
            } else if (("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && (mHomeHost == null || !mHomeHost.equalsIgnoreCase(uri.getHost()))) {
              Intent intent = new Intent(Intent.ACTION_VIEW, uri);
              startActivity(intent);
              result = true;
            } else {
              result = super.shouldOverrideUrlLoading(view, url);
            }
            return result;
          }

          // The platform calls this request-based overload only from API 23 onward. Subresource
          // failures are ignored so that a broken image does not replace the page.
          @RequiresApi (api = Build.VERSION_CODES.M)
          @Override
          public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (!request.isForMainFrame()) {
              return;
            }
            isWebError = true;
            isSuccess = false;
            showWebError();
          }

          @Override
          public void onPageFinished(WebView view, String url) {
            // After an error this skips removeErrorView and only clears the flag, so the error
            // view is removed only when a later reload finishes cleanly and sets isSuccess.
            if (isWebError == false) {
              isSuccess = true;
              removeErrorView();
            }
            isWebError = false;
          }
        })//WebViewClient ， 与 WebView 使用一致，但是请勿获取WebView调用setWebViewClient(xx)方法了,会覆盖AgentWeb DefaultWebClient,同时相应的中间件也会失效。
        .createAgentWeb()//创建AgentWeb。
        .ready()//设置 WebSettings。
        .go(mUrl); //WebView载入该url地址的页面并显示。

    mAgentWeb.clearWebCache();

    //设置userAgent信息
    String userAgent = mAgentWeb.getAgentWebSettings().getWebSettings().getUserAgentString() + "/FROM_JPCF";
    mAgentWeb.getAgentWebSettings().getWebSettings().setUserAgentString(userAgent);
    //设置js交互
    mAgentWeb.getJsInterfaceHolder().addJavaObject("JSBridge", new AndroidInterface(this, null));
    mWebView = mAgentWeb.getWebCreator().get();
    // Pages loaded from file URLs may not read other file URLs.
    mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
    // This resumes the AgentWeb lifecycle immediately; onResume below calls it again whenever the
    // activity resumes.
    mAgentWeb.getWebLifeCycle().onResume(); //恢复
  }

  private void popDialog() {
    // The flag is written only in onConfirm, so the notice appears on each call until the user
    // confirms it.
    boolean isShow = Hawk.get(IS_SHOW_DIALOG, false);
    if (!isShow) {
      AlertDialogUtils.showConfirmDialog(PublicHomeActivity.this, false, false, getString(R.string.public_entry_dialog_title), getString(R.string.public_entry_dialog_content), getString(R.string.understand), new AlertDialogUtils.ImplAlertDialog() {
        @Override
        public void onConfirm(Object parm) {
          Hawk.put(IS_SHOW_DIALOG, true);
        }
      });
    }
  }

  @Override
  public void onBackPressed() {
    // Back walks the web history first and closes the activity only at the start of that history;
    // invalidateOptionsMenu rebuilds the menu for the page being returned to.
    if (mWebView.canGoBack()) {
      mUrl = mWebView.getUrl();
      Logger.d("Luffyshu mUrl = " + mUrl);
      mWebView.goBack();
      invalidateOptionsMenu();
    } else {
      finish();
    }
  }

  private void showWebError() {
    // No connection is told apart from other failures so the error view shows the matching
    // message; its retry reloads the current page.
    ErrorType errorType = NetUtils.isConnected(this) ? ErrorType.UNKNOWN_ERROR : ErrorType.NO_INTERNET;
    showErrorView(PublicHomeActivity.this, errorType, "", true, new View.OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View v) {
        VdsAgent.onClick(this, v);
        mAgentWeb.getLoader().reload();
      }
    });
  }

  @Override
  protected void onPause() {
    // The web view is paused before the activity and, in onDestroy, destroyed before
    // super.onDestroy while the activity still exists.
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
  protected void setToolbar() {

  }

  @Override
  protected void showErrorOnTop(String errorMsg) {

  }
}
