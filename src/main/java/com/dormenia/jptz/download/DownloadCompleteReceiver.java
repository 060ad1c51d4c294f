/*
 * Listens for DownloadManager completion broadcasts and installs the update the app downloaded
 * itself. A broadcast counts only when its download ID equals the one stored in Hawk under
 * downloadId. queryDownloadedApk then asks DownloadManager for that download's local file, and an
 * ACTION_VIEW intent opens it with the package-archive MIME type. The listener is notified just
 * before the installer starts, and queryDownloadedApk is static so it can also be called on its
 * own.
 */
package com.dormenia.jptz.download;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.orhanobut.hawk.Hawk;

import java.io.File;

public class DownloadCompleteReceiver extends BroadcastReceiver {

    private static final String type = "application/vnd.android.package-archive";
    /**
     * This string must match the FileProvider authority declared in the manifest, or getUriForFile
     * throws.
     */
    private static final String authority = "com.dormenia.jptz.fileProvider";

    private OnDownloadCompletedListener mListener;

    public interface OnDownloadCompletedListener {
        void OnDownloadCompleted();
    }

    private Context mContext;

    public DownloadCompleteReceiver(Context context, OnDownloadCompletedListener listener) {
        mContext = context;
        mListener = listener;
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        // A broadcast without the extra yields -1, while a missing stored ID reads as 0, so the
        // two defaults never match each other.
        long downLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        long cacheDownLoadId = Hawk.get("downloadId", 0l);
        if (cacheDownLoadId == downLoadId) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            File file = queryDownloadedApk(context);
            if (file == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(context, authority, file);
                install.setDataAndType(contentUri, type);
            } else {
                Uri contentUri = Uri.fromFile(file);
                install.setDataAndType(contentUri, type);
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The listener runs before the installer activity is launched.
            mListener.OnDownloadCompleted();
            context.startActivity(install);
        }
    }

    public static File queryDownloadedApk(Context context) {
        File targetApkFile = null;
        DownloadManager downloader = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = Hawk.get("downloadId", 0l);
        // The stored default is 0, so only an explicitly stored -1 skips the query.
        if (downloadId != -1) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            // Filtering by status means a download that failed or is still running gives an empty
            // cursor, and the method returns null.
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor cur = downloader.query(query);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    String uriString = cur
                            .getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(uriString)) {
                        // COLUMN_LOCAL_URI holds a file URI string; its path part gives the file
                        // on disk.
                        targetApkFile = new File(Uri.parse(uriString).getPath());
                    }
                }
                cur.close();
            }
        }
        return targetApkFile;
    }

}
