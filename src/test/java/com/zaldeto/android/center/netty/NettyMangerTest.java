package com.zaldeto.android.center.netty;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavebex.netty.client.listener.NettyClientListener;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NettyMangerTest {
  private final BlockingQueue<String> heard = new LinkedBlockingQueue<>();

  /**
   * Reads one byte at a time up to a newline or end of stream, casting each byte to char, so only
   * single-byte text reads back intact.
   */
  private static String line(Socket s) throws Exception {
    InputStream in = s.getInputStream();
    StringBuilder b = new StringBuilder();
    for (int c; b.indexOf("\n") < 0 && (c = in.read()) != -1; ) {
      b.append((char) c);
    }
    return b.toString();
  }

  /**
   * Each accepted connection must be followed by a status:1 event within 5 s.
   */
  private Socket accept(ServerSocket server) throws Exception {
    Socket s = server.accept();
    s.setSoTimeout(10000);
    assertEquals("status:1", heard.poll(5, SECONDS));
    return s;
  }

  @Test
  public void talksToTheSocketServer() throws Exception {
    try (ServerSocket server = new ServerSocket()) {
      server.setReuseAddress(true);
      // The client connects to this fixed port; address reuse lets reruns bind while an earlier
      // socket lingers.
      server.bind(new InetSocketAddress("127.0.0.1", 9090));
      server.setSoTimeout(10000);
      NettyManger netty = NettyManger.getInstance();
      netty.setListener(new NettyClientListener() {
        public void userEventTriggered() { }
        public void onMessageResponseClient(String msg, int id) { heard.add("msg:" + msg); }
        public void onClientStatusConnectChanged(int status, int id) { heard.add("status:" + status); }
      });
      netty.openConnect();
      Socket s = accept(server);
      netty.sendMessage("hello");
      assertEquals("hello\r\n", line(s));
      // The client drops the line ending and reports "push".
      s.getOutputStream().write("push\r\n".getBytes());
      assertEquals("msg:push", heard.poll(5, SECONDS));

      long t = System.currentTimeMillis();
      // After more than 3 s without traffic, the client sends the MD5 of a fixed string as 32
      // lowercase hex digits, zero-padded by %032x.
      byte[] md5 = MessageDigest.getInstance("MD5").digest("heartbeatBmkp2021Scoket1".getBytes());
      assertEquals(String.format("%032x\r\n", new BigInteger(1, md5)), line(s));
      assertTrue(System.currentTimeMillis() - t > 3000);

      netty.disConnect();
      // After disConnect the server reads end of stream (-1) and the listener gets status:0.
      assertEquals(-1, s.getInputStream().read());
      assertEquals("status:0", heard.poll(5, SECONDS));
      // A send after disconnecting is followed by a new connection, and only "next" is checked on
      // it.
      netty.sendMessage("lost");
      Socket s2 = accept(server);
      netty.sendMessage("next");
      assertEquals("next\r\n", line(s2));
      netty.disConnect();
      s.close();
      s2.close();
    }
  }
}
