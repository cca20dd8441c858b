/*
 * Keeps one TCP link to config.host and config.tcpPort on a single daemon event-loop thread.
 * reconnect() and disconnect() hop onto that thread to set the retry flag and budget, cancel a
 * queued retry, then connect or close. connectServer builds a new pipeline for each channel that
 * ends in ClientHandler. A failed connect and a closed channel both lead to scheduleReconnect,
 * which spends one unit of reconnectLeft per retry, while channelActive refills it. Sending may
 * happen from any thread and only reads the volatile channel and isConnect.
 */
package com.quavebex.netty.client;

import android.content.Context;

import com.quavebex.netty.client.listener.MessageStateListener;
import com.quavebex.netty.client.listener.NettyClientListener;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.DelimiterBasedFrameDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.concurrent.DefaultThreadFactory;
import io.netty.util.concurrent.ScheduledFuture;

/**
 * TCP client: text frames split on a separator, a heartbeat while the link is idle, and
 * reconnects (up to a limit) when connecting fails or the link drops. All state changes run on
 * the client's single event-loop thread; listener callbacks come from that thread.
 */
public class NettyTcpClient {
    // Status codes given to NettyClientListener.onClientStatusConnectChanged
    public static final int STATUS_CONNECT_CLOSED = 0;
    public static final int STATUS_CONNECT_SUCCESS = 1;
    public static final int STATUS_CONNECT_ERROR = 2;

    private final Builder config;
    /**
     * One thread, created as a daemon so it does not keep the process alive; every non-volatile
     * field below is read and written only on this thread, so they need no locks.
     */
    private final EventLoopGroup group = new NioEventLoopGroup(1, new DefaultThreadFactory("NettyTcpClient", true));
    /**
     * Volatile because setListener, sendMsgToServer and getConnectStatus run on caller threads
     * while the event loop changes these fields.
     */
    private volatile NettyClientListener listener;
    private volatile boolean isConnect;
    private volatile Channel channel;
    /**
     * The retry that scheduleReconnect queued, kept so reconnect() and disconnect() can cancel it
     * before it fires.
     */
    private ScheduledFuture<?> pendingReconnect;
    /**
     * True from the start of connectServer until its connect future completes; it stops
     * reconnect() from starting a second attempt in the meantime.
     */
    private boolean isConnecting;
    /**
     * Starts false, so a new client connects only through reconnect(); while false,
     * scheduleReconnect queues nothing.
     */
    private boolean isNeedReconnect;
    /**
     * Retries still allowed. With maxReconnectTimes 3, a server that keeps refusing gets the first
     * attempt plus 3 retries (budget 3 to 2 to 1 to 0), then the client stops until reconnect() or
     * a successful connect refills it.
     */
    private int reconnectLeft;

    private NettyTcpClient(Builder builder) {
        config = builder;
    }

    public void setListener(NettyClientListener listener) {
        this.listener = listener;
    }

    public boolean getConnectStatus() {
        return isConnect;
    }

    /**
     * Connects now (unless connected or connecting) and allows the reconnect attempts again.
     */
    public void reconnect() {
        // Runs on the event loop so the flags and the queued retry change on the same thread that
        // reads them.
        group.execute(() -> {
            isNeedReconnect = true;
            reconnectLeft = config.maxReconnectTimes;
            // A retry still queued would otherwise fire later and open a second connection next to
            // this one, because connectServer does not check isConnect.
            cancelPendingReconnect();
            // When already connected or mid-attempt, only the budget is reset; a failure of the
            // running attempt then draws on it.
            if (!isConnect && !isConnecting) {
                connectServer();
            }
        });
    }

    /**
     * Closes the link; no reconnect follows until reconnect() is called.
     */
    public void disconnect() {
        // isNeedReconnect is cleared before the close, so the channelInactive that the close
        // triggers queues no retry.
        group.execute(() -> {
            isNeedReconnect = false;
            cancelPendingReconnect();
            if (channel != null) {
                channel.close();
            }
        });
    }

    /**
     * Writes the message with the separator appended; the outcome goes to the listener.
     */
    public void sendMsgToServer(String data, MessageStateListener listener) {
        // Read once into a local because channelInactive can set channel to null on the event-loop
        // thread between the check and the write.
        Channel ch = channel;
        // Fails at once when there is no link, without queueing the message; the given listener is
        // called on both paths, so it must be non-null.
        if (!isConnect || ch == null) {
            listener.isSendSuccess(false);
            return;
        }
        // The appended separator ends the frame the same way DelimiterBasedFrameDecoder splits
        // inbound data; the result reaches the listener from the event-loop thread once the write
        // completes.
        ch.writeAndFlush(data + config.packetSeparator)
                .addListener((ChannelFutureListener) future -> listener.isSendSuccess(future.isSuccess()));
    }

    /**
     * Builds a new Bootstrap for each attempt on the shared group; initChannel creates new
     * handlers for every channel, so no handler state carries over between connections.
     */
    private void connectServer() {
        isConnecting = true;
        new Bootstrap().group(group)
                .channel(NioSocketChannel.class)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ChannelPipeline p = ch.pipeline();
                        // IdleStateHandler fires WRITER_IDLE after heartBeatInterval seconds
                        // without a write, and ClientHandler answers it with a heartbeat; reader
                        // and all-idle times are 0, which turns those events off.
                        if (config.sendheartBeat) {
                            p.addLast(new IdleStateHandler(0, config.heartBeatInterval, 0, TimeUnit.SECONDS));
                        }
                        // Cuts inbound bytes at each separator and strips it; a frame longer than
                        // maxPacketLong raises TooLongFrameException, which reaches
                        // exceptionCaught and closes the link.
                        p.addLast(new DelimiterBasedFrameDecoder(config.maxPacketLong,
                                Unpooled.copiedBuffer(config.packetSeparator, StandardCharsets.UTF_8)));
                        // Order matters: the decoders sit before ClientHandler so it receives
                        // whole Strings, and the outbound Strings from sendMsgToServer and from
                        // the heartbeat both pass StringEncoder on their way to the socket.
                        p.addLast(new StringDecoder(StandardCharsets.UTF_8));
                        p.addLast(new StringEncoder(StandardCharsets.UTF_8));
                        p.addLast(new ClientHandler());
                    }
                })
                .connect(config.host, config.tcpPort)
                .addListener((ChannelFutureListener) future -> {
                    // Cleared on both outcomes. Success needs nothing here because
                    // ClientHandler.channelActive records the channel and reports it.
                    isConnecting = false;
                    if (!future.isSuccess()) {
                        notifyStatus(STATUS_CONNECT_ERROR);
                        scheduleReconnect();
                    }
                });
    }

    private void scheduleReconnect() {
        // Nothing is queued after disconnect() or once the budget is spent; reconnect() resets
        // both.
        if (!isNeedReconnect || reconnectLeft <= 0) {
            return;
        }
        reconnectLeft--;
        // The retry runs connectServer on the same event-loop thread after reconnectIntervalTime
        // seconds, so it shares state with the other methods without locks.
        pendingReconnect = group.schedule(this::connectServer, config.reconnectIntervalTime, TimeUnit.SECONDS);
    }

    private void cancelPendingReconnect() {
        if (pendingReconnect != null) {
            // cancel(false) does not interrupt a retry that has already started; that connect
            // attempt goes ahead.
            pendingReconnect.cancel(false);
            pendingReconnect = null;
        }
    }

    private void notifyStatus(int status) {
        // Copied to a local so a setListener(null) on another thread cannot clear it between the
        // check and the call; config.index goes with every event so one listener can tell clients
        // apart.
        NettyClientListener l = listener;
        if (l != null) {
            l.onClientStatusConnectChanged(status, config.index);
        }
    }

    private class ClientHandler extends SimpleChannelInboundHandler<String> {
        @Override
        public void channelActive(ChannelHandlerContext ctx) {
            // Records the live channel for sendMsgToServer and refills the budget, so a later drop
            // again gets the full number of retries.
            channel = ctx.channel();
            isConnect = true;
            reconnectLeft = config.maxReconnectTimes;
            notifyStatus(STATUS_CONNECT_SUCCESS);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            // Runs on every close, whether it comes from disconnect(), exceptionCaught or the
            // peer; scheduleReconnect then uses isNeedReconnect to decide whether to retry.
            isConnect = false;
            channel = null;
            notifyStatus(STATUS_CONNECT_CLOSED);
            scheduleReconnect();
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, String msg) {
            // Each msg is one frame with the separator already removed.
            NettyClientListener l = listener;
            if (l != null) {
                l.onMessageResponseClient(msg, config.index);
            }
        }

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
            // Only writer idleness sends a heartbeat; every other event goes on down the pipeline
            // through super.
            if (evt instanceof IdleStateEvent && ((IdleStateEvent) evt).state() == IdleState.WRITER_IDLE) {
                // Written through ctx, so it starts at this handler and passes StringEncoder on
                // its way out.
                ctx.writeAndFlush(config.heartBeatData + config.packetSeparator);
                NettyClientListener l = listener;
                if (l != null) {
                    l.userEventTriggered();
                }
            } else {
                super.userEventTriggered(ctx, evt);
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            // Closing fires channelInactive, so any error ends in the same retry path as a dropped
            // link.
            ctx.close();
        }
    }

    /**
     * The client keeps this builder as its config and reads the fields directly; build() neither
     * copies nor checks them, so setter calls made after build() still change the running client.
     */
    public static class Builder {
        private String host;
        private int tcpPort;
        private int maxReconnectTimes;
        private long reconnectIntervalTime;
        private boolean sendheartBeat;
        private long heartBeatInterval;
        private String heartBeatData;
        private int index;
        private String packetSeparator;
        private int maxPacketLong;
        private Context context;

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setTcpPort(int tcpPort) {
            this.tcpPort = tcpPort;
            return this;
        }

        /**
         * Retries allowed after a failure; 0 turns automatic retries off, since scheduleReconnect
         * needs a budget above 0.
         */
        public Builder setMaxReconnectTimes(int maxReconnectTimes) {
            this.maxReconnectTimes = maxReconnectTimes;
            return this;
        }

        /** In seconds. */
        public Builder setReconnectIntervalTime(long reconnectIntervalTime) {
            this.reconnectIntervalTime = reconnectIntervalTime;
            return this;
        }

        public Builder setSendheartBeat(boolean sendheartBeat) {
            this.sendheartBeat = sendheartBeat;
            return this;
        }

        /** In seconds. */
        public Builder setHeartBeatInterval(long heartBeatInterval) {
            this.heartBeatInterval = heartBeatInterval;
            return this;
        }

        public Builder setHeartBeatData(String heartBeatData) {
            this.heartBeatData = heartBeatData;
            return this;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        /**
         * Used both to end outgoing messages and to split incoming ones; it must be non-null and
         * non-empty, because the frame decoder rejects an empty delimiter when a channel is set
         * up.
         */
        public Builder setPacketSeparator(String packetSeparator) {
            this.packetSeparator = packetSeparator;
            return this;
        }

        /**
         * Must be positive; DelimiterBasedFrameDecoder throws IllegalArgumentException for 0 or
         * less when a channel is initialised.
         */
        public Builder setMaxPacketLong(int maxPacketLong) {
            this.maxPacketLong = maxPacketLong;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public NettyTcpClient build() {
            return new NettyTcpClient(this);
        }
    }
}
