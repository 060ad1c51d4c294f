/*
 * Tests the payment voucher screen for an order, in its transfer and capital call forms. The
 * helpers act as the screens the voucher screen starts. addPhoto answers the image picker with a
 * small PNG written to the cache, and chooseCard answers the account chooser with a bank label and
 * card id. The click helper taps a view and then waits through until. The first test goes from the
 * voucher, through the EBaaS offer dialog, to the EBaaS web container. The second submits a
 * capital call voucher and then its supplement for the same order. MaterialTest reuses click and
 * addPhoto.
 */
package com.dormenia.jptz.order;

import static com.dormenia.jptz.reservation.Session.texts;
import static com.dormenia.jptz.reservation.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import com.dormenia.jptz.R;
import com.dormenia.jptz.common.enums.VoucherType;
import com.dormenia.jptz.ebaas.EbaasWebActivity;
import com.dormenia.jptz.reservation.Session;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.server.EBaaS;

@RunWith(RobolectricTestRunner.class)
public class VoucherTest {

    /**
     * Taps the view and then waits through until, whose condition holds at once.
     */
    static void click(View v) {
        v.performClick();
        until(() -> true);
    }

    /** Picks a photo as the image picker hands it back (camera allowed). */
    static void addPhoto(Activity screen) throws Exception {
        // Uses the screen's own fl_add button as the add button.
        addPhoto(screen, screen.findViewById(R.id.fl_add));
    }

    /**
     * The add view is passed in, so screens with several add buttons can pick one.
     */
    static void addPhoto(Activity screen, View add) throws Exception {
        // FileProvider keeps its roots in a static cache, which would still hold an earlier test's files dir
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // Camera permission is granted before the tap, so the picker opens rather than a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(add);
        // The activity started by the tap is taken to be the picker and is answered below.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // Writes a 40×30 PNG that stands as the chosen photo.
        File png = new File(screen.getCacheDir(), "voucher.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries a file URI as its data, as a gallery pick does.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    static void chooseCard(Activity screen) {
        // The account row starts a chooser. Its result gives the bank label and card id 9.
        click(screen.findViewById(R.id.ll_add_account));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("bank", "招商银行 尾号6789").putExtra("bankCardId", 9L));
    }

    /**
     * Builds the voucher screen for project 101 in RMB. The supply flag opens the supplement form.
     */
    static VoucherActivity voucher(long orderId, VoucherType type, boolean supply) {
        Intent intent = new Intent().putExtra("voucherType", type).putExtra("orderId", orderId).putExtra("projectId", 101L)
                .putExtra("currencyCH", "人民币").putExtra("isSupply", supply);
        return Robolectric.buildActivity(VoucherActivity.class, intent).setup().get();
    }

    /** Prefilled amount, a photo and a card ⇒ upload + paidDatum ⇒ EBaaS offer ⇒ certified ⇒ the EBaaS web container (141). */
    @Test
    public void job51_job141_transferVoucherThenEbaas() throws Exception {
        Session.login("13900000151", Session.CERTIFIED);
        long orderId = Session.book(101, 1011, 1000000);
        VoucherActivity screen = voucher(orderId, VoucherType.REGULAR, false);
        EditText amount = screen.findViewById(R.id.et_investment_price);
        // The amount is filled in after the order loads, so the test waits for text before
        // checking it.
        until(() -> amount.getText().length() > 0);
        assertEquals("100", amount.getText().toString());
        addPhoto(screen);
        // A photo alone does not enable submit, because a card is still needed.
        assertFalse(screen.findViewById(R.id.btn_submit).isEnabled());
        chooseCard(screen);
        Session.pause(600);
        click(screen.findViewById(R.id.btn_submit));
        // Waits for a dialog with a confirm button, which the loading dialog lacks.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        assertEquals("打款凭证上传成功", ShadowToast.getTextOfLatestToast());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        // Starting the EBaaS container follows the confirm and needs its answer, so the test waits
        // for it.
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent ebaas = shadowOf(screen).getNextStartedActivity();
        assertEquals(EbaasWebActivity.class.getName(), ebaas.getComponent().getClassName());
        assertEquals("EP0001", ebaas.getStringExtra("userNo"));
        // The token must match the one the EBaaS stub issues for that user number.
        assertEquals(EBaaS.token("EP0001"), ebaas.getStringExtra("token"));
        EbaasWebActivity web = Robolectric.buildActivity(EbaasWebActivity.class, ebaas).setup().get();
        // The container loads exactly the URL passed in its extras.
        assertEquals(ebaas.getStringExtra("url"), shadowOf((WebView) OrderDetailTest.web(web.getWindow().getDecorView())).getLastLoadedUrl());
        // Files shared from the container use the EBaaS provider authority.
        assertEquals("com.ebaasproject.fileProvider", web.getAndroidNAuth(new File(web.getCacheDir(), "a.png")).getAuthority());
    }

    /** The capital call (phase, rate, amount) ⇒ photo ⇒ sent; then its supplement is accepted too. */
    @Test
    public void job52_capitalCallVoucherAndSupplement() throws Exception {
        Session.login("13900000152", Session.CERTIFIED);
        // With 2000000 booked and a 30% call, the amount is 600000; the check only looks for "60"
        // in its text.
        long orderId = Session.book(101, 1011, 2000000);
        // Both passes use the same order: first the capital call itself, then its supplement.
        for (boolean supply : new boolean[]{false, true}) {
            VoucherActivity screen = voucher(orderId, VoucherType.CALL_PAY, supply);
            until(() -> texts(screen.findViewById(R.id.tv_call_pay_amount)).contains("60"));
            assertEquals("30%", ((android.widget.TextView) screen.findViewById(R.id.tv_call_pay_ratio)).getText().toString());
            addPhoto(screen);
            // The supplement form starts with the earlier photo and a card already filled in, so
            // only the first pass chooses a card.
            if (supply) {
                android.widget.ImageView previous = ((View) ((android.view.ViewGroup) screen.findViewById(R.id.ll_photo)).getChildAt(0)).findViewById(R.id.iv_image);
                until(() -> previous.getDrawable() != null);
                assertTrue(texts(screen.findViewById(R.id.tv_bank_card)).contains("尾号9"));
            } else {
                chooseCard(screen);
            }
            Session.pause(600);
            // Clearing the toasts stops the first pass's toast from passing the second pass's
            // check.
            ShadowToast.reset();
            click(screen.findViewById(R.id.btn_submit));
            until(screen::isFinishing);
            assertEquals("催缴凭证上传成功", ShadowToast.getTextOfLatestToast());
        }
    }
}
