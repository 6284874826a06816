/*
 * Wraps a native automation object, reading and setting its touch mode and write-enabled flag
 * through CoreJNI on a raw handle, and freeing it in delete only when owned.
 */
package com.talridex.aenative;

/** Mother class for an Automation object */
public class Automation {
  protected transient boolean ownsNative;
  private transient long nativePtr;

  public Automation(long cPtr, boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePtr = cPtr;
  }

  /**
   * Ownership is cleared before the native free, so finalize after an explicit delete does
   * nothing.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (ownsNative) {
        ownsNative = false;
        CoreJNI.delete_Automation(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public boolean getTouchMode() {
    return CoreJNI.Automation_getTouchMode(nativePtr, this);
  }

  /**
   * Set the touch mode
   **/
  public void setTouchMode(boolean touchMode) {
    CoreJNI.Automation_setTouchMode(nativePtr, this, touchMode);
  }

  public boolean isWriteEnabled() {
    return CoreJNI.Automation_isWriteEnabled(nativePtr, this);
  }

  public void setWriteEnabled(boolean writeEnabled) {
    CoreJNI.Automation_setWriteEnabled(nativePtr, this, writeEnabled);
  }

  @Override
  protected void finalize() {
    delete();
  }

}
