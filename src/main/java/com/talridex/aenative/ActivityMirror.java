/*
 * Holds the address of a native object built from a Java activity reference, and frees it at most
 * once, through release or when the garbage collector finalizes the wrapper.
 */
package com.talridex.aenative;

public class ActivityMirror {
  protected transient boolean ownsMemory;
  private transient long nativePtr;
  
  public ActivityMirror(long memoryAddress, boolean memOwn) {
    ownsMemory = memOwn;
    nativePtr = memoryAddress;
  }

  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsMemory) {
        ownsMemory = false;
        CoreJNI.delete_ActivityMirror(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public ActivityMirror(Object m_activity) {
    this(CoreJNI.new_ActivityMirror(m_activity), true);
  }

  @Override
  protected void finalize() {
      release();
  }

}
