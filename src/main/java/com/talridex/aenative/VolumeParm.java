/*
 * Wraps a native volume parameter that is also a Parm. The base class gets the address converted
 * by VolumeParm_SWIGUpcast, while this class keeps the original address for its own native calls.
 * The setValue overloads and setValueWithAllFlags each map to a different native SetValue variant,
 * and delete frees the volume object before handing on to Parm's delete.
 */
package com.talridex.aenative;

public class VolumeParm extends Parm {
  private transient long nativePtr;
  
  public VolumeParm(long memoryAddress, boolean memOwn) {
    super(CoreJNI.VolumeParm_SWIGUpcast(memoryAddress), memOwn);
    nativePtr = memoryAddress;
  }

  @Override
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_VolumeParm(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }

  public void setValueWithAllFlags(double value, boolean applyToOthers, boolean fromRemoteOrAutomation, boolean queueIt, boolean triggeredFromMixbus) {
    CoreJNI.VolumeParm_SetValue__SWIG_0(nativePtr, this, value, applyToOthers, fromRemoteOrAutomation, queueIt, triggeredFromMixbus);
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public void setValue(double value, boolean applyToOthers) {
    CoreJNI.VolumeParm_SetValue__SWIG_3(nativePtr, this, value, applyToOthers);
  }

  @Override
  public void setValue(double value, boolean applyToOthers, boolean fromRemoteOrAutomation, boolean queueIt) {
    CoreJNI.VolumeParm_SetValue__SWIG_1(nativePtr, this, value, applyToOthers, fromRemoteOrAutomation, queueIt);
  }

}
