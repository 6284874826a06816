/*
 * Specialises Parm for a solo parameter, keeping its own native pointer alongside the upcast
 * pointer handed to Parm. Both setValue overloads go to solo-specific native calls.
 */
package com.talridex.aenative;

public class SoloParm extends Parm {
  private transient long nativePtr7;

  public SoloParm(long nativePtr7, boolean memOwn) {
    // The base class receives the pointer converted by the upcast call, while nativePtr7 keeps the
    // original pointer for this class's own calls.
    super(CoreJNI.SoloParm_SWIGUpcast(nativePtr7), memOwn);
    this.nativePtr7 = nativePtr7;
  }

  @Override
  public synchronized void delete() {
    if (nativePtr7 != 0) {
      if (swigCMemOwn) {
        // swigCMemOwn is inherited and shared with the base class, so clearing it here means
        // super.delete() later sees it already false.
        swigCMemOwn = false;
        CoreJNI.delete_SoloParm(nativePtr7);
      }
      nativePtr7 = 0;
    }
    super.delete();
  }

  protected void finalize() {
    delete();
  }

  @Override
  public void setValue(double newval, boolean onChanged) {
    CoreJNI.SoloParm_SetValue__SWIG_3(nativePtr7, this, newval, onChanged);
  }

  @Override
  public void setValue(double newval, boolean onChanged, boolean automationWriteMode, boolean process) {
    CoreJNI.SoloParm_SetValue__SWIG_1(nativePtr7, this, newval, onChanged, automationWriteMode, process);
  }

}
