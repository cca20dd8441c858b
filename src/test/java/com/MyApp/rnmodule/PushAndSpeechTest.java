/*
 * Checks the push alias calls, the text-to-speech queue and the settings setters that JS reaches,
 * running them through TestApp under Robolectric. Before each test, resetTts releases and clears
 * the TTSUtils singleton's player, context, first-use flag and queue, so launching the app starts
 * a new engine. spoken then polls isInitSuccess and reads what the latest ShadowTextToSpeech
 * recorded. Speech tests idle the looper between checks to show that queued texts are spoken one
 * at a time.
 */
package com.MyApp.rnmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.MyApp.TestApp;
import com.zaldeto.android.center.preference.PreferenceHelper;
import com.zaldeto.android.center.tts.TTSPlayer;
import com.zaldeto.android.center.util.TTSUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class PushAndSpeechTest {

  /**
   * getDeclaredField finds only fields declared on c itself, so c must be the class that declares
   * name; setAccessible lets private fields be written.
   */
  public static void set(Object o, Class<?> c, String name, Object v) throws Exception {
    Field f = c.getDeclaredField(name);
    f.setAccessible(true);
    f.set(o, v);
  }

  /** TTSUtils is a JVM-wide singleton: drop the engine an earlier test left, so the app starts it anew. */
  public static void resetTts() throws Exception {
    TTSUtils t = TTSUtils.getInstance();
    Field p = TTSUtils.class.getDeclaredField("mTTSPlayer");
    p.setAccessible(true);
    // The player is released only when one exists, since the first test in a run may have none.
    if (p.get(t) != null) {
      ((TTSPlayer) p.get(t)).release();
    }
    p.set(t, null);
    set(t, TTSUtils.class, "mContext", null);
    set(t, TTSUtils.class, "isFirst", true);
    set(t, TTSUtils.class, "queue", new LinkedList<String>());
  }

  /** Waits (bounded) for the engine the app started, then returns what it has spoken. */
  public static List<String> spoken() throws Exception {
    // Polls at most 500 times with 10 ms sleeps, about five seconds, for the engine to report
    // initialised.
    for (int i = 0; i < 500 && !TTSUtils.getInstance().isInitSuccess(); i++) {
      Thread.sleep(10);
    }
    // Failing here gives a clear message instead of reading the spoken list of an engine that
    // never came up.
    assertTrue("speech engine initialised", TTSUtils.getInstance().isInitSuccess());
    return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
  }

  @Before
  public void start() throws Exception {
    resetTts();
    TestApp.launch();
  }

  @Test
  public void setAliasAndDeleteAliasReachPushSdk() throws Exception {
    TestApp.call("setAlias", "driver-7");
    TestApp.call("deleteAlias");
    List<String> logs = new java.util.ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PushMessageReceiver")) {
      logs.add(item.msg);
    }
    // The log shows sequence 2 for setAlias and 3 for deleteAlias, with the deleted alias reported
    // as null and error code 0 for both.
    assertEquals(Arrays.asList(
        "onAliasOperatorResult .. sequence = 2 alias = driver-7 getErrorCode = 0",
        "onAliasOperatorResult .. sequence = 3 alias = null getErrorCode = 0"), logs);
  }

  @Test
  public void playTextSpeaksQueueInTurnWithoutSpecialCharacters() throws Exception {
    // Launching speaks nothing by itself.
    assertEquals(0, spoken().size());
    TestApp.react().callMethod("ReactNativeManager", "playText", new Object[] {"a+b-c#d$e%f&g*h(i)j@k"});
    TestApp.react().callMethod("ReactNativeManager", "playText", new Object[] {"second"});
    // Each special character becomes a space, so "a+b-c#…" is spoken as "a b c …". "second" waits
    // in the queue until the looper is idled.
    assertEquals(Arrays.asList("a b c d e f g h i j k"), spoken());
    TestApp.idle();
    assertEquals(Arrays.asList("a b c d e f g h i j k", "second"), spoken());
  }

  @Test
  public void closeTtsEmptiesQueueAndStops() throws Exception {
    spoken();
    TestApp.react().callMethod("ReactNativeManager", "playText", new Object[] {"one"});
    TestApp.react().callMethod("ReactNativeManager", "playText", new Object[] {"two"});
    // closeTTS stops the engine and drops the queued "two", so only "one" was spoken. A later
    // playText still works, adding "three".
    TestApp.call("closeTTS");
    assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isStopped());
    assertEquals(Arrays.asList("one"), spoken());
    TestApp.call("playText", "three");
    assertEquals(Arrays.asList("one", "three"), spoken());
  }

  @Test
  public void closeTtsAfterEngineWasLostSpeaksNextText() throws Exception {
    spoken();
    TestApp.react().callMethod("ReactNativeManager", "playText", new Object[] {"one"});
    Field p = TTSUtils.class.getDeclaredField("mTTSPlayer");
    p.setAccessible(true);
    ((TTSPlayer) p.get(TTSUtils.getInstance())).release(); // the engine is lost while "one" plays
    // closeTTS runs after the player was released mid-speech.
    TestApp.react().callMethod("ReactNativeManager", "closeTTS", new Object[0]);
    // The latest engine has spoken nothing, and the next text is then spoken exactly once.
    assertEquals(0, spoken().size());
    TestApp.react().callMethod("ReactNativeManager", "playText", new Object[] {"two"});
    assertEquals(Arrays.asList("two"), spoken());
  }

  @Test
  public void settingsAreStoredForPreferenceHelper() throws Exception {
    // "1" turns each switch on and "0" turns it off, as read back through PreferenceHelper.
    TestApp.call("setIsYuYin", "1");
    TestApp.call("setIsNav", "1");
    TestApp.call("setUserToken", "tok", "1.0", "1");
    assertTrue(PreferenceHelper.getOrderTtsStatus());
    assertTrue(PreferenceHelper.getNavStatus());
    assertEquals("tok", PreferenceHelper.getUserToken());
    TestApp.call("setIsYuYin", "0");
    TestApp.call("setIsNav", "0");
    assertFalse(PreferenceHelper.getOrderTtsStatus());
    assertFalse(PreferenceHelper.getNavStatus());
  }
}
