// Stand-in for JShare (cn.jiguang.share.android.api.JShareInterface): no share SDK here. A share goes
// to the platform's own app as a plain ACTION_SEND; the listener hears onComplete once that app is
// started, onError when JShare was not initialised, the platform is unknown or its app is missing.
package cn.jiguang.share.android.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;

import java.util.HashMap;

public class JShareInterface {
    private static Context context;
    private static boolean debug;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static void setDebugMode(boolean on) {
        debug = on;
    }

    public static void share(String name, ShareParams params, PlatActionListener listener) {
        Platform platform = new Platform(name);
        String pkg = QQ.Name.equals(name) ? "com.tencent.mobileqq"
                : Wechat.Name.equals(name) || WechatMoments.Name.equals(name) ? "com.tencent.mm" : null;
        if (context == null || pkg == null) {
            listener.onError(platform, Platform.ACTION_SHARE, 1,
                    new IllegalStateException(context == null ? "JShare not initialised" : "unknown platform " + name));
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setPackage(pkg).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, params.title)
                .putExtra(Intent.EXTRA_TEXT, params.text + " " + params.url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (send.resolveActivity(context.getPackageManager()) == null) {
            listener.onError(platform, Platform.ACTION_SHARE, 2, new IllegalStateException(pkg + " is not installed"));
            return;
        }
        if (debug) {
            Log.d("JShare", name + ": " + params.title + " " + params.url);
        }
        context.startActivity(send);
        listener.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
    }
}
