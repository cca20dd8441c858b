// Stand-in for React Native: a JS callback passed to a native method.
package com.facebook.react.bridge;

public interface Callback {
  void invoke(Object... args);
}
