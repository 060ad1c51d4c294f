// Stand-in for JPush's alias result (cn.jpush.android.api.JPushMessage), read from the broadcast that
// JPushInterface sends; the alias is null after deleteAlias.
package cn.jpush.android.api;

import android.os.Bundle;

public class JPushMessage {
    static final String ALIAS = "cn.jpush.android.ALIAS";
    static final String SEQUENCE = "cn.jpush.android.SEQUENCE";
    private final Bundle extras;

    public JPushMessage(Bundle extras) {
        this.extras = extras;
    }

    public String getAlias() {
        return extras.getString(ALIAS);
    }

    public int getSequence() {
        return extras.getInt(SEQUENCE);
    }
}
