/*
 * Mute-parameter subclass of Parm that keeps its own native pointer beside the upcast one handed
 * to Parm, and sends both setValue overloads through it.
 */
package com.talridex.aenative;

public class MidiMuteParm extends Parm {
  private transient long nativePtr;

  public MidiMuteParm(long cPtr, boolean memOwn) {
    super(CoreJNI.MidiMuteParm_SWIGUpcast(cPtr), memOwn);
    nativePtr = cPtr;
  }

  /**
   * Clears the inherited ownership flag before freeing, so super.delete, which runs next, sees the
   * object as no longer owned.
   */
  @Override
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_MidiMuteParm(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }

  protected void finalize() {
    delete();
  }

  @Override
  public void setValue(double aNewValue, boolean aControllerState) {
    CoreJNI.MidiMuteParm_SetValue__SWIG_3(nativePtr, this, aNewValue, aControllerState);
  }

  @Override
  public void setValue(double aNewValue, boolean aControllerState, boolean tempParm, boolean undoIfTemp) {
    CoreJNI.MidiMuteParm_SetValue__SWIG_1(nativePtr, this, aNewValue, aControllerState, tempParm, undoIfTemp);
  }

}
