/*
 * Checks start-up end to end under Robolectric. The application is MainApplication. Launching
 * MainActivity sets its static instance and portrait orientation, registers the native module with
 * the React context and shows a splash dialog. The JS-side SplashScreen.hide call then closes that
 * dialog.
 */
package com.MyApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.pm.ActivityInfo;

import com.MyApp.rnmodule.ReactNativeModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  @Test
  public void launchShowsSplashRegistersModulesAndHideClosesIt() throws Exception {
    assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
    MainActivity activity = TestApp.launch().get();

    assertSame(activity, MainActivity.mainActivity);
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    assertSame(ReactNativeModule.reactNativeModule, TestApp.react().getNativeModule("ReactNativeManager"));
    Dialog splash = ShadowDialog.getLatestDialog();
    assertTrue(splash.isShowing());

    // Idling the main looper runs anything hide queued there before the dialog is checked.
    TestApp.react().callMethod("SplashScreen", "hide");
    TestApp.idle();
    assertFalse(splash.isShowing());
  }
}
