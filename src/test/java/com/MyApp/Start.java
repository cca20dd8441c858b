/*
 * Runs the app once as a plain program and prints what started. main turns off Robolectric's
 * preinstrumented jars, runs Launch through JUnitCore, prints any failure traces, and exits 0 on
 * success or 1 otherwise. Launch casts the application to MainApplication, sets up MainActivity
 * and idles the main looper. It then reports whether the splash dialog shows and prints the names
 * of the two native modules in the current React context.
 */
package com.MyApp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): runs the app under Robolectric as Android and React Native start it,
 * MainApplication, then MainActivity with its splash screen and the React host's modules.
 */
public class Start {

  public static void main(String[] args) {
    System.setProperty("robolectric.usePreinstrumentedJars", "false");
    Result result = JUnitCore.runClasses(Launch.class);
    for (Failure failure : result.getFailures()) {
      System.out.println(failure.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @RunWith(RobolectricTestRunner.class)
  public static class Launch {
    @Test
    public void launch() {
      MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
      System.out.println("MainApplication started: " + app.getPackageName());
      Robolectric.buildActivity(MainActivity.class).setup();
      shadowOf(Looper.getMainLooper()).idle();
      // This is null when no dialog was ever shown, hence the check before isShowing.
      Dialog splash = ShadowDialog.getLatestDialog();
      System.out.println("MainActivity started, splash screen showing: " + (splash != null && splash.isShowing()));
      ReactApplicationContext context = app.getReactNativeHost().getCurrentReactContext();
      System.out.println("React module created: " + context.getNativeModule("ReactNativeManager").getName());
      System.out.println("React module created: " + context.getNativeModule("SplashScreen").getName());
    }
  }
}
