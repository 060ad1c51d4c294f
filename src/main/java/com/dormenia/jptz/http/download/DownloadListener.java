/*
 * Callbacks for a download's start, integer progress, success message and failure message.
 */
package com.dormenia.jptz.http.download;

public interface DownloadListener {
    void onStartDownload();

    void onProgress(int progress);

    void onFinishDownload(String info);

    void onFail(String errorInfo);
}
