/*
 * Java side of a native change listener. The no-argument constructor creates an owned native
 * listener and connects it to this instance, while the pointer constructor wraps an existing
 * listener. Ownership can be handed over or taken back, and onChanged calls the native
 * implementation.
 */
package com.talridex.aenative;

public class IChangedListener {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public IChangedListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_IChangedListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clears ownership before delete, so delete only zeroes the pointer and does not free the native
   * object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    CoreJNI.IChangedListener_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    CoreJNI.IChangedListener_change_ownership(this, swigCPtr, true);
  }

  public IChangedListener() {
    // The native object is created and owned first; only after the pointer is stored can the
    // connect call link it to this instance.
    this(CoreJNI.new_IChangedListener(), true);
    CoreJNI.IChangedListener_director_connect(this, swigCPtr, true, true);
  }

  public static long getCPtr(IChangedListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public void onChanged() {
    CoreJNI.IChangedListener_onChanged(swigCPtr, this);
  }

}
