/*
 * Presents a native vector of volume controllers as a java.util.List. Every read, write and size
 * query goes to the native container, and nothing is cached on the Java side. The public List
 * methods delegate to private helpers that each make one native call. get, set and remove return
 * fresh non-owning wrappers, so two reads of one index give different objects. IVolumeController
 * does not override equals, so contains and indexOf will not match them.
 */
package com.talridex.aenative;

import java.util.AbstractList;
import java.util.RandomAccess;

public class IVolumeControllerVector extends AbstractList<IVolumeController> implements RandomAccess {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public IVolumeControllerVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * modCount is raised before each structural change, so iterators and sublists from AbstractList
   * fail fast if the list changes under them.
   */
  public void add(int index, IVolumeController element) {
    modCount++;
    insertController(index, element);
  }

  /**
   * Always returns true, as Collection.add requires once an element has been appended.
   */
  public boolean add(IVolumeController e) {
    modCount++;
    addController(e);
    return true;
  }

  public synchronized void delete() {
    if (swigCPtr != 0)
    {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        CoreJNI.delete_IVolumeControllerVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IVolumeController remove(int index) {
    modCount++;
    return removeController(index);
  }

  /**
   * AbstractList calls this from subList(...).clear(); by its contract fromIndex is inclusive and
   * toIndex exclusive.
   */
  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    removeControllerRange(fromIndex, toIndex);
  }

  private IVolumeController getController(int index) {
    long cPtr = CoreJNI.IVolumeControllerVector_doGet(swigCPtr, this,  index);
    return (cPtr == 0) ? null : new IVolumeController(cPtr, false);
  }

  private IVolumeController   removeController(int index) {
    long cPtr = CoreJNI.IVolumeControllerVector_doRemove(swigCPtr, this,  index);
    return (cPtr == 0) ? null : new IVolumeController(cPtr, false);
  }

  private void insertController(int index, IVolumeController element) {
    CoreJNI.IVolumeControllerVector_doAdd__SWIG_1(swigCPtr, this,  index, IVolumeController.getCPtr(element), element);
  }

  private void addController(IVolumeController element) {
    CoreJNI.IVolumeControllerVector_doAdd__SWIG_0(swigCPtr, this, IVolumeController.getCPtr(element), element);
  }

  private void removeControllerRange(int fromIndex, int toIndex) {
    CoreJNI.IVolumeControllerVector_doRemoveRange(swigCPtr, this,  fromIndex,  toIndex);
  }

  private int controllerCount() {
    return CoreJNI.IVolumeControllerVector_doSize(swigCPtr, this);
  }

  public void clear() {
    CoreJNI.IVolumeControllerVector_clear(swigCPtr, this);
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public boolean isEmpty() {
    return CoreJNI.IVolumeControllerVector_isEmpty(swigCPtr, this);
  }

  public IVolumeController get(int index) {
    return getController(index);
  }

  /**
   * Returns the element previously at the index, as a new non-owning wrapper, or null if the
   * native side returns zero.
   */
  public IVolumeController set(int index, IVolumeController e) {
    return setController(index, e);
  }

  private IVolumeController setController(int index, IVolumeController e) {
    long cPtr = CoreJNI.IVolumeControllerVector_doSet(swigCPtr, this,  index, IVolumeController.getCPtr(e), e);
    return (cPtr == 0) ? null : new IVolumeController(cPtr, false);
 }

  public int size() {
    return controllerCount();
  }

}
