/*
 * Wraps a native event record with an int message and an int timestamp, read and written through
 * CoreJNI field accessors. The no-argument constructor creates a record that this wrapper owns.
 */
package com.talridex.aenative;

public class PmEvent {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public PmEvent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_PmEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public PmEvent() {
    this(CoreJNI.new_PmEvent(), true);
  }

  /**
   * Returns 0 for null, so callers can pass an absent event as a zero handle.
   */
  public static long getCPtr(PmEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public int getMessage() {
    return CoreJNI.PmEvent_message_get(swigCPtr, this);
  }

  public void setMessage(int value) {
    CoreJNI.PmEvent_message_set(swigCPtr, this, value);
  }

  public void setTimestamp(int value) {
    CoreJNI.PmEvent_timestamp_set(swigCPtr, this, value);
  }

  protected void finalize() {
    delete();
  }

}
