/*
 * Presents a native sequence of tempo marker entries as a java.util.List, so standard loops,
 * iterators and list helpers work on it. AbstractList builds iteration and the rest of the List
 * API on the overridden get, set, add, remove and size methods, and those forward to CoreJNI with
 * nativePtr. Elements are never copied into Java: each read builds a fresh non-owning
 * TempoMarkerEntry around the pointer the native side returns. Structural changes bump modCount so
 * that iterators opened before them fail fast.
 */
package com.talridex.aenative;

import java.util.AbstractList;
import java.util.RandomAccess;

public class TempoMarkerEntryVector extends AbstractList<TempoMarkerEntry> implements RandomAccess {
  protected transient boolean swigCMemOwn;
  private transient long nativePtr;

  public TempoMarkerEntryVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  @Override
  public TempoMarkerEntry set(int index, TempoMarkerEntry element) {
    // set is not a structural change, so modCount is left alone and open iterators keep working.
    return doSet(index, element);
  }

  @Override
  public boolean add(TempoMarkerEntry e) {
    // modCount is incremented before the native call, so an iterator sees the change even if the
    // call then throws.
    modCount++;
    doAdd(e);
    return true;
  }

  @Override
  public void add(int index, TempoMarkerEntry element) {
    modCount++;
    doAddAt(index, element);
  }

  @Override
  public TempoMarkerEntry remove(int index) {
    modCount++;
    return doRemove(index);
  }

  @Override
  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  @Override
  public TempoMarkerEntry get(int index) {
    return doGet(index);
  }

  @Override
  public int size() {
    return doSize();
  }

  public synchronized void delete() {
    // Ownership is cleared before the native delete, so a repeated call, including the one from
    // finalize(), deletes only once. The pointer is zeroed even for a non-owning wrapper.
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_TempoMarkerEntryVector(nativePtr);
      }
      nativePtr = 0;
    }
  }

  private TempoMarkerEntry doGet(int index) {
    long clPtr = CoreJNI.TempoMarkerEntryVector_doGet(nativePtr, this, index);
    // The returned wrapper does not own the entry, so dropping it never deletes an element the
    // vector still holds. A zero pointer becomes null.
    return (clPtr == 0) ? null : new TempoMarkerEntry(clPtr, false);
  }

  private TempoMarkerEntry doRemove(int index) {
    long clPtr = CoreJNI.TempoMarkerEntryVector_doRemove(nativePtr, this, index);
    return (clPtr == 0) ? null : new TempoMarkerEntry(clPtr, false);
  }

  private TempoMarkerEntry doSet(int index, TempoMarkerEntry val) {
    // val is passed beside its pointer, which keeps the Java wrapper reachable while the native
    // call runs. A null val goes in as pointer 0.
    long clPtr = CoreJNI.TempoMarkerEntryVector_doSet(nativePtr, this, index, TempoMarkerEntry.getCPtr(val), val);
    return (clPtr == 0) ? null : new TempoMarkerEntry(clPtr, false);
  }

  private void doAddAt(int index, TempoMarkerEntry val) {
    CoreJNI.TempoMarkerEntryVector_doAdd__SWIG_1(nativePtr, this, index, TempoMarkerEntry.getCPtr(val), val);
  }

  private void doAdd(TempoMarkerEntry val) {
    CoreJNI.TempoMarkerEntryVector_doAdd__SWIG_0(nativePtr, this, TempoMarkerEntry.getCPtr(val), val);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    CoreJNI.TempoMarkerEntryVector_doRemoveRange(nativePtr, this, fromIndex, toIndex);
  }

  private int doSize() {
    return CoreJNI.TempoMarkerEntryVector_doSize(nativePtr, this);
  }

  @Override
  public void clear() {
    // Clears the vector with one native call instead of the removeRange path that AbstractList
    // would use.
    CoreJNI.TempoMarkerEntryVector_clear(nativePtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public boolean isEmpty() {
    return CoreJNI.TempoMarkerEntryVector_isEmpty(nativePtr, this);
  }

}
