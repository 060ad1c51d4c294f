/*
 * Drives the authorization screen from email to upload. An address with no domain is refused with
 * a toast and a complete one is sent. A PNG then comes back through the picker, which enables the
 * submit button. Confirming the dialog finishes the screen.
 */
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
import android.widget.EditText;
import com.dormenia.jptz.R;
import com.dormenia.jptz.mine.Session;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JStoreAuthorzationTest {

    @Test
    public void job120_emailThenSignedPhotoIsUploaded() throws IOException {
        Session.login();
        JStoreAuthorzation screen = Robolectric.buildActivity(JStoreAuthorzation.class).setup().get();
        EditText email = screen.findViewById(R.id.et_email_account);
        // An address ending in "@" has no domain part, so the send click is expected to stop at
        // the format toast.
        email.setText("someone@");
        screen.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入正确的邮箱格式", ShadowToast.getTextOfLatestToast());
        email.setText("someone@mail.example");
        screen.findViewById(R.id.tv_send).performClick();
        // The send is answered asynchronously, so the success toast is the condition handed to
        // Session.idle.
        Session.idle(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Submit stays disabled with only the email sent; the photo chosen below is what enables
        // it.
        assertFalse(screen.findViewById(R.id.btn_submit).isEnabled());

        // A 300 by 400 PNG is written to the cache directory so the picker result can point at a
        // real file through a file URI.
        File photo = new File(screen.getCacheDir(), "signed.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Camera permission is granted up front so the add click goes on to start the picker.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.findViewById(R.id.fl_add).performClick();
        Session.idle(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The picker's own intent is answered with RESULT_OK and the file URI, as a gallery would
        // answer it.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(screen.findViewById(R.id.btn_submit).isEnabled());
        screen.findViewById(R.id.btn_submit).performClick();
        Session.idle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        Session.confirm();
        assertTrue(screen.isFinishing());
    }
}
