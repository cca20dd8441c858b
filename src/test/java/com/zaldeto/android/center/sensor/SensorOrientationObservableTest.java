/*
 * Sends fake orientation events through Robolectric's SensorManager to the
 * SensorOrientationObservable singleton and records what its observers receive. Before each test,
 * a TYPE_ORIENTATION sensor is registered and init is called. startListenSensor and
 * stopListenSensor bound the window in which events are forwarded.
 */
package com.zaldeto.android.center.sensor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SensorOrientationObservableTest {

  private final SensorOrientationObservable observable = SensorOrientationObservable.getInstance();
  private SensorManager manager;
  private Sensor sensor;

  @Before
  public void listen() {
    Context app = RuntimeEnvironment.getApplication();
    manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
    shadowOf(manager).addSensor(sensor);
    observable.init(app);
  }

  @Test
  public void changesOverOneDegreeReachEveryObserverUntilStopped() {
    List<Float> a = new ArrayList<>();
    List<Float> b = new ArrayList<>();
    observable.addObserver(a::add);
    observable.addObserver(b::add);
    observable.startListenSensor();
    // 10 and 12 reach observers while 10.5, only half a degree from 10, does not.
    send(10f, 10.5f, 12f);
    observable.stopListenSensor();
    // Sent after stopping, so no observer gets 90.
    send(90f);
    assertEquals(Arrays.asList(10f, 12f), a);
    assertEquals(a, b);
  }

  @Test
  public void observerMayRemoveItselfInItsCallback() {
    List<Float> once = new ArrayList<>();
    observable.addObserver(new ISensorOrientationObserver() {
      @Override
      public void onReceiveOrientation(float orientation) {
        once.add(orientation);
        // Removing itself inside its own callback must not break dispatch; 20 then reaches nobody.
        observable.removeObserver(this);
      }
    });
    observable.startListenSensor();
    send(10f, 20f);
    observable.stopListenSensor();
    assertEquals(Arrays.asList(10f), once);
  }

  private void send(float... degrees) {
    for (float d : degrees) {
      // Only values[0] carries the angle.
      shadowOf(manager).sendSensorEventToListeners(
          SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {d, 0, 0}).build());
    }
  }
}
