package com.baidu.tts.chainofresponsibility.logger;

import android.util.Log;

/**
 * Stand-in for the Baidu TTS SDK's log switch: when printable, the engine's messages go to
 * android.util.Log.
 */
public class LoggerProxy {

    private static volatile boolean printable;

    public static void printable(boolean isPrintable) {
        printable = isPrintable;
    }

    public static void d(String tag, String message) {
        if (printable) {
            Log.d(tag, message);
        }
    }
}
