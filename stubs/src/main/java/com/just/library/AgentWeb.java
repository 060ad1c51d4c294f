/*
 * Replacement for AgentWeb 2.x (com.just.library), written from the app's calls: a façade over a
 * platform WebView that the builder puts into the given parent, with its loader, JS interface
 * holder, quickCallJs and lifecycle.
 */
package com.just.library;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.json.JSONObject;

public class AgentWeb {

    /** The app asks for strict only; on the API levels it runs on that needs nothing extra. */
    public enum SecurityType { strict }

    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    public AgentWebSettings getAgentWebSettings() {
        return webView::getSettings;
    }

    public Loader getLoader() {
        return webView::reload;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return (name, object) -> webView.addJavascriptInterface(object, name);
    }

    /** Calls a page function with string arguments, e.g. quickCallJs("f", "a") runs f("a"). */
    public JsEntraceAccess getJsEntraceAccess() {
        return (method, params) -> {
            StringBuilder js = new StringBuilder(method).append('(');
            for (int i = 0; i < params.length; i++) {
                js.append(i > 0 ? "," : "").append(JSONObject.quote(params[i]));
            }
            webView.evaluateJavascript(js.append(')').toString(), null);
        };
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public void clearWebCache() {
        webView.clearCache(true);
    }

    public interface WebCreator { WebView get(); }

    public interface AgentWebSettings { WebSettings getWebSettings(); }

    public interface Loader { void reload(); }

    public interface JsInterfaceHolder { void addJavaObject(String name, Object object); }

    public interface JsEntraceAccess { void quickCallJs(String method, String... params); }

    public class WebLifeCycle {
        public void onResume() {
            webView.onResume();
            webView.resumeTimers();
        }

        public void onPause() {
            // Only this WebView is paused, while AgentWeb's lifecycle also calls pauseTimers,
            // which stops JavaScript timers for every WebView in the process.
            webView.onPause();
        }

        public void onDestroy() {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) parent.removeView(webView);
            webView.destroy();
        }
    }

    /** The whole chain: with(..).setAgentWebParent(..)…createAgentWeb().ready().go(url). */
    public static class Builder {
        private final Context context;
        private ViewGroup parent;
        private ViewGroup.LayoutParams params;
        private boolean indicator;
        private int indicatorColor = 0xff2196f3;
        private WebViewClient webViewClient = new WebViewClient();
        private WebChromeClient webChromeClient;
        private AgentWeb agentWeb;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
            return this;
        }

        public Builder useDefaultIndicator() {
            indicator = true;
            return this;
        }

        public Builder setIndicatorColor(int color) {
            indicatorColor = color;
            return this;
        }

        public Builder closeProgressBar() {
            indicator = false;
            return this;
        }

        public Builder setSecutityType(SecurityType type) {
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient client) {
            webChromeClient = client;
            return this;
        }

        /** Builds the WebView (under a thin progress bar when an indicator is used) into the parent. */
        public Builder createAgentWeb() {
            WebView webView = new WebView(context);
            FrameLayout frame = new FrameLayout(context);
            frame.addView(webView, -1, -1);
            webView.setWebViewClient(webViewClient);
            WebChromeClient chrome = webChromeClient;
            if (indicator) {
                ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
                if (Build.VERSION.SDK_INT >= 21) bar.setProgressTintList(ColorStateList.valueOf(indicatorColor));
                frame.addView(bar, -1, (int) (3 * context.getResources().getDisplayMetrics().density));
                // With an indicator, the app's chrome client gets only onProgressChanged and
                // onReceivedTitle through this wrapper, so its other overrides, such as JS dialogs
                // or file choosers, are never called, while AgentWeb passes the chrome client's
                // callbacks through.
                chrome = new Indicator(bar, webChromeClient);
            }
            if (chrome != null) webView.setWebChromeClient(chrome);
            parent.addView(frame, params);
            agentWeb = new AgentWeb(webView);
            return this;
        }

        public Builder ready() {
            // Only JavaScript and DOM storage are switched on, where the library's ready() applies
            // its own larger set of default WebSettings.
            WebSettings settings = agentWeb.webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            return this;
        }

        public AgentWeb go(String url) {
            agentWeb.webView.loadUrl(url);
            return agentWeb;
        }
    }

    /** Drives the progress bar and hands on the two callbacks the app's chrome clients override. */
    private static class Indicator extends WebChromeClient {
        private final ProgressBar bar;
        private final WebChromeClient client;

        Indicator(ProgressBar bar, WebChromeClient client) {
            this.bar = bar;
            this.client = client;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            bar.setProgress(progress);
            bar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
            if (client != null) client.onProgressChanged(view, progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (client != null) client.onReceivedTitle(view, title);
        }
    }
}
