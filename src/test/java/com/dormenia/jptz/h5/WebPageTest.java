/*
 * Exercises the H5 web pages using helpers inherited from Signed. The tests check the loaded urls
 * and user agent, and the JSBridge object the page exposes to scripts. They also cover the
 * callback codes bridge calls report, local serving of downloaded H5 files, the customer-service
 * and info pages, and the jpcf dialog scheme on the order detail page. web(...) from
 * OrderDetailTest is used to find the WebView inside a container view.
 */
package com.dormenia.jptz.h5;

import static com.dormenia.jptz.order.OrderDetailTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import com.dormenia.jptz.MainActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.Option;
import com.dormenia.jptz.common.Constants;
import com.dormenia.jptz.order.OrderDetailActivity;
import com.dormenia.jptz.helper.DownloadH5ResHelper;
import com.dormenia.jptz.login.LoginActivity;
import com.dormenia.jptz.product.PdfActivity;
import com.dormenia.jptz.product.Signed;
import com.orhanobut.hawk.Hawk;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class WebPageTest extends Signed {

    /** The J-Event page as the home tab opens it. */
    private WebPageActivity jevent() throws Exception {
        // The page is built from the intent the J-Event entry on the home tab starts, so it gets
        // the same url and title extras.
        MainActivity main = main();
        click(main.findViewById(R.id.ll_jevent));
        return Robolectric.buildActivity(WebPageActivity.class, next(main)).setup().get();
    }

    private static AndroidInterface bridge(WebPageActivity page) {
        // This is the object the page registered under the JSBridge name, the same one scripts
        // call.
        return (AndroidInterface) shadowOf(web(page.findViewById(R.id.news_container))).getJavascriptInterface("JSBridge");
    }

    @Test
    public void job138_webPageLoadsAndServesTheBridge() throws Exception {
        WebPageActivity page = jevent();
        WebView web = web(page.findViewById(R.id.news_container));
        assertEquals("https://h5.portal.example/enroll.html#/", shadowOf(web).getLastLoadedUrl());
        // The user agent ends with /FROM_JPCF, which pages can match on.
        assertTrue(web.getSettings().getUserAgentString().endsWith("/FROM_JPCF"));
        assertEquals(page.getString(R.string.jevent_toolbar_title), ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        JSONObject basics = new JSONObject(bridge(page).getBasics());
        assertEquals("https://backend.example/", basics.getString("domain"));
        // getBasics gives scripts the backend domain, the stored auth token and the plain phone
        // number in one JSON string.
        assertEquals(Hawk.get("x-auth-token"), basics.getString("token"));
        assertEquals(phone, basics.getString("phonePlain"));
        // Arguments use single quotes and unquoted keys, and the bridge has to parse them in that
        // form.
        bridge(page).showPdfFile("{name:'合同',url:'https://static.example/files/101/contract.pdf',projectId:'101',type:'1'}");
        Intent pdf = next(page);
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("https://static.example/files/101/contract.pdf", pdf.getStringExtra("url"));
        bridge(page).showNote("{title:'提示',content:'内容'}");
        assertEquals("提示", ((TextView) dialog().findViewById(R.id.tv_title)).getText().toString());
        bridge(page).getHtmlMeta("<head><title>无描述</title></head>"); // a page without a description
        // unauthorized clears the stored token and routes to login. Waiting for the token to go
        // keeps the check from running before that work is done.
        bridge(page).unauthorized();
        until(() -> !Hawk.contains("x-auth-token"));
        assertEquals(LoginActivity.class.getName(), next(page).getComponent().getClassName());
    }

    @Test
    public void job139_bridgeCallbackCodes() throws Exception {
        WebPageActivity page = jevent();
        List<Integer> codes = new ArrayList<>();
        // A second bridge with a recording callback captures each call's code in the order it
        // arrives.
        AndroidInterface bridge = new AndroidInterface(page, (code, o) -> codes.add(code));
        bridge.showPurchaseButton("{}");
        bridge.openOrderDetail(1);
        bridge.onOrderDetailCompleted("{}");
        bridge.agreePolicy();
        bridge.showImagePreview("{index:0,imagesList:[{url:'https://static.example/a.png',summary:'a'}]}");
        bridge.onRiskAssessCompleted("{}");
        bridge.showPdfList("{}");
        bridge.openCustomerService();
        bridge.getHtmlMeta("<head><meta name=\"description\" content=\"分享\"></head>");
        bridge.registerActivity("");
        // Some calls report later, so the test waits for all ten before comparing. The expected
        // list gives the ten calls above codes 1 to 10 in call order.
        until(() -> codes.size() == 10);
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), codes);
        // exitRiskAssess asks for confirmation, and pressing cancel in that dialog is what
        // finishes the page.
        bridge.exitRiskAssess();
        click(dialog().findViewById(R.id.btn_cancel));
        assertTrue(page.isFinishing());
    }

    @Test
    public void job140_h5ResourcesDownloadedThenServedFromFiles() throws Exception {
        WebPageActivity page = jevent();
        String url = "https://static.example/2.32.0/index.js";
        // The download is expected to land in the files directory under the url's last path
        // segment.
        File file = new File(page.getFilesDir(), "index.js");
        DownloadH5ResHelper.downloadRes(page, page.lifecycleSubject, url);
        until(file::exists);
        WebView web = web(page.findViewById(R.id.news_container));
        // For a downloaded url the cache client answers with the file's bytes and a mime type
        // matching the .js file. For a url never downloaded it returns null, and the WebView then
        // loads it normally.
        WebResourceResponse cached = new H5ResCacheClient(page).shouldInterceptRequest(web, url);
        assertEquals("text/javascript", cached.getMimeType());
        assertEquals(new String(Files.readAllBytes(file.toPath()), "UTF-8"), new String(cached.getData().readAllBytes(), "UTF-8"));
        assertNull(new H5ResCacheClient(page).shouldInterceptRequest(web, "https://static.example/2.32.0/other.js"));
    }

    @Test
    public void job34_customerServiceChatForTheUser() throws Exception {
        MainActivity main = main();
        click(main.findViewById(R.id.tv_customer_service));
        CustomerServiceActivity chat = Robolectric.buildActivity(CustomerServiceActivity.class, next(main)).setup().get();
        // The chat url carries the stored user id as u_cust_id.
        assertEquals("https://tb.53kf.com/code/app/YOUR_53KF_APP_ID/1?u_cust_id=" + Hawk.get("userId") + "&u_cust_name=null",
                shadowOf(web(chat.findViewById(R.id.webview_container))).getLastLoadedUrl());
    }

    @Test
    public void job33_newsTabShowsTheInfoPageAndOpensLinks() throws Exception {
        main();
        // Options are stored after main starts, so the test waits for them before editing.
        until(() -> Hawk.contains(Constants.OPTIONS));
        Option options = Hawk.get(Constants.OPTIONS); // as a server naming an info page stores them
        // Setting isShowInfo to 1 and building a new main makes the info tab load the info url in
        // a WebView.
        options.setIsShowInfo("1");
        Hawk.put(Constants.OPTIONS, options);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isNeedUpdate", false)).setup().get();
        main.setSelectedTab(main.getPageIndex("info"));
        until(() -> web(main.findViewById(R.id.swiprefreshlayout)) != null);
        WebView web = web(main.findViewById(R.id.swiprefreshlayout));
        assertEquals(options.getInfoUrl(), shadowOf(web).getLastLoadedUrl());
        // True means the client took over the link; it opens a news page instead of loading in
        // place.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://h5.app-portal.example/notice/1.html"));
        Intent news = next(main);
        assertEquals(NewsWebPageActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("https://h5.app-portal.example/notice/1.html", news.getStringExtra("url"));
    }

    @Test
    public void job143_h5DialogsCallThePagesCallbacks() throws Exception {
        main();
        OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("orderId", 7L)).setup().get();
        WebView web = web(order.getWindow().getDecorView());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Dialog options arrive as query parameters, and onConfirm and onCancel name JavaScript
        // functions by dotted path.
        client.shouldOverrideUrlLoading(web, "jpcf://order/showDialog?title=T&content=C&confirmText=OK&cancelText=No&onConfirm=app.ok&onCancel=app.no");
        click(dialog().findViewById(R.id.btn_cancel));
        // app.no becomes a bracketed window lookup that is called when cancel is pressed.
        assertEquals("window[\"app\"][\"no\"]()", shadowOf(web).getLastEvaluatedJavascript());
        // A second dialog without cancel options is shown, checked by title, then closed through
        // hideDialog, leaving no dialog.
        client.shouldOverrideUrlLoading(web, "jpcf://order/showDialog?title=T&content=C&confirmText=OK&onConfirm=done");
        assertEquals("T", ((TextView) dialog().findViewById(R.id.tv_title)).getText().toString());
        client.shouldOverrideUrlLoading(web, "jpcf://order/hideDialog");
        assertNull(dialog());
    }
}
