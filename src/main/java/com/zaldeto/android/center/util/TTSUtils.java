/*
 * A singleton that speaks text through TTSPlayer in first-in, first-out order. playText queues the
 * text, and if nothing is speaking (isFirst true) it speaks the head at once. The listener
 * installed by initBaiDuTTS then speaks the next queued text on each callback and sets isFirst
 * back to true when the queue is empty. init must run before any speech: while the engine is not
 * ready, playText drops its text and re-initialises with the application instance. Short local
 * sounds go through a SoundPool keyed by names registered in initScanVoice.
 */
package com.zaldeto.android.center.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.TTSPlayListener;
import com.baidu.tts.client.TtsMode;
import com.zaldeto.android.center.base.BaseApplication;
import com.zaldeto.android.center.tts.TTSPlayer;
import com.zaldeto.android.map.tts.listener.MessageListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class TTSUtils {

    static String TAG = TTSUtils.class.getSimpleName()+"TTT";

    private Context mContext;

    private AMapNavi aMapNavi;
    private TTSPlayer mTTSPlayer;

    // SoundPool 用于播放本地短音频资源
    private SoundPool mSoundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
    /**
     * Maps each caller key to the sound ID returned by SoundPool.load.
     */
    private Map<String, Integer> mSoundMap = new HashMap();
    /**
     * Shared by both speech paths: texts waiting their turn.
     */
    private Queue<String> queue = new LinkedList<>(); //定义需要播放的队列
    /**
     * True when nothing is speaking, so the next text plays at once instead of waiting for a
     * callback.
     */
    private boolean isFirst = true;

    private MessageListener messageListener;
    private String mOrderId;

    /**
     * LazyHolder creates the instance on the first call; class initialisation makes this
     * thread-safe.
     */
    public static TTSUtils getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static final TTSUtils INSTANCE = new TTSUtils();
    }

    private TTSUtils() {

    }

    // 语音播报
    public void init(Context context) {
        this.mContext = context;
        initBaiDuTTS();
    }

    /**
     * Returns early once the engine reports success. Otherwise a new listener is made, and an
     * existing player is released and re-initialised with it, so callbacks reach the fresh
     * listener.
     */
    private void initBaiDuTTS() {
        if (isInitSuccess()){
            return;//已经初始化成功了
        }
        // 消息监听器
        messageListener = new MessageListener();

        if (mTTSPlayer != null){
            mTTSPlayer.release();//先释放再重新初始化
            mTTSPlayer.initialTts(messageListener);
        }else {
            mTTSPlayer = new TTSPlayer(mContext, messageListener);
        }

        // Example: playText("A") then playText("B") speaks A, sets isFirst false and queues B. The
        // next callback speaks B, and the one after finds the queue empty and resets isFirst.
        messageListener.setTTSListener(new MessageListener.TTSListener() {
            @Override
            public void sendMessage(String s, boolean newMessage) {
                if (!queue.isEmpty()) {
                    mTTSPlayer.playText(queue.poll()); // 播放
                } else {
                    isFirst = true;
                }
            }
        });
    }

    public void setOnlineMode() {
        if (mTTSPlayer != null){
            mTTSPlayer.setTtsMode(TtsMode.ONLINE);
        }
    }

    public void setMixMode() {


        if (mTTSPlayer != null){
            mTTSPlayer.setTtsMode(TtsMode.MIX);
        }

    }

    /**
     * Needs init to have run with a non-null context, a player object, and the player's own
     * success report.
     */
    public boolean isInitSuccess(){
        return mContext != null && mTTSPlayer != null && mTTSPlayer.isInitSuccess();
    }

    public void playText(String content) {
        playTTSBaidu(content);
    }

    /**
     * Returns if the AMapNavi instance was already obtained. Exceptions are printed, not thrown.
     * onPlayEnd advances the shared queue the same way the TTSPlayer listener does.
     */
    private void initAmapTTS(){
        if ( aMapNavi!= null){
            return;
        }
        try {
            // 1、获取语音模块单例对象
            aMapNavi = AMapNavi.getInstance(BaseApplication.getInstance());
            // 2、设置语音模块播报参数
            aMapNavi.setUseInnerVoice(true, true);
            aMapNavi.addTTSPlayListener(new TTSPlayListener() {
                @Override
                public void onPlayStart(String s) {
                }

                @Override
                public void onPlayEnd(String s) {
                    if (!queue.isEmpty()) {
                        startAmapTTS(queue.poll());
                    } else {
                        isFirst = true;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same queue rule as playTTSBaidu; startAmapTTS needs aMapNavi set by initAmapTTS.
     */
    private void playTTSAmap(String content) {
        if (!TextUtils.isEmpty(content)) {
            queue.offer(content); // 通过offer将要播放的内容加入到队列中
            if (isFirst) {
                startAmapTTS(queue.poll());  // 调用SDK的语音播放
                isFirst = false;
            }
        }
    }
    private void startAmapTTS(String content){
        aMapNavi.playTTS(content, false);
    }

    private void playTTSBaidu(String content) {
        if (isInitSuccess()){
            LogUtils.e(TAG, "TTSUtils : " + queue);

            if (!TextUtils.isEmpty(content)) {
                queue.offer(content); // 通过offer将要播放的内容加入到队列中
                if (isFirst) {
                    mTTSPlayer.playText(queue.poll()); // 播放
                    isFirst = false;
                }
            }

        }else {
            // The content passed in is not queued on this path.
            init(BaseApplication.getInstance());//尝试重新初始化
        }

    }

    /**
     * 关闭TTS  清空队列、重置标识、停止播报
     */
    public void closeTTS() {
        // The queue is cleared and the flag reset even when the engine is not ready, so no stale
        // text plays after a re-init and the next text is spoken straight away.
        queue.clear();
        isFirst = true;
        LogUtils.e(TAG, "TTSUtils : closeTTS==>isInitSuccess:"+isInitSuccess());
        // mOrderId is cleared and speech stopped only when the engine is ready.
        if (isInitSuccess()){
            mOrderId = "";
            mTTSPlayer.stop();
        }else {
            init(BaseApplication.getInstance());//尝试重新初始化
        }

    }

    /**
     * 播放本地语音
     *
     * @param name 加载时使用的key
     */
    public void playLocalVoice(String name) {
        // name must already be registered by initScanVoice, since the lookup is unboxed to an int
        // sound ID. Both volumes are 1, priority 0, no loop and normal rate.
        mSoundPool.play(mSoundMap.get(name), 1, 1, 0, 0, 1);
    }

    /**
     * 加载本地语音
     */
    public void initScanVoice(String key, int res, Context context) {
        // load is asynchronous, so playing right away may give no sound. Reusing a key replaces
        // its ID, and the earlier sample stays loaded.
        mSoundMap.put(key, mSoundPool.load(context, res, 1));
    }
}
