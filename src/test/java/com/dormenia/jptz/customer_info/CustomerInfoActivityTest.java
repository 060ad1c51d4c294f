/*
 * One long test of the customer info screen for a logged-in, identified customer. It first checks
 * the masked ID number, the expiry date format, the default nickname and the masked phone, and
 * that the nickname and level rows react. It then drives the avatar change through every hop by
 * hand: grant permissions, tap the thumbnail, return a generated PNG as the picker's result, run
 * the crop screen and pass its result back. The new avatar must match in the cache and on the
 * server, and the stored image must have real content.
 */
package com.dormenia.jptz.customer_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import com.dormenia.jptz.R;
import com.dormenia.jptz.auth.Investor;
import com.dormenia.jptz.helper.UserHelper;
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
import stubs.server.BackendOrders;

@RunWith(RobolectricTestRunner.class)
public class CustomerInfoActivityTest {

    @Test
    public void job122_infoRowsNicknameLevelAndCroppedAvatarStored() throws IOException {
        String phone = Session.login();
        Investor.identify("王五", "2021-04-06", "2041-04-06");
        CustomerInfoActivity info = Robolectric.buildActivity(CustomerInfoActivity.class).setup().get();
        // One digit, sixteen asterisks, then a final digit or X: an 18-character ID with only its
        // ends shown.
        assertTrue(((TextView) info.findViewById(R.id.tv_id_number)).getText().toString().matches("\\d\\*{16}[\\dX]"));
        assertEquals("2041年04月06日", ((TextView) info.findViewById(R.id.tv_id_expire)).getText().toString());
        // The default nickname is the prefix followed by the phone's characters from index 7 on,
        // which is the last four for an eleven-digit number.
        assertEquals("用户" + phone.substring(7), ((TextView) info.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());
        info.findViewById(R.id.ll_nickname).performClick();
        assertEquals(ChangeNicknameActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // Running the main looper's queued work here keeps the previous tap's effects from mixing
        // with the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        info.findViewById(R.id.ll_level).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Drains any earlier for-result start, so the wait below fires only on the thumbnail's
        // picker.
        shadowOf(info).getNextStartedActivityForResult();
        info.findViewById(R.id.ll_thumbnail).performClick();
        Session.idle(() -> shadowOf(info).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(info).getNextStartedActivityForResult().intent;
        // Removes any plain start left in the queue, so the later getNextStartedActivity returns
        // the crop screen's intent.
        shadowOf(info).getNextStartedActivity();
        File photo = new File(info.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 400 by 300 bitmap makes a real PNG file for the picker to return; PNG is lossless,
            // so the quality value of 100 has no effect.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Robolectric does not deliver picker results by itself, so the file Uri is handed back as
        // a successful result.
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(info).getNextStartedActivity();
        // The crop screen receives the picked file's Uri as a string extra.
        assertEquals(Uri.fromFile(photo).toString(), crop.getStringExtra("imgUri"));
        CropViewActivity cropper = Robolectric.buildActivity(CropViewActivity.class, crop).setup().get();
        cropper.findViewById(R.id.tv_done).performClick();
        Session.idle(cropper::isFinishing);
        // The two screens are built separately, so the cropper's result code and intent are
        // forwarded to the info screen by hand.
        shadowOf(info).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The success toast shows only after the upload and profile update finish, so the avatar
        // is read after this wait.
        Session.idle(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = UserHelper.getUser().getAvatar();
        assertEquals(avatar, Investor.init().getUser().getAvatar());
        // A stored image longer than 100 bytes shows the upload carried real picture data, not an
        // empty body.
        assertTrue(BackendOrders.image(avatar).length > 100);
    }
}
