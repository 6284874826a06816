/*
 * Wraps a native MIDI-input handler. Parm objects are registered with it through addParm, which
 * passes each Parm's handle, and delete or finalize release it once when it is owned.
 */
package com.talridex.aenative;

public class ParmMidiInHandler {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public ParmMidiInHandler(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_ParmMidiInHandler(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void addParm(Parm parm) {
    CoreJNI.ParmMidiInHandler_addParm(swigCPtr, this, Parm.getCPtr(parm), parm);
  }

  protected void finalize() {
    delete();
  }

}
