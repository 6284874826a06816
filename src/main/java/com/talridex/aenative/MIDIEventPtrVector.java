/*
 * Presents a native sequence of MIDIEvent pointers as a random-access java.util.List, and routes
 * get, set, add, remove, range removal, size, clear and isEmpty to CoreJNI. Adds and removes
 * increment modCount before the native call, so AbstractList iterators fail fast after such a
 * change. Elements come back as non-owning MIDIEvent wrappers, and delete frees the vector's own
 * native storage only when this wrapper owns it.
 */
package com.talridex.aenative;

import java.util.AbstractList;
import java.util.RandomAccess;

public class MIDIEventPtrVector extends AbstractList<MIDIEvent> implements RandomAccess {
    protected transient boolean memOwn;
    private transient long nativePtr;

    public MIDIEventPtrVector(long nativePtr, boolean ownsMemory) {
        this.memOwn = ownsMemory;
        this.nativePtr = nativePtr;
    }

    private MIDIEvent getEventAt(int index) {
        long eventPtr = CoreJNI.MIDIEventPtrVector_doGet(this.nativePtr, this, index);
        // A zero address becomes null; otherwise the wrapper does not own the event, so deleting
        // it leaves the vector's element in place.
        return eventPtr == 0L ? null : new MIDIEvent(eventPtr, false);
    }

    private MIDIEvent removeEventAt(int index) {
        long eventPtr = CoreJNI.MIDIEventPtrVector_doRemove(this.nativePtr, this, index);
        return eventPtr == 0L ? null : new MIDIEvent(eventPtr, false);
    }

    private MIDIEvent setEventAt(int index, MIDIEvent event) {
        // The new element goes in by its native address, and the previous element comes back as a
        // non-owning wrapper, or null for zero.
        long eventPtr = CoreJNI.MIDIEventPtrVector_doSet(this.nativePtr, this, index, MIDIEvent.getCPtr(event), event);
        return eventPtr == 0L ? null : new MIDIEvent(eventPtr, false);
    }

    public void add(int index, MIDIEvent event) {
        // Counted before the insert so iterators already open on this list notice the change.
        ++this.modCount;
        this.insertEvent(index, event);
    }

    public boolean add(MIDIEvent event) {
        ++this.modCount;
        this.addEvent(event);
        return true;
    }

    /**
     * Frees the native vector only when owned and then zeroes the pointer, so repeated calls do
     * nothing.
     */
    public synchronized void delete() {
        if (this.nativePtr != 0L) {
            if (this.memOwn) {
                this.memOwn = false;
                CoreJNI.delete_MIDIEventPtrVector(this.nativePtr);
            }

            this.nativePtr = 0L;
        }

    }

    public MIDIEvent remove(int index) {
        ++this.modCount;
        return this.removeEventAt(index);
    }

    protected void removeRange(int fromIndex, int toIndex) {
        // Used by AbstractList's subList views; the range runs from fromIndex inclusive to toIndex
        // exclusive.
        ++this.modCount;
        this.removeEventRange(fromIndex, toIndex);
    }

    public MIDIEventPtrVector() {
        this(CoreJNI.new_MIDIEventPtrVector__SWIG_0(), true);
    }

    private void insertEvent(int index, MIDIEvent event) {
        CoreJNI.MIDIEventPtrVector_doAdd__SWIG_1(this.nativePtr, this, index, MIDIEvent.getCPtr(event), event);
    }

    private void addEvent(MIDIEvent event) {
        CoreJNI.MIDIEventPtrVector_doAdd__SWIG_0(this.nativePtr, this, MIDIEvent.getCPtr(event), event);
    }

    private void removeEventRange(int fromIndex, int toIndex) {
        CoreJNI.MIDIEventPtrVector_doRemoveRange(this.nativePtr, this, fromIndex, toIndex);
    }

    private int sizeImpl() {
        return CoreJNI.MIDIEventPtrVector_doSize(this.nativePtr, this);
    }

    public static long getCPtr(MIDIEventPtrVector vector) {
        return vector == null ? 0L : vector.nativePtr;
    }

    public void clear() {
        CoreJNI.MIDIEventPtrVector_clear(this.nativePtr, this);
    }

    protected void finalize() {
        this.delete();
    }

    public boolean isEmpty() {
        return CoreJNI.MIDIEventPtrVector_isEmpty(this.nativePtr, this);
    }

    public MIDIEvent get(int index) {
        return this.getEventAt(index);
    }

    /**
     * set leaves the size unchanged, so modCount is not touched, as AbstractList allows.
     */
    public MIDIEvent set(int index, MIDIEvent event) {
        return this.setEventAt(index, event);
    }

    public int size() {
        return this.sizeImpl();
    }
}
