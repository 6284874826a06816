/*
 * Presents a native vector of Parm as a java.util List. AbstractList builds iteration and its
 * other methods on get, set, add, remove and size, which forward to private do* methods and then
 * to CoreJNI. The mutating methods bump modCount so that iterators from AbstractList fail fast
 * when the list changes under them. Elements come back as fresh non-owning Parm wrappers, so two
 * get calls give distinct Java objects for the same element, and deleting one of them frees
 * nothing.
 */
package com.talridex.aenative;

import java.util.AbstractList;
import java.util.RandomAccess;

public class ParmVector extends AbstractList<Parm> implements RandomAccess {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ParmVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  private Parm doGet(int index) {
    long cPtr = CoreJNI.ParmVector_doGet(swigCPtr, this, index);
    return (cPtr == 0) ? null : new Parm(cPtr, false);
  }

  private Parm doRemove(int index) {
    long cPtr = CoreJNI.ParmVector_doRemove(swigCPtr, this, index);
    return (cPtr == 0) ? null : new Parm(cPtr, false);
  }

  private Parm doSet(int index, Parm val) {
    long cPtr = CoreJNI.ParmVector_doSet(swigCPtr, this, index, Parm.getCPtr(val), val);
    return (cPtr == 0) ? null : new Parm(cPtr, false);
  }

  public void add(int index, Parm x) {
    modCount++;
    doAdd(index, x);
  }

  /**
   * Always returns true, as the List contract for add requires.
   */
  public boolean add(Parm x) {
    modCount++;
    doAdd(x);
    return true;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_ParmVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Parm remove(int index) {
    modCount++;
    return doRemove(index);
  }

  /**
   * Reached through AbstractList's subList(...).clear(); from is inclusive and to is exclusive
   * under that contract.
   */
  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  /**
   * Creates a new native vector that this wrapper owns, so delete frees it.
   */
  public ParmVector() {
    this(CoreJNI.new_ParmVector__SWIG_0(), true);
  }

  private void doAdd(int index, Parm x) {
    CoreJNI.ParmVector_doAdd__SWIG_1(swigCPtr, this, index, Parm.getCPtr(x), x);
  }

  private void doAdd(Parm x) {
    CoreJNI.ParmVector_doAdd__SWIG_0(swigCPtr, this, Parm.getCPtr(x), x);
  }

  private void doRemoveRange(int from, int to) {
    CoreJNI.ParmVector_doRemoveRange(swigCPtr, this, from, to);
  }

  private int doSize() {
    return CoreJNI.ParmVector_doSize(swigCPtr, this);
  }

  public void clear() {
    CoreJNI.ParmVector_clear(swigCPtr, this);
  }

  protected void finalize() {
    delete();
  }

  public boolean isEmpty() {
    return CoreJNI.ParmVector_isEmpty(swigCPtr, this);
  }

  public Parm get(int index) {
     return doGet(index);
  }

  public Parm set(int index, Parm val) {
     return doSet(index, val);
  }

  public int size() {
     return doSize();
  }

}
