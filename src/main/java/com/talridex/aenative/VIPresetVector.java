/*
 * Presents a native vector of VIPreset records as a java.util.List, with each list operation
 * forwarded through a private do-method to a CoreJNI call that takes the stored address and this
 * wrapper. Structural edits bump modCount before the native call, so iterators fail fast. Elements
 * read with get are non-owning, while removed or replaced ones are returned as owning wrappers.
 * The vector itself is deleted at most once, by release or finalization, when ownsMemory is set.
 */
package com.talridex.aenative;

import java.util.AbstractList;
import java.util.RandomAccess;

public class VIPresetVector extends AbstractList<VIPreset> implements RandomAccess {
  protected transient boolean ownsMemory;
  private transient long nativePtr;
  
  public VIPresetVector(long memoryAddress, boolean memOwn) {
    ownsMemory = memOwn;
    nativePtr = memoryAddress;
  }

  private VIPreset doGet(int index) {
    long cPtr = CoreJNI.VIPresetVector_doGet(nativePtr, this, index);
    // Elements from get have ownsMemory false, so VIPreset.release only zeroes their address and
    // never deletes the native element.
    return (cPtr == 0) ? null : new VIPreset(cPtr, false);
  }

  private VIPreset doRemove(int index) {
    long cPtr = CoreJNI.VIPresetVector_doRemove(nativePtr, this, index);
    // Unlike doGet, the returned preset owns its memory, so its release or finalization calls
    // delete_VIPreset on it.
    return (cPtr == 0) ? null : new VIPreset(cPtr, true);
  }

  private VIPreset doSet(int index, VIPreset e) {
    long cPtr = CoreJNI.VIPresetVector_doSet(nativePtr, this, index, VIPreset.getPointer(e), e);
    return (cPtr == 0) ? null : new VIPreset(cPtr, true);
  }

  @Override
  public void add(int index, VIPreset e) {
    // Counting the change before the native insert lets earlier iterators detect the edit.
    modCount++;
    doAddAt(index, e);
  }

  @Override
  public boolean add(VIPreset e) {
    modCount++;
    doAdd(e);
    return true;
  }

  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsMemory) {
        ownsMemory = false;
        CoreJNI.delete_VIPresetVector(nativePtr);
      }
      nativePtr = 0;
    }
  }

  @Override
  public VIPreset remove(int index) {
    modCount++;
    return doRemove(index);
  }

  @Override
  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  private void doAddAt(int pos, VIPreset x) {
    CoreJNI.VIPresetVector_doAdd__SWIG_1(nativePtr, this, pos, VIPreset.getPointer(x), x);
  }

  private void doAdd(VIPreset x) {
    CoreJNI.VIPresetVector_doAdd__SWIG_0(nativePtr, this, VIPreset.getPointer(x), x);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    CoreJNI.VIPresetVector_doRemoveRange(nativePtr, this, fromIndex, toIndex);
  }

  private int doSize() {
    return CoreJNI.VIPresetVector_doSize(nativePtr, this);
  }

  /**
   * Creates a new native vector and takes ownership, so release or finalization deletes it.
   */
  public VIPresetVector() {
    this(CoreJNI.new_VIPresetVector__SWIG_0(), true);
  }

  @Override
    public void clear() {
    CoreJNI.VIPresetVector_clear(nativePtr, this);
  }

  @Override
  protected void finalize() {
      release();
  }

  @Override
  public boolean isEmpty() {
    return CoreJNI.VIPresetVector_isEmpty(nativePtr, this);
  }

  @Override
  public VIPreset get(int index) {
    return doGet(index);
  }

  @Override
  public VIPreset set(int index, VIPreset e) {
    return doSet(index, e);
  }

  @Override
  public int size() {
    return doSize();
  }

}
