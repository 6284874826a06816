/*
 * Presents a native vector of eXtreamParm handles as a java.util List. Every read, write and size
 * query goes straight to CoreJNI, so no elements are held on the Java side. add, remove and
 * removeRange bump modCount, so the iterators AbstractList provides fail fast when those changes
 * happen during iteration. release frees the native vector only when this wrapper was built with
 * ownership.
 */
package com.talridex.aenative;

import java.util.AbstractList;
import java.util.RandomAccess;

public class eXtreamParmVector extends AbstractList<eXtreamParm> implements RandomAccess {
    protected transient boolean ownsCMemory;
    private transient long nativeHandle;

    public eXtreamParmVector(long nativeHandle, boolean setOwnership) {
        this.ownsCMemory = setOwnership;
        this.nativeHandle = nativeHandle;
    }

    /**
     * Elements come back as fresh non-owning wrappers, so calling get(0) twice returns two
     * distinct objects, and a zero handle gives null.
     */
    private eXtreamParm getParmAt(int index) {
        long lParm = CoreJNI.eXtreamParmVector_doGet(this.nativeHandle, this, index);
        return lParm == 0L ? null : new eXtreamParm(lParm, false);
    }

    private eXtreamParm removeParmAt(int index) {
        long lParm = CoreJNI.eXtreamParmVector_doRemove(this.nativeHandle, this, index);
        return lParm == 0L ? null : new eXtreamParm(lParm, false);
    }

    private eXtreamParm setParmAt(int index, eXtreamParm obj) {
        long lParm = CoreJNI.eXtreamParmVector_doSet(this.nativeHandle, this, index,
                eXtreamParm.getCPtr(obj), obj);
        return lParm == 0L ? null : new eXtreamParm(lParm, false);
    }

    @Override
    public void add(int index, eXtreamParm obj) {
        ++this.modCount;
        this.insertParmAt(index, obj);
    }

    @Override
    public boolean add(eXtreamParm obj) {
        ++this.modCount;
        this.appendParm(obj);
        return true;
    }

    /**
     * ownsCMemory is cleared before delete_eXtreamParmVector and the handle is set to 0
     * afterwards, so calling release again, or finalize after release, does nothing.
     */
    public synchronized void release() {
        long l = this.nativeHandle;
        if (l != 0L) {
            if (this.ownsCMemory) {
                this.ownsCMemory = false;
                CoreJNI.delete_eXtreamParmVector(l);
            }

            this.nativeHandle = 0L;
        }

    }

    @Override
    public eXtreamParm remove(int index) {
        ++this.modCount;
        return this.removeParmAt(index);
    }

    /**
     * Reached through AbstractList: for example, subList(1, 3).clear() ends here with fromIndex 1
     * and toIndex 3.
     */
    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        ++this.modCount;
        this.removeParmRange(fromIndex, toIndex);
    }

    private void insertParmAt(int index, eXtreamParm obj) {
        CoreJNI.eXtreamParmVector_doAdd__SWIG_1(this.nativeHandle, this, index,
                eXtreamParm.getCPtr(obj), obj);
    }

    private void appendParm(eXtreamParm obj) {
        CoreJNI.eXtreamParmVector_doAdd__SWIG_0(this.nativeHandle, this,
                eXtreamParm.getCPtr(obj), obj);
    }

    private void removeParmRange(int fromIndex, int toIndex) {
        CoreJNI.eXtreamParmVector_doRemoveRange(this.nativeHandle, this, fromIndex,
                toIndex);
    }

    private int nativeSize() {
        return CoreJNI.eXtreamParmVector_doSize(this.nativeHandle, this);
    }

    @Override
    public void clear() {
        CoreJNI.eXtreamParmVector_clear(this.nativeHandle, this);
    }

    @Override
    protected void finalize() {
        this.release();
    }

    @Override
    public boolean isEmpty() {
        return CoreJNI.eXtreamParmVector_isEmpty(this.nativeHandle, this);
    }

    @Override
    public eXtreamParm get(int index) {
        return this.getParmAt(index);
    }

    /**
     * Under the List contract set is not a structural change, so modCount stays as it is; the old
     * element comes back as a new wrapper, or null.
     */
    @Override
    public eXtreamParm set(int index, eXtreamParm obj) {
        return this.setParmAt(index, obj);
    }

    @Override
    public int size() {
        return this.nativeSize();
    }
}
