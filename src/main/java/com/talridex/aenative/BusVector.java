/*
 * Presents a native bus vector as a random-access java.util list. Each AbstractList operation is
 * forwarded to a native helper. Structural changes through add, remove and removeRange bump
 * modCount first, so the iterators inherited from AbstractList detect the change. Elements come
 * back as non-owning Bus wrappers, so their native memory stays with the vector.
 */
package com.talridex.aenative;

import java.util.AbstractList;
import java.util.RandomAccess;

public class BusVector extends AbstractList<Bus> implements RandomAccess {
  protected transient boolean ownsNative;
  private transient long nativePtr;

  public BusVector(long cPtr, boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePtr = cPtr;
  }

  private Bus doGet(int index) {
    long cPtr = CoreJNI.BusVector_doGet(nativePtr, this, index);
    // The wrapper does not own the bus, so deleting it leaves the vector intact.
    return (cPtr == 0) ? null : new Bus(cPtr, false);
  }

  private Bus doRemove(int index) {
    long cPtr = CoreJNI.BusVector_doRemove(nativePtr, this, index);
    return (cPtr == 0) ? null : new Bus(cPtr, false);
  }

  private Bus doSet(int index, Bus e) {
    long cPtr = CoreJNI.BusVector_doSet(nativePtr, this, index, Bus.getCPtr(e), e);
    return (cPtr == 0) ? null : new Bus(cPtr, false);
  }

  @Override
  public void add(int index, Bus e) {
    ++modCount;
    doInsert(index, e);
  }

  @Override
  public boolean add(Bus e) {
    ++modCount;
    doAdd(e);
    return true;
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (ownsNative) {
        ownsNative = false;
        CoreJNI.delete_BusVector(nativePtr);
      }
      nativePtr = 0;
    }
  }

  @Override
  public Bus remove(int index) {
    ++modCount;
    return doRemove(index);
  }

  @Override
  protected void removeRange(int fromIndex, int toIndex) {
    ++modCount;
    doRemoveRange(fromIndex, toIndex);
  }

  private void doInsert(int index, Bus e) {
    CoreJNI.BusVector_doAdd__SWIG_1(nativePtr, this, index, Bus.getCPtr(e), e);
  }

  private void doAdd(Bus e) {
    CoreJNI.BusVector_doAdd__SWIG_0(nativePtr, this, Bus.getCPtr(e), e);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    CoreJNI.BusVector_doRemoveRange(nativePtr, this, fromIndex, toIndex);
  }

  private int doSize() {
    return CoreJNI.BusVector_doSize(nativePtr, this);
  }

  @Override
  public void clear() {
    CoreJNI.BusVector_clear(nativePtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public boolean isEmpty() {
    return CoreJNI.BusVector_isEmpty(nativePtr, this);
  }

  @Override
  public Bus get(int index) {
    return doGet(index);
  }

  @Override
  public Bus set(int index, Bus e) {
    // Not structural, so modCount is left unchanged; the replaced element comes back as a
    // non-owning wrapper, or null for 0.
    return doSet(index, e);
  }

  @Override
  public int size() {
    return doSize();
  }

}
