/*
 * Covers NotificationUtil, TimeUtil, ToastUtils and the application executor under Robolectric.
 * Notifications are read back through ShadowNotificationManager and flattened to strings by show.
 * The time formatters run with the default zone pinned to Asia/Shanghai (UTC+8), so results from
 * epoch values are fixed. Toasts are checked by background colour, text and duration.
 */
package com.zaldeto.android.center.util;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;
import com.MyApp.MainActivity;
import com.zaldeto.android.center.R;
import com.zaldeto.android.center.base.BaseApplication;
import com.zaldeto.android.center.view.toast.Toasty;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CenterUtilJobsTest {

  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * Joins title/text/info/tap, where tap is the explicit target's short class name, the int extra
   * "k" for an implicit intent, or null with no content intent.
   */
  private static String show(Notification n) {
    Bundle e = n.extras;
    Intent tap = n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent();
    return e.get(Notification.EXTRA_TITLE) + "/" + e.get(Notification.EXTRA_TEXT) + "/" + e.get(Notification.EXTRA_INFO_TEXT)
        + "/" + (tap == null ? null : tap.getComponent() == null ? tap.getIntExtra("k", 0) : tap.getComponent().getShortClassName());
  }

  @Test
  public void notificationsPostWithTapIntentAndClear() {
    ShadowNotificationManager nm = shadowOf(app.getSystemService(NotificationManager.class));
    // The last argument is the id later passed to getNotification; the ticker "tick" is not read
    // back by show.
    NotificationUtil.showNotification(app, "新订单", "tick", "去接单", MainActivity.class, true, 7);
    NotificationUtil.showNotification(app, "T2", "t", "c2", new Intent("go").putExtra("k", 1), false, 8);
    // The cast picks the Class overload; a null class gives no tap intent.
    NotificationUtil.showNotification(app, "T3", "t", "c3", (Class) null, false, 9);
    Notification n = nm.getNotification(7);
    assertEquals("新订单/去接单/null/com.MyApp.MainActivity", show(n));
    assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
    assertEquals("bmdjDriver", n.getChannelId());
    assertEquals("T2/c2/null/1", show(nm.getNotification(8)));
    assertEquals("T3/c3/null/null", show(nm.getNotification(9)));

    // Removes only id 7, leaving 8 and 9 until clearAll.
    NotificationUtil.clearNotification(app, 7);
    assertNull(nm.getNotification(7));
    assertEquals(2, nm.size());
    NotificationUtil.clearAll(app);
    assertEquals(0, nm.size());

    String name = app.getString(R.string.app_name);
    // generateLocNotification and buildSaveNotify only build; nothing is posted, so the manager
    // stays empty.
    assertEquals(name + "/" + app.getString(R.string.text_loc_notification_content) + "/null/com.MyApp.MainActivity",
        show(NotificationUtil.generateLocNotification(app, MainActivity.class)));
    PendingIntent pi = PendingIntent.getActivity(app, 1, new Intent(app, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
    Notification save = NotificationUtil.buildSaveNotify(app, "已保存", "info", pi);
    assertEquals(name + "/已保存/info/com.MyApp.MainActivity", show(save));
    assertEquals(pi, save.contentIntent);
    assertEquals(0, nm.size());
  }

  @Test
  public void timeFormattersInFixedZone() {
    TimeZone saved = TimeZone.getDefault();
    // In UTC+8, epoch 0 is 1970-01-01 08:00, a Thursday.
    TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    try {
      // 90061 s = 86400 + 3600 + 60 + 1: seconds are dropped and a zero day part is left out, so
      // 59 s gives "0分".
      assertEquals("1天1时1分", TimeUtil.formatTime_HM(90061));
      assertEquals("1时1分", TimeUtil.formatTime_HM(3661));
      assertEquals("0分", TimeUtil.formatTime_HM(59));
      assertEquals("1 天 1 时 1 分", TimeUtil.formatTime(90061000L));
      // One day plus 3720000 ms (62 min, that is 1 h 2 min) gives "2", the minute part only.
      assertEquals("2", TimeUtil.formatTimeMinute(3720000L + 86400000L));
      // Zero gives an empty string, while 60000 ms is 01-01 08:01 in this zone.
      assertEquals("", TimeUtil.MDHMTransform(0));
      assertEquals("01月01日 08:01", TimeUtil.MDHMTransform(60000));
      assertEquals("", TimeUtil.dateToStrLong(0, TimeUtil.DATE_TIME_FORMAT));
      assertEquals("1970.01.01 08:00:01", TimeUtil.dateToStrLong(1000, TimeUtil.DATE_TIME_FORMAT_BILL));
      assertEquals("周四", TimeUtil.getWeekHHmm(0L));
      // Only the shape is checked: an hour of 0 to 11 and a minute of 0 to 59.
      assertTrue(TimeUtil.formatHourTime(1).matches("([0-9]|1[01]) : [0-5]?[0-9]"));
      String f = TimeUtil.DATE_TIME_FORMAT;
      // Unlike formatTime_HM this keeps seconds, and zero parts are left out, as "2分" shows.
      assertEquals("1天1时1分1秒", TimeUtil.calculateTime("2024-01-01 00:00:00", "2024-01-02 01:01:01", f));
      assertEquals("2分", TimeUtil.calculateTime("2024-01-01 00:00:00", "2024-01-01 00:02:00", f));
      // The first time minus the second: 90 s gives 1.5 minutes.
      assertEquals(1.5, TimeUtil.calculateTimeToMinute("2024-01-01 00:01:30", "2024-01-01 00:00:00"), 0);
    } finally {
      TimeZone.setDefault(saved);
    }
  }

  /**
   * Joins the expected colour, text and duration into one string, so a mismatch shows all three.
   */
  private static void toast(int color, String text, int duration) {
    Toast t = ShadowToast.getLatestToast();
    TextView v = (TextView) t.getView();
    assertEquals(color + text + duration, ((GradientDrawable) v.getBackground()).getColor().getDefaultColor() + "" + v.getText() + t.getDuration());
  }

  @Test
  public void toastsShowTheirTextAndAppExecutorRuns() throws Exception {
    String name = app.getString(R.string.app_name);
    ToastUtils.success("成功");
    toast(Toasty.SUCCESS_COLOR, "成功", Toast.LENGTH_SHORT);
    // Resource-id overloads resolve the string; warning without a duration shows short.
    ToastUtils.error(R.string.app_name, Toast.LENGTH_LONG);
    toast(Toasty.ERROR_COLOR, name, Toast.LENGTH_LONG);
    ToastUtils.info("信息", Toast.LENGTH_LONG);
    toast(Toasty.INFO_COLOR, "信息", Toast.LENGTH_LONG);
    ToastUtils.warning(R.string.app_name);
    toast(Toasty.WARNING_COLOR, name, Toast.LENGTH_SHORT);
    assertEquals(4, ShadowToast.shownToastCount());

    CountDownLatch ran = new CountDownLatch(1);
    // The latch proves the executor ran the task within 5 s.
    BaseApplication.getInstance().getExecutor().execute(ran::countDown);
    assertTrue(ran.await(5, TimeUnit.SECONDS));
  }
}
