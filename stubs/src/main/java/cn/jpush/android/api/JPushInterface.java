// Stand-in for JPush's API (cn.jpush.android.api.JPushInterface). There is no push cloud here: each
// call is reported, as JPush reports it, by a broadcast to the app's JPushMessageReceiver (declared
// for ACTION with the app's package as category).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class JPushInterface {
    public static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    /** What a broadcast reports: "alias" or "opened". */
    public static final String EXTRA_KIND = "cn.jpush.android.KIND";

    public static void setAlias(Context context, int sequence, String alias) {
        Bundle b = new Bundle();
        b.putInt(JPushMessage.SEQUENCE, sequence);
        b.putString(JPushMessage.ALIAS, alias);
        send(context, "alias", b);
    }

    public static void deleteAlias(Context context, int sequence) {
        setAlias(context, sequence, null);
    }

    /** A tap on a notification: its title, alert and extras go to the receiver's onNotifyMessageOpened. */
    public static void openNotification(Context context, String title, String alert, String extras) {
        Bundle b = new Bundle();
        b.putString(NotificationMessage.TITLE, title);
        b.putString(NotificationMessage.ALERT, alert);
        b.putString(NotificationMessage.EXTRA, extras);
        send(context, "opened", b);
    }

    private static void send(Context context, String kind, Bundle extras) {
        String pkg = context.getPackageName();
        context.sendBroadcast(new Intent(ACTION).addCategory(pkg).setPackage(pkg)
                .putExtras(extras).putExtra(EXTRA_KIND, kind));
    }
}
