// Stand-in for React Native: holds the one React context of the app (what the
// ReactInstanceManager does), built from the packages of getPackages().
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public abstract class ReactNativeHost {
  private final Application mApplication;
  private ReactApplicationContext mReactContext;

  protected ReactNativeHost(Application application) {
    mApplication = application;
  }

  protected abstract List<ReactPackage> getPackages();

  /** The React context, or null until a ReactActivity has created it. */
  public ReactApplicationContext getCurrentReactContext() {
    return mReactContext;
  }

  // Called by ReactActivity: creates the context once and registers every package's modules.
  ReactApplicationContext createReactContext() {
    if (mReactContext == null) {
      ReactApplicationContext context = new ReactApplicationContext(mApplication);
      for (ReactPackage reactPackage : getPackages()) {
        context.addNativeModules(reactPackage.createNativeModules(context));
      }
      mReactContext = context;
    }
    return mReactContext;
  }
}
