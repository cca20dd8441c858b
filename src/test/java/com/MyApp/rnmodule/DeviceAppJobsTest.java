/*
 * Tests the ReactNativeManager methods that read device and package facts, open other apps and
 * screens, end the process, show dialogs and toasts, and download and install an update. Each test
 * launches the app and keeps the splash dialog. Finding the splash still latest proves that a call
 * showed no new dialog.
 */
package com.MyApp.rnmodule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.widget.TextView;

import com.MyApp.R;
import com.MyApp.TestApp;
import com.briredex.android.rider.release.file.ReleaseFileProvider;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.huawei.system.BuildEx;
import com.zaldeto.android.center.view.toast.Toasty;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceAppJobsTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private Dialog splash;

  @Before
  public void launch() {
    TestApp.launch();
    splash = ShadowDialog.getLatestDialog();
  }

  /**
   * Asserts that the latest toast's background is the given Toasty colour, which tells the toast
   * kind apart, then returns its text.
   */
  private static String toast(int color) {
    TextView view = (TextView) ShadowToast.getLatestToast().getView();
    assertEquals(color, ((GradientDrawable) view.getBackground()).getColor().getDefaultColor());
    return view.getText().toString();
  }

  /**
   * Takes and removes the next started activity, or returns null when none is queued.
   */
  private Intent started() {
    return shadowOf(app).getNextStartedActivity();
  }

  private static WritableMap update(String url) {
    WritableMap map = Arguments.createMap();
    map.putString("updateUrl", url);
    return map;
  }

  /**
   * Polls up to 200 times at 50 ms, about 10 seconds in all, idling the main looper each round so
   * work queued there can run.
   */
  private static void awaitDismissed(Dialog dialog) throws InterruptedException {
    for (int i = 0; i < 200 && dialog.isShowing(); i++) {
      Thread.sleep(50);
      TestApp.idle();
    }
    assertFalse(dialog.isShowing());
  }

  @Test
  public void deviceAndAppInfoResolveWhatDeviceAndPackageSay() throws Exception {
    WifiInfo wifi = ShadowWifiInfo.newInstance();
    shadowOf(wifi).setBSSID("02:1a:11:f0:00:01");
    shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    // Each device value is planted on its shadow or setting, then read back through the matching
    // promise method.
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    ShadowBuild.setBrand("HUAWEI");
    ShadowBuild.setModel("P40");
    ShadowBuild.setVersionRelease("12");
    assertEquals("02:1a:11:f0:00:01", TestApp.resolve("getWiFiBSSID"));
    assertEquals("9774d56d682e549c", TestApp.resolve("getDeviceId"));
    // Brand and model are joined by " - ", and the version is prefixed with Android.
    assertEquals("HUAWEI - P40", TestApp.resolve("getDeviceBrandAndModel"));
    assertEquals("Android - 12", TestApp.resolve("getDeviceAndroidVersion"));
    Object[] version = new Object[1];
    // getAppVersion answers through a callback, not a promise, and the callback's first argument
    // is the version name.
    TestApp.call("getAppVersion", (Callback) args -> version[0] = args[0]);
    assertEquals("1.1.0", version[0]);

    // With osBrand set to harmony and the platform version property given, the version reads
    // Harmony followed by that property. The finally block restores null so later tests see the
    // default.
    BuildEx.osBrand = "harmony";
    ShadowSystemProperties.override("hw_sc.build.platform.version", "3.0.0");
    try {
      assertEquals("Harmony - 3.0.0", TestApp.resolve("getDeviceAndroidVersion"));
    } finally {
      BuildEx.osBrand = null;
    }
  }

  @Test
  public void browserDialerAndOtherAppsOpenWhatTheyAreGiven() throws Exception {
    TestApp.call("openPhoneBrowser", "https://example.com/help");
    Intent intent = started();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("https://example.com/help", intent.getDataString());
    TestApp.call("callPhone", "10086");
    intent = started();
    assertEquals(Intent.ACTION_DIAL, intent.getAction());
    assertEquals("tel:10086", intent.getDataString());

    // An app that is not installed resolves false, and opening it starts nothing.
    assertEquals(false, TestApp.resolve("isAppInstalled", "com.other.app"));
    TestApp.call("openOtherApp", "com.other.app");
    assertNull(started());
    ShadowPackageManager pm = shadowOf(app.getPackageManager());
    PackageInfo info = new PackageInfo();
    info.packageName = "com.other.app";
    pm.installPackage(info);
    // A launcher activity is registered so the package has a main entry, which openOtherApp then
    // starts.
    ComponentName main = new ComponentName("com.other.app", "com.other.app.Main");
    pm.addActivityIfNotPresent(main);
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(Intent.CATEGORY_LAUNCHER);
    pm.addIntentFilterForActivity(main, filter);
    assertEquals(true, TestApp.resolve("isAppInstalled", "com.other.app"));
    TestApp.call("openOtherApp", "com.other.app");
    assertEquals(main, started().getComponent());
  }

  @Test
  public void backPressedTwiceWithinTwoSecondsEndsTheProcess() throws Exception {
    // The first press shows an info toast and keeps the process. A second press right after ends
    // it.
    int pid = Process.myPid();
    TestApp.call("onBackPressed");
    assertEquals(app.getString(R.string.text_press_again_to_exit), toast(Toasty.INFO_COLOR));
    assertFalse(ShadowProcess.wasKilled(pid));
    TestApp.call("onBackPressed");
    assertTrue(ShadowProcess.wasKilled(pid));

    ShadowProcess.clearKilledProcesses();
    TestApp.call("exitApp");
    assertTrue(ShadowProcess.wasKilled(pid));
  }

  @Test
  public void loadingDialogShowsDefaultMessageAndHides() throws Exception {
    // Hiding with no loading dialog shown leaves the splash as the latest dialog, so nothing new
    // was created.
    TestApp.call("hideLoading");
    assertSame(splash, ShadowDialog.getLatestDialog());
    TestApp.call("showLoading");
    Dialog loading = ShadowDialog.getLatestDialog();
    assertTrue(loading instanceof com.zaldeto.android.center.view.dialog.ProgressDialog);
    assertTrue(loading.isShowing());
    TextView message = loading.findViewById(com.zaldeto.android.center.R.id.progress_circle_message);
    assertEquals("加载中...", message.getText().toString());
    TestApp.call("hideLoading");
    assertFalse(loading.isShowing());
  }

  @Test
  public void cancelOrderAlertShowsWarningToast() throws Exception {
    TestApp.call("showCancelOrderAlert", "乘客已取消订单");
    assertEquals("乘客已取消订单", toast(Toasty.WARNING_COLOR));
  }

  @Test
  public void updateDownloadsWholeFileAndOpensInstallerThroughFileProvider() throws Exception {
    // Seeded random bytes give a fixed 200,000-byte body that can be compared byte for byte after
    // the download.
    byte[] apk = new byte[200_000];
    new Random(6).nextBytes(apk);
    MockWebServer server = new MockWebServer();
    server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
    server.start();
    try {
      // The first call skips idling, and the second asks for another URL while the first is under
      // way. A single request on the server shows the second started no download.
      TestApp.react().callMethod("ReactNativeManager", "showUpdate", update(server.url("/app.apk").toString()));
      TestApp.call("showUpdate", update(server.url("/again.apk").toString()));
      ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
      awaitDismissed(dialog);
      assertEquals(1, server.getRequestCount());
    } finally {
      server.shutdown();
    }
    // The installer intent carries the package-archive type, a content URI under the app's
    // fileprovider authority and a read grant.
    Intent install = started();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals("application/vnd.android.package-archive", install.getType());
    String authority = app.getPackageName() + ".fileprovider";
    assertEquals(authority, install.getData().getAuthority());
    assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    // The provider is set up here so the content URI can be queried for its size and display name.
    Robolectric.setupContentProvider(ReleaseFileProvider.class);
    try (Cursor cursor = app.getContentResolver().query(install.getData(), null, null, null, null)) {
      assertTrue(cursor.moveToFirst());
      assertEquals(apk.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
      // The file lives in the app's external files dir under the display name, and its bytes must
      // equal those served.
      File file = new File(app.getExternalFilesDir(null), cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
      assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }
  }

  @Test
  public void updateWithoutUrlOrWithServerErrorOpensNoInstaller() throws Exception {
    // A null argument and a map without updateUrl start nothing, so the splash stays the latest
    // dialog.
    TestApp.call("showUpdate", (Object) null);
    TestApp.call("showUpdate", Arguments.createMap());
    assertSame(splash, ShadowDialog.getLatestDialog());
    MockWebServer server = new MockWebServer();
    // A 500 response still ends with the progress dialog dismissed, and no installer is started.
    server.enqueue(new MockResponse().setResponseCode(500));
    server.start();
    try {
      TestApp.call("showUpdate", update(server.url("/app.apk").toString()));
      Dialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
      awaitDismissed(dialog);
    } finally {
      server.shutdown();
    }
    assertNull(started());
  }
}
