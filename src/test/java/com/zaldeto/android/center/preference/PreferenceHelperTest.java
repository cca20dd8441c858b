/*
 * Checks PreferenceHelper against Robolectric's SharedPreferences: typed saves, listener notices,
 * rejection of a mistyped batch, and loading defaults. It also checks the 48-hour window that
 * follows a permission-check timestamp.
 */
package com.zaldeto.android.center.preference;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {

  @Test
  public void typedValuesAreSavedWrongTypesRefusedDefaultsKept() throws Exception {
    List<String> told = new ArrayList<>();
    ConfigurationListener listener = (item, value) -> told.add(item + "=" + value);
    PreferenceHelper.addConfigurationListener(listener);
    SharedPreferences prefs = PreferenceHelper.getSharedPreferences();
    try {
      // Stored under the key UPLOAD_INTERVAL; each save tells listeners the enum name and the
      // value.
      PreferenceHelper.savePreference(BaseSettings.SETTINGS_UPLOAD_INTERVAL, 20);
      PreferenceHelper.setUserToken("tok");
      assertEquals(20, prefs.getInt("UPLOAD_INTERVAL", 0));
      assertEquals("tok", PreferenceHelper.getUserToken());
      assertEquals(Arrays.asList("SETTINGS_UPLOAD_INTERVAL=20", "DATA_DRIVER_TOKEN=tok"), told);

      Map<BaseSettings, Object> batch = new LinkedHashMap<>();
      batch.put(BaseSettings.SETTINGS_FETCH_INTERVAL, 7);
      // An Integer for CHECK_PERMISSION raises InvalidClassException, and the earlier valid
      // FETCH_INTERVAL is not stored either, with no listener told.
      batch.put(BaseSettings.SETTINGS_CHECK_PERMISSION, 5);
      assertThrows(InvalidClassException.class, () -> PreferenceHelper.savePreferences(batch));
      assertFalse(prefs.contains("FETCH_INTERVAL"));
      assertEquals(2, told.size());

      // Fills missing keys (FETCH_INTERVAL becomes 3) but keeps the saved 20.
      PreferenceHelper.loadDefaults();
      assertEquals(20, prefs.getInt("UPLOAD_INTERVAL", 0));
      assertEquals(3, prefs.getInt("FETCH_INTERVAL", 0));
    } finally {
      // The listener registry is static, so removal runs even on failure to keep it out of other
      // tests.
      PreferenceHelper.removeConfigurationListener(listener);
    }
  }

  @Test
  public void permissionCheckIsUnableFor48Hours() {
    assertFalse(PreferenceHelper.isCheckPermissionUnable());
    // 47 hours ago is inside the window and 49 hours is outside; with no time saved, the check is
    // not unable.
    PreferenceHelper.setCheckPermissionTime(System.currentTimeMillis() - 47 * 3600_000L);
    assertTrue(PreferenceHelper.isCheckPermissionUnable());
    PreferenceHelper.setCheckPermissionTime(System.currentTimeMillis() - 49 * 3600_000L);
    assertFalse(PreferenceHelper.isCheckPermissionUnable());
  }
}
