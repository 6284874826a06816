/*
 * Presents a native int vector as a java.util.List<Integer>, boxing and unboxing each value and
 * forwarding every list operation to a CoreJNI call on the stored native pointer. The add and
 * remove methods bump modCount before calling native code, so iterators inherited from
 * AbstractList can detect changes made while iterating. The native vector is freed only when this
 * wrapper owns it, which is the case for the no-argument constructor or when true is passed;
 * delete() or finalization releases it once and zeroes the pointer.
 */
package com.talridex.aenative;

import java.util.AbstractList;
import java.util.RandomAccess;

public class IntVector extends AbstractList<Integer> implements RandomAccess {
  protected transient boolean ownsNative;
  private transient long nativePointer;

  public IntVector(long cPtr, boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePointer = cPtr;
  }

@Override
  public void add(int index, Integer element) {
    modCount++;
    doInsert(index, element);
  }

@Override
  public boolean add(Integer element) {
    modCount++;
    doAppend(element);
    return true;
  }

  /**
   * Ownership is cleared before the native free, so a second call, or finalize after an explicit
   * delete, cannot free twice. The pointer is zeroed even for a borrowed vector, so later calls
   * pass 0.
   */
  public synchronized void delete() {
    if (nativePointer != 0) {
      if (ownsNative) {
        ownsNative = false;
        CoreJNI.delete_IntVector(nativePointer);
      }
      nativePointer = 0;
    }
  }

@Override
  public Integer remove(int index) {
    modCount++;
    return doRemove(index);
  }

@Override
  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

public IntVector() {
    this(CoreJNI.new_IntVector__SWIG_0(), true);
  }

  private void doAppend(int element) {
    CoreJNI.IntVector_doAdd__SWIG_0(nativePointer, this, element);
  }

  private void doInsert(int index, int element) {
    CoreJNI.IntVector_doAdd__SWIG_1(nativePointer, this, index, element);
  }

  private int doGet(int index) {
    return CoreJNI.IntVector_doGet(nativePointer, this, index);
  }

  private int doRemove(int index) {
    return CoreJNI.IntVector_doRemove(nativePointer, this, index);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    CoreJNI.IntVector_doRemoveRange(nativePointer, this, fromIndex, toIndex);
  }

  private int doSet(int index, int element) {
    return CoreJNI.IntVector_doSet(nativePointer, this, index, element);
  }

  private int doSize() {
    return CoreJNI.IntVector_doSize(nativePointer, this);
  }

  /**
   * A null vector maps to pointer 0, so callers can hand an absent argument to native calls
   * without a separate check.
   */
  public static long getCPtr(IntVector obj) {
	    return (obj == null) ? 0 : obj.nativePointer;
	  }

	@Override
	public void clear() {
		CoreJNI.IntVector_clear(nativePointer, this);
	}

	@Override
	protected void finalize() {
	    delete();
	  }

	@Override
	public boolean isEmpty() {
		return CoreJNI.IntVector_isEmpty(nativePointer, this);
	}

@Override
	public Integer get(int n) {
		return Integer.valueOf(doGet(n));
	}

@Override
	public Integer set(int n, Integer new_val) {
		return Integer.valueOf(doSet(n, new_val.intValue()));
	}

@Override
	public int size() {
		return doSize();
	}
}
