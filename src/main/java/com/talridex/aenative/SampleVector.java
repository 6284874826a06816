/*
 * A java.util List of Sample objects, backed by a native vector that is reached through CoreJNI
 * calls, each of which is passed the stored pointer and this object. Elements that are read back
 * are wrapped as Sample objects that do not own their memory. The native vector is freed by
 * release, or by finalize, only when this object owns it. Operations that change the size
 * increment modCount, so AbstractList iterators can detect the change.
 */
package com.talridex.aenative;

import java.util.AbstractList;
import java.util.RandomAccess;

public class SampleVector extends AbstractList<Sample> implements RandomAccess {
  /**
   * Decides whether release deletes the native vector; it is true only for vectors this object
   * created or was handed ownership of.
   */
  protected transient boolean owned;
  private transient long nativePtr;

  public SampleVector(long native_ptr, boolean memory_owner) {
    owned = memory_owner;
    nativePtr = native_ptr;
  }

  private void insert(int index, Sample val) {
    CoreJNI.SampleVector_doAdd__SWIG_1(nativePtr, this, index, Sample.getCPtr(val), val);
  }

  private void append(Sample val) {
    CoreJNI.SampleVector_doAdd__SWIG_0(nativePtr, this, Sample.getCPtr(val), val);
  }

  private Sample getAt(int index) {
    long cPtr = CoreJNI.SampleVector_doGet(nativePtr, this, index);
    // The false flag makes the wrapper non-owning, so it never frees storage that belongs to the
    // vector; a zero pointer becomes null.
    return (cPtr == 0) ? null : new Sample(cPtr, false);
  }

  private Sample removeAt(int index) {
    long cPtr = CoreJNI.SampleVector_doRemove(nativePtr, this, index);
      return (cPtr == 0) ? null : new Sample(cPtr, false);
  }

  private void removeRangeAt(int fromIndex, int toIndex) {
    CoreJNI.SampleVector_doRemoveRange(nativePtr, this, fromIndex, toIndex);
  }

  private Sample setAt(int index, Sample e) {
    long cPtr = CoreJNI.SampleVector_doSet(nativePtr, this, index, Sample.getCPtr(e), e);
      return (cPtr == 0) ? null : new Sample(cPtr, false);
  }

  private int nativeSize() {
    return CoreJNI.SampleVector_doSize(nativePtr, this);
  }

  @Override
  public void add(int index, Sample x) {
    modCount++;
    insert(index, x);
  }

  @Override
  public boolean add(Sample x) {
    modCount++;
    append(x);
    return true;
  }

  // Frees the native vector if this object owns it and clears the pointer.
  public synchronized void release() {
    long ptr = nativePtr;
    if (ptr != 0) {
      if (owned) {
        // Cleared before the delete so that a later call cannot delete the same vector again.
        owned = false;
        CoreJNI.delete_SampleVector(ptr);
      }
      nativePtr = 0;
    }
  }

  @Override
  public void clear() {
    CoreJNI.SampleVector_clear(nativePtr, this);
  }

  @Override
  protected void finalize() {
    release();
  }

  @Override
  public boolean isEmpty() {
    return CoreJNI.SampleVector_isEmpty(nativePtr, this);
  }

  @Override
  public Sample get(int index) {
    return getAt(index);
  }

  @Override
  public Sample remove(int index) {
    modCount++;
    return removeAt(index);
  }

  @Override
  public Sample set(int index, Sample e) {
    return setAt(index, e);
  }

  @Override
  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    removeRangeAt(fromIndex, toIndex);
  }

  @Override
  public int size() {
    return nativeSize();
  }

  public SampleVector() {
    // Allocates a fresh native vector and takes ownership of it.
    this(CoreJNI.new_SampleVector__SWIG_0(), true);
  }

}
