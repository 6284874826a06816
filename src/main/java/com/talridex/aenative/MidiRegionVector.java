/*
 * Presents a native vector of MIDI regions as a java.util List: AbstractList's public methods
 * delegate to private helpers that each make one native call, so size, isEmpty and indexing always
 * read the native state. Elements come back as non-owning MidiRegion wrappers, while the vector
 * frees its own native memory in dispose only when it owns it.
 */
package com.talridex.aenative;

import java.util.AbstractList;
import java.util.RandomAccess;

public class MidiRegionVector extends AbstractList<MidiRegion> implements RandomAccess {
  private transient long nativePtr;
  protected transient boolean memoryOwned;

  public MidiRegionVector(long cPtr, boolean memOwn) {
    memoryOwned = memOwn;
    nativePtr = cPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    dispose();
  }

  /**
   * Each call builds a new wrapper, so two gets of one index give distinct Java objects.
   */
  private MidiRegion getRegionAt(int index) {
    long cPtr = CoreJNI.MidiRegionVector_doGet(nativePtr, this, index);
    return (cPtr == 0) ? null : new MidiRegion(cPtr, false);
  }

  /**
   * Replacing an element is not a structural change, so modCount stays unchanged.
   */
  public MidiRegion set(int index, MidiRegion element) {
    return setRegionAt(index, element);
  }

  /**
   * Bumping modCount makes AbstractList iterators opened earlier fail fast with
   * ConcurrentModificationException.
   */
  public void add(int index, MidiRegion element) {
    modCount++;
    addRegionAt(index, element);
  }

  private MidiRegion removeRegionAt(int index) {
    long cPtr = CoreJNI.MidiRegionVector_doRemove(nativePtr, this, index);
    return (cPtr == 0) ? null : new MidiRegion(cPtr, false);
  }

  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    removeRegionRange(fromIndex, toIndex);
  }

  private MidiRegion setRegionAt(int index, MidiRegion element) {
    // A null element is passed as pointer 0 through getNativePointer.
    long cPtr = CoreJNI.MidiRegionVector_doSet(nativePtr, this, index, MidiRegion.getNativePointer(element), element);
    return (cPtr == 0) ? null : new MidiRegion(cPtr, false);
  }

  private void addRegionAt(int index, MidiRegion element) {
    CoreJNI.MidiRegionVector_doAdd__SWIG_1(nativePtr, this, index, MidiRegion.getNativePointer(element), element);
  }

  private void addRegion(MidiRegion element) {
    CoreJNI.MidiRegionVector_doAdd__SWIG_0(nativePtr, this, MidiRegion.getNativePointer(element), element);
  }

  private void removeRegionRange(int fromIndex, int toIndex) {
    CoreJNI.MidiRegionVector_doRemoveRange(nativePtr, this, fromIndex, toIndex);
  }

  private int nativeSize() {
    return CoreJNI.MidiRegionVector_doSize(nativePtr, this);
  }

  public static long getNativePointer(MidiRegionVector obj)
  {
    if(obj==null)
      return 0;
    return obj.nativePtr;
  }

  public void clear() {
    CoreJNI.MidiRegionVector_clear(nativePtr, this);
  }

  public boolean isEmpty() {
    return CoreJNI.MidiRegionVector_isEmpty(nativePtr, this);
  }

  public MidiRegion get(int index) {
    return getRegionAt(index);
  }

  /**
   * Always returns true, as the List contract for an added element requires.
   */
  public boolean add(MidiRegion element) {
    modCount++;
    addRegion(element);
    return true;
  }

  public MidiRegion remove(int index) {
    modCount++;
    return removeRegionAt(index);
  }

  public int size() {
    return nativeSize();
  }

  /**
   * The flag is cleared before the native delete and the pointer is zeroed, so a second call,
   * including the one from finalize, does nothing.
   */
  public synchronized void dispose() {
    if (nativePtr != 0) {
      if (memoryOwned) {
        memoryOwned = false;
        CoreJNI.delete_MidiRegionVector(nativePtr);
      }
      nativePtr = 0;
    }
  }

}
