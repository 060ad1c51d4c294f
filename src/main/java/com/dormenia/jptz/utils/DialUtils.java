package com.dormenia.jptz.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class DialUtils {
    /** Opens the dialer with the number filled in; the user places the call. */
    public static void dial(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone == null ? "" : phone.trim())));
        activity.startActivity(intent);
    }
}
