/*
 * Shared activity base that offers permission checks, location and battery-optimisation queries, a
 * reusable loading dialog and a simple alert. checkAppPermission tests the perms list, and it
 * first calls addBackLocationPerm, an empty hook through which a subclass can append to that list.
 * MainActivity's requestAppPermission relies on the same pair. onCreate stores the newest instance
 * in the static baseActivity.
 */
package com.MyApp.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.MyApp.R;
import com.zaldeto.android.center.location.LocationService;
import com.zaldeto.android.center.util.BatteryWhiteListUtils;
import com.zaldeto.android.center.view.dialog.CustomDialogBuilder;
import com.zaldeto.android.center.view.dialog.ProgressDialog;
import com.yanzhenjie.permission.AndPermission;

public class BaseActivity extends BaseOrientationActivity {

  private ProgressDialog progressDialog;
  public static BaseActivity baseActivity;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    baseActivity = this;
  }

  /**
   * 权限请求
   */
  public String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
  };

  /**
   * Empty here; checkAppPermission and MainActivity.requestAppPermission both call it before
   * reading perms.
   */
  public void addBackLocationPerm() {
  }

  public void startLocation() {
    LocationService.getInstance().startLocation();
  }

  /**
   * 是否忽略电池优化
   */
  public boolean isIgnoreBatteryOptimization() {
    return BatteryWhiteListUtils.isIgnoringBatteryOptimizations(this);
  }

  public boolean checkAudioPermission() {
    if (!AndPermission.hasPermissions(this, new String[]{ Manifest.permission.RECORD_AUDIO })) {
      return false;
    }
    return true;
  }

  /**
   * 定位服务（GPS 或网络）是否开启
   */
  public boolean isLocationServiceOn() {
    // True when the GPS or the network provider is enabled; false only when both are off.
    LocationManager locationManager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
    // 是否开启GPS总定位
    boolean isGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    // 是否开启网络
    boolean isNetWork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    if (isGPS || isNetWork) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * 统一检测app授权情况
   */
  public boolean checkAppPermission() {
    addBackLocationPerm();
    /** android 6.0 以上需要动态申请权限 **/
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Stops at the first permission not granted, so the result is true only if every entry is
      // granted; with read granted and write denied it returns false, and an empty perms leaves
      // ret false.
      boolean ret = false;
      for (String perm : perms) {
        if (ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED) {
          ret = true;
        } else {
          ret = false;
          return ret;
        }
      }
      return ret;
    } else {
      // Below Android 6.0 permissions are granted at install time, so this reports true.
      return true;
    }
  }

  /**
   * 加载动画
   */
  public void showLoading(String message) {
    try {
      // Created once and reused; show is skipped while the dialog is visible, and outside-touch
      // cancelling is turned off on each call.
      if (null == progressDialog) {
        progressDialog = new ProgressDialog(this, R.style.TransparentDialogTheme);
      }
      if (!progressDialog.isShowing()) {
        progressDialog.show(message);
      }
      progressDialog.setCanceledOnTouchOutside(false);
    } catch (Exception e) {
      // Errors while creating or showing the dialog go to stderr and are not rethrown.
      System.err.println(e.toString());
    }
  }

  /**
   * 关闭加载动画
   */
  public void hideLoading() {
    // Does nothing if showLoading was never called.
    if (null != progressDialog) {
      progressDialog.dismiss();
    }
  }

  /**
   * 提示信息 按钮
   */
  public void tipAlert(String message, Activity activity) {
    new CustomDialogBuilder(activity).setTitle("提示").setContent(message).setRightText("知道了").setRightClick(() -> {
    }).build().show();
  }
}
