package com.prilania.cysdk.collection;

import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.prilania.cysdk.beans.StartAppMsg;
import com.prilania.cysdk.consts.ConstFile;
import com.prilania.cysdk.network.ExecutorManager;
import com.prilania.cysdk.runnable.UploadHistoryLogRunnable;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The SDK's entry: startTracing records the app's pages and clicks from then on (ActivityLifecycleListener)
 * and uploads them by the upload strategy (CYConfig) to the tracking server.
 */
public class CYIO {
    private static CYIO instance;
    private static String uid = "";
    private static final Map<ViewGroup, Boolean> ignored = new WeakHashMap<>();
    private final Application app;
    private final String appKey;

    private CYIO(Application app, String appKey) {
        this.app = app;
        this.appKey = appKey;
    }

    public static CYIO getInstance() {
        return instance;
    }

    /**
     * Starts tracking for the app with its key, once per application: the records the last run left are
     * sent, then the start message, and every activity that resumes from now on is recorded with its clicks.
     * Test mode (CYConfig.isTest) uses the test server.
     */
    public static synchronized void startTracing(Context context, String appKey) {
        Application app = (Application) context.getApplicationContext();
        if (instance != null && instance.app == app) return;
        String host = CYConfig.isTest ? "http://test.cyio.example/" : "http://cyio.example/";
        ConstFile.url_upload = host + "log/upload";
        ConstFile.url_circle = host + "circle/";
        instance = new CYIO(app, appKey);
        DeviceHelper.init(app);
        DBAdapter.init(app);
        app.registerActivityLifecycleCallbacks(ActivityLifecycleListener.getInstance());
        ConstFile.isUploadLogInStart = true;
        ExecutorManager.add(new UploadHistoryLogRunnable(false));
        final StartAppMsg start = new StartAppMsg();
        ExecutorManager.add(() -> UploadLog.uploadLog(start));
    }

    /**
     * The signed-in user's id, carried by the records made from now on ("" when signed out).
     */
    public static void setUid(String id) {
        uid = id == null ? "" : id;
    }

    public static String getUid() {
        return uid;
    }

    /**
     * A window that stays unhooked (HViewGroup could not wrap it).
     */
    public static void ignoredView(ViewGroup root) {
        synchronized (ignored) {
            ignored.put(root, Boolean.TRUE);
        }
    }

    static boolean isIgnored(ViewGroup root) {
        synchronized (ignored) {
            return ignored.containsKey(root);
        }
    }

    public Context getApplicationContext() {
        return app;
    }

    public String getAppKey() {
        return appKey;
    }
}
