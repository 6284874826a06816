/*
 * Wraps a native real-time action that arms or disarms a track by index, with an option to start
 * input monitoring automatically.
 */
package com.talridex.aenative;

public class ChangeArmStateRTAction extends RTAction {
  private transient long nativePtr6;

  public ChangeArmStateRTAction(long cPtr, boolean cMemoryOwn) {
    super(CoreJNI.ChangeArmStateRTAction_SWIGUpcast(cPtr), cMemoryOwn);
    nativePtr6 = cPtr;
  }

  public static ChangeArmStateRTAction createInstance(int trackIndex, boolean arm, boolean autoStartInputMonitoring) {
    // The factory result is wrapped as non-owning, so deleteNative on this class only zeroes its
    // own handle and does not free the action.
    long cPtr = CoreJNI.ChangeArmStateRTAction_createInstance(trackIndex, arm, autoStartInputMonitoring);
    return (cPtr == 0) ? null : new ChangeArmStateRTAction(cPtr, false);
  }

  @Override
  public synchronized void deleteNative() {
    if (nativePtr6 != 0) {
      if (cMemOwn) {
        cMemOwn = false;
        CoreJNI.delete_ChangeArmStateRTAction(nativePtr6);
      }
      nativePtr6 = 0;
    }
    super.deleteNative();
  }

  @Override
  protected void finalize() {
    deleteNative();
  }

}
