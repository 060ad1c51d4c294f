package com.dormenia.jptz.jpclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Spinner;
import android.widget.TextView;
import com.dormenia.jptz.R;
import com.dormenia.jptz.SchemeFilterActivity;
import com.dormenia.jptz.auth.Investor;
import com.dormenia.jptz.bean.jp_club.JpClubApply;
import com.dormenia.jptz.bean.upload.UploadFile;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.mine.Session;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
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
        SchemeFilterActivity router = Robolectric.buildActivity(SchemeFilterActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        return shadowOf(router).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A picture picked from the gallery for the screen's picker. */
    private static void pick(Activity screen, int button) throws IOException {
        File photo = new File(screen.getCacheDir(), "proof.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.findViewById(button).performClick();
        Session.idle(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** Refused for too small an amount, the PKH form reopens on the earlier answers; a larger amount and one more photo go in for review. */
    @Test
    public void job118_refusedParkerApplicationIsSentAgain() throws IOException {
        String phone = Session.login();
        Investor.identify("钱十", "2016-05-01", "");
        ArrayList<UploadFile> proofs = new ArrayList<>();
        proofs.add(Api.getDefault().uploadImage(RequestBody.create(MediaType.parse("image/png"), new byte[] {1, 2}), "0")
                .toBlocking().first().getContent().getUploadFile());
        Api.getDefault().sendJpClubApply(new JpClubApply("2016-05-01", "", "上海", "1", "2", "3", "1,2", "1", "2", "1,3", "1", proofs))
                .toBlocking().first();
        Investor.init();

        Intent open = link("jpcf://investor/parkerApply");
        assertTrue(open.getBooleanExtra("isRefused", false));
        JpClubActivity screen = Robolectric.buildActivity(JpClubActivity.class, open).setup().get();
        Session.idle(() -> !text(screen, R.id.tv_refuse).isEmpty());
        assertEquals("投资额未达到申请要求，请补充资产证明", text(screen, R.id.tv_refuse));
        assertEquals("高尔夫,旅行", text(screen, R.id.tv_hobby));
        assertEquals("100万以下", text(screen, R.id.tv_investment_amount));
        ((Spinner) screen.findViewById(R.id.spinner_investment_amount)).setSelection(2);
        Session.settle();
        assertEquals("300-1000万", text(screen, R.id.tv_investment_amount));

        pick(screen, R.id.fl_add);
        assertTrue(screen.findViewById(R.id.btn_submit).isEnabled());
        screen.findViewById(R.id.btn_submit).performClick();
        Session.idle(screen::isFinishing);
        assertTrue(screen.isFinishing());
        JsonObject sent = BackendMine.clubApply(phone, false);
        assertEquals("审核中", sent.get("status").getAsString());
        assertEquals(2, sent.getAsJsonArray("assetProof").size());
        assertEquals(3, Investor.init().getUser().getMemberApplyType());
    }
}
