/*
 * Starts the app as a fresh process and checks the SDK set-up that agreeing to map privacy
 * triggers. That covers the privacy flag, the crash-report context, push initialisation, the
 * app-register broadcasts, and foreground events with a spoken reminder.
 */
package com.MyApp;

import static com.MyApp.rnmodule.PushAndSpeechTest.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.MyApp.rnmodule.PushAndSpeechTest;
import com.amap.api.maps.MapsInitializer;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SdkSetUpTest {

  private static final String BACKGROUND = "应用已退至后台，为保证app正常运行，请保持app前台运行";
  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * Reads a private static boolean by reflection, passing null because no instance is needed.
   */
  private static boolean flag(Class<?> c, String name) throws Exception {
    Field f = c.getDeclaredField(name);
    f.setAccessible(true);
    return f.getBoolean(null);
  }

  /**
   * Counts broadcasts with the app-register action. One is sent at set-up and one more after the
   * refresh broadcast arrives.
   */
  private long registrations() {
    return shadowOf(app).getBroadcastIntents().stream()
        .filter(i -> "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(i.getAction())).count();
  }

  @Before
  public void freshProcess() throws Exception {
    PushAndSpeechTest.resetTts();
    set(null, JPushInterface.class, "initialized", false);
    set(null, MapsInitializer.class, "privacyAgreed", false);
    // Earlier tests in this JVM leave androidx.startup and ProcessLifecycleOwner (singletons) set up for their app.
    set(null, AppInitializer.class, "sInstance", null);
    Object owner = ProcessLifecycleOwner.get();
    set(owner, ProcessLifecycleOwner.class, "mRegistry", new LifecycleRegistry((LifecycleOwner) owner));
    // Zeroed counters and both sent flags set to true match a newly created owner. The next
    // activity start is then seen as the app entering the foreground.
    for (String n : new String[] {"mStartedCounter", "mResumedCounter"}) {
      set(owner, ProcessLifecycleOwner.class, n, 0);
    }
    set(owner, ProcessLifecycleOwner.class, "mPauseSent", true);
    set(owner, ProcessLifecycleOwner.class, "mStopSent", true);
    // Creates the startup provider under its standard authority, so androidx.startup runs its
    // initializers for this app again.
    Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
  }

  private ActivityController<MainActivity> start(String processName) throws Exception {
    PackageInfo wx = new PackageInfo();
    wx.packageName = "com.tencent.mm";
    // The signature is read from the SDK's own WX_APP_SIGNATURE field, so the installed
    // com.tencent.mm package carries that signature.
    Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
    sig.setAccessible(true);
    wx.signatures = new Signature[] {new Signature((String) sig.get(null))};
    shadowOf(app.getPackageManager()).installPackage(wx);
    ActivityController<MainActivity> c = TestApp.launch();
    // Set after launch but before setAMapPrivacyAgreeStatus, so the process name is in place when
    // that call runs the set-up.
    c.get().getApplicationInfo().processName = processName;
    TestApp.call("setAMapPrivacyAgreeStatus", 1);
    return c;
  }

  private void background(ActivityController<MainActivity> c) {
    c.pause().stop();
    // ProcessLifecycleOwner posts its pause and stop events with a delay, so the looper is run one
    // second ahead for them to arrive.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  @Test
  public void initAllSdkSetsUpSdksAndWatchesForeground() throws Exception {
    ActivityController<MainActivity> c = start(app.getPackageName());
    assertTrue(flag(MapsInitializer.class, "privacyAgreed"));
    assertSame(c.get(), CrashReport.getContext());
    assertTrue(flag(JPushInterface.class, "initialized"));
    assertTrue(flag(JCollectionAuth.class, "auth"));
    assertEquals(1, registrations());
    app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    TestApp.idle();
    assertEquals(2, registrations());

    // Going to the background emits type 1 and, with no user token set, speaks nothing. Coming
    // back emits type 0.
    background(c);
    assertEquals(1, TestApp.event("applicationChange").getInt("type"));
    assertEquals(Collections.emptyList(), PushAndSpeechTest.spoken());
    c.start().resume();
    TestApp.idle();
    assertEquals(0, TestApp.event("applicationChange").getInt("type"));

    // With a token set, the next move to the background speaks the reminder once.
    TestApp.call("setUserToken", "token", "1.0", "1");
    background(c);
    assertEquals(Collections.singletonList(BACKGROUND), PushAndSpeechTest.spoken());
  }

  @Test
  public void pushStaysOffOutsideMainProcess() throws Exception {
    // With a process name ending in :remote, push and its collection auth stay off.
    start(app.getPackageName() + ":remote");
    assertFalse(flag(JPushInterface.class, "initialized"));
    assertFalse(flag(JCollectionAuth.class, "auth"));
  }
}
