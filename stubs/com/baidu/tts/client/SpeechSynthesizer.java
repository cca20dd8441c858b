package com.baidu.tts.client;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Baidu TTS SDK's synthesizer (speech engine, not served): it hands each text
 * on to Android's TextToSpeech and tells the listener when the utterance ends. Volume, speed
 * and pitch run 0-15 (speed and pitch 5 = normal); the other params are kept but not used.
 */
public class SpeechSynthesizer {

    private static final String TAG = "SpeechSynthesizer";

    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_VOLUME = "volume";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_PITCH = "pitch";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_HIGH_SPEED_SYNTHESIZE = "high_speed_synthesize";
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "speech_model_file";

    private final Context context;
    private final SpeechSynthesizerListener listener;
    private final Map<String, String> params = new HashMap<>();
    private final AtomicInteger nextId = new AtomicInteger();
    private TextToSpeech tts;

    public SpeechSynthesizer(Context context, SpeechSynthesizerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * Creates the Android engine; returns 0 when it could be created.
     */
    public int initTts(TtsMode mode) {
        try {
            tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    LoggerProxy.d(TAG, "engine ready, status " + status);
                }
            });
        } catch (RuntimeException e) {
            LoggerProxy.d(TAG, "init failed: " + e);
            return -1;
        }
        tts.setSpeechRate(scaled(PARAM_SPEED, 5f));
        tts.setPitch(scaled(PARAM_PITCH, 5f));
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                listener.onSpeechFinish(utteranceId);
            }

            @Override
            public void onError(String utteranceId) {
                listener.onError(utteranceId, TextToSpeech.ERROR);
            }
        });
        LoggerProxy.d(TAG, "init in mode " + mode);
        return 0;
    }

    /**
     * Queues the text; a text the engine refuses ends at once through onError.
     */
    public int speak(String text) {
        String utteranceId = String.valueOf(nextId.getAndIncrement());
        Bundle bundle = new Bundle();
        bundle.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, Math.min(1f, scaled(PARAM_VOLUME, 15f)));
        int result = text == null ? TextToSpeech.ERROR
                : tts.speak(text, TextToSpeech.QUEUE_ADD, bundle, utteranceId);
        if (result != TextToSpeech.SUCCESS) {
            listener.onError(utteranceId, result);
        }
        return result;
    }

    public int stop() {
        return tts.stop();
    }

    public void release() {
        tts.shutdown();
    }

    // The param divided by base; 1 when it is not set.
    private float scaled(String key, float base) {
        String value = params.get(key);
        return value == null ? 1f : Float.parseFloat(value) / base;
    }
}
