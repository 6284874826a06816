package com.talridex.aenative;

/**
 * Static wrapper; the three arguments pass unchanged to the native call.
 */
public class CoreJniBridge {
  // Forwards to the native b_m entry point.
  public static void callNative(Object a0, Object a1, Object a2) {
    CoreJNI.b_m(a0, a1, a2);
  }
}
