/*
 * Wraps a native real-time action bound to a Parm; instances from createForParm are not owners, so
 * deleteNative() only zeroes the pointer for them.
 */
package com.talridex.aenative;

public class LockParmRTAction extends RTAction {
  private transient long nativePointer;

  public LockParmRTAction(long cPtr, boolean cMemoryOwn) {
    super(CoreJNI.LockParmRTAction_SWIGUpcast(cPtr), cMemoryOwn);
    nativePointer = cPtr;
  }

  public static LockParmRTAction createForParm(Parm parm) {
    long cPtr = CoreJNI.LockParmRTAction_createInstance(Parm.getCPtr(parm), parm);
    // A zero pointer from native code yields null instead of a wrapper.
    return (cPtr == 0) ? null : new LockParmRTAction(cPtr, false);
  }

  @Override
  public synchronized void deleteNative() {
    if (nativePointer != 0) {
      if (cMemOwn) {
        cMemOwn = false;
        CoreJNI.delete_LockParmRTAction(nativePointer);
      }
      nativePointer = 0;
    }
    super.deleteNative();
  }

  @Override
  protected void finalize() {
    deleteNative();
  }

}
