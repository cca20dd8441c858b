// Stand-in for React Native: a native view manager (none are used here).
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
