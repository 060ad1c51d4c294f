/*
 * Shows one PDF, whose URL comes from the "file_url" argument, in a WebView, picking the viewer
 * the same way FilePreviewActivity does: the bundled asset viewer below API 28 and the DnsFactory
 * viewer URL above. newInstance attaches the bundle as arguments, and onCreateView inflates the
 * layout and loads the document at once.
 */
package com.mitator.signstandardsdk.ui.activity.web;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.http.dns.DnsFactory;

import me.yokeyword.fragmentation.SupportFragment;

public class FilePreviewFragment extends SupportFragment {
    private WebView webView;

    /**
     * The bundle must contain "file_url", because onCreateView reads it straight from
     * getArguments().
     */
    public static FilePreviewFragment newInstance(Bundle bundle) {
        FilePreviewFragment fragment = new FilePreviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_file_preview, container, false);
        webView = (WebView) view.findViewById(R.id.webView);
        // The document loads as soon as the view is created, with no separate start call.
        initWebview(getArguments().getString("file_url"));
        return view;


    }

    private void initWebview(String data) {
        //通过PDF查看器页面加载PDF文件
        webView.addJavascriptInterface(new MyJavascriptInterface(), "js_interface");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        if (Build.VERSION.SDK_INT < 28) {
            WebView webView2 = webView;
            String url = "file:///android_asset/pdf/web/viewer.html?file=" + Uri.encode(data);
            webView2.loadUrl(url);
            VdsAgent.loadUrl((View) webView2, url);
        } else {
            WebView webView3 = webView;
            String url2 = DnsFactory.getInstance().getDns().getPdfViewerUrl() + Uri.encode(data);
            webView3.loadUrl(url2);
            VdsAgent.loadUrl((View) webView3, url2);
        }
    }

    /**
     * Exposed to the viewer page under the name "js_interface".
     */
    public class MyJavascriptInterface {
        @JavascriptInterface
        public void setBtnEnable() {
            if (Base.getMinTime() == -1) return;
        }
    }
}
