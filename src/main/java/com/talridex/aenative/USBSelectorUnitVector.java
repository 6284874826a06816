/*
 * Presents a native vector of USBSelectorUnit values as a java.util.List, so standard list code
 * can read and edit it. Each public list operation forwards to a private do-method, which calls
 * the matching CoreJNI function with the stored address and this wrapper. Structural edits bump
 * modCount first, so AbstractList iterators can detect changes made while they run. The native
 * vector is freed at most once, by release or by finalization, and only when the wrapper owns it.
 */
package com.talridex.aenative;

import java.util.AbstractList;
import java.util.RandomAccess;

public class USBSelectorUnitVector extends AbstractList<USBSelectorUnit> implements RandomAccess {
  protected transient boolean ownsMemory;
  private transient long nativePtr;
  
  public USBSelectorUnitVector(long memoryAddress, boolean memOwn) {
    ownsMemory = memOwn;
    nativePtr = memoryAddress;
  }

  private USBSelectorUnit doGet(int index) {
    long cPtr = CoreJNI.USBSelectorUnitVector_doGet(nativePtr, this, index);
    // The element wrapper is built with its ownership flag false, and a zero address from native
    // code comes back as null.
    return (cPtr == 0) ? null : new USBSelectorUnit(cPtr, false);
  }

  private USBSelectorUnit doRemove(int index) {
    long cPtr = CoreJNI.USBSelectorUnitVector_doRemove(nativePtr, this, index);
    return (cPtr == 0) ? null : new USBSelectorUnit(cPtr, false);
  }

  private USBSelectorUnit doSet(int index, USBSelectorUnit e) {
    long cPtr = CoreJNI.USBSelectorUnitVector_doSet(nativePtr, this, index, USBSelectorUnit.getCPtr(e), e);
    return (cPtr == 0) ? null : new USBSelectorUnit(cPtr, false);
  }

  @Override
  public void add(int index, USBSelectorUnit e) {
    // Counting the change before the native insert lets iterators created earlier fail fast on
    // their next step.
    modCount++;
    doAddAt(index, e);
  }

  @Override
  public boolean add(USBSelectorUnit e) {
    modCount++;
    doAdd(e);
    return true;
  }

  /**
   * Clearing ownsMemory before the native delete and zeroing the address afterwards turn a second
   * call, from code or from finalize, into a no-op. A wrapper that never owned the vector only
   * forgets the address.
   */
  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsMemory) {
        ownsMemory = false;
        CoreJNI.delete_USBSelectorUnitVector(nativePtr);
      }
      nativePtr = 0;
    }
  }

  @Override
  public USBSelectorUnit remove(int index) {
    modCount++;
    return doRemove(index);
  }

  @Override
  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  private void doAddAt(int pos, USBSelectorUnit x) {
    CoreJNI.USBSelectorUnitVector_doAdd__SWIG_1(nativePtr, this, pos, USBSelectorUnit.getCPtr(x), x);
  }

  private void doAdd(USBSelectorUnit x) {
    CoreJNI.USBSelectorUnitVector_doAdd__SWIG_0(nativePtr, this, USBSelectorUnit.getCPtr(x), x);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    CoreJNI.USBSelectorUnitVector_doRemoveRange(nativePtr, this, fromIndex, toIndex);
  }

  private int doSize() {
    return CoreJNI.USBSelectorUnitVector_doSize(nativePtr, this);
  }

  @Override
    public void clear() {
    CoreJNI.USBSelectorUnitVector_clear(nativePtr, this);
  }

  @Override
  protected void finalize() {
      release();
  }

  @Override
  public boolean isEmpty() {
    return CoreJNI.USBSelectorUnitVector_isEmpty(nativePtr, this);
  }

  @Override
  public USBSelectorUnit get(int index) {
    return doGet(index);
  }

  @Override
  public USBSelectorUnit set(int index, USBSelectorUnit e) {
    return doSet(index, e);
  }

  @Override
  public int size() {
    return doSize();
  }

}
