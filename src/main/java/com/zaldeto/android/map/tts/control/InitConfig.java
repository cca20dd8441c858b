/*
 * Immutable holder of the settings a speech engine is built from. NonBlockSyntherizer reads it on
 * its worker thread: the listener goes to the engine's constructor, each params entry goes to
 * setParam, and the mode goes to initTts.
 */
package com.zaldeto.android.map.tts.control;

import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.util.Map;

/**
 * 合成引擎的初始化参数
 */
public class InitConfig {

    // 鉴权信息 (kept with the config; the engine in use needs no keys)
    private final String appId;
    private final String appKey;
    private final String secretKey;

    private final TtsMode ttsMode;

    /**
     * Held as passed, not copied, so entries the caller changes before the worker thread reads
     * them still apply.
     */
    private final Map<String, String> params;

    private final SpeechSynthesizerListener listener;

    public InitConfig(String appId, String appKey, String secretKey, TtsMode ttsMode,
                      Map<String, String> params, SpeechSynthesizerListener listener) {
        this.appId = appId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.ttsMode = ttsMode;
        this.params = params;
        this.listener = listener;
    }

    public TtsMode getTtsMode() {
        return ttsMode;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public SpeechSynthesizerListener getListener() {
        return listener;
    }
}
