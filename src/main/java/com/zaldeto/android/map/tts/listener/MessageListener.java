package com.zaldeto.android.map.tts.listener;

import com.baidu.tts.client.SpeechSynthesizerListener;

/**
 * The engine's listener: when an utterance ends, the TTSListener is told, so the next queued
 * text can be spoken.
 */
public class MessageListener implements SpeechSynthesizerListener {

    /**
     * Volatile so a listener set on one thread is seen by engine callbacks arriving on another.
     */
    private volatile TTSListener ttsListener;

    public interface TTSListener {
        /**
         * @param s          the id of the utterance that ended
         * @param newMessage true when it was spoken to the end, false when it failed
         */
        void sendMessage(String s, boolean newMessage);
    }

    public void setTTSListener(TTSListener ttsListener) {
        this.ttsListener = ttsListener;
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        sendMessage(utteranceId, true);
    }

    @Override
    public void onError(String utteranceId, int errorCode) {
        // The error code is not passed on. An error still reports the utterance as ended, with
        // false, so the queue can move on.
        sendMessage(utteranceId, false);
    }

    private void sendMessage(String s, boolean newMessage) {
        // Read once into a local so a concurrent clear cannot cause a call on null.
        TTSListener listener = ttsListener;
        if (listener != null) {
            listener.sendMessage(s, newMessage);
        }
    }
}
