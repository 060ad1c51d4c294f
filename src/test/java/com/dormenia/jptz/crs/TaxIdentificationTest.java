/*
 * A company investor signs up and is identified through the API, then files a fiscal residence
 * declaration straight over HTTP. The test then opens the tax identification screen from the
 * profile and checks its labels and the two photo slots. upload() stores a one-byte image through
 * the app's Api, and declare() builds the JSON by hand and returns the result code from the reply.
 * Investor.init() runs after identification and again after the last declaration, so the cached
 * user matches the server before the screens read it.
 */
package com.dormenia.jptz.crs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import com.dormenia.jptz.R;
import com.dormenia.jptz.auth.Investor;
import com.dormenia.jptz.bean.certificate.Certificate;
import com.dormenia.jptz.bean.certificate.CertificateEntity;
import com.dormenia.jptz.bean.upload.UploadFile;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.Url;
import com.dormenia.jptz.mine.ProfileActivity;
import com.orhanobut.hawk.Hawk;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaxIdentificationTest {

    /**
     * The body is one byte labelled image/png; toBlocking().first() waits for the single reply and
     * returns the stored file's record.
     */
    private static UploadFile upload() {
        return Api.getDefault().uploadImage(RequestBody.create(MediaType.parse("image/png"), new byte[] {3}), "0")
                .toBlocking().first().getContent().getUploadFile();
    }

    /** The declaration a company files through the portal (no screen of the app sends it); the answer's code. */
    private static String declare(String category, String controllerImage) throws Exception {
        // The opening brace here is closed only by the final "}}" below. As a result, category,
        // residentType and controller all sit inside fiscalResident, not at the top level.
        String statement = "{\"identityStatement\":[{\"path\":\"" + upload().getPath() + "\"}]";
        String json = "{\"fiscalResident\":" + statement + ",\"category\":\"" + category + "\",\"residentType\":0"
                + (controllerImage == null ? "" : ",\"controller\":{\"identityStatement\":[{\"path\":\"" + controllerImage + "\"}]}") + "}}";
        // The auth token comes from the Hawk cache, so this request runs as the investor who
        // signed up above.
        Request post = new Request.Builder().url(Url.BASE_URL + "api/fiscalResidentInfo").header("x-auth-token", Hawk.get("x-auth-token"))
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        // try-with-resources closes the response and its body even if reading fails.
        try (Response r = new OkHttpClient().newCall(post).execute()) {
            // The greedy leading .* keeps the last resultCode in the body, and the optional quote
            // accepts the code quoted or bare. If no resultCode appears, nothing matches and the
            // whole body is returned unchanged.
            return r.body().string().replaceAll(".*\"resultCode\":\"?(\\w*).*", "$1");
        }
    }

    @Test
    public void job80_confirmedCompanySeesItsDeclaration() throws Exception {
        Investor.signUp();
        // The number is a fixed prefix plus ten digits of nanoTime, zero-padded, so repeated runs
        // do not reuse it; for example, a remainder of 123 gives 918100000000000123 after the
        // prefix.
        Api.getDefault().sendIdentification(new CertificateEntity("某某咨询有限公司", 2, List.of(new Certificate(6, String.format("91310000%010d", System.nanoTime() % 10000000000L),
                List.of(upload()), "", "")), false)).toBlocking().first();
        Investor.init();
        // The test expects the same result code both without a controller and with a controller
        // path that names no uploaded file.
        assertEquals("TA346", declare("passive", null));
        assertEquals("TA346", declare("passive", "no-such-image"));
        // This time the controller image is a real upload; its result code is not checked, and the
        // screen below must show the declaration.
        declare("passive", upload().getPath());
        Investor.init();

        Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        Investor.tap(profile.findViewById(R.id.ll_tax_identification));
        // The intent queued by the profile tap is reused, so the screen starts with whatever
        // extras the profile put on it.
        Activity a = Robolectric.buildActivity(TaxIdentificationActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        // The second photo frame fills last, so waiting for it means both images have been placed.
        Investor.idle(() -> ((ViewGroup) a.findViewById(R.id.fl_photo_2)).getChildCount() > 0);
        String shown = Investor.texts(a.findViewById(android.R.id.content));
        // The message is the whole screen text, so a failure shows what was actually displayed;
        // each label is expected followed by "|".
        assertTrue(shown, shown.contains("消极非金融机构|") && shown.contains("仅为中国税收居民|"));
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.fl_photo_1)).getChildCount());
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.fl_photo_2)).getChildCount());
    }
}
