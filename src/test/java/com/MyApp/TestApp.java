package com.MyApp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test helper: starts the app as Android does and plays the JS side through the React stand-in. */
public final class TestApp {

  private TestApp() {
  }

  /**
   * Builds MainActivity through setup, then drains the main looper so the work it posted has run.
   */
  public static ActivityController<MainActivity> launch() {
    // Bugly's reports go to this machine (nothing listens), never to its servers.
    CrashReport.setServerUrl("http://127.0.0.1:9/");
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    idle();
    return controller;
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  public static ReactApplicationContext react() {
    return ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getCurrentReactContext();
  }

  /** Calls a ReactNativeManager method as the JS side does, then runs what it posted. */
  public static void call(String method, Object... args) throws Exception {
    // Work posted to the main thread has run by the time this returns. Work on other threads may
    // not have.
    react().callMethod("ReactNativeManager", method, args);
    idle();
  }

  /** Calls a promise method and returns what it resolved (null when it has not). */
  public static Object resolve(String method, Object... args) throws Exception {
    Object[] result = new Object[1];
    Object[] all = new Object[args.length + 1];
    System.arraycopy(args, 0, all, 0, args.length);
    // The promise goes last, where React passes it to promise methods.
    all[args.length] = (Promise) value -> result[0] = value;
    call(method, all);
    // Only resolutions made during the call or the idle are seen. For later ones use
    // PermissionTest's pending and await.
    return result[0];
  }

  /** The "EventReminder" event with this name that was sent last, or null. */
  public static ReadableMap event(String name) {
    ReadableMap found = null;
    // Scans every emitted event, so the last match wins.
    for (Map.Entry<String, Object> e : react().getEmittedEvents()) {
      ReadableMap map = (ReadableMap) e.getValue();
      if (e.getKey().equals("EventReminder") && name.equals(map.getString("name"))) {
        found = map;
      }
    }
    return found;
  }
}
