// Stand-in for React Native: the activity that hosts the React app. There is no JS
// runtime here, so no root view is shown; it creates the React context and is its
// current activity.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;

public abstract class ReactActivity extends Activity {

  /** Name of the JS component this activity would run. */
  protected String getMainComponentName() {
    return null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ReactNativeHost host = ((ReactApplication) getApplication()).getReactNativeHost();
    host.createReactContext().setCurrentActivity(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    ReactApplicationContext context =
        ((ReactApplication) getApplication()).getReactNativeHost().getCurrentReactContext();
    if (context != null && context.getCurrentActivity() == this) {
      context.setCurrentActivity(null);
    }
  }
}
