package com.zaldeto.android.center.sensor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SensorOrientationObservableTest {

  @Test
  public void changesOverOneDegreeReachEveryObserverUntilStopped() {
    Context app = RuntimeEnvironment.getApplication();
    SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
    shadowOf(manager).addSensor(sensor);
    List<Float> a = new ArrayList<>();
    List<Float> b = new ArrayList<>();
    SensorOrientationObservable observable = SensorOrientationObservable.getInstance();
    observable.init(app);
    observable.addObserver(a::add);
    observable.addObserver(b::add);
    observable.startListenSensor();
    send(manager, sensor, 10f, 10.5f, 12f);
    observable.stopListenSensor();
    send(manager, sensor, 90f);
    assertEquals(Arrays.asList(10f, 12f), a);
    assertEquals(a, b);
  }

  private static void send(SensorManager manager, Sensor sensor, float... degrees) {
    for (float d : degrees) {
      shadowOf(manager).sendSensorEventToListeners(
          SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {d, 0, 0}).build());
    }
  }
}
