/*
 * Checks that tapping a contact on the share screen starts an SMS to that contact's number,
 * carrying the text the screen was opened with. The nested provider is registered under the
 * contacts authority, so the screen's address-book queries reach it. A query on the contacts URI
 * returns one contact with id 1. A phone query whose selection is exactly the contact-id-equals-1
 * clause returns that contact's number, written with a dash and a space. The test logs in,
 * registers the provider, grants the permission, opens the screen, waits for the list adapter,
 * taps row 0 and reads the next started activity.
 */
package com.dormenia.jptz.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import com.dormenia.jptz.R;
import com.dormenia.jptz.mine.Session;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareContactActivityTest {

    /** The phone's address book: one contact with a dashed number. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any URI other than the contacts list is answered as a phone-number query. The
            // selection is compared as a literal string, so a query that passes the id through
            // args instead of inline gets an empty cursor.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.PhoneLookup.DISPLAY_NAME});
                c.addRow(new Object[]{"1", "张三"});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=1").equals(selection)) {
                // The test later expects smsto:13800138000, so the screen has to drop the dash and
                // the space from this number.
                c.addRow(new Object[]{"138-0013 8000"});
            }
            return c;
        }

        /**
         * Returning true marks the provider as loaded. insert, delete and update below store
         * nothing and answer null or 0.
         */
        public boolean onCreate() {
            return true;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The content extra must come back as the sms_body of the started intent, which the last
     * assertion checks.
     */
    private static ShareContactActivity open() {
        Intent intent = new Intent().putExtra("content", "推荐你用这个理财APP");
        return Robolectric.buildActivity(ShareContactActivity.class, intent).setup().get();
    }

    @Test
    public void job136_contactTapOpensAPrefilledSms() {
        Session.login();
        // Registered before open(), so the queries the screen makes during setup reach this
        // provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ShareContactActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The adapter is not set yet when setup returns, so the test waits until it exists before
        // touching row 0.
        Session.idle(() -> list.getAdapter() != null);
        Session.row(list, 0).performClick();
        // Pops the intent the row tap launched. It is null if no activity was started.
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800138000", sms.getDataString());
        assertEquals("推荐你用这个理财APP", sms.getStringExtra("sms_body"));
    }
}
