/*
 * Drives the permission flow through the JS-facing methods and answers each runtime request as
 * Android would. setUp clears two static instances, launches the app and empties the
 * started-activity queue. answer catches the BridgeActivity that AndPermission starts and grants
 * or denies its permissions on the application shadow. until polls for work finished off the test
 * thread, and pending with await holds a promise that resolves later.
 */
package com.MyApp;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import com.facebook.react.bridge.Promise;
import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.yanzhenjie.permission.bridge.RequestManager;
import com.zaldeto.android.center.location.LocationService;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
  Application app;
  LocationManager lm;

  @Before
  public void setUp() {
    // Both are static instances kept between tests in one JVM. Nulling them makes each test build
    // new ones against its own app.
    ReflectionHelpers.setStaticField(LocationService.class, "locationService", null);
    ReflectionHelpers.setStaticField(RequestManager.class, "sManager", null);
    app = RuntimeEnvironment.getApplication();
    lm = app.getSystemService(LocationManager.class);
    TestApp.launch();
    // Drops activities started during launch, so getNextStartedActivity returns only what the test
    // triggers.
    shadowOf(app).clearNextStartedActivities();
  }

  /**
   * Polls up to 500 times, idling the main looper and sleeping 20 ms each round. A condition
   * therefore gets about 10 seconds before the assertion fails.
   */
  static void until(BooleanSupplier done) throws Exception {
    boolean ok = false;
    for (int i = 0; i < 500 && !(ok = done.getAsBoolean()); i++) {
      TestApp.idle();
      Thread.sleep(20);
    }
    assertTrue(ok);
  }

  /** Waits for AndPermission's BridgeActivity and answers its request as Android would. */
  static void answer(boolean grant) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    until(() -> shadowOf(app).peekNextStartedActivity() != null);
    Intent bridge = shadowOf(app).getNextStartedActivity();
    assertEquals(BridgeActivity.class.getName(), bridge.getComponent().getClassName());
    String[] perms = bridge.getStringArrayExtra("KEY_PERMISSIONS");
    BridgeActivity activity = Robolectric.buildActivity(BridgeActivity.class, bridge).setup().get();
    shadowOf(app).clearNextStartedActivities();
    if (grant) {
      shadowOf(app).grantPermissions(perms);
    } else {
      shadowOf(app).denyPermissions(perms);
    }
    // The results array holds only zeros in both branches. What differs is the grant or denial
    // recorded on the shadow just above.
    activity.onRequestPermissionsResult(2, perms, new int[perms.length]);
  }

  /**
   * Starts a promise method without waiting and returns a one-slot array that fills when the
   * promise resolves. A null resolution leaves the slot empty, so await would fail after the
   * polling limit.
   */
  static Object[] pending(String method) throws Exception {
    Object[] result = new Object[1];
    TestApp.call(method, (Promise) value -> result[0] = value);
    return result;
  }

  static Object await(Object[] result) throws Exception {
    until(() -> result[0] != null);
    return result[0];
  }

  static String dialogText() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    return ((TextView) dialog.findViewById(com.zaldeto.android.center.R.id.tv_content)).getText().toString();
  }

  /**
   * Sets the all-files-access app-op for this app's uid and package, which is what
   * ExternalStorageUtils.isExternalStorageManager reports.
   */
  void allFiles(int mode) {
    shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
        app.getApplicationInfo().uid, app.getPackageName(), mode);
  }

  @Test
  public void checkAppPermissionAsksForWhatIsMissing() throws Exception {
    assertEquals(false, TestApp.resolve("checkAppPermission"));
    answer(true);

    // With an external storage dir present and all-files access refused, the check resolves false
    // and opens the all-files settings screen for this package.
    ShadowEnvironment.addExternalDir("sdcard");
    allFiles(AppOpsManager.MODE_ERRORED);
    assertEquals(false, TestApp.resolve("checkAppPermission"));
    Intent settings = shadowOf(app).getNextStartedActivity();
    assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
    assertEquals("package:" + app.getPackageName(), settings.getDataString());

    allFiles(AppOpsManager.MODE_ALLOWED);
    assertEquals(true, TestApp.resolve("checkAppPermission"));
    assertSame(null, shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void grantedWithLocationOnStartsLocation() throws Exception {
    shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
    TestApp.resolve("checkAppPermission");
    answer(true);
    // Fine location is granted beforehand and the bridge request is granted too, so the app ends
    // up requesting GPS updates.
    until(() -> !shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
  }

  @Test
  public void grantedWithLocationOffShowsGpsDialog() throws Exception {
    shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    TestApp.resolve("checkAppPermission");
    answer(true);
    // The latest dialog may still be the splash, which has no tv_content view. The wait lasts
    // until the app's own dialog is on top.
    until(() -> ShadowDialog.getLatestDialog().findViewById(com.zaldeto.android.center.R.id.tv_content) != null);
    assertEquals("您的GPS总定位未开启，请开启定位后重试!", dialogText());
  }

  @Test
  public void deniedShowsSettingsDialogThatOpensAppDetails() throws Exception {
    TestApp.resolve("checkAppPermission");
    answer(false);
    until(() -> ShadowDialog.getLatestDialog().findViewById(com.zaldeto.android.center.R.id.tv_content) != null);
    assertEquals(MainActivity.PERMISSION_TIP, dialogText());
    ShadowDialog.getLatestDialog().findViewById(com.zaldeto.android.center.R.id.tv_right).performClick();
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
    assertEquals("package:" + app.getPackageName(), intent.getDataString());
  }

  @Test
  public void audioPermissionResolvesAsGrantedOrDenied() throws Exception {
    // Without RECORD_AUDIO the check resolves false, and the open request, denied here, also
    // resolves false.
    assertEquals(false, TestApp.resolve("getIsAudioPremiss"));
    Object[] denied = pending("openAudioPremiss");
    answer(false);
    assertEquals(false, await(denied));

    // Once the permission is granted, the open call resolves true with no bridge request to
    // answer.
    shadowOf(app).grantPermissions(RECORD_AUDIO);
    assertEquals(true, TestApp.resolve("getIsAudioPremiss"));
    assertEquals(true, await(pending("openAudioPremiss")));
  }
}
