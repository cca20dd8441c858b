// Stand-in for the AMap navi SDK: hears the start and end of each navi voice prompt.
package com.amap.api.navi;

public interface TTSPlayListener {
    void onPlayStart(String text);

    void onPlayEnd(String text);
}
