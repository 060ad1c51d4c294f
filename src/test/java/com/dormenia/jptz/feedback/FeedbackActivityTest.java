/*
 * Drives the feedback screen under Robolectric: it logs in, picks two photos, removes the first,
 * types text and submits, then reads what the backend stub recorded. The kept photo is the second
 * pick (400, 300). The final check therefore expects the uploaded image to decode wider than tall,
 * which ties the upload to the photo that stayed.
 */
package com.dormenia.jptz.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.EditText;
import com.dormenia.jptz.R;
import com.dormenia.jptz.mine.Session;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.BackendMine;
import stubs.server.BackendOrders;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /** Two photos picked, the first taken out again: the suggestion goes with the one kept, uploaded first. */
    @Test
    public void job129_suggestionWithThePhotosKept() throws IOException {
        String phone = Session.login();
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, new Intent()
                .putExtra("title", RuntimeEnvironment.getApplication().getString(R.string.feedback))).setup().get();
        Session.pick(screen, R.id.iv_add, 300, 400);
        Session.pick(screen, R.id.iv_add, 400, 300);
        ViewGroup photos = screen.findViewById(R.id.ll_photo);
        // Child 0 of the photo strip is taken as the first pick, the 300, 400 one, so only the
        // second remains to be sent.
        photos.getChildAt(0).findViewById(R.id.if_delete).performClick();
        ((EditText) screen.findViewById(R.id.et_feedback)).setText("希望增加夜间模式");
        screen.findViewById(R.id.btn_submit).performClick();
        // Submission completes asynchronously. Idling until the screen starts finishing ensures
        // the stub holds the comment before it is read.
        Session.idle(screen::isFinishing);
        assertTrue(screen.isFinishing());
        Map<String, Object> sent = BackendMine.comments(phone).get(0);
        // assertEquals on objects compares with equals, so the stored type must be the Double 1.0;
        // an Integer 1 would not match.
        assertEquals(1d, sent.get("type"));
        List<?> images = (List<?>) ((Map<?, ?>) sent.get("payload")).get("images");
        assertEquals(1, images.size());
        // The payload carries only an image key. The orders stub maps it back to the uploaded
        // bytes, which are decoded to check their shape.
        byte[] kept = BackendOrders.image((String) images.get(0));
        Bitmap upload = BitmapFactory.decodeByteArray(kept, 0, kept.length);
        assertTrue(upload.getWidth() > upload.getHeight());
    }
}
