/*
 * Wraps one Netty TCP client that connects to the host and port read from application metadata,
 * splits packets on "\r\n" and sends an MD5 heartbeat. getInstance lazily builds one shared
 * manager, and its constructor configures the client. openConnect and reConnect start a connection
 * only while it is down, and disConnect closes it only while it is up. sendMessage writes a string
 * when connected; when disconnected it starts a reconnect and drops that message. setListener
 * forwards connection and message events to the caller, and MessageInfo is a separate holder of
 * payload fields.
 */
package com.zaldeto.android.center.netty;

import android.text.TextUtils;

import com.zaldeto.android.center.base.BaseApplication;
import com.zaldeto.android.center.util.CommonUtils;
import com.zaldeto.android.center.util.LogUtils;
import com.quavebex.netty.client.NettyTcpClient;
import com.quavebex.netty.client.listener.MessageStateListener;
import com.quavebex.netty.client.listener.NettyClientListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class NettyManger {
    private static final String TAG = NettyManger.class.getSimpleName();
    // 域名
    private static final String HOST = (String) CommonUtils.getMetaData("SOCKET_URL");
    // TCP 端口
    private static final int TCP_PORT = (int) CommonUtils.getMetaData("TCP_PORT");
    private boolean is12Date = false;
    /**
     * Volatile so that the double-checked lock in getInstance cannot hand another thread a partly
     * constructed manager.
     */
    static volatile NettyManger instance;
    private NettyTcpClient mNettyTcpClient;

    /**
     * The first null check skips locking once the instance exists, and the second, inside the
     * lock, stops two threads that both saw null from each building a client.
     */
    public static NettyManger getInstance() {
        if (instance == null) {
            synchronized (NettyManger.class) {
                if (instance == null) {
                    instance = new NettyManger();
                }
            }
        }
        return instance;
    }

    public NettyManger() {
        // Heartbeats go every 5 units of the library's interval, and reconnects are tried up to 5
        // times, 5 units apart. The heartbeat payload is the hex MD5 digest of a fixed string,
        // produced by md5 below. Incoming data is split on "\r\n", with a packet length cap of
        // 1024 * 8 = 8192. The application context comes from BaseApplication, so that object must
        // exist before the first getInstance call.
        mNettyTcpClient = new NettyTcpClient.Builder()
                .setHost(HOST)
                .setTcpPort(TCP_PORT)
                .setMaxReconnectTimes(5)
                .setReconnectIntervalTime(5)
                .setSendheartBeat(true)
                .setHeartBeatInterval(5)
                .setHeartBeatData(md5("heartbeatBmkp2021Scoket1"))
                .setIndex(0)
                .setPacketSeparator("\r\n")
                .setMaxPacketLong(1024 * 8)
                .setContext(BaseApplication.getInstance())
                .build();
    }


    /**
     * Plain holder of upload fields such as user, token, position points, order and vehicle data.
     * The boxed Integer fields stay null until they are set.
     */
    public static class MessageInfo {
        private String userId;
        private String token;
        private String distance;
        private String points;
        private Integer vehicleType;
        private Integer orderStatus;
        private String orderNo;
        private String plateNum;
        private Integer uploadMsgType;
        private Integer listenOrderType;
        private String callType;
        private String areaCode;
        private String userType;

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getPoints() {
            return points;
        }

        public void setPoints(String points) {
            this.points = points;
        }

        public int getVehicleType() {
            return vehicleType;
        }

        /**
         * An int argument binds to this overload, and a boxed Integer, including null, binds to
         * the Integer overload further down; both write the same field.
         */
        public void setVehicleType(int vehicleType) {
            this.vehicleType = vehicleType;
        }

        public void setUploadMsgType(Integer uploadMsgType) {
            this.uploadMsgType = uploadMsgType;
        }

        public Integer getUploadMsgType() {
            return uploadMsgType;
        }

        public Integer getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(Integer orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getPlateNum() {
            return plateNum;
        }

        public void setPlateNum(String plateNum) {
            this.plateNum = plateNum;
        }

        public void setVehicleType(Integer vehicleType) {
            this.vehicleType = vehicleType;
        }

        public Integer getListenOrderType() {
            return listenOrderType;
        }

        public void setListenOrderType(Integer listenOrderType) {
            this.listenOrderType = listenOrderType;
        }

        public String getCallType() {
            return callType;
        }

        public void setCallType(String callType) {
            this.callType = callType;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }
    }

    /**
     * Only acts while the client reports it is not connected, so calling this during a live
     * session does nothing.
     */
    public void reConnect() {
        if (mNettyTcpClient != null && !mNettyTcpClient.getConnectStatus()) {
            mNettyTcpClient.reconnect();
        }
    }

    /**
     * Runs the same status check and reconnect call as reConnect, so the two behave identically.
     */
    public void openConnect() {
        if (mNettyTcpClient != null && !mNettyTcpClient.getConnectStatus()) {
            mNettyTcpClient.reconnect();
        }
    }

    /**
     * Only disconnects while the client reports a live connection, so repeated calls are harmless.
     */
    public void disConnect() {
        if (mNettyTcpClient != null && mNettyTcpClient.getConnectStatus()) {
            mNettyTcpClient.disconnect();
        }
    }

    /**
     * A message sent while disconnected is neither queued nor retried; the caller must send it
     * again once the connection is back.
     */
    public void sendMessage(String msgInfo) {
        if (mNettyTcpClient != null && !mNettyTcpClient.getConnectStatus()) {
            mNettyTcpClient.reconnect();
            return;
        }
        if (mNettyTcpClient != null) {
            // The listener is called with the library's write result. Both outcomes only log the
            // text at error level, and no retry follows a failed write.
            mNettyTcpClient.sendMsgToServer(msgInfo, new MessageStateListener() {
                @Override
                public void isSendSuccess(boolean isSendSuccess) {

                    if (isSendSuccess) {
                        LogUtils.e(TAG, "发送消息：" + msgInfo);
                    } else {
                        LogUtils.e(TAG, "Write auth error" + msgInfo);
                    }


                }
            });
        }
    }

    /**
     * The client is built in the constructor, so it is non-null here. Whatever listener is passed
     * replaces the one held by the client.
     */
    public void setListener(NettyClientListener listener) {
        mNettyTcpClient.setListener(listener);
    }


    /**
     * Returns the lowercase hex MD5 of the string's bytes: 16 digest bytes become 32 characters.
     * Null or empty input gives "" without hashing.
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte into 0–255; for example, byte -1 becomes
                // 255 and gives "ff", not a sign-extended "ffffffff".
                String temp = Integer.toHexString(b & 0xff);
                // Single-digit values are padded so that each byte takes two characters; byte 10
                // gives "a", which becomes "0a".
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
