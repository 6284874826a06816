/*
 * Presents a native vector of MIDI devices as a List<MidiDevice>. Elements go to native code as a
 * pointer from MidiDevice.getCPtr together with the object itself. They come back as new
 * MidiDevice wrappers created without ownership, so a wrapper returned by get, remove or set never
 * frees the device. The add, remove and removeRange methods bump modCount first so AbstractList
 * iterators can detect changes. The vector itself is freed by delete() or finalization only when
 * owned.
 */
package com.talridex.aenative;

import java.util.AbstractList;
import java.util.RandomAccess;

public class MIDIDeviceVector extends AbstractList<MidiDevice> implements RandomAccess {
  protected transient boolean ownsNative;
  private transient long nativePointer;

  public MIDIDeviceVector(long cPtr, boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePointer = cPtr;
  }

  private MidiDevice doGet(int index) {
    // Each call builds a fresh wrapper, so two get calls for the same index return distinct
    // objects. A native 0 becomes null.
    long cPtr = CoreJNI.MIDIDeviceVector_doGet(nativePointer, this, index);
    return (cPtr == 0) ? null : new MidiDevice(cPtr, false);
  }

  private MidiDevice doRemove(int index) {
    long cPtr = CoreJNI.MIDIDeviceVector_doRemove(nativePointer, this, index);
    return (cPtr == 0) ? null : new MidiDevice(cPtr, false);
  }

  private MidiDevice doSet(int index, MidiDevice element) {
    long cPtr = CoreJNI.MIDIDeviceVector_doSet(nativePointer, this, index, MidiDevice.getCPtr(element), element);
    return (cPtr == 0) ? null : new MidiDevice(cPtr, false);
  }

@Override
  public void add(int index, MidiDevice element) {
    modCount++;
    doInsert(index, element);
  }

@Override
  public boolean add(MidiDevice element) {
    modCount++;
    doAppend(element);
    return true;
  }

  public synchronized void delete() {
    // An unowned vector is never freed here, but its pointer is still zeroed so this wrapper no
    // longer reaches native memory.
    if (nativePointer != 0) {
      if (ownsNative) {
        ownsNative = false;
        CoreJNI.delete_MIDIDeviceVector(nativePointer);
      }
      nativePointer = 0;
    }
  }

@Override
  public MidiDevice remove(int index) {
    modCount++;
    return doRemove(index);
  }

@Override
  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  private void doInsert(int index, MidiDevice element) {
    CoreJNI.MIDIDeviceVector_doAdd__SWIG_1(nativePointer, this, index, MidiDevice.getCPtr(element), element);
  }

  private void doAppend(MidiDevice element) {
    CoreJNI.MIDIDeviceVector_doAdd__SWIG_0(nativePointer, this, MidiDevice.getCPtr(element), element);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    CoreJNI.MIDIDeviceVector_doRemoveRange(nativePointer, this, fromIndex, toIndex);
  }

  private int doSize() {
    return CoreJNI.MIDIDeviceVector_doSize(nativePointer, this);
  }

    @Override
    public void clear() {
		CoreJNI.MIDIDeviceVector_clear(nativePointer, this);
	}

	@Override
	protected void finalize() {
	    delete();
	  }

	@Override
	public boolean isEmpty() {
		return CoreJNI.MIDIDeviceVector_isEmpty(nativePointer, this);
	}

@Override
	public MidiDevice get(int n) {
		return doGet(n);
	}

@Override
	public MidiDevice set(int n, MidiDevice new_val) {
		return doSet(n, new_val);
	}

@Override
	public int size() {
		return doSize();
	}
}
