/*
 * Presents a native sequence of track pointers as a java.util.List<Track>. Each read wraps the
 * returned pointer in a new non-owning Track, so tracks taken from the list are never deleted
 * through it. Adds and sets pass a Track's pointer, or 0 for null, into the native sequence.
 * AbstractList builds iteration and the rest of the List API on these overrides, and add, remove
 * and removeRange bump modCount so open iterators fail fast.
 */
package com.talridex.aenative;

import java.util.AbstractList;
import java.util.RandomAccess;

public class TrackPtrVector extends AbstractList<Track> implements RandomAccess {
  protected transient boolean swigCMemOwn;
  private transient long nativePtr;

  public TrackPtrVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  @Override
  public Track set(int index, Track element) {
    // Not structural, so modCount stays the same.
    return doSet(index, element);
  }

  @Override
  public boolean add(Track e) {
    modCount++;
    doAdd(e);
    return true;
  }

  @Override
  public void add(int index, Track element) {
    modCount++;
    doAddAt(index, element);
  }

  @Override
  public Track remove(int index) {
    modCount++;
    return doRemove(index);
  }

  @Override
  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  @Override
  public Track get(int index) {
    return doGet(index);
  }

  @Override
  public int size() {
    return doSize();
  }

  public synchronized void delete() {
    // Ownership is cleared before the native delete, so the call from finalize() after an explicit
    // delete() does nothing.
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_TrackPtrVector(nativePtr);
      }
      nativePtr = 0;
    }
  }

  private Track doGet(int index) {
    long clPtr = CoreJNI.TrackPtrVector_doGet(nativePtr, this, index);
    // Each call makes a new wrapper, and Track does not override equals. As a result, contains and
    // indexOf on this list compare by identity and will not match a fresh wrapper of the same
    // track.
    return (clPtr == 0) ? null : new Track(clPtr, false);
  }

  private Track doRemove(int index) {
    long clPtr = CoreJNI.TrackPtrVector_doRemove(nativePtr, this, index);
    return (clPtr == 0) ? null : new Track(clPtr, false);
  }

  private Track doSet(int index, Track val) {
    // Returns a non-owning wrapper for the pointer the native side gives back, or null when that
    // pointer is zero.
    long clPtr = CoreJNI.TrackPtrVector_doSet(nativePtr, this, index, Track.getCPtr(val), val);
    return (clPtr == 0) ? null : new Track(clPtr, false);
  }

  private void doAddAt(int index, Track val) {
    CoreJNI.TrackPtrVector_doAdd__SWIG_1(nativePtr, this, index, Track.getCPtr(val), val);
  }

  private void doAdd(Track val) {
    CoreJNI.TrackPtrVector_doAdd__SWIG_0(nativePtr, this, Track.getCPtr(val), val);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    CoreJNI.TrackPtrVector_doRemoveRange(nativePtr, this, fromIndex, toIndex);
  }

  private int doSize() {
    return CoreJNI.TrackPtrVector_doSize(nativePtr, this);
  }

  public static long getCPtr(TrackPtrVector obj) {
    // Returns zero for null, so a missing vector passes as pointer 0.
    return (obj == null) ? 0 : obj.nativePtr;
  }

  @Override
  public void clear() {
    // One native call; this does not go through removeRange.
    CoreJNI.TrackPtrVector_clear(nativePtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public boolean isEmpty() {
    // Asks CoreJNI directly instead of comparing size() with zero.
    return CoreJNI.TrackPtrVector_isEmpty(nativePtr, this);
  }

}
