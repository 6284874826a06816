/*
 * Exposes a float vector behind a long handle as a java.util.List. The public overrides each call
 * a private do-method that forwards the handle and this object to CoreJNI. add, remove and
 * removeRange raise modCount first, so an iterator over the list fails after a structural change.
 * clear() and isEmpty() go straight to CoreJNI without touching modCount.
 */
package com.talridex.aenative;

import java.util.AbstractList;
import java.util.RandomAccess;

public class FloatVector extends AbstractList<Float> implements RandomAccess {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
 
   public FloatVector(long cPtr, boolean cMemoryOwn) {
     swigCMemOwn = cMemoryOwn;
     swigCPtr = cPtr;
   }
 
   /**
    * A null vector maps to handle 0, which delete() also treats as empty.
    */
   public static long getCPtr(FloatVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
 
   protected void finalize() {
    delete();
  }
 
   /**
    * Clears the ownership flag before freeing and zeroes the handle either way, so repeated calls
    * do nothing.
    */
   public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_FloatVector(swigCPtr);
      }
      swigCPtr = 0;
    }
   }

  public FloatVector() {
     this(CoreJNI.new_FloatVector__SWIG_0(), true);
   }
 
  private void doAdd(float x) {
     CoreJNI.FloatVector_doAdd__SWIG_0(swigCPtr, this, x);
  }

  private void doAddAt(int index, float x) {
     CoreJNI.FloatVector_doAdd__SWIG_1(swigCPtr, this, index, x);
  }

  public void clear() {
     CoreJNI.FloatVector_clear(swigCPtr, this);
   }

  public boolean isEmpty() {
     return CoreJNI.FloatVector_isEmpty(swigCPtr, this);
   }

  private float doGet(int index) {
     return CoreJNI.FloatVector_doGet(swigCPtr, this, index);
   }

  private float doSet(int index, float e) {
     return CoreJNI.FloatVector_doSet(swigCPtr, this, index, e);
   }

  private float doRemove(int index) {
     return CoreJNI.FloatVector_doRemove(swigCPtr, this, index);
   }

  private void doRemoveRange(int fromIndex, int toIndex) {
     CoreJNI.FloatVector_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

  private int doSize() {
     return CoreJNI.FloatVector_doSize(swigCPtr, this);
  }

  /**
   * Unboxing a null Float throws NullPointerException here.
   */
  public void add(int index, Float element) {
    modCount++;
    doAddAt(index, element);
  }

  public boolean add(Float o) {
    modCount++;
    doAdd(o);
    return true;
  }

  public Float get(int index) {
    return doGet(index);
  }

  public Float set(int index, Float element) {
    return doSet(index, element);
  }

  public Float remove(int index) {
    modCount++;
    return doRemove(index);
  }

  /**
   * Called by AbstractList's clear and subList paths; the range runs from fromIndex inclusive to
   * toIndex exclusive.
   */
  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public int size() {
    return doSize();
  }

 }
