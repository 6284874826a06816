/*
 * Holds a native RTAction address with an ownership flag; deleteNative frees it only when owned,
 * then clears the address.
 */
package com.talridex.aenative;

public class RTAction {
  private transient long nativePtr;
  protected transient boolean cMemOwn;

  public RTAction(long cPtr, boolean aMemoryOwn) {
    cMemOwn = aMemoryOwn;
    nativePtr = cPtr;
  }

  public synchronized void deleteNative() {
    if (nativePtr != 0) {
      if (cMemOwn) {
        cMemOwn = false;
        CoreJNI.delete_RTAction(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public static long getCPtr(RTAction obj) {
    // Null maps to address 0.
    return (obj == null) ? 0 : obj.nativePtr;
  }

}
