package com.baidu.tts.client;

/**
 * Stand-in for the Baidu TTS SDK's engine listener: told when an utterance ends.
 */
public interface SpeechSynthesizerListener {

    void onSpeechFinish(String utteranceId);

    /** The utterance could not be spoken; errorCode is TextToSpeech's error code. */
    void onError(String utteranceId, int errorCode);
}
