/*
 * Describes one effects send: its destination bus, its insert, its parameter, and whether it taps
 * before the fader, each read through CoreJNI. Every getter that returns an object wraps the
 * handle without ownership, so those wrappers never free what they point to.
 */
package com.talridex.aenative;

public class FxSend {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

 
   public FxSend(long cPtr, boolean cMemoryOwn) {
     swigCMemOwn = cMemoryOwn;
     swigCPtr = cPtr;
  }


   public static long getCPtr(FxSend obj) {
     return (obj == null) ? 0 : obj.swigCPtr;
  }
 
   protected void finalize() {
    delete();
  }
 
   public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
         CoreJNI.delete_FxSend(swigCPtr);
       }
       swigCPtr = 0;
    }
   }
 
   public AudioBus getDestBus() {
    long cPtr = CoreJNI.FxSend_m_DestBus_get(swigCPtr, this);
     // A zero handle means no bus and maps to null.
     return (cPtr == 0) ? null : new AudioBus(cPtr, false);
  }

  public eXtreamInsert getInsert() {
     long cPtr = CoreJNI.FxSend_m_insert_get(swigCPtr, this);
    return (cPtr == 0) ? null : new eXtreamInsert(cPtr, false);
  }

  public Parm getParm() {
     long cPtr = CoreJNI.FxSend_m_parm_get(swigCPtr, this);
     return (cPtr == 0) ? null : new Parm(cPtr, false);
   }

  public boolean isPreFader() {
     return CoreJNI.FxSend_m_PreFader_get(swigCPtr, this);
   }

} // class FxSend
