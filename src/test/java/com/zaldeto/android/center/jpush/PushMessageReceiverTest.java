/*
 * Pushes JPush custom messages through PushMessageReceiver and checks which of them reach the
 * application listener and which are spoken. Each message nests JSON inside strings: extra holds a
 * notice string, and that notice's msgInfo is itself a string with isReport and messageContent. A
 * second test checks that opening a notification starts MainActivity in a new task.
 */
package com.zaldeto.android.center.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

import com.MyApp.MainActivity;
import com.MyApp.TestApp;
import com.MyApp.rnmodule.PushAndSpeechTest;
import com.zaldeto.android.center.base.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

  private final List<String> got = new ArrayList<>();

  /**
   * The notice timestamp is set to now minus age; TestApp.idle lets posted work run before results
   * are read.
   */
  private void push(String type, int isReport, String text, long age) throws Exception {
    JSONObject info = new JSONObject().put("isReport", isReport).put("messageContent", text);
    JSONObject notice = new JSONObject().put("msgType", type).put("msgInfo", info.toString())
        .put("timestamp", String.valueOf(System.currentTimeMillis() - age));
    CustomMessage message = new CustomMessage();
    message.extra = new JSONObject().put("notice", notice.toString()).toString();
    new PushMessageReceiver().onMessage(RuntimeEnvironment.getApplication(), message);
    TestApp.idle();
  }

  @Test
  public void freshNoticesReachListenerAndReportedOnesAreSpoken() throws Exception {
    // Resets speech, and the spoken() call drains anything already recorded, so the final list
    // holds only this test's speech.
    PushAndSpeechTest.resetTts();
    TestApp.launch();
    // Cuts messageContent out of the raw info string, so the first push records
    // "WYC_NOTICE_PUSH:新订单".
    BaseApplication.getInstance().setListener((type, info) -> got.add(type + ":" + info.split("messageContent\":\"")[1].split("\"")[0]));
    PushAndSpeechTest.spoken();

    // Only the fresh WYC_NOTICE_PUSH with isReport 1 is spoken; isReport 0 and type ORDER still
    // reach the listener.
    push("WYC_NOTICE_PUSH", 1, "新订单", 1000);
    push("WYC_NOTICE_PUSH", 0, "silent", 1000);
    push("ORDER", 1, "other", 1000);
    // At 3 min 5 s old the notice is neither spoken nor delivered, while 1 s old passes.
    push("WYC_NOTICE_PUSH", 1, "stale", 3 * 60 * 1000 + 5000);
    // An extra with no notice key adds to neither list.
    CustomMessage noNotice = new CustomMessage();
    noNotice.extra = "{\"other\":1}";
    new PushMessageReceiver().onMessage(RuntimeEnvironment.getApplication(), noNotice);

    assertEquals(Arrays.asList("新订单"), PushAndSpeechTest.spoken());
    assertEquals(Arrays.asList("WYC_NOTICE_PUSH:新订单", "WYC_NOTICE_PUSH:silent", "ORDER:other"), got);
  }

  @Test
  public void openedNotificationStartsMainActivity() {
    new PushMessageReceiver().onNotifyMessageOpened(RuntimeEnvironment.getApplication(), new NotificationMessage());
    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    // Started from the application context, so the new-task flag is required.
    assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0).activityInfo.name);
  }
}
