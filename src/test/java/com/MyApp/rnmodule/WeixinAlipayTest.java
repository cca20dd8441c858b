/*
 * Checks the WeChat and Alipay bridge methods under Robolectric: which request intent goes out,
 * and which event or toast reaches JS for each answer. start can install a WeChat package carrying
 * the SDK's expected signature and a chosen open-SDK version. It then clears the social helper's
 * cached WeChat client, launches the app past privacy consent and drains the activities the app
 * started. WeChat answers are replayed through MMessageActV2 into the app's entry activities,
 * which are built and set up so their handlers emit events. Alipay answers come from the
 * next-result setters on PayTask and AuthTask.
 */
package com.MyApp.rnmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.widget.TextView;

import com.MyApp.MainActivity;
import com.MyApp.TestApp;
import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.briredex.android.rider.release.wxapi.WXEntryActivity;
import com.briredex.android.rider.release.wxapi.WXPayEntryActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zaldeto.android.center.social.SocialHelper;
import com.zaldeto.android.center.util.SocialUtil;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeixinAlipayTest {

  /**
   * Toast text shown by every WeChat job when WeChat is not installed.
   */
  private static final String NO_WX = "您还未安装微信";
  private final Application app = RuntimeEnvironment.getApplication();

  /** Installs WeChat (when sdk is not null) and starts the app as JS does after privacy consent. */
  private void start(Integer sdk) throws Exception {
    // A null sdk leaves WeChat uninstalled, which the no-WeChat and Alipay tests use.
    if (sdk != null) {
      installWeixin(sdk);
    }
    Field f = SocialHelper.class.getDeclaredField("wxSocial"); // a singleton: fresh per process
    f.setAccessible(true);
    // Clearing the cached client before launch makes the app build its WeChat client in this test,
    // after the package above is in place.
    f.set(SocialUtil.INSTANCE.socialHelper, null);
    TestApp.launch().get().getApplicationInfo().processName = app.getPackageName();
    TestApp.call("setAMapPrivacyAgreeStatus", 1);
    // Drains every activity started during launch, so sent() and the null checks later see only
    // intents caused by the test's own calls.
    while (shadowOf(app).getNextStartedActivity() != null) { }
  }

  private void installWeixin(int sdk) throws Exception {
    PackageInfo wx = new PackageInfo();
    wx.packageName = "com.tencent.mm";
    // Reads the SDK's own signature constant by reflection, so the installed package carries
    // exactly the signature the SDK compares against.
    Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
    sig.setAccessible(true);
    wx.signatures = new Signature[] {new Signature((String) sig.get(null))};
    wx.applicationInfo = new ApplicationInfo();
    wx.applicationInfo.packageName = wx.packageName;
    wx.applicationInfo.metaData = new Bundle();
    // The open-SDK version placed in metadata. customerServiceOnlyWhenWeixinIsNewEnough shows
    // 671090489 is refused and 671090490 accepted.
    wx.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", sdk);
    wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
        "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
    shadowOf(app.getPackageManager()).installPackage(wx);
  }

  /** The request the app sent to WeChat, checked for its command type. */
  private Bundle sent(int type) {
    // Fails with a NullPointerException if no activity was started, and otherwise checks that the
    // intent targets the WeChat package with the expected command type.
    Intent i = shadowOf(app).getNextStartedActivity();
    assertEquals("com.tencent.mm", i.getComponent().getPackageName());
    assertEquals(type, i.getExtras().getInt("_wxapi_command_type"));
    return i.getExtras();
  }

  /** WeChat answers: its reply intent starts the app's entry activity. */
  private Activity reply(Class<? extends Activity> cls, BaseResp resp) {
    Bundle b = new Bundle();
    // The response is written into the bundle together with the token key, and MMessageActV2.send
    // must accept it and start the target activity.
    resp.toBundle(b);
    b.putString("wx_token_key", "com.tencent.mm.openapi.token");
    MMessageActV2.Args a = new MMessageActV2.Args();
    a.targetPkgName = app.getPackageName();
    a.targetClassName = cls.getName();
    a.bundle = b;
    assertTrue(MMessageActV2.send(app, a));
    // Builds the entry activity from the intent send started. setup runs it through resume so it
    // handles the reply, and idle then runs any work it posted.
    Activity activity = Robolectric.buildActivity(cls, shadowOf(app).getNextStartedActivity()).setup().get();
    TestApp.idle();
    return activity;
  }

  /**
   * Takes alternating keys and values, so map() is empty and an odd count throws
   * ArrayIndexOutOfBoundsException. Numbers are passed as doubles, such as scene 1.0, as JS
   * numbers arrive.
   */
  private static ReadableMap map(Object... kv) {
    Map<String, Object> m = new HashMap<>();
    for (int i = 0; i < kv.length; i += 2) {
      m.put((String) kv[i], kv[i + 1]);
    }
    return Arguments.makeNativeMap(m);
  }

  private static byte[] png(int w, int h) {
    Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    bmp.eraseColor(0xff3366cc);
    for (int y = 0; y < h; y++) { // a picture's detail, so that it does not compress to nothing
      for (int x = 0; x < w; x++) {
        // Each pixel gets red x*7, green y*5 and blue x*y, each mod 256. For example, x=10, y=3
        // gives 70, 15 and 30.
        bmp.setPixel(x, y, 0xff000000 | (x * 7 % 256) << 16 | (y * 5 % 256) << 8 | (x * y % 256));
      }
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
    return out.toByteArray();
  }

  private static void assertSize(int w, int h, byte[] image) {
    Bitmap bmp = BitmapFactory.decodeByteArray(image, 0, image.length);
    // Comparing "WxH" strings makes a failure message show both dimensions at once.
    assertEquals(w + "x" + h, bmp.getWidth() + "x" + bmp.getHeight());
  }

  private static Boolean success(String event) {
    ReadableMap e = TestApp.event(event);
    // Returns null when no such event was emitted, so a test can tell a missing event from an
    // isSuccess of false.
    return e == null ? null : e.getMap("params").getBoolean("isSuccess");
  }

  private static String toastyText() {
    // Reads the text from the latest toast's own TextView rather than from the shadow's recorded
    // text.
    return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
  }

  @Test
  public void everyWeixinJobWithoutWeixinOnlyToasts() throws Exception {
    start(null);
    String[] jobs = {"shareWeixin", "shareBase64PhotoToWeixin", "payWeixin", "authWeixin", "openWeixinCustomerService"};
    for (int i = 0; i < jobs.length; i++) {
      // Only openWeixinCustomerService, at index 4, takes no argument; the others get an empty
      // map.
      TestApp.call(jobs[i], i == 4 ? new Object[0] : new Object[] {map()});
      // The count must rise by exactly one per job, so each job shows one toast and starts
      // nothing.
      assertEquals(jobs[i], i + 1, ShadowToast.shownToastCount());
      assertEquals(NO_WX, ShadowToast.getTextOfLatestToast());
    }
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void shareWeixinSendsWebpageWithThumbFromImageUrl() throws Exception {
    start(671090490);
    try (MockWebServer server = new MockWebServer()) {
      server.enqueue(new MockResponse().setBody(new Buffer().write(png(800, 600))));
      server.start();
      // Scene 1.0 maps to WXSceneTimeline, and 0.0 in the base64 test maps to WXSceneSession.
      TestApp.call("shareWeixin", map("title", "T", "description", "D", "shareUrl", "https://x.test/s",
          "shareImageUrl", server.url("/logo.png").toString(), "scene", 1.0));
      // takeRequest confirms the app fetched the image from shareImageUrl, and closing the server
      // ends the try block.
      assertEquals("/logo.png", server.takeRequest().getPath());
    }
    SendMessageToWX.Req req = new SendMessageToWX.Req(sent(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX));
    assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
    assertEquals("T", req.message.title);
    assertEquals("D", req.message.description);
    assertEquals("https://x.test/s", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    // The 800x600 source becomes a 150x150 thumbnail.
    assertSize(150, 150, req.message.thumbData);
  }

  @Test
  public void shareBase64PhotoSendsImageToScene() throws Exception {
    start(671090490);
    TestApp.call("shareBase64PhotoToWeixin", map("base64", Base64.encodeToString(png(300, 200), Base64.DEFAULT),
        "scene", 0.0));
    SendMessageToWX.Req req = new SendMessageToWX.Req(sent(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX));
    assertEquals("img", req.transaction);
    assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
    // The shared image keeps its 300x200 size, while the thumbnail is 150x150 whatever the aspect
    // ratio.
    assertSize(300, 200, ((WXImageObject) req.message.mediaObject).imageData);
    assertSize(150, 150, req.message.thumbData);
  }

  @Test
  public void payWeixinSendsPayRequestAndSuccessReachesJs() throws Exception {
    start(671090490);
    TestApp.call("payWeixin", map("partnerId", "P", "prepayId", "W", "nonceStr", "N", "timeStamp", "1", "sign", "S"));
    PayReq req = new PayReq();
    req.fromBundle(sent(ConstantsAPI.COMMAND_PAY_BY_WX));
    // All pay fields are compared in one string, including the app's APP_ID and the fixed
    // packageValue "Sign=WXPay".
    assertEquals(MainActivity.APP_ID + " P W N 1 S Sign=WXPay", req.appId + " " + req.partnerId + " "
        + req.prepayId + " " + req.nonceStr + " " + req.timeStamp + " " + req.sign + " " + req.packageValue);
    PayResp resp = new PayResp();
    resp.errCode = 0;
    assertTrue(reply(WXPayEntryActivity.class, resp).isFinishing());
    assertEquals(Boolean.TRUE, success("WXPayEvent"));
  }

  @Test
  public void weixinPayFailureAndCancelReachJs() throws Exception {
    start(671090490);
    PayResp resp = new PayResp();
    // Error code -1 reports failure to JS without a toast.
    resp.errCode = -1;
    reply(WXPayEntryActivity.class, resp);
    assertEquals(Boolean.FALSE, success("WXPayEvent"));
    assertEquals(0, ShadowToast.shownToastCount());
    resp.errCode = -2;
    // Clearing the emitted events keeps the next lookup from finding the earlier event.
    TestApp.react().getEmittedEvents().clear();
    // Code -2 also reports failure, but adds the cancel toast, and the entry activity finishes.
    assertTrue(reply(WXPayEntryActivity.class, resp).isFinishing());
    assertEquals(Boolean.FALSE, success("WXPayEvent"));
    assertEquals("微信支付取消", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void authWeixinCodeReachesJs() throws Exception {
    start(671090490);
    TestApp.call("authWeixin", map());
    // The auth request asks for the "snsapi_userinfo" scope, and the reply's code reaches JS under
    // data.code.
    assertEquals("snsapi_userinfo", new SendAuth.Req(sent(ConstantsAPI.COMMAND_SENDAUTH)).scope);
    SendAuth.Resp resp = new SendAuth.Resp();
    resp.code = "C1";
    assertTrue(reply(WXEntryActivity.class, resp).isFinishing());
    ReadableMap params = TestApp.event("WeixinSDKAuthInfo").getMap("params");
    assertTrue(params.getBoolean("isSuccess"));
    assertEquals("C1", params.getMap("data").getString("code"));
  }

  @Test
  public void authWeixinWithoutCodeOrWithErrorFails() throws Exception {
    start(671090490);
    TestApp.call("authWeixin", map());
    // A reply with no code counts as a failed auth.
    reply(WXEntryActivity.class, new SendAuth.Resp());
    assertEquals(Boolean.FALSE, success("WeixinSDKAuthInfo"));
    TestApp.react().getEmittedEvents().clear();
    TestApp.call("authWeixin", map());
    SendAuth.Resp denied = new SendAuth.Resp();
    denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
    reply(WXEntryActivity.class, denied);
    // A denied auth emits no event at all and only shows a toast.
    assertNull(TestApp.event("WeixinSDKAuthInfo"));
    assertEquals("拒绝授权", toastyText());
  }

  @Test
  public void customerServiceOnlyWhenWeixinIsNewEnough() throws Exception {
    List<String> asked = new ArrayList<>(); // WeChat's provider gets the request
    // setQuery collects the selection arguments of any query on WeChat's customer-service URI,
    // which shows whether the app called it and with what.
    shadowOf(app.getContentResolver()).setCursor(Uri.parse("content://com.tencent.mm.sdk.comm.provider/openCustomerServiceChat"),
        new BaseCursor() {
          @Override public void setQuery(Uri u, String[] p, String s, String[] args, String o) {
            asked.addAll(Arrays.asList(args));
          }

          @Override public void close() { }
        });
    // Version 671090489 is too old, so no query is made.
    start(671090489);
    TestApp.call("openWeixinCustomerService");
    assertEquals(0, asked.size());
    // Reinstalling a newer version without restarting the app shows the version is read on each
    // call, not once at launch.
    installWeixin(671090490);
    TestApp.call("openWeixinCustomerService");
    // The query carries the app id, the corp id and the customer-service URL.
    assertEquals(Arrays.asList(MainActivity.APP_ID, "YOUR_CORP_ID", "https://work.weixin.qq.com/kfid/YOUR_KF_ID"), asked);
  }

  @Test
  public void alipayNotInstalledTellsJs() throws Exception {
    // No Alipay activity resolves, so both pay and auth emit AlipayAppUnInstalled.
    start(null);
    TestApp.call("payAliPay", map("orderInfo", "o"));
    assertNotNull(TestApp.event("AlipayAppUnInstalled"));
    TestApp.react().getEmittedEvents().clear();
    TestApp.call("authAliPay", map("authInfo", "a"));
    assertNotNull(TestApp.event("AlipayAppUnInstalled"));
  }

  private void installAlipay() throws Exception {
    start(null);
    ResolveInfo ri = new ResolveInfo();
    ri.activityInfo = new ActivityInfo();
    ri.activityInfo.packageName = "com.eg.android.AlipayGphone";
    ri.activityInfo.name = "com.alipay.mobile.quinox.SchemeLauncherActivity";
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(
        new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), ri);
  }

  private static Map<String, String> status(String code) {
    Map<String, String> m = new HashMap<>();
    m.put("resultStatus", code);
    // The result string is "r" plus the code, so "9000" yields "r9000" as checked in
    // authAliPayAnswersReachJs.
    m.put("result", "r" + code);
    return m;
  }

  @Test
  public void payAliPayAnswersReachJs() throws Exception {
    installAlipay();
    // Status "8000" counts as success, while "6001" fails with the cancel toast.
    PayTask.setNextResult(status("8000"));
    TestApp.call("payAliPay", map("orderInfo", "o"));
    assertEquals(Boolean.TRUE, success("AliPayEvent"));
    PayTask.setNextResult(status("6001"));
    TestApp.call("payAliPay", map("orderInfo", "o"));
    assertEquals(Boolean.FALSE, success("AliPayEvent"));
    assertEquals("支付宝支付取消", ShadowToast.getTextOfLatestToast());
    TestApp.react().getEmittedEvents().clear();
    // With no new result set, the call still reports failure, and the toast count stays at 1, so
    // no second toast appears.
    TestApp.call("payAliPay", map("orderInfo", "o"));
    assertEquals(Boolean.FALSE, success("AliPayEvent"));
    assertEquals(1, ShadowToast.shownToastCount());
  }

  private static void await(java.util.function.BooleanSupplier done) throws Exception {
    // Waits up to about five seconds, idling the looper each round so work posted from the auth
    // call can run. It returns quietly on timeout and leaves the failure to the next assertion.
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      Thread.sleep(10);
      TestApp.idle();
    }
  }

  @Test
  public void authAliPayAnswersReachJs() throws Exception {
    installAlipay();
    AuthTask.setNextResult(status("9000"));
    TestApp.call("authAliPay", map("authInfo", "a"));
    await(() -> TestApp.event("AlipaySDKAuthInfo") != null);
    assertEquals("r9000", TestApp.event("AlipaySDKAuthInfo").getMap("params").getString("result"));
    TestApp.react().getEmittedEvents().clear();
    // With no new result set, auth shows the failure toast and emits no event.
    TestApp.call("authAliPay", map("authInfo", "a"));
    await(() -> ShadowToast.shownToastCount() > 0);
    assertEquals("获取支付宝账号信息失败", ShadowToast.getTextOfLatestToast());
    assertNull(TestApp.event("AlipaySDKAuthInfo"));
  }
}
