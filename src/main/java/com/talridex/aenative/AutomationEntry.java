/*
 * Wraps a native automation entry that holds a data value and a timeline start time; the data can
 * be set, while the start time can only be read.
 */
package com.talridex.aenative;

/** Automation entry */
public class AutomationEntry {
  protected transient boolean ownsNative;
  private transient long nativePtr;

  public AutomationEntry(long cPtr, boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePtr = cPtr;
  }

  /**
   * Frees only owned entries, and zeroes the handle either way.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (ownsNative) {
        ownsNative = false;
        CoreJNI.delete_AutomationEntry(nativePtr);
      }
      nativePtr = 0;
    }
  }

  /**
   * Null maps to 0, giving native callers a null entry pointer.
   */
  public static long getCPtr(AutomationEntry obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  /** Entry data value */
  public double getData() {
    return CoreJNI.AutomationEntry_Data_get(nativePtr, this);
  }

  /** Timeline start time */
  public double getStartTime() {
    return CoreJNI.AutomationEntry_StartTime_get(nativePtr, this);
  }

  public void setData(double value) {
    CoreJNI.AutomationEntry_Data_set(nativePtr, this, value);
  }

  @Override
  protected void finalize() {
    delete();
  }

}
