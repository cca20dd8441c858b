/*
 * Wraps a speech synthesizer that reads text aloud. The constructor builds a configuration from
 * the app metadata credentials, the current mode and the voice parameters, then creates a
 * non-blocking synthesizer that all later calls share. Text given to playText has a set of symbols
 * replaced by spaces before it is spoken. stop halts playback, and release frees the synthesizer,
 * after which the playback calls do nothing until initialTts runs again.
 */
package com.zaldeto.android.center.tts;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.zaldeto.android.center.util.CommonUtils;
import com.zaldeto.android.map.tts.control.InitConfig;
import com.zaldeto.android.map.tts.control.NonBlockSyntherizer;
import com.zaldeto.android.map.tts.listener.MessageListener;
import com.zaldeto.android.map.tts.util.OfflineResource;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TTSPlayer {

    private static final String TAG = TTSPlayer.class.getSimpleName() + "TTT";

    //阅读模块appid
    protected Integer appId = (Integer) CommonUtils.getMetaData("SPEECH_BAIDU_APPID");
    //阅读模块appkey
    protected String appKey = (String) CommonUtils.getMetaData("SPEECH_BAIDU_APPKEY");
    //阅读模块secretkey
    protected String secretKey = (String) CommonUtils.getMetaData("SPEECH_BAIDU_SECRETKEY");


    /**
     * Field initializers run before the constructor body, so the initialTts call in the
     * constructor uses this default; a later setTtsMode only takes effect if initialTts is called
     * again.
     */
    protected TtsMode ttsMode = TtsMode.OFFLINE;

    protected String offlineVoice = "";

    protected NonBlockSyntherizer synthesizer; // 此处为合成类。

    private Context mContext;

    /**
     * A character class in which each of + - # $ % & * ( ) @ matches on its own; the hyphen is
     * escaped so it is not read as a range.
     */
    private final String PATTERN = "[+\\-#$%&*()@]";  //语音合成过滤字符

    public TTSPlayer(Context context, MessageListener messageListener) {
        this.mContext = context;
        this.initialTts(messageListener);
    }

    public void setTtsMode(TtsMode ttsMode) {
        this.ttsMode = ttsMode;
    }

    public boolean isInitSuccess(){
        return synthesizer != null && synthesizer.isInitSuccess;
    }

    /**
     * 初始化语音配置
     */
    public void initialTts(MessageListener messageListener) {
        LoggerProxy.printable(true); // 日志打印
        Map<String, String> params = getParams();
        // The configuration takes the app id as text, so the Integer metadata value is converted
        // here.
        InitConfig initConfig = new InitConfig(String.valueOf(appId), appKey, secretKey, ttsMode, params,messageListener);
        synthesizer = new NonBlockSyntherizer(mContext, initConfig, null);
    }

    /**
     * 合成的参数
     *
     * @return
     */
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(SpeechSynthesizer.PARAM_SPEAKER, "0"); // 设置发声人
        params.put(SpeechSynthesizer.PARAM_VOLUME, "9"); // 设置合成的音量
        params.put(SpeechSynthesizer.PARAM_SPEED, "5"); // 设置合成的语速
        params.put(SpeechSynthesizer.PARAM_PITCH, "5"); // 设置合成的语调

        // 设置在线/离线混合模式
        params.put(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE);

        // createOfflineResource returns null when loading throws IOException, and the text and
        // speech model file paths are then left out of the parameters.
        OfflineResource offlineResource = createOfflineResource(offlineVoice);
        if (offlineResource != null) {
            // 声学模型文件路径 (离线引擎使用)
            params.put(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, offlineResource.getTextFilename());
            params.put(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, offlineResource.getModelFilename());
        }

        return params;
    }

    protected OfflineResource createOfflineResource(String voiceName) {
        OfflineResource offlineResource = null;
        try {
            offlineResource = new OfflineResource(mContext, voiceName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return offlineResource;
    }


    public void playText(String text) {

        // 过滤掉特殊符号
        if (!TextUtils.isEmpty(text)) {
            // Each matched symbol becomes one space, so "A+B#C" becomes "A B C"; null or empty
            // text skips this step and is still handed to speak.
            text = text.replaceAll(PATTERN, " ");
        }


        if (synthesizer != null) {
            synthesizer.speak(text);
        }
    }


    /**
     * 停止语音播放
     */
    public void stop() {
        //停止语音朗读
        if(synthesizer != null){
            synthesizer.stop();
        }
    }

    /**
     * 释放合成器
     */
    public void release(){
        if(synthesizer != null){
            synthesizer.release();
            // Clearing the field turns playText and stop into no-ops and makes isInitSuccess
            // return false until initialTts creates a new synthesizer.
            synthesizer = null;
        }
    }

}
