package com.quavebex.netty.client.listener;

/**
 * Callbacks from the Netty client; channelId tells which connection a message or status change
 * belongs to.
 */
public interface NettyClientListener<T> {

    void userEventTriggered();
	/**
	 * When the message is returned, the message you received 消息返回 ，当接收到消息时回调到这里
	 */
    void onMessageResponseClient(String msg,int channelId);

	/**
	 * Called when the connection status of a channel changes 连接状态变化时回调
	 */
    void onClientStatusConnectChanged(int statusCode,int channelId);
}
