/*
 * Exercises UI pieces inside a launched MainActivity: the settings and loading dialogs,
 * CustomDialogBuilder's three-button dialog, BallLoadingView's size and animation, SlidingButton's
 * drag thresholds and states, and three map button views. Animations are driven by idling the main
 * looper for set times. Drawings are compared through the circles a shadow Canvas records.
 */
package com.zaldeto.android.center.view;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Dialog;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.MyApp.MainActivity;
import com.MyApp.TestApp;
import com.zaldeto.android.amap.cluster.view.ChangeRoadAndBrige;
import com.zaldeto.android.amap.cluster.view.NewDriveWayLinear;
import com.zaldeto.android.amap.cluster.view.OverviewButtonView;
import com.zaldeto.android.center.R;
import com.zaldeto.android.center.view.button.SlidingButton;
import com.zaldeto.android.center.view.dialog.CustomDialogBuilder;
import com.zaldeto.android.center.view.dialog.ProgressDialog;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CenterViewJobsTest {

  /**
   * Any visibility other than VISIBLE reads as null, so hidden views compare as null.
   */
  private static String text(Dialog d, int id) {
    TextView v = d.findViewById(id);
    return v.getVisibility() == View.VISIBLE ? v.getText().toString() : null;
  }

  private static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  @Test
  public void activityDialogsShowAndDismiss() {
    MainActivity activity = TestApp.launch().get();
    // With no title the title view stays hidden; confirm dismisses the dialog and opens the app
    // details settings.
    activity.showSettingsDialog("请开启权限");
    Dialog d = ShadowDialog.getLatestDialog();
    assertEquals("请开启权限", text(d, R.id.tv_content));
    assertEquals(activity.getString(com.MyApp.R.string.confirm), text(d, R.id.tv_right));
    assertEquals(null, text(d, R.id.tv_title));
    d.findViewById(R.id.tv_right).performClick();
    assertFalse(d.isShowing());
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

    int m = R.id.progress_circle_message;
    activity.showLoading("上传中");
    // Later showLoading calls reuse this same dialog, which is why p is checked after each of
    // them.
    ProgressDialog p = (ProgressDialog) ShadowDialog.getLatestDialog();
    assertEquals("上传中", text(p, m));
    activity.hideLoading();
    assertFalse(p.isShowing());
    p.setMessageStr("稍候");
    // A null message keeps the text set on the dialog; an empty one, with that text cleared, falls
    // back to "加载中...".
    activity.showLoading(null);
    assertEquals("稍候", text(p, m));
    activity.hideLoading();
    p.setMessageStr(null);
    activity.showLoading("");
    assertTrue(p.isShowing());
    assertEquals("加载中...", text(p, m));

    List<String> calls = new ArrayList<>();
    CustomDialogBuilder b = new CustomDialogBuilder(activity).setTitle("标题").setLongContent("长内容")
        .setLeftText("左").setCenterText("中").setRightText("右").setDismiss(false);
    Dialog c = b.build();
    // Clicks set after build still fire, so the buttons pick up the builder's listeners when
    // clicked.
    b.setLeftClick(() -> calls.add("left " + c.isShowing()))
        .setCenterClick(() -> calls.add("center " + c.isShowing()))
        .setRightClick(() -> calls.add("right " + c.isShowing()));
    assertEquals(Arrays.asList("标题", "长内容", "左", "中", "右"), Arrays.asList(text(c, R.id.tv_title),
        text(c, R.id.tv_long_content), text(c, R.id.tv_left), text(c, R.id.tv_center), text(c, R.id.tv_right)));
    assertEquals(View.VISIBLE, c.findViewById(R.id.sl_long_view).getVisibility());
    // The dialog is shown again before each click: right keeps it open under setDismiss(false),
    // while left and center have closed it before their callbacks run.
    for (int id : new int[] {R.id.tv_right, R.id.tv_left, R.id.tv_center}) {
      c.show();
      c.findViewById(id).performClick();
    }
    assertEquals(Arrays.asList("right true", "left false", "center false"), calls);
  }

  /**
   * Draws into a bare Canvas and lists each circle's centre x and radius.
   */
  private static String picture(View v) {
    Canvas c = new Canvas();
    v.draw(c);
    String s = "";
    for (int i = 0; i < shadowOf(c).getCirclePaintHistoryCount(); i++) {
      s += shadowOf(c).getDrawnCircle(i).centerX + "/" + shadowOf(c).getDrawnCircle(i).radius + " ";
    }
    return s;
  }

  @Test
  public void ballLoadingMeasuresToDotsAndAnimates() throws Exception {
    BallLoadingView v = new BallLoadingView(TestApp.launch().get());
    v.setPadding(1, 2, 3, 4);
    v.setSize(10);
    v.measure(0, 0);
    // Width: three dots of 10, two gaps of 5, and padding 1+3; height: 10 plus padding 2+4.
    assertEquals(10 * 3 + 5 * 2 + 4, v.getMeasuredWidth());
    assertEquals(10 + 6, v.getMeasuredHeight());
    v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    // Centres start at padding 1 plus half a dot (6) and step by 15, a dot plus a gap; at rest
    // each radius is 3.
    String still = "6.0/3.0 21.0/3.0 36.0/3.0 ";
    assertEquals(still, picture(v));
    v.start();
    // Looper time is advanced around a short real pause before the frames are compared.
    idle(100);
    Thread.sleep(20);
    idle(300);
    assertNotEquals(still, picture(v));
    v.stop();
  }

  @Test
  public void ballLoadingPausesWhileDetached() throws Exception {
    MainActivity a = TestApp.launch().get();
    FrameLayout root = a.findViewById(android.R.id.content);
    BallLoadingView v = new BallLoadingView(a);
    root.addView(v);
    v.start();
    // While detached the frames stay fixed; after re-adding they change again.
    root.removeView(v);
    String detached = picture(v);
    idle(100);
    Thread.sleep(20);
    idle(300);
    assertEquals(detached, picture(v));
    root.addView(v);
    idle(100);
    Thread.sleep(20);
    idle(300);
    assertNotEquals(detached, picture(v));
    v.stop();
  }

  /**
   * Lays out at 400×100, presses at x 5, moves in ten equal steps to 5+dx, then releases.
   */
  private static void drag(SlidingButton sb, int dx) {
    sb.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
    sb.layout(0, 0, 400, 100);
    long t = SystemClock.uptimeMillis();
    sb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 50, 0));
    for (int i = 1; i <= 10; i++) {
      sb.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 5 + dx * i / 10f, 50, 0));
    }
    sb.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 5 + dx, 50, 0));
  }

  private static int margin(SlidingButton sb) {
    // Child 1 is the slider; its left margin is how far it has been dragged.
    return ((FrameLayout.LayoutParams) sb.getChildAt(1).getLayoutParams()).leftMargin;
  }

  @Test
  public void slidingButtonThresholdsStatesAndRightLoader() {
    SlidingButton sb = new SlidingButton(TestApp.launch().get());
    List<Integer> states = new ArrayList<>();
    sb.setOnStateChangedListener(states::add);

    // A 100 px drag is short: the slider follows it, then springs back to 0 within 500 ms and
    // stays NORMAL.
    drag(sb, 100);
    assertEquals(100, margin(sb));
    idle(500);
    assertEquals(0, margin(sb));
    assertEquals(SlidingButton.NORMAL, sb.getState());

    // 300 px passes the threshold, but LOADING is set only after the 500 ms slide ends, and it
    // shows the loading icon.
    drag(sb, 300);
    assertEquals(SlidingButton.NORMAL, sb.getState());
    idle(500);
    assertEquals(SlidingButton.LOADING, sb.getState());
    assertEquals(View.VISIBLE, sb.findViewById(R.id.iv_slider_loading).getVisibility());

    // A drag while LOADING leaves the slider at 0.
    drag(sb, 300);
    assertEquals(0, margin(sb));
    sb.setState(SlidingButton.NORMAL);
    // 380 px reaches LOADING at release with no idling; the listener also saw NORMAL from
    // setState.
    drag(sb, 380);
    assertEquals(SlidingButton.LOADING, sb.getState());
    assertEquals(Arrays.asList(SlidingButton.LOADING, SlidingButton.NORMAL, SlidingButton.LOADING), states);

    View balls = sb.findViewById(R.id.blv_load);
    // The right-hand loader switches between VISIBLE and GONE.
    sb.startRightLoadView();
    assertEquals(View.VISIBLE, balls.getVisibility());
    sb.stopRightLoadView();
    assertEquals(View.GONE, balls.getVisibility());
  }

  @Test
  public void mapButtonsInflateWithTheirViews() {
    MainActivity a = TestApp.launch().get();
    ChangeRoadAndBrige road = new ChangeRoadAndBrige(a);
    // All four child views are found after inflation, and the two labels join into the exact text.
    assertFalse(Arrays.asList(road.upDownBridgeButton, road.upDownBridgeImg, road.changeRoadButton, road.changeRoadImg).contains(null));
    assertEquals("桥上桥下主辅路", road.upDownBridgeText.getText() + "" + road.changeRoadText.getText());
    assertNotNull(new NewDriveWayLinear(a).driveWayLinear);
    assertEquals("全览", new OverviewButtonView(a).getOverviewButton().getText().toString());
  }
}
