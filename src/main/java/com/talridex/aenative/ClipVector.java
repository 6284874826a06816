/*
 * Presents a native clip vector as a java.util List. AbstractList supplies iteration, search and
 * sublist logic on top of the overridden get, set, add, remove, size and removeRange, each of
 * which forwards through a private do* helper to CoreJNI. RandomAccess tells callers that indexed
 * get is cheap. Clips read out are non-owning wrappers over elements that the native vector holds.
 */
package com.talridex.aenative;

import java.util.AbstractList;
import java.util.RandomAccess;

public class ClipVector extends AbstractList<Clip> implements RandomAccess {
  private transient long nativePtr;
  protected transient boolean memOwn;

  public ClipVector(long ptr, boolean ownership) {
    memOwn = ownership;
    nativePtr = ptr;
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (memOwn) {
        memOwn = false;
        CoreJNI.delete_ClipVector(nativePtr);
      }
      nativePtr = 0;
    }
  }

  /**
   * Makes a new empty native vector that this wrapper owns and frees on delete.
   */
  public ClipVector() {
    this(CoreJNI.new_ClipVector__SWIG_0(), true);
  }

  @Override
  public void clear() {
    CoreJNI.ClipVector_clear(nativePtr, this);
  }

  private void doAdd(int index, Clip value) {
    CoreJNI.ClipVector_doAdd__SWIG_1(nativePtr, this, index, Clip.getCPtr(value), value);
  }

  private void doAdd(Clip value) {
    CoreJNI.ClipVector_doAdd__SWIG_0(nativePtr, this, Clip.getCPtr(value), value);
  }

  /**
   * A zero native pointer becomes null; otherwise the Clip does not own the element, so deleting
   * the wrapper leaves the vector intact.
   */
  private Clip doGet(int index) {
    long cPtr = CoreJNI.ClipVector_doGet(nativePtr, this, index);
    return (cPtr == 0) ? null : new Clip(cPtr, false);
  }

  private Clip doSet(int index, Clip val) {
    long cPtr = CoreJNI.ClipVector_doSet(nativePtr, this, index, Clip.getCPtr(val), val);
    return (cPtr == 0) ? null : new Clip(cPtr, false);
  }

  private Clip doRemove(int index) {
    long cPtr = CoreJNI.ClipVector_doRemove(nativePtr, this, index);
    return (cPtr == 0) ? null : new Clip(cPtr, false);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    CoreJNI.ClipVector_doRemoveRange(nativePtr, this, fromIndex, toIndex);
  }

  private int doSize() {
    return CoreJNI.ClipVector_doSize(nativePtr, this);
  }

  @Override
  public boolean isEmpty() {
    return CoreJNI.ClipVector_isEmpty(nativePtr, this);
  }

  public static long getCPtr(ClipVector obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public void add(int index, Clip o) {
    // modCount is bumped on each structural change so that AbstractList iterators fail fast if the
    // list changes under them; set leaves it alone because it does not change the size.
    ++modCount;
    doAdd(index, o);
  }

  @Override
  public boolean add(Clip o) {
    ++modCount;
    doAdd(o);
    return true;
  }

  @Override
  public Clip get(int index) {
    return doGet(index);
  }

  @Override
  public Clip set(int index, Clip o) {
    return doSet(index, o);
  }

  @Override
  public Clip remove(int index) {
    ++modCount;
    return doRemove(index);
  }

  @Override
  public int size() {
    return doSize();
  }

  @Override
  protected void removeRange(int fromIndex, int toIndex) {
    ++modCount;
    doRemoveRange(fromIndex, toIndex);
  }

}
