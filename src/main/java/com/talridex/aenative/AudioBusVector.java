/*
 * Presents a native vector of audio buses as a java.util.List, so standard indexing, iteration and
 * list algorithms work on it. Every read and write goes straight to the native vector, and nothing
 * is cached in Java. add, remove and removeRange bump AbstractList's modCount, so open iterators
 * fail fast after those changes. Each element read comes back as a new non-owning AudioBus, or
 * null for zero.
 */
package com.talridex.aenative;

import java.util.AbstractList;
import java.util.RandomAccess;

public class AudioBusVector extends AbstractList<AudioBus> implements RandomAccess {
    private transient long nativePtr;
    /**
     * True when delete must free the native vector. It is cleared on the first release, so the
     * release happens at most once.
     */
    protected transient boolean ownsMemory;

    public AudioBusVector(long cPtr, boolean cMemoryOwn) {
        ownsMemory = cMemoryOwn;
        nativePtr = cPtr;
    }

    private AudioBus doGet(int index) {
        long cPtr = CoreJNI.AudioBusVector_doGet(nativePtr, this, index);
        // Each get builds a fresh wrapper, so two reads of one index return different Java objects
        // that share the native bus.
        return (cPtr == 0) ? null : new AudioBus(cPtr, false);
    }

    private AudioBus doRemove(int index) {
        long cPtr = CoreJNI.AudioBusVector_doRemove(nativePtr, this, index);
        return (cPtr == 0) ? null : new AudioBus(cPtr, false);
    }

    private AudioBus doSet(int index, AudioBus val) {
        long cPtr = CoreJNI.AudioBusVector_doSet(nativePtr, this, index, AudioBus.getCPtr(val), val);
        return (cPtr == 0) ? null : new AudioBus(cPtr, false);
    }

    @Override
    public void add(int index, AudioBus e) {
        // Incrementing modCount before the native insert makes any open iterator throw
        // ConcurrentModificationException on its next step.
        modCount++;
        doAddAt(index, e);
    }

    @Override
    public boolean add(AudioBus e) {
        modCount++;
        doAdd(e);
        // Always returns true, as Collection.add requires once the element has been appended.
        return true;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (nativePtr != 0) {
            if (ownsMemory) {
                ownsMemory = false;
                CoreJNI.delete_AudioBusVector(nativePtr);
            }
            nativePtr = 0;
        }
    }

    @Override
    public AudioBus get(int index) {
        return doGet(index);
    }

    @Override
    public AudioBus remove(int index) {
        modCount++;
        return doRemove(index);
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        modCount++;
        doRemoveRange(fromIndex, toIndex);
    }

    @Override
    public AudioBus set(int index, AudioBus e) {
        // Replacing an element leaves the size unchanged, so modCount stays as it is. The previous
        // element comes back from doSet.
        return doSet(index, e);
    }

    @Override
    public int size() {
        // Size is asked of the native vector on every call, and AbstractList's iterator relies on
        // it together with get, so iteration makes native calls at each step.
        return doSize();
    }

    private void doAddAt(int index, AudioBus element) {
        CoreJNI.AudioBusVector_doAdd__SWIG_1(nativePtr, this, index, AudioBus.getCPtr(element), element);
    }

    private void doAdd(AudioBus element) {
        CoreJNI.AudioBusVector_doAdd__SWIG_0(nativePtr, this, AudioBus.getCPtr(element), element);
    }

    private void doRemoveRange(int fromIndex, int toIndex) {
        CoreJNI.AudioBusVector_doRemoveRange(nativePtr, this, fromIndex, toIndex);
    }

    private int doSize() {
        return CoreJNI.AudioBusVector_doSize(nativePtr, this);
    }

    @Override
    public void clear() {
        CoreJNI.AudioBusVector_clear(nativePtr, this);
    }

    @Override
    public boolean isEmpty() {
        // Queries the native vector directly instead of comparing size with zero.
        return CoreJNI.AudioBusVector_isEmpty(nativePtr, this);
    }

}
