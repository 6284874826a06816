/*
 * Holds a pointer to a native time-line display built from three Java objects. Its pointer is what
 * Transport.setTimeLineDisplay and the trim command constructors pass to CoreJNI.
 */
package com.talridex.aenative;

public class TimeLineDisplayWrapper {
  protected transient boolean swigCMemOwn;
  private transient long nativePtr;

  public TimeLineDisplayWrapper(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_TimeLineDisplayWrapper(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public TimeLineDisplayWrapper(Object callBack, Object item, Object ae) {
    // The new native object is owned by this wrapper, so delete() or finalize() will ask CoreJNI
    // to delete it.
    this(CoreJNI.new_TimeLineDisplayWrapper(callBack, item, ae), true);
  }

  public static long getCPtr(TimeLineDisplayWrapper obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

}
