// Stand-in for the AMap navi SDK's navigator: plain. It has no voice engine here; the app speaks
// through its own TTS.
package com.amap.api.navi;

import android.content.Context;

public class AMapNavi {
    private static AMapNavi instance;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void setUseInnerVoice(boolean isUseInnerVoice, boolean isCallBackText) {
    }

    /**
     * The listener is never called here; the SDK calls it around each voice prompt.
     */
    public void addTTSPlayListener(TTSPlayListener listener) {
    }

    public void playTTS(String text, boolean forcePlay) {
    }
}
