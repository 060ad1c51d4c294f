/*
 * Robolectric tests that drive the product screens as a user signed up through Signed. They cover
 * the home's investment tab, the per-type and search lists, and the gate that checks
 * identification and risk level before a detail opens. They also cover the detail's JavaScript
 * bridge, favouring, interest, term choosing, PDF files and the partner page. Screens are chained
 * by reading the intent each one started with next and building the target activity from that same
 * intent, so its extras carry over. Server replies arrive asynchronously and are awaited with
 * until. Direct bridge calls are followed by idling the main looper, so what they posted runs
 * before the assertions.
 */
package com.dormenia.jptz.product;

import static com.dormenia.jptz.order.OrderDetailTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.LinearLayout;
import com.dormenia.jptz.MainActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.auth.AuthenticationCenterActivity;
import com.dormenia.jptz.bean.product.ProductDetailResource;
import com.dormenia.jptz.common.enums.InvestorType;
import com.dormenia.jptz.h5.AndroidInterface;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.bean.user.User;
import com.dormenia.jptz.questionnaire.QuestionnaireIntroActivity;
import com.orhanobut.hawk.Hawk;
import com.dormenia.jptz.utils.PreviewImageLoader;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import stubs.server.BackendAccount;
import stubs.server.BackendHome;
import stubs.server.BackendMine;

public class ProductTest extends Signed {

    /** The investment tab as "check more" on the home tab opens it. */
    private RecyclerView investmentTab(MainActivity main) throws Exception {
        // The list only fills once the server answers, so the wait on more than four rows makes
        // sure the reply has been bound before any row is tapped.
        click(main.findViewById(R.id.ll_check_more));
        RecyclerView list = main.findViewById(R.id.recyclerView);
        until(() -> list.getAdapter().getItemCount() > 4);
        return list;
    }

    /** A row of the investment tab tapped by a user who passed check3 (init there stores the server's user first). */
    private ProductDetailActivity detail(MainActivity main, int row) throws Exception {
        RecyclerView list = investmentTab(main);
        // Runs only after the tab has loaded, so the passed identification and level-5
        // questionnaire are written over the user that init stored rather than being replaced by
        // it.
        check3(5);
        tap(list, row);
        // Under Robolectric the tapped row does not start the detail by itself. The started intent
        // is checked for its target and then used to build the detail, so the projectId extra
        // reaches it.
        Intent intent = next(main);
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        ProductDetailActivity d = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // The detail is ready only once a child has been added to the web container; before that,
        // bridge and web find nothing to work on.
        until(() -> d.findViewById(R.id.ll_web_container) instanceof LinearLayout
                && ((LinearLayout) d.findViewById(R.id.ll_web_container)).getChildCount() > 0);
        return d;
    }

    /** Two a page: scrolls to the list's end until page 1's row replaced the load-more row there. */
    private static void thirdRow(RecyclerView list) throws Exception {
        // Each turn scrolls to the last item, which brings the load-more row into view and fetches
        // the next page. With two products a page, rows 0 and 1 are page 0 and row 2 holds the
        // load-more row until page 1's first product (ll_root) takes its place.
        until(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(2);
            return row != null && row.itemView.getId() == R.id.ll_root;
        });
    }

    private static AndroidInterface bridge(ProductDetailActivity d) {
        // The object the detail registered on its WebView under the name JSBridge, read through
        // the shadow, so tests can call it as the page's script would.
        return (AndroidInterface) shadowOf(web(d.findViewById(R.id.ll_web_container))).getJavascriptInterface("JSBridge");
    }

    private static String productJson(long id) {
        // Gson JSON of the backend's product with this id, in the form the tests hand to
        // showPurchaseButton.
        return new com.google.gson.Gson().toJson(BackendHome.product(id));
    }

    @Test
    public void job23_investmentTabGroupsByTypeAndMoreOpensTheType() throws Exception {
        MainActivity main = main();
        RecyclerView list = investmentTab(main);
        // headers fixed, estate, private, secondary; the home products 101, 102 | 401 | 201 | 301
        assertEquals(9, list.getAdapter().getItemCount());
        tap(list, 3);
        Intent more = next(main);
        assertEquals(ProductActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(1, more.getIntExtra("index", -1));
    }

    @Test
    public void job24_productsByTypePagedThenGate() throws Exception {
        main();
        // Passing check3 first keeps the gate from stopping taps on the listed products.
        check3(5);
        ProductActivity products = Robolectric.buildActivity(ProductActivity.class, new Intent().putExtra("index", 0)).setup().get();
        RecyclerView list = products.findViewById(R.id.recycler_view);
        thirdRow(list);
        tap(list, 2);
        // Row 2 is the first product of page 1, which is product 103.
        assertEquals(103, next(products).getLongExtra("projectId", 0));
        ProductActivity abroad = Robolectric.buildActivity(ProductActivity.class, new Intent().putExtra("index", 4)).setup().get(); // 跨境项目
        until(() -> com.dormenia.jptz.auth.Investor.texts(abroad.getWindow().getDecorView()).contains("海外美元债精选"));
        assertTrue(com.dormenia.jptz.auth.Investor.texts(abroad.getWindow().getDecorView()).contains("海外美元债精选|"));
    }

    @Test
    public void job22_gateAsksForCheck3ThenRiskThenOpens() throws Exception {
        MainActivity main = main();
        RecyclerView list = investmentTab(main);
        tap(list, 6); // 201, risk 40
        // No check3 has run yet, so the user lacks identification, and confirming the gate's
        // dialog leads to the authentication centre.
        click(dialog().findViewById(R.id.btn_confirm));
        assertEquals(AuthenticationCenterActivity.class.getName(), next(main).getComponent().getClassName());
        check3(30);
        // At level 30 the user is below product 201's risk of 40. With banningBrowsing stored,
        // confirming now leads to the questionnaire instead.
        Hawk.put("riskLevelMismatching", "banningBrowsing");
        tap(list, 6);
        click(dialog().findViewById(R.id.btn_confirm));
        assertEquals(QuestionnaireIntroActivity.class.getName(), next(main).getComponent().getClassName());
        User user = UserHelper.getUser();
        // A professional investor passes the gate despite the lower level, so the same tap starts
        // the detail for 201 directly.
        user.setInvestorType(InvestorType.PROFESSIONAL_INVESTOR.getCode());
        UserHelper.saveUser(user);
        tap(list, 6);
        assertEquals(201, next(main).getLongExtra("projectId", 0));
    }

    @Test
    public void job26_142_detailPromptsRiskLoadsPageAndTakesCallbacks() throws Exception {
        ProductDetailActivity d = detail(main(), 1);
        assertTrue(dialog() != null); // bouncedPrompt, no evaluation on the server
        // The detail loads the H5 page for project 101 on its project tab.
        assertEquals("https://h5.example/2.32.0/index.html#/projects/101?tabIndex=project",
                shadowOf(web(d.findViewById(R.id.ll_web_container))).getLastLoadedUrl());
        // For 101 both the purchase and the interest buttons show and the finished button stays
        // hidden. By contrast, 102 shows only interest and 103 shows only the finished state.
        bridge(d).showPurchaseButton(productJson(101));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_purchase).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_interested).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.btn_status_finish).getVisibility());
        // The index is zero-based, so index 1 of two images is shown as "2 / 2" with the second
        // summary, "b".
        bridge(d).showImagePreview("{index:1,imagesList:[{url:'https://static.example/a.png',summary:'a'},{url:'https://static.example/b.png',summary:'b'}]}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View preview = d.getSupportFragmentManager().findFragmentByTag("PreviewDialog").getView();
        assertEquals("2 / 2", ((TextView) preview.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("b", ((TextView) preview.findViewById(R.id.tv_text)).getText().toString());
        String pdfs = "{name:'产品文件',fileList:[{name:'合同',url:'https://static.example/files/101/contract.pdf',projectId:'101',type:'1'}]}";
        // The file list JSON is passed on unchanged as the "json" extra of PdfListActivity.
        bridge(d).showPdfList(pdfs);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent list = next(d);
        assertEquals(PdfListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(pdfs, list.getStringExtra("json"));
        click(d.findViewById(R.id.tv_customer_service)); // job 34 from the detail: its own chat style
        assertEquals("2", next(d).getStringExtra("styleId"));
    }

    /** A preview that shows when the screen is recreated (a rotation) comes back on the same image. */
    @Test
    public void previewOutlivesTheScreensRecreation() {
        // A bare FragmentActivity hosts the preview, so the test involves no detail page.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        PreviewImageLoader.showPreview(host.get().getSupportFragmentManager(),
                new ArrayList<>(List.of("https://static.example/a.png", "https://static.example/b.png")), new ArrayList<>(List.of("a", "b")), 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity. The tagged fragment comes back through the
        // fragment manager and must still show the second image and its text.
        host.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View preview = host.get().getSupportFragmentManager().findFragmentByTag("PreviewDialog").getView();
        assertEquals("2 / 2", ((TextView) preview.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("b", ((TextView) preview.findViewById(R.id.tv_text)).getText().toString());
    }

    @Test
    public void job27_favourThenUnfavour() throws Exception {
        ProductDetailActivity d = detail(main(), 1);
        // The id is kept as a string in Hawk and is parsed so it can be compared with the
        // backend's favourites.
        long me = Long.parseLong(Hawk.get("userId"));
        // Each click toggles the favourite. The reply is asynchronous, so each step waits for its
        // toast before checking the backend's state.
        click(d.findViewById(R.id.tv_favor));
        until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(BackendMine.favoured(me, 101L));
        click(d.findViewById(R.id.tv_favor));
        until(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(BackendMine.favoured(me, 101L));
    }

    @Test
    public void job28_interestShowsTheServersMessage() throws Exception {
        // Row 2 of the investment tab is product 102.
        ProductDetailActivity d = detail(main(), 2);
        bridge(d).showPurchaseButton(productJson(102));
        until(() -> d.findViewById(R.id.btn_interested).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, d.findViewById(R.id.btn_purchase).getVisibility());
        click(d.findViewById(R.id.btn_interested));
        // The wait ends only when the backend has recorded an interest for this user and a dialog
        // with a content view is showing. The text must then contain the string asserted below.
        until(() -> BackendHome.INTERESTS.containsKey(Long.parseLong(Hawk.get("userId"))) && dialog() != null
                && dialog().findViewById(R.id.tv_content) != null);
        assertTrue(((TextView) dialog().findViewById(R.id.tv_content)).getText().toString().contains("稳健收益二号"));
    }

    @Test
    public void job29_twoOnSaleTermsOpenTheChooser() throws Exception {
        ProductDetailActivity d = detail(main(), 1);
        bridge(d).showPurchaseButton(productJson(101));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With two terms on sale, purchase opens the chooser and does not buy directly.
        click(d.findViewById(R.id.btn_purchase));
        Intent choose = next(d);
        assertEquals(ChooseProductTermActivity.class.getName(), choose.getComponent().getClassName());
        ChooseProductTermActivity c = Robolectric.buildActivity(ChooseProductTermActivity.class, choose).setup().get();
        LinearLayout rows = c.findViewById(R.id.ll_container);
        // One row for each term of the ProductDetailResource passed in the intent.
        assertEquals(2, rows.getChildCount());
        // Submit stays disabled until a term row has been picked.
        assertFalse(c.findViewById(R.id.btn_submit).isEnabled());
        click(rows.getChildAt(1));
        assertTrue(c.findViewById(R.id.btn_submit).isEnabled());
        // The second row corresponds to the second term, whose id is 1012.
        assertEquals(1012, ((ProductDetailResource) choose.getSerializableExtra("productDetail")).getTerms().get(1).getTermId());
    }

    @Test
    public void job25_searchByNamePagedEmptyKeywordHints() throws Exception {
        main();
        check3(5);
        // Built without an index extra; its right menu item opens search.
        ProductActivity products = Robolectric.buildActivity(ProductActivity.class).setup().get();
        shadowOf(products).clickMenuItem(R.id.item_right);
        SearchProductActivity search = Robolectric.buildActivity(SearchProductActivity.class, next(products)).setup().get();
        EditText keyword = search.findViewById(R.id.et_search);
        // An empty keyword sends no search and only shows the hint toast.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.search_hint3), ShadowToast.getTextOfLatestToast());
        keyword.setText("稳健");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.rv_product);
        // The keyword's results are paged two at a time, so row 2 again is page 1's first product,
        // 103.
        thirdRow(list);
        assertEquals(View.VISIBLE, list.getVisibility());
        tap(list, 2);
        assertEquals(103, next(search).getLongExtra("projectId", 0));
        click(search.findViewById(R.id.if_clear));
        // Clearing hides the results as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, list.getVisibility());
        click(search.findViewById(R.id.tv_cancel));
        assertTrue(search.isFinishing());
    }

    @Test
    @Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
    public void job31_30_pdfListOpensTheFileWhichIsShown() throws Exception {
        main();
        String json = "{name:'产品文件',fileList:[{name:'合同',url:'https://static.example/files/101/contract.pdf',projectId:'101',type:'1'},"
                + "{name:'风险揭示书',url:'https://static.example/files/101/risk.pdf',projectId:'101',type:'2'}]}";
        PdfListActivity files = Robolectric.buildActivity(PdfListActivity.class, new Intent().putExtra("json", json)).setup().get();
        // Row 1 is the second file, so its url (risk.pdf) is the one passed on.
        tap(files.findViewById(R.id.recyclerView), 1);
        Intent open = next(files);
        assertEquals("https://static.example/files/101/risk.pdf", open.getStringExtra("url"));
        // The permission is granted before PdfActivity is built, so it can read the downloaded
        // file.
        shadowOf(files.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        PdfActivity pdf = Robolectric.buildActivity(PdfActivity.class, open).setup().get();
        // Opening a file sends a point for this phone. The first point must name the attachment
        // code and type "2", the type of the opened file.
        until(() -> !BackendAccount.points(phone).isEmpty());
        String point = BackendAccount.points(phone).get(0).toString();
        assertTrue(point.contains("\"code\":\"attachment\"") && point.contains("\"type\":\"2\""));
        RecyclerView pages = (RecyclerView) ((ViewGroup) pdf.findViewById(R.id.pdfView)).getChildAt(0);
        // The pdfView's first child is a page list, with one item for each page the shadow
        // counted.
        assertEquals(1, pages.getAdapter().getItemCount());
    }

    @Test
    public void job32_ybrIntroOnceThenPartnerPage() throws Exception {
        MainActivity main = main();
        // The ybr link on the home tab opens YbrActivity.
        click(main.findViewById(R.id.ll_ybr_more));
        Intent intent = next(main);
        YbrActivity ybr = Robolectric.buildActivity(YbrActivity.class, intent).setup().get();
        click(ybr.findViewById(R.id.tv_policy));
        assertEquals("", next(ybr).getStringExtra("url"));
        click(ybr.findViewById(R.id.btn_submit));
        until(() -> dialog() != null && dialog().findViewById(R.id.btn_confirm) != null); // not the loading dialog
        click(dialog().findViewById(R.id.btn_confirm)); // no risk evaluation yet
        assertEquals(AuthenticationCenterActivity.class.getName(), next(ybr).getComponent().getClassName());
        com.dormenia.jptz.auth.Investor.identify("孙七", "2016-05-01", ""); // then the questionnaire
        com.dormenia.jptz.auth.Investor.assess("[2,2,2,2,3]");
        // The second open, from the same intent, skips the first-launch intro and goes straight to
        // the partner page.
        YbrActivity again = Robolectric.buildActivity(YbrActivity.class, intent).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.ll_first_launch).getVisibility());
        // The WebView is added only after an asynchronous step, hence the wait.
        until(() -> web(again.findViewById(R.id.webview_container)) != null);
        WebView page = web(again.findViewById(R.id.webview_container));
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://web.example/100run/index.html?token="));
        // The page navigating to the close path is intercepted by the activity's WebViewClient,
        // which finishes the activity.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://web.example/100run/close100RunWebView");
        assertTrue(again.isFinishing());
    }

    @Test
    public void gate_equalRiskPassesAndAMatchedEvaluationSkipsThePrompt() throws Exception {
        MainActivity main = main();
        RecyclerView list = investmentTab(main);
        check3(30);
        // Level 30 equals product 401's risk of 30, so even banningBrowsing lets the tap through;
        // only a lower level is a mismatch.
        Hawk.put("riskLevelMismatching", "banningBrowsing");
        tap(list, 4); // 401, risk 30
        Intent intent = next(main);
        assertEquals(401, intent.getLongExtra("projectId", 0));
        // The stored user is at level 30, and after the questionnaire so is the server's
        // evaluation. Even in prompt mode, the detail then shows no dialog.
        Hawk.put("riskLevelMismatching", "bouncedPrompt");
        com.dormenia.jptz.auth.Investor.identify("孙七", "2016-05-01", ""); // the questionnaire's level 30 on the server
        com.dormenia.jptz.auth.Investor.assess("[2,2,2,2,3]");
        ProductDetailActivity d = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        until(() -> web(d.findViewById(R.id.ll_web_container)) != null);
        assertNull(dialog());
        bridge(d).showPurchaseButton(productJson(103)); // an ended product: neither interest nor purchase
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_status_finish).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.btn_interested).getVisibility());
    }

    @Test
    public void detail_unknownProductCoversTheScreenAndRetries() throws Exception {
        main();
        // Id 999 is unknown to the backend, so the detail shows the error cover instead of the
        // page.
        ProductDetailActivity d = Robolectric.buildActivity(ProductDetailActivity.class, new Intent().putExtra("projectId", 999L)).setup().get();
        until(() -> d.findViewById(R.id.tv_error_view) != null);
        assertEquals("产品不存在", ((TextView) d.findViewById(R.id.tv_error_view)).getText().toString());
        // Retrying gives the same error, and no WebView is ever added to the container.
        click(d.findViewById(R.id.btn_error_retry));
        until(() -> d.findViewById(R.id.tv_error_view) != null);
        assertNull(web(d.findViewById(R.id.ll_web_container)));
    }
}
