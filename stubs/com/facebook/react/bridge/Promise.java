// Stand-in for React Native: answers a JS call that waits on a promise.
package com.facebook.react.bridge;

public interface Promise {
  void resolve(Object value);
}
