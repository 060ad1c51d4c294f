// Stand-in for iFlytek MSC's SpeechRecognizer (com.iflytek.cloud), dictation without a microphone: each
// listening session "hears" the next answer of ANSWERS (set by a test, or by a run through
// -Diflytek.answers=是的,对) and reports it on the main thread, 40 ms a character after the start, as a
// final result in the dictation JSON (ws → cw → w, with sn). With no answer left, the session ends
// with a no-speech error after vad_bos ms. Audio written in is accepted and not listened to.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public class SpeechRecognizer {
    /** The user's answers, one a listening session. */
    public static final Queue<String> ANSWERS = new ConcurrentLinkedQueue<>(
            Arrays.asList(System.getProperty("iflytek.answers", "").split(",")));
    /** Codes of this stand-in: busy, not listening, no speech. */
    static final int BUSY = 9004, NOT_LISTENING = 9005, NO_SPEECH = 9006;

    private static SpeechRecognizer recognizer;
    private final Map<String, String> params = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private RecognizerListener listening;

    static {
        ANSWERS.remove("");
    }

    public static synchronized SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        final boolean ready = SpeechUtility.getUtility() != null;
        recognizer = ready ? new SpeechRecognizer() : null;
        new Handler(Looper.getMainLooper()).post(() -> listener.onInit(ready ? 0 : SpeechSynthesizer.NOT_INIT));
        return recognizer;
    }

    public static SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        if (listening != null) {
            return BUSY;
        }
        listening = listener;
        final String answer = ANSWERS.poll();
        if (answer == null) {
            String bos = params.get("vad_bos");
            main.postDelayed(() -> {
                listening = null;
                listener.onError(new SpeechError(NO_SPEECH, "no speech heard"));
            }, bos == null ? 5000 : Long.parseLong(bos));
        } else {
            listener.onBeginOfSpeech();
            main.postDelayed(() -> {
                listening = null;
                listener.onEndOfSpeech();
                listener.onResult(new RecognizerResult("{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":"
                        + JSONObject.quote(answer) + "}]}]}"), true);
            }, 40L * answer.length());
        }
        return 0;
    }

    public int writeAudio(byte[] buffer, int offset, int length) {
        return listening == null ? NOT_LISTENING : 0;
    }

    /** The answer is fixed when listening starts, so its result still comes, as after the SDK's stop. */
    public void stopListening() {
    }

    public boolean destroy() {
        synchronized (SpeechRecognizer.class) {
            if (recognizer == this) {
                recognizer = null;
            }
        }
        main.removeCallbacksAndMessages(null);
        return true;
    }
}
