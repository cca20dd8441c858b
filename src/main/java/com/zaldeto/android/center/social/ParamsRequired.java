/*
 * Marker annotation with no members that can be placed only on parameters; with the default class
 * retention, reflection cannot see it at runtime.
 */
package com.zaldeto.android.center.social;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
public @interface ParamsRequired {
}
