/*
 * Presents a native sequence of marker entries as a random-access java.util.List of MarkerEntry,
 * and forwards each operation to CoreJNI on the held pointer. Elements come back as non-owning
 * MarkerEntry wrappers, so deleting them never frees the stored markers. Adds and removes
 * increment modCount before the native call so iterators fail fast. The vector frees its native
 * storage only when it owns it.
 */
package com.talridex.aenative;

import java.util.AbstractList;
import java.util.RandomAccess;

public class MarkerEntryVector extends AbstractList<MarkerEntry> implements RandomAccess {
    protected transient boolean memOwn;
    private transient long nativePtr;

    /**
     * Markers.getMarkerList passes true, so each vector it returns frees its native vector on
     * delete or finalization.
     */
    public MarkerEntryVector(long nativePtr, boolean ownsMemory) {
        this.memOwn = ownsMemory;
        this.nativePtr = nativePtr;
    }

    private MarkerEntry getEntryAt(int index) {
        long entryPtr = CoreJNI.MarkerEntryVector_doGet(this.nativePtr, this, index);
        // A zero address becomes null; otherwise the entry is wrapped without ownership.
        return entryPtr == 0L ? null : new MarkerEntry(entryPtr, false);
    }

    private MarkerEntry removeEntryAt(int index) {
        long entryPtr = CoreJNI.MarkerEntryVector_doRemove(this.nativePtr, this, index);
        return entryPtr == 0L ? null : new MarkerEntry(entryPtr, false);
    }

    private MarkerEntry setEntryAt(int index, MarkerEntry entry) {
        // The replacement goes in by its native address; the previous entry comes back unowned, or
        // as null when the result is zero.
        long entryPtr = CoreJNI.MarkerEntryVector_doSet(this.nativePtr, this, index, MarkerEntry.getCPtr(entry), entry);
        return entryPtr == 0L ? null : new MarkerEntry(entryPtr, false);
    }

    public void add(int index, MarkerEntry entry) {
        // Counted before the insert so iterators already open on this list notice the change.
        ++this.modCount;
        this.insertEntry(index, entry);
    }

    public boolean add(MarkerEntry entry) {
        ++this.modCount;
        this.addEntry(entry);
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
                CoreJNI.delete_MarkerEntryVector(this.nativePtr);
            }

            this.nativePtr = 0L;
        }

    }

    public MarkerEntry remove(int index) {
        ++this.modCount;
        return this.removeEntryAt(index);
    }

    protected void removeRange(int fromIndex, int toIndex) {
        // Reached through AbstractList's subList views; fromIndex is inclusive and toIndex is
        // exclusive.
        ++this.modCount;
        this.removeEntryRange(fromIndex, toIndex);
    }

    private void insertEntry(int index, MarkerEntry entry) {
        CoreJNI.MarkerEntryVector_doAdd__SWIG_1(this.nativePtr, this, index, MarkerEntry.getCPtr(entry), entry);
    }

    private void addEntry(MarkerEntry entry) {
        CoreJNI.MarkerEntryVector_doAdd__SWIG_0(this.nativePtr, this, MarkerEntry.getCPtr(entry), entry);
    }

    private void removeEntryRange(int fromIndex, int toIndex) {
        CoreJNI.MarkerEntryVector_doRemoveRange(this.nativePtr, this, fromIndex, toIndex);
    }

    private int sizeImpl() {
        return CoreJNI.MarkerEntryVector_doSize(this.nativePtr, this);
    }

    public void clear() {
        CoreJNI.MarkerEntryVector_clear(this.nativePtr, this);
    }

    protected void finalize() {
        this.delete();
    }

    /**
     * Answered by native code directly rather than by comparing size with zero.
     */
    public boolean isEmpty() {
        return CoreJNI.MarkerEntryVector_isEmpty(this.nativePtr, this);
    }

    public MarkerEntry get(int index) {
        return this.getEntryAt(index);
    }

    /**
     * set leaves the size unchanged, so modCount is not touched.
     */
    public MarkerEntry set(int index, MarkerEntry entry) {
        return this.setEntryAt(index, entry);
    }

    public int size() {
        return this.sizeImpl();
    }
}
