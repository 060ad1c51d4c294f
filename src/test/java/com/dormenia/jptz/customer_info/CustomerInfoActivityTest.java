package com.dormenia.jptz.customer_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import com.dormenia.jptz.R;
import com.dormenia.jptz.mine.Session;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomerInfoActivityTest {

    @Test
    public void job122_infoRowsNicknameLevelAndPickedPictureGoesToCrop() {
        String phone = Session.login();
        CustomerInfoActivity info = Robolectric.buildActivity(CustomerInfoActivity.class).setup().get();
        assertEquals("用户" + phone.substring(7), ((TextView) info.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());
        info.findViewById(R.id.ll_nickname).performClick();
        assertEquals(ChangeNicknameActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        info.findViewById(R.id.ll_level).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        shadowOf(info).getNextStartedActivityForResult();
        info.findViewById(R.id.ll_thumbnail).performClick();
        Session.idle(() -> shadowOf(info).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).getNextStartedActivity();
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals(CropViewActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("content://media/external/images/1", crop.getStringExtra("imgUri"));
    }
}
