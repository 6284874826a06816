/*
 * Wraps a native MIDI volume parameter. It keeps its own pointer beside the upcast one given to
 * Parm and routes both setValue overloads to MIDI-specific native functions. delete frees the
 * native object only when this wrapper owns it, and finalize calls delete.
 */
package com.talridex.aenative;

public class MidiVolumeParm extends Parm {
  private transient long nativePointer;

  public MidiVolumeParm(long cPtr, boolean cMemoryOwn) {
    super(CoreJNI.MidiVolumeParm_SWIGUpcast(cPtr), cMemoryOwn);
    nativePointer = cPtr;
  }

  @Override
  public synchronized void delete() {
    if(nativePointer != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_MidiVolumeParm(nativePointer);
      }
      nativePointer = 0;
    }
    super.delete();
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public void setValue(double v, boolean sendUpdate) {
    CoreJNI.MidiVolumeParm_SetValue__SWIG_3(nativePointer, this, v, sendUpdate);
  }

  @Override
  public void setValue(double v, boolean isMouseDown, boolean isMouseUp, boolean isMasterVolumeParm) {
    CoreJNI.MidiVolumeParm_SetValue__SWIG_1(nativePointer, this, v, isMouseDown, isMouseUp, isMasterVolumeParm);
  }

}
