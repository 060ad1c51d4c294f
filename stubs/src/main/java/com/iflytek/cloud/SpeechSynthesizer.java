// Stand-in for iFlytek MSC's SpeechSynthesizer (com.iflytek.cloud), a voice with nothing to say aloud:
// synthesizeToUri "speaks" the text as silence, 16 kHz mono 16-bit, 40 ms a character (a WAV file when
// audio_format is wav, else raw PCM), then reports completion on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    /** Codes of this stand-in: no SpeechUtility, empty text, file not writable. */
    static final int NOT_INIT = 9001, NO_TEXT = 9002, FILE_ERROR = 9003;

    private static SpeechSynthesizer synthesizer;
    private final Map<String, String> params = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        final boolean ready = SpeechUtility.getUtility() != null;
        synthesizer = ready ? new SpeechSynthesizer() : null;
        new Handler(Looper.getMainLooper()).post(() -> listener.onInit(ready ? 0 : NOT_INIT));
        return synthesizer;
    }

    public static SpeechSynthesizer getSynthesizer() {
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public int synthesizeToUri(String text, String uri, final SynthesizerListener listener) {
        if (text == null || text.isEmpty()) {
            return NO_TEXT;
        }
        // The file holds silence sized by the character count, where the MSC synthesizer fills it
        // with the text spoken by its service.
        int bytes = text.length() * 1280;
        SpeechError error = null;
        File file = new File(uri);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            if ("wav".equals(params.get("audio_format"))) {
                ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
                h.putInt(0x46464952).putInt(36 + bytes).putInt(0x45564157).putInt(0x20746d66).putInt(16)
                        .putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000)
                        .putShort((short) 2).putShort((short) 16).putInt(0x61746164).putInt(bytes);
                out.write(h.array());
            }
            out.write(new byte[bytes]);
        } catch (IOException e) {
            error = new SpeechError(FILE_ERROR, String.valueOf(e.getMessage()));
        }
        final SpeechError result = error;
        // Only onCompleted reaches the listener here, with none of the progress callbacks that MSC
        // sends while it synthesizes.
        main.post(() -> listener.onCompleted(result));
        return 0;
    }

    public boolean destroy() {
        synchronized (SpeechSynthesizer.class) {
            if (synthesizer == this) {
                synthesizer = null;
            }
        }
        main.removeCallbacksAndMessages(null);
        return true;
    }
}
