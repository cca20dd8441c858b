package com.huawei.system;

/** Plays HarmonyOS's BuildEx for AppUtil.isHarmonyOs: a test sets osBrand, null off HarmonyOS. */
public class BuildEx {
  /**
   * Stays null unless a test assigns it; getOsBrand returns it unchanged.
   */
  public static String osBrand;

  public static String getOsBrand() {
    return osBrand;
  }
}
