package com.baidu.tts.client;

/**
 * Stand-in for the Baidu TTS SDK's engine modes. The stand-in engine speaks through Android's
 * TextToSpeech in every mode.
 */
public enum TtsMode {
    ONLINE, OFFLINE, MIX
}
