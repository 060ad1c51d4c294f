package com.dormenia.jptz.order;

import static com.dormenia.jptz.reservation.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.dormenia.jptz.R;
import com.dormenia.jptz.contract.BargainDetermineActivity;
import com.dormenia.jptz.h5.AndroidInterface;
import com.dormenia.jptz.reservation.Session;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    /**
     * Searches the view tree depth first and returns the first WebView found, or null if there is
     * none.
     */
    public static WebView web(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        // The instanceof check in the loop condition means that a leaf view that is not a WebView
        // falls through to null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = web(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    /** The order detail screen as TransactionActivity opens it, after its page reported the order through JSBridge. */
    public static OrderDetailActivity open(long orderId, String orderJson) {
        // Builds the extras the way TransactionActivity sends them.
        Intent intent = new Intent().putExtra("orderId", orderId).putExtra("projectId", 101L).putExtra("type", 1)
                .putExtra("statusVal", 10).putExtra("name", "稳健收益一号");
        // a bus of its own: earlier tests' screens, never destroyed, are still registered on the static default one
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        // The screen is built only after the default EventBus has been cleared, so it registers on
        // a fresh bus.
        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        ((AndroidInterface) shadowOf(web(screen.getWindow().getDecorView())).getJavascriptInterface("JSBridge")).onOrderDetailCompleted(orderJson);
        // The condition is already true, so the wait ends at its first check.
        until(() -> true);
        return screen;
    }

    /** The page load, then its jpcf links: online sign with the reported currency, planner call, an H5 dialog running its callback. */
    @Test
    public void job41_orderDetailPageAndItsActions() {
        Session.login("13900000141", Session.CERTIFIED);
        long orderId = Session.book(101, 1011, 1000000);
        // The contract id is derived from the order id; for example, order 5 gives 1000005.
        OrderDetailActivity screen = open(orderId, "{canOnlineSign:true,contractId:" + (orderId + 1000000) + ",raiseCurrencyCH:'人民币'}");
        WebView web = web(screen.getWindow().getDecorView());
        // The page URL ends with the order id after #/orders/.
        assertEquals("https://h5.example/2.32.0/index.html#/orders/" + orderId, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getUserAgentString().endsWith("/FROM_JPCF"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "jpcf://investor/onlineSign");
        Intent sign = shadowOf(screen).getNextStartedActivity();
        assertEquals(BargainDetermineActivity.class.getName(), sign.getComponent().getClassName());
        // The order id comes from the screen's extras, and the currency comes from the JSON the
        // page reported.
        assertEquals(orderId, sign.getLongExtra("orderId", 0));
        assertEquals("人民币", sign.getStringExtra("currencyCH"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "jpcf://investor/callPhone");
        assertEquals("tel:4000000000", shadowOf(screen).getNextStartedActivity().getDataString());
        // The dialog's title, text, button label and callback all come from the query parameters.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "jpcf://investor/showDialog?title=t&content=c&confirmText=ok&onConfirm=app.done");
        until(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The dotted callback name app.done becomes a chain of bracketed window lookups that is
        // then called.
        assertEquals("window[\"app\"][\"done\"]()", shadowOf(web).getLastEvaluatedJavascript());
    }
}
