/*
 * Lets a vector of FxSend objects behind a long handle be used as a java.util.List. Elements cross
 * as handles: on the way in, FxSend.getCPtr turns each wrapper, or null, into a handle. On the way
 * out, each non-zero handle becomes a new non-owning FxSend. Size-changing calls bump modCount for
 * fail-fast iterators.
 */
package com.talridex.aenative;

import java.util.AbstractList;
import java.util.RandomAccess;

public class FxSendVector extends AbstractList<FxSend> implements RandomAccess {
  protected transient boolean swigCMemOwn;
 
   public FxSendVector(long cPtr, boolean cMemoryOwn) {
     swigCMemOwn = cMemoryOwn;
     swigCPtr = cPtr;
  }

  private transient long swigCPtr;

   protected void finalize() {
     delete();
  }
 
   /**
    * Frees the vector only when owned, and zeroes the handle in any case.
    */
   public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
         CoreJNI.delete_FxSendVector(swigCPtr);
      }
      swigCPtr = 0;
     }
   }
 
   private FxSend doGet(int index) {
    long cPtr = CoreJNI.FxSendVector_doGet(swigCPtr, this, index);
     return (cPtr == 0) ? null : new FxSend(cPtr, false);
  }

  private FxSend doSet(int index, FxSend element) {
     // Returns a wrapper for whatever handle CoreJNI gives back, or null for 0.
     long cPtr = CoreJNI.FxSendVector_doSet(swigCPtr, this, index, FxSend.getCPtr(element), element);
     return (cPtr == 0) ? null : new FxSend(cPtr, false);
  }

   private FxSend doRemove(int index) {
    long cPtr = CoreJNI.FxSendVector_doRemove(swigCPtr, this, index);
     return (cPtr == 0) ? null : new FxSend(cPtr, false);
  }

   private void doAddAt(int index, FxSend x) {
     // A null element is passed as handle 0 along with a null object.
     CoreJNI.FxSendVector_doAdd__SWIG_1(swigCPtr, this, index, FxSend.getCPtr(x), x);
  }

   private void doAdd(FxSend x) {
     CoreJNI.FxSendVector_doAdd__SWIG_0(swigCPtr, this, FxSend.getCPtr(x), x);
  }

   private void doRemoveRange(int fromIndex, int toIndex) {
     CoreJNI.FxSendVector_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

   private int  doSize() {
    return CoreJNI.FxSendVector_doSize(swigCPtr, this);
  }

   public void clear() {
     CoreJNI.FxSendVector_clear(swigCPtr, this);
  }

   public boolean isEmpty() {
     return CoreJNI.FxSendVector_isEmpty(swigCPtr, this);
  }


    public void add(int index, FxSend element) {
      modCount++;
      doAddAt(index, element);
    }

    public boolean add(FxSend o) {
      modCount++;
      doAdd(o);
      return true;
    }

    /**
     * Each call builds a new wrapper, so two reads of the same index are not ==.
     */
    public FxSend get(int index) {
      return doGet(index);
    }

    public FxSend set(int index, FxSend element) {
      return doSet(index, element);
    }

    public FxSend remove(int index) {
      modCount++;
      return doRemove(index);
    }

    protected void removeRange(int fromIndex, int toIndex) {
      modCount++;
      doRemoveRange(fromIndex, toIndex);
    }

    public int size() {
      return doSize();
    }

} // class FxSendVector
