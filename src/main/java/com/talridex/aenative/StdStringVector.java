/*
 * Presents a native vector of strings as a random-access java.util.List, forwarding each read,
 * write, insert and remove through CoreJNI. Structural changes bump AbstractList's modCount before
 * the native call, so iterators from AbstractList detect the change and fail fast. set only
 * replaces an element and leaves modCount alone. delete frees the native vector when owned, and
 * finalize calls it as a fallback.
 */
package com.talridex.aenative;

import java.util.AbstractList;
import java.util.RandomAccess;

public class StdStringVector extends AbstractList<String> implements RandomAccess {
  private transient long nativePtr;
  protected transient boolean memOwn;

  public StdStringVector(long nativePtr, boolean memOwn) {
    this.memOwn = memOwn;
    this.nativePtr = nativePtr;
  }

  public void add(int index, String e) {
    modCount++;
    addAt(index, e);
  }

  /**
   * Always returns true, as List.add requires when the element is appended.
   */
  public boolean add(String e) {
    modCount++;
    append(e);
    return true;
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (memOwn) {
        memOwn = false;
        CoreJNI.delete_StdStringVector(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public String remove(int index) {
    modCount++;
    return removeAt(index);
  }

  /**
   * Reached through AbstractList, for example from subList(...).clear(). By the List contract the
   * range is half-open, so 2 and 5 erase indices 2, 3 and 4.
   */
  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    eraseRange(fromIndex, toIndex);
  }

  public StdStringVector() {
    // Creates an empty native vector owned by this wrapper.
    this(CoreJNI.new_StdStringVector__SWIG_0(), true);
  }

  private void addAt(int index, String e) {
    CoreJNI.StdStringVector_doAdd__SWIG_1(nativePtr, this, index, e);
  }

  private void append(String e) {
    CoreJNI.StdStringVector_doAdd__SWIG_0(nativePtr, this, e);
  }

  private String getAt(int index) {
    return CoreJNI.StdStringVector_doGet(nativePtr, this, index);
  }

  private String removeAt(int index) {
    return CoreJNI.StdStringVector_doRemove(nativePtr, this, index);
  }

  private void eraseRange(int fromIndex, int toIndex) {
    CoreJNI.StdStringVector_doRemoveRange(nativePtr, this, fromIndex, toIndex);
  }

  private String setAt(int index, String e) {
    return CoreJNI.StdStringVector_doSet(nativePtr, this, index, e);
  }

  private int sizeImpl() {
    return CoreJNI.StdStringVector_doSize(nativePtr, this);
  }

  /**
   * It is static, so a null wrapper maps to address zero instead of throwing.
   */
  public static long getCPtr(StdStringVector obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public void clear() {
    CoreJNI.StdStringVector_clear(nativePtr, this);
  }

  protected void finalize() {
    delete();
  }

  public boolean isEmpty() {
    return CoreJNI.StdStringVector_isEmpty(nativePtr, this);
  }

  public String get(int index) {
    return getAt(index);
  }

  public String set(int index, String e) {
    return setAt(index, e);
  }

  public int size() {
    return sizeImpl();
  }

}
