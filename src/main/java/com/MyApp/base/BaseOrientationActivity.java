/*
 * A ReactActivity subclass that adds no behaviour of its own.
 */
package com.MyApp.base;

import com.facebook.react.ReactActivity;

public class BaseOrientationActivity extends ReactActivity {
}
