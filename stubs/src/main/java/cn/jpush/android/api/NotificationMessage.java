// Stand-in for JPush's opened notification (cn.jpush.android.api.NotificationMessage), read from the
// broadcast that JPushInterface.openNotification sends, under the bundle keys the app's receiver reads.
package cn.jpush.android.api;

import android.os.Bundle;

public class NotificationMessage {
    static final String TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    static final String ALERT = "cn.jpush.android.ALERT";
    static final String EXTRA = "cn.jpush.android.EXTRA";
    public final String title;
    public final String alert;
    public final String extras;

    public NotificationMessage(Bundle b) {
        title = b.getString(TITLE);
        alert = b.getString(ALERT);
        extras = b.getString(EXTRA);
    }
}
