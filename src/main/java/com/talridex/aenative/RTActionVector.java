/*
 * Presents a native vector of RemoteControlSetup.RTAction elements as a java.util List.
 * AbstractList supplies iteration, search and sublists on top of size, get, set, add and remove,
 * and each of these forwards to CoreJNI with the vector's address. Structural changes bump
 * modCount, so AbstractList iterators fail fast after them.
 */
package com.talridex.aenative;

import java.util.AbstractList;
import java.util.RandomAccess;

public class RTActionVector extends AbstractList<RemoteControlSetup.RTAction> implements RandomAccess {
  private transient long nativePtr;
  protected transient boolean cMemOwn;

  public RTActionVector(long cPtr, boolean cMemoryOwn) {
    cMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  public synchronized void deleteNative() {
    if (nativePtr != 0) {
      if (cMemOwn) {
        cMemOwn = false;
        CoreJNI.delete_RTActionVector(nativePtr);
      }
      nativePtr = 0;
    }
  }

  protected void finalize() {
    deleteNative();
  }

  public RTActionVector() {
    // Creates an empty native vector and owns it, so deleteNative or finalization frees it.
    this(CoreJNI.new_RTActionVector__SWIG_0(), true);
  }

  private int count() {
    return CoreJNI.RTActionVector_doSize(nativePtr, this);
  }

  private void append(RemoteControlSetup.RTAction x) {
    CoreJNI.RTActionVector_doAdd__SWIG_0(nativePtr, this, RemoteControlSetup.RTAction.getCPtr(x), x);
  }

  private void insertAt(int i, RemoteControlSetup.RTAction x) {
    CoreJNI.RTActionVector_doAdd__SWIG_1(nativePtr, this, i, RemoteControlSetup.RTAction.getCPtr(x), x);
  }

  private RemoteControlSetup.RTAction getElement(int i) {
    // Element wrappers are non-owning and stay usable only while the vector still holds that
    // element.
    return new RemoteControlSetup.RTAction(CoreJNI.RTActionVector_doGet(nativePtr, this, i), false);
  }

  private RemoteControlSetup.RTAction setElement(int i, RemoteControlSetup.RTAction x) {
    // The returned previous element is built as owner, so its wrapper frees whatever native object
    // the set call hands back.
    return new RemoteControlSetup.RTAction(CoreJNI.RTActionVector_doSet(nativePtr, this, i, RemoteControlSetup.RTAction.getCPtr(x), x), true);
  }

  private RemoteControlSetup.RTAction removeAt(int i) {
    // Owning result, as in setElement.
    return new RemoteControlSetup.RTAction(CoreJNI.RTActionVector_doRemove(nativePtr, this, i), true);
  }

  private void removeRange2(int fromIndex, int toIndex) {
    CoreJNI.RTActionVector_doRemoveRange(nativePtr, this, fromIndex, toIndex);
  }

  public int size() {
    return count();
  }

  public boolean isEmpty() {
    return CoreJNI.RTActionVector_isEmpty(nativePtr, this);
  }

  public boolean add(RemoteControlSetup.RTAction val) {
    modCount++;
    append(val);
    return true;
  }

  public void add(int index, RemoteControlSetup.RTAction val) {
    modCount++;
    insertAt(index, val);
  }

  public RemoteControlSetup.RTAction remove(int index) {
    modCount++;
    return removeAt(index);
  }

  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    removeRange2(fromIndex, toIndex);
  }

  public RemoteControlSetup.RTAction set(int index, RemoteControlSetup.RTAction val) {
    // Replacing an element is not a structural change, so modCount is left alone, as AbstractList
    // expects.
    return setElement(index, val);
  }

  public RemoteControlSetup.RTAction get(int index) {
    return getElement(index);
  }

  public void clear() {
    CoreJNI.RTActionVector_clear(nativePtr, this);
  }

}
