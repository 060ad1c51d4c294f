/*
 * Callbacks an upload reports through: integer percentage progress, failure and completion.
 */
package com.dormenia.jptz.http;

public interface UploadCallbacks {
    void onProgressUpdate(int percentage);
    void onError();
    void onFinish();
}
