/*
 * Exercises the J-Club applications from a deep link to the stored record. link routes a jpcf URI
 * through SchemeFilterActivity and returns the intent it starts, which each test feeds to the real
 * screen. choose plays out a round trip to MultipleChoiceActivity and hands its result back to the
 * form. Most tests read back what BackendMine stored for the logged-in phone, so the checks cover
 * the codes sent and not only what the screens show.
 */
package com.dormenia.jptz.jpclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Spinner;
import android.widget.TextView;
import com.dormenia.jptz.R;
import com.dormenia.jptz.SchemeFilterActivity;
import com.dormenia.jptz.auth.Investor;
import com.dormenia.jptz.bean.jp_club.JClubMemberApply;
import com.dormenia.jptz.bean.jp_club.JpClubApply;
import com.dormenia.jptz.bean.upload.UploadFile;
import com.dormenia.jptz.h5.WebPageActivity;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.mine.Session;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.server.BackendMine;

@RunWith(RobolectricTestRunner.class)
public class JpClubTest {

    /** The screen a J-Club link opens, as the router starts it. */
    private static Intent link(String link) {
        Robolectric.buildActivity(Activity.class).setup();
        // The router is set up only to capture the intent it starts; its own window is not used
        // afterwards.
        SchemeFilterActivity router = Robolectric.buildActivity(SchemeFilterActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        return shadowOf(router).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        // The view is cast to TextView, so the id must name a TextView or a subclass such as
        // EditText.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Refused for too small an amount, the PKH form reopens on the earlier answers; a larger amount and one more photo go in for review. */
    @Test
    public void job118_refusedParkerApplicationIsSentAgain() throws IOException {
        // Session.login returns the phone number, which later keys the stored application in
        // BackendMine.
        String phone = Session.login();
        Investor.identify("钱十", "2016-05-01", "");
        ArrayList<UploadFile> proofs = new ArrayList<>();
        // One proof image is uploaded first, so the earlier application carries a single asset
        // proof and the resubmission below brings the count to two.
        proofs.add(Api.getDefault().uploadImage(RequestBody.create(MediaType.parse("image/png"), new byte[] {1, 2}), "0")
                .toBlocking().first().getContent().getUploadFile());
        // The earlier PKH application goes straight to the API, skipping the screens; the router
        // later reports it as refused.
        Api.getDefault().sendJpClubApply(new JpClubApply("2016-05-01", "", "上海", "1", "2", "3", "1,2", "1", "2", "1,3", "1", proofs))
                .toBlocking().first();
        // Investor.init runs again after the send, so the user data is fetched with the
        // application in place before the link is routed.
        Investor.init();

        Intent open = link("jpcf://investor/parkerApply");
        // The router marks a refused application with the isRefused extra, and the screen then
        // shows the earlier answers.
        assertTrue(open.getBooleanExtra("isRefused", false));
        JpClubActivity screen = Robolectric.buildActivity(JpClubActivity.class, open).setup().get();
        // The refusal text arrives asynchronously, so it becoming non-empty is the wait condition.
        Session.idle(() -> !text(screen, R.id.tv_refuse).isEmpty());
        assertEquals("投资额未达到申请要求，请补充资产证明", text(screen, R.id.tv_refuse));
        assertEquals("高尔夫,旅行", text(screen, R.id.tv_hobby));
        assertEquals("100万以下", text(screen, R.id.tv_investment_amount));
        ((Spinner) screen.findViewById(R.id.spinner_investment_amount)).setSelection(2);
        Session.settle();
        assertEquals("300-1000万", text(screen, R.id.tv_investment_amount));

        // Session.pick adds a 300 by 400 image through the fl_add tile; this is the second asset
        // proof.
        Session.pick(screen, R.id.fl_add, 300, 400);
        assertTrue(screen.findViewById(R.id.btn_submit).isEnabled());
        screen.findViewById(R.id.btn_submit).performClick();
        Session.idle(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // The stored record shows the resubmission under review, with the first proof and the new
        // one.
        JsonObject sent = BackendMine.clubApply(phone, false);
        assertEquals("审核中", sent.get("status").getAsString());
        assertEquals(2, sent.getAsJsonArray("assetProof").size());
        // The member apply type comes from a fresh Investor.init after the resubmission and is
        // expected to be 3.
        assertEquals(3, Investor.init().getUser().getMemberApplyType());
    }

    /** Tapping {@code row} opens the choice screen; the items picked there come back to {@code form}. */
    private static void choose(Activity form, int row, int... items) {
        form.findViewById(row).performClick();
        // The row click starts the choice screen for a result; that same intent builds a real
        // MultipleChoiceActivity, and later the result is delivered against it.
        Intent open = shadowOf(form).getNextStartedActivityForResult().intent;
        MultipleChoiceActivity choice = Robolectric.buildActivity(MultipleChoiceActivity.class, open).setup().get();
        for (int i : items) {
            // Items are clicked in the order given, and the order carries through. For example,
            // items 3 then 0 are sent as historicalInvestmentChannel "4,1": each code is the list
            // position plus one, kept in click order.
            Session.row(choice.findViewById(R.id.recycler_view), i).performClick();
        }
        // The right menu item confirms the selection and finishes the choice screen; its result
        // code and intent are then passed to the form by hand.
        shadowOf(choice).clickMenuItem(R.id.item_right);
        assertTrue(choice.isFinishing());
        shadowOf(form).receiveResult(open, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
    }

    /** Dark blue: the two forms (dictionary choices, multiple-choice screens), then the signature as a JPEG; the dialog leads back to the page. */
    @Test
    public void job119_darkBlueMemberApplicationSigned() {
        String phone = Session.login();
        Intent open = link("jpcf://investor/jClubApply?type=2");
        // type=2 in the link becomes member_type 301 on the started intent.
        assertEquals("301", open.getStringExtra("member_type"));
        ApplyMemberActivity1 first = Robolectric.buildActivity(ApplyMemberActivity1.class, open).setup().get();
        // The wait ends once the submit button has a click listener; the field reads below start
        // only after that.
        Session.idle(() -> first.findViewById(R.id.btn_submit).hasOnClickListeners());
        // the spinners report the chosen row's view, as on a device (the shadow's shortcut passes none);
        // the first entry is already selected, and choosing it fills the field too
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        ((Spinner) first.findViewById(R.id.spinner_marriage)).setSelection(0);
        ((Spinner) first.findViewById(R.id.spinner_education)).setSelection(2);
        ((Spinner) first.findViewById(R.id.spinner_investment_amount)).setSelection(2);
        Session.settle();
        System.clearProperty("robolectric.useRealSpinnerSelection");
        assertEquals("未婚", text(first, R.id.tv_marriage));
        Robolectric.buildActivity(ApplyMemberActivity1.class, open).setup(); // its dictionary refresh is still running
        choose(first, R.id.ll_industry, 2);
        // Submit stays disabled while investment means is still empty, even with an industry
        // chosen.
        assertFalse(first.findViewById(R.id.btn_submit).isEnabled());
        choose(first, R.id.ll_investment_means, 3, 0);
        assertEquals("私募,银行", text(first, R.id.tv_investment_means));
        first.findViewById(R.id.btn_submit).performClick();

        // The second form is built from the intent the first form started on submit.
        ApplyMemberActivity2 second = Robolectric.buildActivity(ApplyMemberActivity2.class, shadowOf(first).getNextStartedActivity()).setup().get();
        choose(second, R.id.ll_source_investment, 0);
        choose(second, R.id.ll_hope_investment_area, 1);
        choose(second, R.id.ll_hope_investment_industry, 2);
        // Items 0 and 1 are stored as investments "1,2", with the same position-plus-one coding.
        choose(second, R.id.ll_investments, 0, 1);
        ((TextView) second.findViewById(R.id.et_term_investment)).setText("3年");
        // With every field filled, submit stays off until the agreement checkbox is ticked.
        assertFalse(second.findViewById(R.id.btn_submit).isEnabled());
        second.findViewById(R.id.checkbox).performClick();
        second.findViewById(R.id.btn_submit).performClick();

        ApplyMemberSignActivity sign = Robolectric.buildActivity(ApplyMemberSignActivity.class, shadowOf(second).getNextStartedActivity()).setup().get();
        // The signature is drawn with the helper from the contract tests; the confirmation dialog
        // must appear before it is confirmed.
        com.dormenia.jptz.contract.SignaturePadTest.sign(sign);
        Session.awaitDialog();
        Session.confirm();
        // Confirming the dialog starts WebPageActivity and finishes the sign screen.
        assertEquals(WebPageActivity.class.getName(), shadowOf(sign).getNextStartedActivity().getComponent().getClassName());
        assertTrue(sign.isFinishing());
        JsonObject sent = BackendMine.clubApply(phone, true);
        assertEquals("审核中", sent.get("status").getAsString());
        assertEquals("3", sent.get("investmentAmount").getAsString());
        assertEquals("4,1", sent.get("historicalInvestmentChannel").getAsString());
        assertEquals("1,2", sent.get("investments").getAsString());
    }

    /** A light blue application refused for its amount: both forms reopen on its answers (names from the dictionary values). */
    @Test
    public void refusedMemberApplicationReopensFilled() {
        Session.login();
        // The refused application is built from dictionary codes and sent straight to the API,
        // skipping both forms.
        JClubMemberApply refused = new JClubMemberApply();
        refused.setApplyMemberType("201");
        refused.setMarital("2");
        refused.setEducationLevel("3");
        refused.setIndustry("1");
        refused.setHistoricalInvestmentChannel("2,3");
        refused.setInvestmentAmount("1");
        refused.setSourceInvestment("1");
        refused.setHopeInvestmentArea("2");
        refused.setInvestmentIndustry("3");
        refused.setTermInvestment("2年");
        refused.setInvestments("4");
        refused.setEnName("Lee");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The signature goes as a small JPEG encoded as a Base64 string.
        refused.setSignGraphic(Base64.getEncoder().encodeToString(jpeg.toByteArray()));
        Api.getDefault().submitJClubMemberApply(refused).toBlocking().first();

        ApplyMemberActivity1 first = Robolectric.buildActivity(ApplyMemberActivity1.class, link("jpcf://investor/jClubApply?type=1")).setup().get();
        // Submit becoming enabled is taken as the sign that the saved answers and their names have
        // loaded.
        Session.idle(() -> first.findViewById(R.id.btn_submit).isEnabled());
        // Channel codes "2,3" come back as two names in the same order.
        assertEquals("券商,信托", text(first, R.id.tv_investment_means));
        // Amount code "1" shows the same lowest bracket as in the PKH test.
        assertEquals("100万以下", text(first, R.id.tv_investment_amount));
        first.findViewById(R.id.btn_submit).performClick();
        ApplyMemberActivity2 second = Robolectric.buildActivity(ApplyMemberActivity2.class, shadowOf(first).getNextStartedActivity()).setup().get();
        assertEquals("Lee", text(second, R.id.et_en_name));
        // Investments code "4" comes back as its name on the second form.
        assertEquals("海外资产", text(second, R.id.tv_investments));
    }
}
