package com.quavebex.netty.client.listener;

/**
 * Tells whether one message was written to the server.
 */
public interface MessageStateListener {
    /**
     * Called once per send. It is false as well when the client was not connected at the time of
     * sending.
     */
    void isSendSuccess(boolean isSendSuccess);
}
