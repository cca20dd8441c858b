/*
 * Application object that hands React Native its host while inheriting whatever BaseApplication
 * sets up; the host exposes two packages, the splash-screen package and the app's own
 * native-module package.
 */
package com.MyApp;

import com.MyApp.rnmodule.ReactNativePackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.zaldeto.android.center.base.BaseApplication;

import java.util.Arrays;
import java.util.List;

import org.devio.rn.splashscreen.SplashScreenReactPackage;

public class MainApplication extends BaseApplication implements ReactApplication {

  /**
   * Created once with the application and returned on every getReactNativeHost call, so all
   * callers share one host and one package list.
   */
  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    protected List<ReactPackage> getPackages() {
      return Arrays.<ReactPackage>asList(
        new SplashScreenReactPackage(),
        new ReactNativePackage()
      );
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }
}
