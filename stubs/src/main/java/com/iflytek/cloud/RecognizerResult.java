// Stand-in for iFlytek MSC's RecognizerResult (com.iflytek.cloud): one dictation result as JSON.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
