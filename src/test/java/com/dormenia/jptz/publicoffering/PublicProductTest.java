/*
 * Exercises the public-fund product screens under Robolectric: the web home page and its link
 * routing, the ranking and search lists, the fund detail page's buy gates, and reading the fund
 * file before buying. Web pages are driven by calling their WebViewClient directly with the URLs a
 * page would navigate to. Native lists are read back as text through Funds.texts and awaited with
 * until. Each test begins from Funds.login(), and some then change the user or open the fund
 * account to reach a given gate.
 */
package com.dormenia.jptz.publicoffering;

import static com.dormenia.jptz.order.OrderDetailTest.web;
import static com.dormenia.jptz.publicoffering.Funds.dialog;
import static com.dormenia.jptz.publicoffering.Funds.texts;
import static com.dormenia.jptz.publicoffering.Funds.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebView;
import com.dormenia.jptz.R;
import com.dormenia.jptz.auth.Investor;
import com.dormenia.jptz.publicoffering.account.OpenAccountActivity;
import com.dormenia.jptz.bean.puboffered.QueryFundFileResult;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.publicoffering.product.PublicFundFileActivity;
import com.dormenia.jptz.publicoffering.transaction.SubscriptionActivity;
import com.dormenia.jptz.publicoffering.product.PublicHomeActivity;
import com.dormenia.jptz.publicoffering.product.PublicProductDetailActivity;
import com.dormenia.jptz.publicoffering.product.PublicRankActivity;
import com.dormenia.jptz.publicoffering.product.SearchPublicProductActivity;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublicProductTest {
    @Before
    public void login() throws Exception {
        Funds.login();
    }

    /**
     * setClass replaces the intent's component with type, and setup() runs the lifecycle up to
     * resume, so views are ready on return.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(Funds.SCREEN, type)).setup().get();
    }

    /** The page's own navigation, as the WebView hands it to the client. */
    private static boolean load(WebView web, String url) {
        // The client returns true when it handled the URL itself and false when the WebView should
        // load it.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    /**
     * The home page loads the versioned fund page. An app-scheme link is handed to a started
     * activity with the same data, and an outside web link goes to ACTION_VIEW. A link under the
     * home page's own path returns false and is left to the WebView.
     */
    @Test
    public void job93_homePageRoutesLinks() {
        PublicHomeActivity home = start(PublicHomeActivity.class, new Intent());
        WebView web = web(home.getWindow().getDecorView());
        assertEquals("https://fund-web.example/2.32.0/index.html#/raised-funds/", shadowOf(web).getLastLoadedUrl());
        assertTrue(load(web, "jpcf://app/publicRank"));
        assertEquals("jpcf://app/publicRank", shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(load(web, "https://other.example/a"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
        assertFalse(load(web, "https://fund-web.example/2.32.0/index.html#/raised-funds/x"));
    }

    @Test
    public void job94_rankByTypeSortsByColumn() throws InterruptedException {
        PublicRankActivity rank = start(PublicRankActivity.class, new Intent());
        View stock = rank.findViewById(R.id.recycler_view_title);
        // The stock list is the first to fill, and its names are waited for before the tab
        // changes.
        until(() -> texts(stock).contains("恒远成长股票"));
        ((TabLayout) rank.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // Selecting the tab at index 2 shows the bond names; their list is then read from the
        // second fragment's view.
        until(() -> texts(rank.getWindow().getDecorView()).contains("恒远信用纯债C"));
        View bonds = rank.getSupportFragmentManager().getFragments().get(1).getView();
        // Each expectation is a regex over the names in shown order. A second tap on the one-year
        // title reverses the order of the two bond funds, and the three-year title sorts by its
        // own column.
        assertTrue(sortBy(bonds, R.id.tv_one_year_title).matches(".*纯债C.*债券A.*"));
        assertTrue(sortBy(bonds, R.id.tv_one_year_title).matches(".*债券A.*纯债C.*"));
        assertTrue(sortBy(bonds, R.id.tv_three_year_title).matches(".*纯债C.*债券A.*"));
        Funds.click(rank.findViewById(R.id.tv_search));
        assertEquals(SearchPublicProductActivity.class.getName(), shadowOf(rank).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps a column title; the names in the order shown. */
    private static String sortBy(View list, int column) {
        Funds.click(list.findViewById(column));
        // Idling the main looper runs whatever the tap queued on the main thread, so the list is
        // re-sorted before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return texts(list.findViewById(R.id.recycler_view_title));
    }

    @Test
    public void job95_searchByNameOrCode() throws InterruptedException {
        // The "query" extra starts a search as the screen opens, and results appear as text that
        // includes fund codes.
        SearchPublicProductActivity search = start(SearchPublicProductActivity.class, new Intent().putExtra("query", "恒远"));
        until(() -> texts(search.findViewById(R.id.recyclerview)).contains("000401"));
        EditText box = search.findViewById(R.id.et_search);
        box.setText("000102");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching the code 000102 leaves exactly one row, read as the fund name and the code,
        // each followed by a bar.
        until(() -> texts(search.findViewById(R.id.recyclerview)).matches("恒远信用纯债C\\|000102\\|"));
        assertEquals("恒远信用纯债C|000102|", texts(search.findViewById(R.id.recyclerview)));
        box.setText("");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The empty search is checked without waiting, so its hint toast comes from the screen
        // itself rather than a backend reply.
        assertEquals(search.getString(R.string.search_hint3), ShadowToast.getTextOfLatestToast());
    }

    /**
     * App-scheme URL that the detail page's web content sends with the fund's fields, the same
     * values as FUND in PublicTradeTest. Loading it enables buy, and fixedinveststate decides the
     * fixed-investment button.
     */
    private static final String INFO = "jpcf://app/postPublicProductInfo?fundcode=000101&fundname=A&fundtype=1&tano=98"
            + "&fixedinveststate=01&subscriptionstatus=01&first_per_min_22=100&first_per_max_22=1000000&per_min_39=100&per_max_39=50000";

    @Test
    public void job96_buyLeadsToOpeningTheFundAccount() throws InterruptedException {
        // No Funds.open call precedes this test, so tapping buy shows the open-account dialog. Its
        // confirm starts account opening marked "subscription_btn".
        PublicProductDetailActivity detail = start(PublicProductDetailActivity.class, new Intent().putExtra("fundCode", "000101"));
        WebView web = web(detail.getWindow().getDecorView());
        assertEquals("https://h5.portal.example/2.32.0/index.html#/raised-Funds/products/000101", shadowOf(web).getLastLoadedUrl());
        assertTrue(load(web, INFO));
        View buy = detail.findViewById(R.id.tv_buy);
        assertTrue(buy.isEnabled());
        Funds.click(buy);
        until(() -> Funds.shows(detail.getString(R.string.open_account_dialog_title)));
        assertTrue(dialog(R.id.btn_confirm).contains(detail.getString(R.string.open_account_dialog_title)));
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(OpenAccountActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("subscription_btn", open.getStringExtra("openAccountFrom"));
    }

    /** The gates before the account's: no risk assessment, then an expired one once the account is open. */
    @Test
    public void assessmentGates() throws InterruptedException {
        // Funds.user is given only the field each step changes. Without a risk assessment, buy
        // shows the questionnaire dialog; once the account is opened and the questionnaire is
        // marked expired, buy shows the expired notice instead.
        Funds.user("{isRiskAssess:false}");
        PublicProductDetailActivity detail = start(PublicProductDetailActivity.class, new Intent().putExtra("fundCode", "000101"));
        load(web(detail.getWindow().getDecorView()), INFO);
        Funds.click(detail.findViewById(R.id.tv_buy));
        until(() -> Funds.shows(detail.getString(R.string.questionnaire_invalid_content)));
        assertTrue(dialog(0).contains(detail.getString(R.string.questionnaire_invalid_content)));
        Funds.open(7);
        Funds.user("{questionnaire:{riskIsExpire:true}}");
        Funds.click(detail.findViewById(R.id.tv_buy));
        until(() -> Funds.shows("您的风险评测已过期"));
        assertTrue(Funds.shows("您的风险评测已过期"));
    }

    @Test
    public void riskMismatchAfterOpeningShowsTheServersReason() throws InterruptedException {
        // A fresh identity and assessment answers are set and Funds.init() runs before the account
        // is opened. Fund 000201 then carries the R4 level the server's reason names as exceeding
        // the user's tolerance, and that reason is shown in a dialog.
        Investor.identify("李四", "2021-04-06", "2041-04-06");
        Investor.assess("[0,0,0,0,0]");
        Funds.init();
        Funds.open(7);
        PublicProductDetailActivity detail = start(PublicProductDetailActivity.class, new Intent().putExtra("fundCode", "000201"));
        // The same page data moved to fund 000201 with fixedinveststate=00, which leaves the
        // fixed-investment button disabled.
        load(web(detail.getWindow().getDecorView()), INFO.replace("000101", "000201").replace("fixedinveststate=01", "fixedinveststate=00"));
        assertFalse(detail.findViewById(R.id.tv_mutual_fund).isEnabled());
        Funds.click(detail.findViewById(R.id.tv_buy));
        until(() -> Funds.shows("该产品风险等级为R4，超出您的风险承受能力"));
        assertTrue(dialog(0).contains("该产品风险等级为R4，超出您的风险承受能力"));
    }

    @Test
    public void job97_fundFileReadBeforeBuying() throws Exception {
        // The fund file is fetched through the API first, so its id can be passed to the reading
        // screen together with the destination to open after agreeing and the risk-match flag to
        // carry on.
        QueryFundFileResult file = (QueryFundFileResult) Funds.call(Api.getDefault().queryFundFile("000101"));
        shadowOf(Funds.SCREEN.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        PublicFundFileActivity read = start(PublicFundFileActivity.class, new Intent().putExtra("fundFileId", file.getFileId())
                .putExtra("destination", SubscriptionActivity.class.getCanonicalName()).putExtra("fundCode", "000101")
                .putExtra("fundJsonStr", "{fundcode:'000101'}").putExtra("isRiskMatching", true));
        // Agree starts disabled and stays so until the file has been read.
        assertFalse(read.findViewById(R.id.agree_btn).isEnabled());
        // A one-element array lets the lambda below store the found file, since a local captured
        // by a lambda must be effectively final.
        java.io.File[] pdf = {null};
        // The downloaded file lands in the cache directory; the test polls until a name ending in
        // .pdf exists there.
        until(() -> (pdf[0] = java.util.Arrays.stream(read.getCacheDir().listFiles()).filter(f -> f.getName().endsWith(".pdf")).findFirst().orElse(null)) != null);
        assertTrue(new String(java.nio.file.Files.readAllBytes(pdf[0].toPath())).contains("(Fund 000101 product summary)"));
        // PdfRenderer draws nothing under Robolectric, so the 5 s countdown never starts: the tap stands for its end.
        Funds.click(read.findViewById(R.id.agree_btn));
        // Agreeing finishes the screen and starts the recorded destination, with isRiskMatching
        // passed through. After that, a repeat query for the fund's file gives an empty string
        // instead of a file result.
        until(read::isFinishing);
        Intent buy = shadowOf(read).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), buy.getComponent().getClassName());
        assertTrue(buy.getBooleanExtra("isRiskMatching", false));
        assertEquals("", Funds.call(Api.getDefault().queryFundFile("000101")));
    }
}
