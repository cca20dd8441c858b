/*
 * Drives the app's React Native location methods under Robolectric and checks what they write to
 * shared preferences or hand back to JS. Each test grants permissions and calls a bridge method
 * through TestApp. It then sets the Geocoder answer on the client that call created, and pushes a
 * simulated fix through the shadow LocationManager. The looper is then idled so the listener runs
 * before the assertions. setUp clears both location singletons first, so each test gets new
 * clients. address must run after the start call, because it reads that client's own Geocoder.
 */
package com.MyApp.rnmodule;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.MyApp.TestApp;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.zaldeto.android.center.location.LocationOnceClient;
import com.zaldeto.android.center.location.LocationService;
import com.zaldeto.android.center.preference.BaseSettings;
import com.zaldeto.android.center.preference.PreferenceHelper;

import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
  Application app;
  LocationManager lm;
  /**
   * Running elapsed-realtime clock for fix. Each fix adds ten seconds, so the first fix carries
   * 10_000_000_000 ns and the second 20_000_000_000 ns. JUnit creates a new test instance per
   * test, so it starts from zero each time.
   */
  long seconds;

  @Before
  public void setUp() {
    // Clearing the static instance fields keeps clients built in an earlier test from being reused
    // by getInstance here.
    ReflectionHelpers.setStaticField(LocationService.class, "locationService", null);
    ReflectionHelpers.setStaticField(LocationOnceClient.class, "locationOnceClient", null);
    app = RuntimeEnvironment.getApplication();
    lm = app.getSystemService(LocationManager.class);
    TestApp.launch();
    // Storage permissions are granted for every test, and fine location is left to each test.
    // startsNothingWithoutPermissionOrWithLocationOff revokes READ_EXTERNAL_STORAGE to show that
    // no request is then made.
    shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
  }

  /** Robolectric keeps Geocoder answers per Geocoder: set them on the client's own one. */
  static void address(Object owner, String line) {
    // Reads the private mLocationClient and then its geocoder by reflection. owner must therefore
    // already hold a created client, which means after startUpdateLocation or getLocation has run.
    Geocoder geocoder = ReflectionHelpers.getField(ReflectionHelpers.getField(owner, "mLocationClient"), "geocoder");
    Address a = new Address(Locale.CHINA);
    if (line != null) {
      a.setAddressLine(0, line);
      a.setPostalCode("110105");
    }
    // A null line gives an empty result list, which the tests use as a fix for which no address
    // was found.
    shadowOf(geocoder).setFromLocation(line == null ? Collections.emptyList() : Collections.singletonList(a));
  }

  /**
   * Every fix has accuracy 5, bearing 90, altitude 12.5 and speed 8, which
   * continuousUpdatesSaveEveryFix reads back as "5.0", "90.0", "12.5" and "8.0".
   */
  void fix(String provider, double lat, double lng, long time) {
    Location l = new Location(provider);
    l.setLatitude(lat);
    l.setLongitude(lng);
    l.setAccuracy(5f);
    l.setBearing(90f);
    l.setAltitude(12.5);
    l.setSpeed(8f);
    l.setTime(time);
    l.setElapsedRealtimeNanos((seconds += 10) * 1_000_000_000L);
    shadowOf(lm).simulateLocation(l);
    // Idling runs the listener work queued on the main looper, so the preferences or promise hold
    // the result when the next line checks them.
    TestApp.idle();
  }

  static String pref(BaseSettings s) {
    // Returns null for a key that was never written, which the error test relies on to show
    // nothing was saved.
    return PreferenceHelper.getSharedPreferences().getString(s.getId(), null);
  }

  static ReadableMap newLocation() throws Exception {
    ReadableMap[] got = new ReadableMap[1];
    // got[0] is read as soon as call returns, so this relies on the callback having run by then;
    // otherwise the method returns null.
    TestApp.call("getNewLocation", (Callback) args -> got[0] = (ReadableMap) args[0]);
    return got[0];
  }

  @Test
  public void continuousUpdatesSaveEveryFix() throws Exception {
    shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
    TestApp.call("startUpdateLocation", false);
    address(LocationService.getInstance(), "北京市朝阳区建国路1号");
    // The address must be set before the fix, because the saved address and postal code come from
    // the Geocoder answer for that fix.
    fix(GPS_PROVIDER, 39.9, 116.4, 1_700_000_000_000L);
    assertEquals("39.9", pref(BaseSettings.DATA_LOCATION_LAT));
    assertEquals("116.4", pref(BaseSettings.DATA_LOCATION_LNG));
    assertEquals("5.0", pref(BaseSettings.DATA_LOCATION_AD_ACCURACY));
    assertEquals("90.0", pref(BaseSettings.DATA_LOCATION_AD_BEARING));
    assertEquals("12.5", pref(BaseSettings.DATA_LOCATION_AD_ALTITUDE));
    assertEquals("8.0", pref(BaseSettings.DATA_LOCATION_AD_SPEED));
    assertEquals("1700000000000", pref(BaseSettings.DATA_LOCATION_AD_TIME));
    assertEquals("北京市朝阳区建国路1号", pref(BaseSettings.DATA_LOCATION_ADDRESS));
    assertEquals("110105", pref(BaseSettings.DATA_LOCATION_AD_CODE));

    // A second fix replaces the first: lat becomes "40.1" and the time becomes "1700000010000".
    fix(GPS_PROVIDER, 40.1, 116.5, 1_700_000_010_000L);
    assertEquals("40.1", pref(BaseSettings.DATA_LOCATION_LAT));
    assertEquals("1700000010000", pref(BaseSettings.DATA_LOCATION_AD_TIME));
  }

  @Test
  public void onceUpdateSavesOneFixThatGetNewLocationReturns() throws Exception {
    shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
    // true asks for a single update, so the second fix below must not replace the first.
    TestApp.call("startUpdateLocation", true);
    address(LocationService.getInstance(), "上海市浦东新区世纪大道100号");
    fix(GPS_PROVIDER, 31.2, 121.5, 1_700_000_000_000L);
    fix(GPS_PROVIDER, 30.0, 120.0, 1_700_000_010_000L);

    ReadableMap map = newLocation();
    assertEquals("31.2", map.getString("lat"));
    assertEquals("121.5", map.getString("lng"));
    assertEquals("上海市浦东新区世纪大道100号", map.getString("address"));
    // cityCode holds the postal code that address put on the Geocoder result.
    assertEquals("110105", map.getString("cityCode"));
  }

  @Test
  public void startsNothingWithoutPermissionOrWithLocationOff() throws Exception {
    shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
    shadowOf(app).denyPermissions(READ_EXTERNAL_STORAGE);
    TestApp.call("startUpdateLocation", false);
    assertTrue(shadowOf(lm).getLocationRequests(GPS_PROVIDER).isEmpty());

    shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
    // With both providers off, the call again registers no GPS request.
    shadowOf(lm).setProviderEnabled(GPS_PROVIDER, false);
    shadowOf(lm).setProviderEnabled(NETWORK_PROVIDER, false);
    TestApp.call("startUpdateLocation", false);
    assertTrue(shadowOf(lm).getLocationRequests(GPS_PROVIDER).isEmpty());
  }

  @Test
  public void errorFixOnlyLoggedAndFixWithoutAddressOrTimeKeepsAddressAndUsesNow() throws Exception {
    TestApp.call("startUpdateLocation", false);
    // Without fine location permission, the start is only logged with ErrCode:12 under the
    // service's tag, and no fix data is stored.
    assertTrue(ShadowLog.getLogsForTag("Class是LocationService").get(0).msg.contains("ErrCode:12"));
    assertNull(pref(BaseSettings.DATA_LOCATION_LAT));

    shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
    TestApp.call("startUpdateLocation", false);
    address(LocationService.getInstance(), "广州市天河区");
    fix(GPS_PROVIDER, 23.1, 113.3, 1_700_000_000_000L);
    address(LocationService.getInstance(), null);
    // A fix with no address result and a time of 0 still saves its coordinates. It keeps the
    // previous address "广州市天河区" and stores a time within 60 s of the current clock.
    fix(GPS_PROVIDER, 23.2, 113.4, 0);
    assertEquals("23.2", pref(BaseSettings.DATA_LOCATION_LAT));
    assertEquals("广州市天河区", pref(BaseSettings.DATA_LOCATION_ADDRESS));
    assertTrue(Math.abs(Long.parseLong(pref(BaseSettings.DATA_LOCATION_AD_TIME)) - new Date().getTime()) < 60_000);
  }

  @Test
  public void getLocationResolvesOneFixWithAddressWhenItHasOne() throws Exception {
    shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
    shadowOf(lm).setProviderEnabled(NETWORK_PROVIDER, true);
    ReadableMap[] got = new ReadableMap[1];
    Promise promise = value -> got[0] = (ReadableMap) value;
    TestApp.call("getLocation", promise);
    address(LocationOnceClient.getInstance(), "深圳市南山区");
    fix(NETWORK_PROVIDER, 22.5, 113.9, 1_700_000_000_000L);
    assertEquals("22.5", got[0].getString("lat"));
    assertEquals("113.9", got[0].getString("lng"));
    assertEquals("深圳市南山区", got[0].getString("address"));

    // The same promise is reused, so got[0] is overwritten by the second resolve.
    TestApp.call("getLocation", promise);
    address(LocationOnceClient.getInstance(), null);
    fix(NETWORK_PROVIDER, 22.6, 114.0, 1_700_000_010_000L);
    assertEquals("22.6", got[0].getString("lat"));
    // When the Geocoder returns nothing, the resolved map has no address key at all rather than an
    // empty one.
    assertFalse(got[0].hasKey("address"));
  }
}
