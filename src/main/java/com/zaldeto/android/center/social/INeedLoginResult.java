/*
 * Get and set a flag telling whether a login result is needed.
 */
package com.zaldeto.android.center.social;

public interface INeedLoginResult {
    boolean isNeedLoginResult();

    void setNeedLoginResult(boolean isNeedLoginResult);
}
