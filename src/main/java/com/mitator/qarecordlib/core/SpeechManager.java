/*
 * Wraps the speech SDK for two jobs: writing question text to a wav file and recognizing a spoken
 * answer. init sets up the SDK with the iflyAppId from config, createSynthesizer and
 * createRecognizer report their setup result to an ISpeechInitListener, and str2Path and
 * startRecognizer then use those engines, returning -1 when one is missing. Recognition audio is
 * supplied by RtcManger, which pushes captured frames through writeAudio while its sendAudioEnable
 * flag is on; this class turns the flag off when speech ends, the last result arrives or an error
 * occurs. Partial results collect in mIatResults until the last one, when the joined text is
 * checked against the accepted answers.
 */
package com.mitator.qarecordlib.core;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechManager {

    private static SpeechManager instance;
    private String voicer = "xiaoyan";
    /**
     * Partial results keyed by their sn field. The LinkedHashMap keeps arrival order, so joining
     * the values rebuilds the text in order, and a repeated sn replaces its earlier text; it is
     * cleared at each startRecognizer.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();

    /**
     * Accepted answers used when startRecognizer receives an empty array.
     */
    private String[] defaultAnswers = new String[]{"是的", "是啊", "是呀", "是"};


    /**
     * Lazily created on the first call without locking.
     */
    public static SpeechManager getInstance() {
        if (instance == null) {
            instance = new SpeechManager();
        }
        return instance;
    }

    public void init(Context context, Map<String, String> config) {
        SpeechUtility.createUtility(context, "appid=" + config.get("iflyAppId"));
    }


    void createSynthesizer(Context context, final ISpeechInitListener listener) {
        SpeechSynthesizer.createSynthesizer(context, new InitListener() {
            @Override
            public void onInit(int i) {
                // 0 means success; any other code is passed to onError unchanged.
                if (i != 0) {
                    listener.onError(i);
                } else {
                    listener.onSuccess();
                }
            }
        });
    }

    void createRecognizer(Context context, final ISpeechInitListener listener) {
        SpeechRecognizer.createRecognizer(context, new InitListener() {
            @Override
            public void onInit(int i) {
                if (i != 0) {
                    listener.onError(i);
                } else {
                    listener.onSuccess();
                }
            }
        });
    }

    /**
     * Writes synthesized speech for s to path as wav. Returns -1 and never calls listener when no
     * synthesizer exists; otherwise it returns the SDK's start code.
     */
    int str2Path(String s, String path, final ISpeechResultListener listener) {
        int code = -1;
        if (SpeechSynthesizer.getSynthesizer() != null) {
            SpeechSynthesizer.getSynthesizer().setParameter("audio_format", "wav");
            // 合成
            code = SpeechSynthesizer.getSynthesizer().synthesizeToUri(s, path, new SynthesizerListener() {
                @Override
                public void onSpeakBegin() {
                }

                @Override
                public void onSpeakPaused() {
                }

                @Override
                public void onSpeakResumed() {
                }

                @Override
                public void onBufferProgress(int i, int i1, int i2, String s) {

                }

                @Override
                public void onSpeakProgress(int i, int i1, int i2) {
                }

                @Override
                public void onCompleted(SpeechError speechError) {
                    // onComplate fires first with the success flag and null text, and on failure
                    // onError follows with the SDK code and description, so the listener gets both
                    // calls.
                    listener.onComplate(speechError == null, null);
                    if (speechError != null)
                        listener.onError(speechError.getErrorCode(), speechError.getErrorDescription());

                }

                @Override
                public void onEvent(int i, int i1, int i2, Bundle bundle) {

                }
            });
        }
        return code;
    }

    /**
     * Returns -1 when no recognizer exists.
     */
    int writeAudio(byte[] audio, int off, int len) {
        return SpeechRecognizer.getRecognizer() != null ?
                SpeechRecognizer.getRecognizer().writeAudio(audio, off, len) : -1;
    }

    int startRecognizer(String[] answers, final ISpeechResultListener listener) {
        int code = -1;
        if (SpeechRecognizer.getRecognizer() != null) {
            // Results from the previous session are dropped before the new one starts.
            mIatResults.clear();
            SpeechRecognizer.getRecognizer().setParameter("params", null);
            // 设置听写引擎
            SpeechRecognizer.getRecognizer().setParameter("engine_type", "cloud");
            // 设置返回结果格式
            SpeechRecognizer.getRecognizer().setParameter("result_type", "json");
            // 设置语言
            SpeechRecognizer.getRecognizer().setParameter("language", "zh_cn");
            // 设置语言区域
            SpeechRecognizer.getRecognizer().setParameter("accent", "mandarin");
            // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
            SpeechRecognizer.getRecognizer().setParameter("vad_bos", "6000");
            // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
            SpeechRecognizer.getRecognizer().setParameter("vad_eos", "3000");
            // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
            SpeechRecognizer.getRecognizer().setParameter("asr_ptt", "0");

            SpeechRecognizer.getRecognizer().setParameter("audio_format", "wav");

            SpeechRecognizer.getRecognizer().setParameter("audio_source", "-1");
            // Matches the 16000 Hz record params that RtcManger's audio observer requests.
            SpeechRecognizer.getRecognizer().setParameter("sample_rate", "16000");

            code = SpeechRecognizer.getRecognizer().startListening(new RecognizerListener() {
                @Override
                public void onVolumeChanged(int i, byte[] bytes) {
                    // Scales raw volume for the listener: 0 stays 0, otherwise i/6+1, so 1 gives
                    // 1, 12 gives 3 and 30 gives 6.
                    listener.onVolumeChanged(i == 0 ? 0 : i / 6 + 1);
                }

                @Override
                public void onBeginOfSpeech() {
                }

                @Override
                public void onEndOfSpeech() {
                    // Stops RtcManger forwarding frames once the recognizer reports the end of
                    // speech.
                    RtcManger.getInstance().setSendAudioEnable(false);
                }

                @Override
                public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                    try {
                        String text = JsonParser.parseIatResult(recognizerResult.getResultString());

                        String sn = null;
                        // 读取json结果中的sn字段
                        try {
                            JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
                            // Results that lack an sn field share one key and overwrite each
                            // other.
                            sn = resultJson.optString("sn");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        mIatResults.put(sn, text);

                        StringBuffer resultBuffer = new StringBuffer();
                        for (String key : mIatResults.keySet()) {
                            resultBuffer.append(mIatResults.get(key));
                        }

                        if (isLast) {
                            RtcManger.getInstance().setSendAudioEnable(false);
                            // The whole joined text is matched exactly against the accepted
                            // answers, or against defaultAnswers when the array is empty; e.g.
                            // answers {"A","B"} accept "A" but not "AB".
                            listener.onComplate(Arrays.asList(answers.length > 0 ? answers : defaultAnswers).contains(resultBuffer.toString()), resultBuffer.toString());

                        }
                    } catch (Exception e) {

                    } finally {
                        // Stops listening once the final result arrives, even after an exception,
                        // which is otherwise swallowed.
                        if (isLast && SpeechRecognizer.getRecognizer() != null) {
                            SpeechRecognizer.getRecognizer().stopListening();
                        }

                    }
                }

                @Override
                public void onError(SpeechError speechError) {
                    // Frame forwarding stops before the error reaches the listener.
                    RtcManger.getInstance().setSendAudioEnable(false);
                    listener.onError(speechError.getErrorCode(), speechError.getErrorDescription());
                }

                @Override
                public void onEvent(int i, int i1, int i2, Bundle bundle) {
                }
            });
        }
        return code;
    }

    /**
     * Each engine is destroyed only if one currently exists.
     */
    void release() {
        if (SpeechRecognizer.getRecognizer() != null) {
            SpeechRecognizer.getRecognizer().destroy();
        }
        if (SpeechSynthesizer.getSynthesizer() != null) {
            SpeechSynthesizer.getSynthesizer().destroy();
        }
    }

    public void destory() {
        // Tears down the SDK utility that init created.
        SpeechUtility.getUtility().destroy();
    }
}
