/*
 * Hosts the app's main screen and, once initAllSDK is called, sets the map privacy flags and
 * starts crash reporting, push, WeChat API registration and foreground/background reporting to the
 * React Native side. onCreate stores the instance in the static mainActivity, which initAllSDK,
 * the lifecycle hookup and showCenterToast all read, so they depend on onCreate having run.
 * Permission requests go through requestAppPermission. When permissions are granted it starts
 * location if a provider is on and initialises text-to-speech. On denial or rationale it shows a
 * dialog that leads to the app's system settings page. onDestroy unregisters the WeChat refresh
 * receiver and releases the application wake lock.
 */
package com.MyApp;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.lifecycle.ProcessLifecycleOwner;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.MyApp.base.BaseActivity;
import com.MyApp.rnmodule.ReactNativeModule;
import com.amap.api.maps.MapsInitializer;
import com.zaldeto.android.center.base.BaseApplication;
import com.zaldeto.android.center.base.BaseApplicationListener;
import com.zaldeto.android.center.constant.CenterConstant;
import com.zaldeto.android.center.lifecycle.ApplicationObserver;
import com.zaldeto.android.center.util.ExternalStorageUtils;
import com.zaldeto.android.center.view.dialog.CustomDialogBuilder;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

import org.devio.rn.splashscreen.SplashScreen;

public class MainActivity extends BaseActivity {

  /**
   * Shown by showSettingsDialog when checkAppPermission reports a missing permission during a
   * rationale or denial.
   */
  public static final String PERMISSION_TIP = "您的地理位置未设置始终运行/读写设备上的照片及文件权限未开启/读取设备信息未开启，请开启对应权限后重试!";

  /**
   * Set in onCreate to the newest instance; showCenterToast, the map privacy calls and the
   * lifecycle registration read it.
   */
  public static MainActivity mainActivity;

  public static final String APP_ID = CenterConstant.WX_ID;

  /**
   * Replaced on each regToWx call and re-registered by the refresh receiver.
   */
  public static IWXAPI api;

  private BroadcastReceiver wxReceiver;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Passing null instead of savedInstanceState makes the base classes start with no restored
    // state when the activity is recreated.
    super.onCreate(null);
    SplashScreen.show(this, R.style.SplashScreenTheme, true);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    mainActivity = this;

    AllSDKAuth();
  }

  /**
   * Push data collection starts switched off here; initJPush switches it back on only after the
   * push SDK initialises in the main process.
   */
  private void AllSDKAuth() {
    JCollectionAuth.setAuth(this, false);
  }

  /**
   * Must run after onCreate, since the map privacy calls and the lifecycle observer go through
   * mainActivity. A repeated call replaces the WeChat receiver but adds another lifecycle observer
   * and repeats the other setups.
   */
  public void initAllSDK() {

    // 地图显示集成
    MapsInitializer.updatePrivacyShow(mainActivity, true, true);
    // 地图隐私政策
    MapsInitializer.updatePrivacyAgree(mainActivity, true);

    // ----------- Bugly 崩溃日志 ---------//
    CrashReport.initCrashReport(this);

    // ---- JPush
    initJPush();

    // ---- Service
    initService();

    // ---- 微信
    regToWx();

    // ---- 应用加载情况
    initBaseApplicationListener();

    // ---- 前台后台检测
    applicationObserver();
  }

  /**
   * 软件切换前台后台监听
   */
  private void initBaseApplicationListener() {
    BaseApplicationListener baseApplicationListener = new BaseApplicationListener() {
      @Override
      public void applicationOnResume() {
        // 0 marks foreground and 1 background in the applicationChange event;
        // ReactNativeModule.reactNativeModule must be set before either callback fires.
        ReactNativeModule.reactNativeModule.sendPushEvent("applicationChange", 0, null);
      }

      @Override
      public void applicationOnPause() {
        ReactNativeModule.reactNativeModule.sendPushEvent("applicationChange", 1, null);
      }
    };
    BaseApplication.getInstance().baseApplicationListener = baseApplicationListener;
  }

  /**
   * 监听前台后台
   */
  private void applicationObserver() {
    // Lifecycle observers must be added on the main thread, so registration is posted there.
    mainActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationObserver());
      }
    });
  }

  //-------------------- JPush 推送 -------------------//
  private void initJPush() {
    // Skips push setup in any secondary process of the app.
    if (!shouldInit()) {
      return;
    }
    JPushInterface.setDebugMode(false);
    JPushInterface.init(this);
    JCollectionAuth.setAuth(this, true);
  }

  /**
   * True only when a running-process entry has this pid and the application's main process name; a
   * process whose name carries a ':remote' suffix gives false.
   */
  private boolean shouldInit() {
    ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
    List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
    String mainProcessName = getApplicationInfo().processName;
    int myPid = android.os.Process.myPid();
    for (ActivityManager.RunningAppProcessInfo info : processInfos) {
      if (info.pid == myPid && mainProcessName.equals(info.processName)) {
        return true;
      }
    }
    return false;
  }

  //-------------------- 微信 -------------------//
  /**
   * 注册微信APP_ID
   */
  private void regToWx() {
    api = WXAPIFactory.createWXAPI(this, APP_ID, true);

    api.registerApp(APP_ID);

    //将该app注册到微信
    // A receiver from an earlier call is unregistered first, so only one is registered.
    if (wxReceiver != null) {
      unregisterReceiver(wxReceiver);
    }
    // Re-registers the app id whenever the WeChat client broadcasts its refresh action.
    registerReceiver(wxReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        api.registerApp(APP_ID);
      }
    }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
  }

  /**
   * Runs on every onStart and again after permissions are granted, so the TTS utility is
   * initialised repeatedly.
   */
  public void initTTS() {
    com.zaldeto.android.center.util.TTSUtils.getInstance().init(getApplicationContext());
  }

  private void initService() {
  }

  public static void showCenterToast(String content) {
    Toast.makeText(mainActivity, content, Toast.LENGTH_SHORT).show();
  }

  @Override
  protected String getMainComponentName() {
    return "Driver";
  }

  /**
   * 判断外部存储是否管理所有文件
   *
   * @return true 所有文件的管理权访问权限
   */
  public boolean isExternalStorageManager() {
    return ExternalStorageUtils.isExternalStorageManager();
  }

  /**
   * 用户授权 去设置界面 手动打开 用于访问、修改和删除共享存储中文件的广泛访问权限
   */
  public void requestExternalStorageManager() {
    ExternalStorageUtils.requestExternalStorageManager(this);
  }

  /**
   * 地理位置权限
   */
  public void requestAppPermission(String... perm) {
    // Always runs before the request so any background location permission can be added to perms
    // first; perms is requested when no permission is passed.
    addBackLocationPerm();
    AndPermission.with(this)
      .runtime()
      .permission(perm.length > 0 ? perm : perms)
      .rationale(new Rationale<List<String>>() {
        @Override
        public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
          if (!checkAppPermission()) {
            showSettingsDialog(PERMISSION_TIP);
          }
        }
      })
      .onGranted(new Action<List<String>>() {
        @Override
        public void onAction(List<String> permissions) {
          // Location starts only when the GPS or network provider is on; TTS is initialised either
          // way.
          if (isLocationServiceOn()) {
            startLocation();
          } else {
            new CustomDialogBuilder(MainActivity.this).setContent("您的GPS总定位未开启，请开启定位后重试!")
              .setRightText("知道了")
              .setRightClick(() -> {
              })
              .build()
              .show();
          }
          initTTS();
        }
      })
      .onDenied(new Action<List<String>>() {
        @Override
        public void onAction(List<String> permissions) {
          if (!checkAppPermission()) {
            showSettingsDialog(PERMISSION_TIP);
          }
        }
      })
      .start();
  }

  /**
   * 弹出权限设置
   */
  public void showSettingsDialog(String msg) {
    // Confirming opens this app's page in system settings.
    new CustomDialogBuilder(MainActivity.this).setContent(msg).setRightText(getString(R.string.confirm)).setRightClick(() -> {
      openAppSetting();
    }).build().show();
  }

  /**
   * 启动应用的设置
   */
  private void openAppSetting() {
    try {
      Intent intent = new Intent();
      // Opens the settings screen in its own task.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      intent.setData(Uri.fromParts("package", getPackageName(), null));
      startActivity(intent);
    } catch (Exception e) {
      // A failure to open settings is only printed; nothing is shown to the user.
      e.printStackTrace();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    initTTS();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The receiver exists only if initAllSDK ran, so the null check skips unregistering one that
    // was never registered.
    if (wxReceiver != null) {
      unregisterReceiver(wxReceiver);
    }
    /** 释放资源 **/
    BaseApplication.getInstance().releaseWakeLock();
  }
}
