package com.zaldeto.android.center.jpush;

/**
 * #description: Jpush 消息回调
 */
public interface JpushMessageListener {

    /**
     * msgType 消息类型，msgInfo 消息内容
     */
    void onMessage(String msgType, String msgInfo);
}
