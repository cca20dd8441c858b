/*
 * Runs RetrofitManager and AmapRetrofitManager against a local MockWebServer, and also feeds
 * synthetic errors straight into SubscriberResult, recording each Message it hands to its
 * callbacks. The first test checks that common params add a version field to POST bodies and how
 * the response envelope decodes null and empty-string fields. The second test maps each kind of
 * error to the toast it raises. Both root URLs are shared statics, so they are captured on
 * construction and put back after each test.
 */
package com.zaldeto.android.center.http;

import static org.junit.Assert.*;

import android.os.Message;
import android.widget.TextView;

import com.zaldeto.android.center.constant.CenterConstant;
import com.zaldeto.android.center.http.response.ApiException;
import com.zaldeto.android.center.http.response.ErrorNo;
import com.zaldeto.android.center.http.response.SubscriberResult;

import io.reactivex.Flowable;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

@RunWith(RobolectricTestRunner.class)
public class RetrofitManagerTest {
  interface Api {
    @GET("a") Flowable<Env> get();
    @POST("b") Flowable<Env> post(@Body HashMap<String, Object> body);
  }
  /**
   * Mirrors the errno/errmsg/data envelope; Data has one int and one double so empty strings in
   * numeric fields can be checked.
   */
  static class Env { int errno; String errmsg; Data data; }
  static class Data { int n; double d; }

  private final MockWebServer server = new MockWebServer();
  private final List<Message> got = new ArrayList<>();
  /**
   * Read before any test rewrites the statics, so stop can restore the real roots.
   */
  private final String[] urls = {OCHUrls.rootUrl, OCHUrls.amapRootUrl};

  @After
  public void stop() throws Exception {
    server.shutdown();
    OCHUrls.rootUrl = urls[0];
    OCHUrls.amapRootUrl = urls[1];
  }

  /**
   * Clears got first, so index 0 is always this subscription's message; both callbacks share the
   * list, and the what code tells them apart.
   */
  private SubscriberResult<Env> sub(boolean isToast) {
    got.clear();
    return new SubscriberResult<Env>(new HashMap<>(), isToast) {
      @Override protected void onSuccessMessage(Message m) { got.add(m); }
      @Override protected void onFailMessage(Message m) { got.add(m); }
    };
  }

  /**
   * Reads got right after subscribe, so it relies on delivery completing inside subscribe; asserts
   * success and returns the decoded body.
   */
  private Env get(Api api, String body) {
    server.enqueue(new MockResponse().setBody(body));
    api.get().subscribe(sub(true));
    assertEquals(CenterConstant.RESPONSE_SUCCESS, got.get(0).what);
    return (Env) got.get(0).obj;
  }

  /**
   * Null when no toast was shown after the count before, else the latest toast's text.
   */
  private String toast(int before) {
    return ShadowToast.shownToastCount() == before ? null
        : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
  }

  @Test
  public void servicesReadTheEnvelopeAndSendTheVersion() throws Exception {
    // Port 0 lets the OS pick a free port, which server.url then carries.
    server.start(InetAddress.getByName("127.0.0.1"), 0);
    OCHUrls.rootUrl = OCHUrls.amapRootUrl = server.url("/").toString();
    Api api = new RetrofitManager().getApiService(Api.class);
    HashMap<String, Object> p = new HashMap<>();
    p.put("k", 1);
    server.enqueue(new MockResponse().setBody("{}"));
    api.post(CommonParams.commonParams(p)).subscribe(sub(true));
    // {"k":1} goes out with version appended; takeRequest blocks until the POST arrives.
    assertEquals("{\"k\":1,\"version\":\"1.1.0\"}", server.takeRequest().getBody().readUtf8());

    // A null data field still decodes to a non-null Data.
    Env e = get(api, "{\"errno\":3,\"errmsg\":\"m\",\"data\":null}");
    assertNotNull(e.data);
    assertEquals(3, e.errno);
    assertEquals("m", e.errmsg);
    assertNotNull(get(new AmapRetrofitManager().getApiService(Api.class), "{\"data\":\"\"}").data);
    // Empty strings decode to 0 for both the int and the double field.
    Data d = get(api, "{\"data\":{\"n\":\"\",\"d\":\"\"}}").data;
    assertEquals(0, d.n);
    assertEquals(0, d.d, 0);

    server.enqueue(new MockResponse().setBody("oops"));
    api.get().subscribe(sub(false));
    assertEquals(CenterConstant.RESPONSE_FAIL, got.get(0).what);
    // A non-JSON body shows the parse-error toast even with isToast false; toast(0) sees it
    // because no toast had been counted before.
    assertEquals(ErrorNo.JSONPARSEEXCEPTION, toast(0));
  }

  private String fail(Throwable t, boolean isToast) {
    int before = ShadowToast.shownToastCount();
    Flowable.<Env>error(t).subscribe(sub(isToast));
    assertEquals(CenterConstant.RESPONSE_FAIL, got.get(0).what);
    return toast(before);
  }

  @Test
  public void errorsReachOnFailWithTheirToast() {
    // Codes 4001000 and 4001030 both show the login-expired text without isToast, and the
    // exception itself arrives as obj.
    ApiException expired = new ApiException("x", 4001000);
    assertEquals("当前登录已失效，请重新登录", fail(expired, false));
    assertSame(expired, got.get(0).obj);
    assertEquals("当前登录已失效，请重新登录", fail(new ApiException("x", 4001030), false));
    // Code 88888 shows nothing even with isToast true, while code 500 shows its message only when
    // isToast is true.
    assertNull(fail(new ApiException("x", 88888), true));
    assertEquals("busy", fail(new ApiException("busy", 500), true));
    assertNull(fail(new ApiException("busy", 500), false));
    // Network exceptions show their ErrorNo text with isToast false.
    assertEquals(ErrorNo.SOCKETTIMEOUTEXCEPTION, fail(new SocketTimeoutException(), false));
    assertEquals(ErrorNo.CONNECTEXCEPTION, fail(new ConnectException(), false));
    assertEquals(ErrorNo.UNKNOWNHOSTEXCEPTION, fail(new UnknownHostException(), false));
  }
}
