/*
 * Robolectric tests for the nickname screen. Before each test a fresh login and screen are set up,
 * and the name field is kept for the tests to fill. They cover a padded name that is saved trimmed
 * on the server and in the cache, a blank name disabling submit, a 21-character name rejected with
 * the server's message, and back asking for confirmation when the field has changed.
 */
package com.dormenia.jptz.customer_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.init.InitBody;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.mine.Session;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChangeNicknameActivityTest {
    /**
     * A new screen is built for each test by open(), so no text carries over between tests.
     */
    private ChangeNicknameActivity screen;
    private EditText name;

    @Before
    public void open() {
        Session.login();
        screen = Robolectric.buildActivity(ChangeNicknameActivity.class).setup().get();
        name = screen.findViewById(R.id.et_name);
    }

    @Test
    public void job123_trimmedNicknameIsSavedOnServerAndInCache() {
        // Spaces on both sides make sure the trim happens before sending; the asserts expect
        // exactly "小明".
        name.setText("  小明  ");
        screen.findViewById(R.id.btn_submit).performClick();
        Session.idle(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("小明", UserHelper.getUser().getNickname());
        // The nickname is fetched again through init so the check covers the server as well as the
        // local cache.
        assertEquals("小明", Api.getDefault().init(new InitBody()).toBlocking().first().getContent().getUser().getNickname());
    }

    @Test
    public void blankNicknameDisablesSubmit() {
        name.setText("   ");
        // Three spaces count as blank, so the button state follows the trimmed text.
        assertFalse(screen.findViewById(R.id.btn_submit).isEnabled());
    }

    @Test
    public void refusedNicknameShowsTheServerMessageOnTop() {
        // The name is twenty-one characters, one over the 1-20 range named in the expected
        // message.
        name.setText("一二三四五六七八九十一二三四五六七八九十一");
        screen.findViewById(R.id.btn_submit).performClick();
        TextView error = screen.findViewById(R.id.tv_error);
        // The error text is filled in when the server replies, so the test waits until it is
        // non-empty.
        Session.idle(() -> error.length() > 0);
        assertEquals("昵称须为1-20个字符", error.getText().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void backWithAChangeAsksFirst() {
        name.setText("另一个");
        // The field differs from the loaded nickname, so back must show a dialog instead of
        // finishing.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
