// Stand-in for JPush's receiver base (cn.jpush.android.service.JPushMessageReceiver): hands the
// broadcasts of the JPushInterface stand-in to the callbacks the app overrides.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        String kind = extras.getString(JPushInterface.EXTRA_KIND);
        // Only alias results and opened notifications reach callbacks here; JPush's receiver also
        // reports messages, tags and registration.
        if ("alias".equals(kind)) {
            onAliasOperatorResult(context, new JPushMessage(extras));
        } else if ("opened".equals(kind)) {
            onNotifyMessageOpened(context, new NotificationMessage(extras));
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
