/*
 * Exposes a native vector as a List<Integer>, passing each element to CoreJNI as a Java int and
 * boxing results on the way back. The add, remove and removeRange methods increment modCount
 * before the native call so AbstractList iterators notice structural changes. The native vector is
 * released only when the wrapper was built with ownership, as the no-argument constructor does;
 * delete() and finalization share the same one-time release.
 */
package com.talridex.aenative;

import java.util.AbstractList;
import java.util.RandomAccess;

public class LongVector extends AbstractList<Integer> implements RandomAccess {
  protected transient boolean ownsNative;
  private transient long nativePointer;

  public LongVector(long cPtr, boolean cMemoryOwn) {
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
   * Clearing ownsNative before the native delete keeps a later finalize from freeing again. A
   * non-owned vector is never freed here, but its pointer is still set to 0.
   */
  public synchronized void delete() {
    if (nativePointer != 0) {
      if (ownsNative) {
        ownsNative = false;
        CoreJNI.delete_LongVector(nativePointer);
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

public LongVector() {
    this(CoreJNI.new_LongVector__SWIG_0(), true);
  }

  private void doAppend(int element) {
    CoreJNI.LongVector_doAdd__SWIG_0(nativePointer, this, element);
  }

  private void doInsert(int index, int element) {
    CoreJNI.LongVector_doAdd__SWIG_1(nativePointer, this, index, element);
  }

  private int doGet(int index) {
    return CoreJNI.LongVector_doGet(nativePointer, this, index);
  }

  private int doRemove(int index) {
    return CoreJNI.LongVector_doRemove(nativePointer, this, index);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    CoreJNI.LongVector_doRemoveRange(nativePointer, this, fromIndex, toIndex);
  }

  private int doSet(int index, int element) {
    return CoreJNI.LongVector_doSet(nativePointer, this, index, element);
  }

  private int doSize() {
    return CoreJNI.LongVector_doSize(nativePointer, this);
  }

  /**
   * A null argument gives 0, which lets callers pass an absent vector on to native code.
   */
  public static long getCPtr(LongVector obj) {
	    return (obj == null) ? 0 : obj.nativePointer;
	  }

	@Override
	public void clear() {
		CoreJNI.LongVector_clear(nativePointer, this);
	}

	@Override
	protected void finalize() {
	    delete();
	  }

	@Override
	public boolean isEmpty() {
		return CoreJNI.LongVector_isEmpty(nativePointer, this);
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
