/*
 * Callbacks for the application moving to the background and back.
 */
package com.zaldeto.android.center.base;

public interface BaseApplicationListener {
    void applicationOnPause();

    void applicationOnResume();
}
