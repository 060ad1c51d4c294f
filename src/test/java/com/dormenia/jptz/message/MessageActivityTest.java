/*
 * Robolectric tests for the message screens. Each test signs up a fresh account with
 * Session.login, builds an activity, and then runs the main looper with Session.idle until the
 * stubbed server's answers show on screen. The first test follows the unread badge on the main
 * screen into the message list. The second narrows that list through the toolbar's type popup. The
 * third starts the main screen from a push payload.
 */
package com.dormenia.jptz.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.dormenia.jptz.MainActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.mine.Session;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Test
    public void job133_badgeCountsUnreadAndTheBellReadsThemAndOpensTheList() {
        Session.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = main.findViewById(R.id.tv_badge);
        // The badge only becomes visible once the unread count has arrived, so the test waits for
        // that rather than for a fixed time.
        Session.idle(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
        // Tapping the bell must both start MessageActivity and mark the messages read on the
        // server.
        main.findViewById(R.id.fl_message).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
        // Reading the count straight from the API after the badge hides shows that the server, not
        // only the view, holds zero.
        Session.idle(() -> badge.getVisibility() != View.VISIBLE);
        assertEquals(0, (int) Api.getDefault().getMessageCount().toBlocking().first().getContent());

        // The list is built from the very intent the bell started, so it gets whatever extras
        // MainActivity put there.
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Both messages are still listed after being read.
        Session.idle(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void typeMenuFiltersTheList() {
        Session.login();
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        Session.idle(() -> rows.getAdapter().getItemCount() == 2);
        shadowOf(list).clickMenuItem(R.id.item_right);
        // The popup is taken from the activity's mMenu field by reflection, because clicking the
        // menu item gives no handle to it.
        PopupWindow menu = ReflectionHelpers.getField(list, "mMenu");
        RecyclerView types = menu.getContentView().findViewById(R.id.rv_message_menu);
        // The popup's list is not laid out by any window here, so it is measured and laid out by
        // hand; without this, findViewHolderForAdapterPosition finds no holder.
        types.measure(0, 0);
        types.layout(0, 0, 400, 400);
        // Choosing the type at position 2 leaves one of the two messages.
        types.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_message_type_item).performClick();
        Session.idle(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void pushTargetOpensTheMessages() {
        Session.login();
        Bundle bundle = new Bundle();
        bundle.putString("target", "message");
        // The push payload is a bundle stored under "extra_bundle" whose "target" is "message".
        Intent push = new Intent().putExtra("extra_bundle", bundle);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        // No tap is needed: building MainActivity with that payload is enough to start the message
        // list.
        assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
