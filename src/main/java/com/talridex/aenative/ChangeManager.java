/*
 * Forwards RT-action queuing and UI-queue processing to a native change manager through CoreJNI;
 * the protected constructor limits creation to this package and subclasses.
 */
package com.talridex.aenative;

public class ChangeManager {
  private transient long nativePtr;
  private transient boolean memOwn;

  protected ChangeManager(long ptr, boolean ownership) {
    memOwn = ownership;
    nativePtr = ptr;
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      // Only an owning handle frees the native object, and zeroing the pointer makes repeat calls
      // do nothing.
      if (memOwn) {
        memOwn = false;
        CoreJNI.delete_ChangeManager(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public void addRTAction(RTAction action, Object param) {
    CoreJNI.ChangeManager_addRTAction__SWIG_0(nativePtr, this, RTAction.getCPtr(action), action, param);
  }

  public void processUIQueue() {
    CoreJNI.ChangeManager_processUIQueue(nativePtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

}
