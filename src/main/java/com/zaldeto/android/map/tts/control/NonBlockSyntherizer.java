package com.zaldeto.android.map.tts.control;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.baidu.tts.client.SpeechSynthesizer;

import java.util.Map;

/**
 * Initialises the speech engine on its own HandlerThread so the caller's thread never waits.
 * isInitSuccess turns true once the engine is ready; until then speak and stop do nothing.
 */
public class NonBlockSyntherizer {

    /**
     * Volatile because it is written on the HandlerThread and read on the callers' threads.
     */
    public volatile boolean isInitSuccess = false;

    /**
     * speak and stop copy this into a local first, so a concurrent null cannot land between the
     * check and the call.
     */
    private volatile SpeechSynthesizer synthesizer;

    private final HandlerThread thread;

    private final Handler tHandler;

    /**
     * mainHandler is not used: callers pass null and read isInitSuccess instead.
     */
    public NonBlockSyntherizer(final Context context, final InitConfig config, Handler mainHandler) {
        thread = new HandlerThread("NonBlockSyntherizer");
        thread.start();
        tHandler = new Handler(thread.getLooper());
        // Init is queued, so the constructor returns at once. Later posts, such as release, run
        // after it on the same thread.
        tHandler.post(new Runnable() {
            @Override
            public void run() {
                init(context, config);
            }
        });
    }

    private void init(Context context, InitConfig config) {
        SpeechSynthesizer engine = new SpeechSynthesizer(context, config.getListener());
        for (Map.Entry<String, String> param : config.getParams().entrySet()) {
            engine.setParam(param.getKey(), param.getValue());
        }
        // A result of 0 means success. Otherwise the engine is not kept, and synthesizer and
        // isInitSuccess stay unset.
        if (engine.initTts(config.getTtsMode()) == 0) {
            // The engine is published before the flag, so a thread that sees isInitSuccess true
            // also sees the engine.
            synthesizer = engine;
            isInitSuccess = true;
        }
    }

    public void speak(String text) {
        SpeechSynthesizer engine = synthesizer;
        if (engine != null) {
            engine.speak(text);
        }
    }

    public void stop() {
        SpeechSynthesizer engine = synthesizer;
        if (engine != null) {
            engine.stop();
        }
    }

    /**
     * Runs after a pending init, then ends the thread.
     */
    public void release() {
        // Cleared at once so callers stop treating the engine as ready before the posted release
        // has run.
        isInitSuccess = false;
        tHandler.post(new Runnable() {
            @Override
            public void run() {
                if (synthesizer != null) {
                    synthesizer.release();
                    synthesizer = null;
                }
                // Quitting ends the looper. Anything posted to tHandler after this never runs.
                thread.quit();
            }
        });
    }
}
