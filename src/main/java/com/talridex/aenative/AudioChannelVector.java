/*
 * Presents a native vector of audio channels as a java.util.List backed entirely by native calls,
 * with no Java-side copy. Indexing, size, emptiness and clearing all go to the native vector. add,
 * remove and removeRange increment modCount, so AbstractList iterators detect those changes.
 * Elements come back as new AudioChannel wrappers that do not own the native channels, or null
 * where the native side returns zero.
 */
package com.talridex.aenative;

import java.util.AbstractList;
import java.util.RandomAccess;

public class AudioChannelVector extends AbstractList<AudioChannel> implements RandomAccess {
    private transient long nativePtr;
    /**
     * Decides whether delete frees the native vector. It is reset on release, so a second delete
     * or a later finalize frees nothing.
     */
    protected transient boolean ownsMemory;

    public AudioChannelVector(long cPtr, boolean cMemoryOwn) {
        ownsMemory = cMemoryOwn;
        nativePtr = cPtr;
    }

    private AudioChannel doGet(int index) {
        long cPtr = CoreJNI.AudioChannelVector_doGet(nativePtr, this, index);
        // Each read returns a new wrapper around the same native channel, so identity comparison
        // between two reads of one index fails.
        return (cPtr == 0) ? null : new AudioChannel(cPtr, false);
    }

    private AudioChannel doRemove(int index) {
        long cPtr = CoreJNI.AudioChannelVector_doRemove(nativePtr, this, index);
        return (cPtr == 0) ? null : new AudioChannel(cPtr, false);
    }

    private AudioChannel doSet(int index, AudioChannel val) {
        long cPtr = CoreJNI.AudioChannelVector_doSet(nativePtr, this, index, AudioChannel.getCPtr(val), val);
        return (cPtr == 0) ? null : new AudioChannel(cPtr, false);
    }

    @Override
    public void add(int index, AudioChannel e) {
        // modCount rises before the native insert, so an iterator opened earlier throws
        // ConcurrentModificationException on its next step.
        modCount++;
        doAddAt(index, e);
    }

    @Override
    public boolean add(AudioChannel e) {
        modCount++;
        doAdd(e);
        // Returns true unconditionally, meeting Collection.add's rule for a list that always
        // accepts the element.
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
                CoreJNI.delete_AudioChannelVector(nativePtr);
            }
            nativePtr = 0;
        }
    }

    @Override
    public AudioChannel get(int index) {
        return doGet(index);
    }

    @Override
    public AudioChannel remove(int index) {
        modCount++;
        return doRemove(index);
    }

    /**
     * The range follows AbstractList's contract with toIndex exclusive: arguments 0 and 2 cover
     * the first two elements.
     */
    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        modCount++;
        doRemoveRange(fromIndex, toIndex);
    }

    /**
     * Replacing keeps the size, so modCount is left alone. The old element is returned unowned, or
     * null for zero.
     */
    @Override
    public AudioChannel set(int index, AudioChannel e) {
        return doSet(index, e);
    }

    @Override
    public int size() {
        // Asked of the native vector every time, which AbstractList's iterator and index checks
        // depend on.
        return doSize();
    }

    private void doAddAt(int index, AudioChannel element) {
        CoreJNI.AudioChannelVector_doAdd__SWIG_1(nativePtr, this, index, AudioChannel.getCPtr(element), element);
    }

    private void doAdd(AudioChannel element) {
        CoreJNI.AudioChannelVector_doAdd__SWIG_0(nativePtr, this, AudioChannel.getCPtr(element), element);
    }

    private void doRemoveRange(int fromIndex, int toIndex) {
        CoreJNI.AudioChannelVector_doRemoveRange(nativePtr, this, fromIndex, toIndex);
    }

    private int doSize() {
        return CoreJNI.AudioChannelVector_doSize(nativePtr, this);
    }

    @Override
    public void clear() {
        CoreJNI.AudioChannelVector_clear(nativePtr, this);
    }

    @Override
    public boolean isEmpty() {
        // Goes straight to the native vector instead of testing whether size equals zero.
        return CoreJNI.AudioChannelVector_isEmpty(nativePtr, this);
    }

}
