/*
 * Tests that the profile screen shows a newly signed-up user and opens the settings screen. The
 * nickname appears only after the profile loads, so the test waits for it through Session.idle.
 */
package com.dormenia.jptz.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import com.dormenia.jptz.R;
import com.dormenia.jptz.setting.SettingActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Test
    public void job121_profileShowsTheUserAndOpensSettings() {
        String phone = Session.login();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TextView nickname = profile.findViewById(R.id.tv_nickname);
        Session.idle(() -> nickname.length() > 0);
        // The phone is "137" plus eight digits, eleven in all, so substring(7) keeps the last
        // four; for example, 13712345678 gives "用户5678".
        assertEquals("用户" + phone.substring(7), nickname.getText().toString());
        // A fresh account has no planner bound.
        assertEquals(profile.getString(R.string.none_binding), ((TextView) profile.findViewById(R.id.tv_planner)).getText().toString());
        profile.findViewById(R.id.ll_system_settings).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }
}
