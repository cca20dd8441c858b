// Stand-in for React Native: the React context. It holds the native modules and the
// current activity; events emitted to JS are recorded in order, for the JS side to read.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
  private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
  private final List<Map.Entry<String, Object>> mEmittedEvents = new CopyOnWriteArrayList<>();
  private final DeviceEventManagerModule.RCTDeviceEventEmitter mEmitter =
      (eventName, data) -> mEmittedEvents.add(new AbstractMap.SimpleImmutableEntry<>(eventName, data));
  private Activity mCurrentActivity;

  public ReactContext(Context base) {
    super(base);
  }

  /**
   * Only RCTDeviceEventEmitter works here; any other interface throws ClassCastException, unlike
   * React Native's JS proxies.
   */
  public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
    return jsInterface.cast(mEmitter);
  }

  /** Events emitted through RCTDeviceEventEmitter: event name and data, oldest first. */
  public List<Map.Entry<String, Object>> getEmittedEvents() {
    return mEmittedEvents;
  }

  public Activity getCurrentActivity() {
    return mCurrentActivity;
  }

  public void setCurrentActivity(Activity activity) {
    mCurrentActivity = activity;
  }

  public void addNativeModules(List<NativeModule> modules) {
    for (NativeModule module : modules) {
      // A later module with the same name replaces the earlier one here; React Native throws
      // instead unless overriding is allowed.
      mNativeModules.put(module.getName(), module);
    }
  }

  public NativeModule getNativeModule(String moduleName) {
    return mNativeModules.get(moduleName);
  }

  /** Calls a module's @ReactMethod by name, as the JS bridge does (private ones too). */
  public void callMethod(String moduleName, String methodName, Object... args) throws Exception {
    NativeModule module = getNativeModule(moduleName);
    for (Method method : module.getClass().getDeclaredMethods()) {
      if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
        method.setAccessible(true);
        method.invoke(module, args);
        return;
      }
    }
    throw new NoSuchMethodException(moduleName + "." + methodName);
  }
}
