/*
 * Wraps a rectangle object behind a long handle and answers through CoreJNI whether a point lies
 * inside it; delete() frees it at most once, and only when owned.
 */
package com.talridex.aenative;

public class ESDRect2 {
  private transient long swigCPtr;

   protected transient boolean swigCMemOwn;
 
   public ESDRect2(long cPtr, boolean cMemoryOwn) {
     swigCMemOwn = cMemoryOwn;
     swigCPtr = cPtr;
  }

   protected void finalize() {
    delete();
  }
 
   public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
         CoreJNI.delete_ESDRect2(swigCPtr);
      }
      swigCPtr = 0;
     }
   }
 
   public boolean contains(float x, float y) {
    return CoreJNI.ESDRect2_contains(swigCPtr, this, x, y);
  }

 } // class ESDRect2
