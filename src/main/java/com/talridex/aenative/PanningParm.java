/*
 * Parm subtype that sends both setValue overloads to panning-specific CoreJNI entry points. It
 * keeps its own handle in swigCPtr2 because the base class's handle is private.
 */
package com.talridex.aenative;

public class PanningParm extends Parm {
  private transient long swigCPtr2;

  public PanningParm(long cPtr, boolean cMemoryOwn) {
    super(CoreJNI.PanningParm_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr2 = cPtr;
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr2 != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_PanningParm(swigCPtr2);
      }
      swigCPtr2 = 0;
    }
    super.delete();
  }

  protected void finalize() {
    delete();
  }

  @Override
  public void setValue(double value, boolean processChainsImmediately) {
    CoreJNI.PanningParm_SetValue__SWIG_3(swigCPtr2, this, value, processChainsImmediately);
  }

  @Override
  public void setValue(double value, boolean writeValue, boolean postUndoEvent, boolean processChainsImmediately) {
    CoreJNI.PanningParm_SetValue__SWIG_1(swigCPtr2, this, value, writeValue, postUndoEvent, processChainsImmediately);
  }

}
