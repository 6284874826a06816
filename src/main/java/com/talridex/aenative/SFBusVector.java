/*
 * Presents a native vector of buses as a java.util List by forwarding size, get, set, add and
 * remove calls to CoreJNI. Each element read back is a new non-owning SFBus wrapper, or null for a
 * zero address. The public add and remove methods bump AbstractList's modCount before forwarding,
 * and removeRange does the same, so iterators inherited from AbstractList can detect those
 * changes. The vector frees its native storage only when it was created with ownership.
 */
package com.talridex.aenative;

import java.util.AbstractList;
import java.util.RandomAccess;

public class SFBusVector extends AbstractList<SFBus> implements RandomAccess {
	private transient long cPtr;
	protected transient boolean cMemOwn;
	
	public SFBusVector(long _swig_ptr, boolean _swig_own) {
		cMemOwn = _swig_own;
		cPtr = _swig_ptr;
	}
		
	private SFBus doGet(int _index) {
      long ptr = CoreJNI.SFBusVector_doGet(cPtr, this, _index);
		// Each call creates a separate non-owning wrapper, so two get calls for the same index
		// return different Java objects.
		return (ptr == 0) ? null : new SFBus(ptr, false);
	}

	private SFBus doRemove(int _index) {
      long ptr = CoreJNI.SFBusVector_doRemove(cPtr, this, _index);
		return (ptr == 0) ? null : new SFBus(ptr, false);
	}

	private SFBus doSet(int _index, SFBus _val) {
      // Returns the element previously stored at _index, again as a non-owning wrapper.
      long ptr = CoreJNI.SFBusVector_doSet(cPtr, this, _index, SFBus.getCPtr(_val), _val);
		return (ptr == 0) ? null : new SFBus(ptr, false);
	}

	@Override
	public void add(int _index, SFBus _val) {
		// Incrementing modCount lets an iterator created before this insert throw
		// ConcurrentModificationException instead of walking a changed list.
		modCount++;
		addAt(_index, _val);
	}

	@Override
	public boolean add(SFBus _obj) {
		modCount++;
		doAdd(_obj);
		// List.add must report whether the list changed; appending always changes it, so the
		// method returns true.
		return true;
	}

	public synchronized void delete() {
		if (cPtr != 0) {
			if (cMemOwn) {
				cMemOwn = false;
            CoreJNI.delete_SFBusVector(cPtr);
         }
         cPtr = 0;
      }
	}

	@Override
	public SFBus remove(int _index) {
		modCount++;
		return doRemove(_index);
	}

	@Override
	protected void removeRange(int _start, int _end) {
		modCount++;
		doRemoveRange(_start, _end);
	}

	private void addAt(int _index, SFBus _val) {
		CoreJNI.SFBusVector_doAdd__SWIG_1(cPtr, this, _index, SFBus.getCPtr(_val), _val);
	}

	private void doAdd(SFBus _val) {
		CoreJNI.SFBusVector_doAdd__SWIG_0(cPtr, this, SFBus.getCPtr(_val), _val);
	}

	private void doRemoveRange(int _start, int _end) {
		CoreJNI.SFBusVector_doRemoveRange(cPtr, this, _start, _end);
	}

	private int doSize() {
		return CoreJNI.SFBusVector_doSize(cPtr, this);
	}

	@Override
	public void clear() {
		CoreJNI.SFBusVector_clear(cPtr, this);
	}

	@Override
	protected void finalize() {
		delete();
	}

	@Override
	public boolean isEmpty() {
		// Asks the native vector directly instead of comparing size() with zero.
		return CoreJNI.SFBusVector_isEmpty(cPtr, this);
	}

	@Override
	public SFBus get(int _index) {
		return doGet(_index);
	}

	@Override
	public SFBus set(int _index, SFBus _value) {
		return doSet(_index, _value);
	}

	@Override
	public int size() {
		return doSize();
	}

}
