// Stand-in for React Native: a map that Java fills to send to JS.
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
  void putString(String key, String value);

  void putInt(String key, int value);

  void putBoolean(String key, boolean value);

  void putDouble(String key, double value);

  void putMap(String key, ReadableMap value);
}
