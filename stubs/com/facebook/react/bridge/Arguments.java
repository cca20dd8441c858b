// Stand-in for React Native: makes maps for the bridge, backed by a plain HashMap
// (as React Native's JavaOnlyMap).
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

public class Arguments {

  public static WritableMap createMap() {
    return new JavaOnlyMap();
  }

  public static WritableMap makeNativeMap(Map<String, Object> objects) {
    JavaOnlyMap map = new JavaOnlyMap();
    if (objects != null) {
      // Values are copied as they are, so a nested Map stays a java.util.Map and getMap on it
      // throws ClassCastException, unlike React Native, which converts nested maps and lists.
      map.values.putAll(objects);
    }
    return map;
  }

  private static class JavaOnlyMap implements WritableMap {
    final Map<String, Object> values = new HashMap<>();

    @Override public boolean hasKey(String name) { return values.containsKey(name); }
    @Override public String getString(String name) { return (String) values.get(name); }
    @Override public int getInt(String name) { return ((Number) values.get(name)).intValue(); }
    @Override public boolean getBoolean(String name) { return (Boolean) values.get(name); }
    @Override public ReadableMap getMap(String name) { return (ReadableMap) values.get(name); }
    @Override public void putString(String key, String value) { values.put(key, value); }
    @Override public void putInt(String key, int value) { values.put(key, value); }
    @Override public void putBoolean(String key, boolean value) { values.put(key, value); }
    @Override public void putDouble(String key, double value) { values.put(key, value); }
    @Override public void putMap(String key, ReadableMap value) { values.put(key, value); }
    @Override public String toString() { return values.toString(); }
  }
}
