/*
 * Exposes a native map from MIDIEvent keys to MIDIEvent values as a java.util.Map, and sends every
 * read and write through CoreJNI on the held native pointer. Lookups, puts and removes first get a
 * native iterator from find and compare it with a fresh end iterator to decide whether the key is
 * present. entrySet walks from begin to end and builds one Map.Entry per position, whose getters
 * and setValue act on the native entry through that position's iterator. The map and each iterator
 * free their native object in delete only when they own it, and finalize also calls delete.
 */
package com.talridex.aenative;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MIDIEventMap extends AbstractMap<MIDIEvent, MIDIEvent> {
    /**
     * True when this wrapper must free the native map; delete clears it before freeing, so a
     * second delete skips the native free.
     */
    protected transient boolean memOwn;
    private transient long nativePtr;

    /**
     * Wraps an existing native map; ownsMemory decides whether delete frees it.
     */
    public MIDIEventMap(long nativePtr, boolean ownsMemory) {
        this.memOwn = ownsMemory;
        this.nativePtr = nativePtr;
    }

    /**
     * The first call frees the native map if owned and zeroes the pointer, and later calls see
     * zero and do nothing. It is synchronized so an explicit delete and finalize cannot both free
     * the map.
     */
    public synchronized void delete() {
        if (this.nativePtr != 0L) {
            if (this.memOwn) {
                this.memOwn = false;
                CoreJNI.delete_MIDIEventMap(this.nativePtr);
            }

            this.nativePtr = 0L;
        }

    }

    public boolean containsKey(Object object) {
        // A key that is not a MIDIEvent, null included, can never be in the map, so false is
        // returned without a native call.
        if (!(object instanceof MIDIEvent)) {
            return false;
        } else {
            MIDIEvent key = (MIDIEvent)object;
            return this.containsEvent(key);
        }
    }

    public Set<Map.Entry<MIDIEvent, MIDIEvent>> entrySet() {
        // The HashSet is a snapshot, so adding to or removing from it leaves the native map
        // unchanged, while each entry's setValue writes through to the native map.
        Set entries = new HashSet();
        Iterator iterator = this.begin();
        Iterator endIterator = this.end();

        // Each step replaces the local iterator with a new one from next, so every entry keeps the
        // iterator for its own position instead of sharing one cursor.
        for(; iterator.notEquals(endIterator); iterator = iterator.next()) {
            // The anonymous entry keeps Object's identity equals and hashCode, so no two entries
            // collapse into one in the HashSet.
            entries.add((new Map.Entry<MIDIEvent, MIDIEvent>() {
                private Iterator iterator;

                // Reads the old value before overwriting it so it can be returned, as Map.Entry's
                // setValue requires.
                public MIDIEvent setValue(MIDIEvent value) {
                    MIDIEvent previous = this.iterator.getValueEvent();
                    this.iterator.setValueEvent(value);
                    return previous;
                }

                // Returns this so the entry can be built and given its iterator in one expression
                // inside add.
                private Map.Entry<MIDIEvent, MIDIEvent> setIterator(Iterator iterator) {
                    this.iterator = iterator;
                    return this;
                }

                public MIDIEvent getKey() {
                    return this.iterator.getKeyEvent();
                }

                public MIDIEvent getValue() {
                    return this.iterator.getValueEvent();
                }
            }).setIterator(iterator));
        }

        return entries;
    }

    public MIDIEvent get(Object object) {
        if (!(object instanceof MIDIEvent)) {
            return null;
        } else {
            MIDIEvent key = (MIDIEvent)object;
            // When the key is absent, find yields an iterator that compares equal to end, and null
            // is returned.
            Iterator iterator = this.find(key);
            return iterator.notEquals(this.end()) ? iterator.getValueEvent() : null;
        }
    }

    /**
     * Overwrites in place and returns the old value when the key exists; otherwise it inserts and
     * returns null.
     */
    public MIDIEvent put(MIDIEvent key, MIDIEvent object) {
        Iterator iterator = this.find(key);
        if (iterator.notEquals(this.end())) {
            MIDIEvent previous = iterator.getValueEvent();
            iterator.setValueEvent(object);
            return previous;
        } else {
            // Only reached after find has shown the key is absent.
            this.putUnchecked(key, object);
            return null;
        }
    }

    public MIDIEvent remove(Object object) {
        if (!(object instanceof MIDIEvent)) {
            return null;
        } else {
            MIDIEvent key = (MIDIEvent)object;
            Iterator iterator = this.find(key);
            if (iterator.notEquals(this.end())) {
                // Read before removal so the value can still be returned.
                MIDIEvent previous = iterator.getValueEvent();
                this.removeUnchecked(iterator);
                return previous;
            } else {
                return null;
            }
        }
    }

    public MIDIEventMap() {
        // Creates a new native map that this wrapper owns and frees on delete.
        this(CoreJNI.new_MIDIEventMap__SWIG_0(), true);
    }

    private Iterator begin() {
        // Iterators from begin, end, find and next are owned by their Iterator wrapper and freed
        // when it is deleted or finalized.
        return new Iterator(CoreJNI.MIDIEventMap_begin(this.nativePtr, this), true);
    }

    private boolean containsEvent(MIDIEvent key) {
        return CoreJNI.MIDIEventMap_containsImpl(this.nativePtr, this, MIDIEvent.getCPtr(key), key);
    }

    private Iterator end() {
        return new Iterator(CoreJNI.MIDIEventMap_end(this.nativePtr, this), true);
    }

    private Iterator find(MIDIEvent key) {
        return new Iterator(CoreJNI.MIDIEventMap_find(this.nativePtr, this, MIDIEvent.getCPtr(key), key), true);
    }

    /**
     * Null gives zero, so a missing map reaches native code as a null pointer.
     */
    public static long getCPtr(MIDIEventMap map) {
        return map == null ? 0L : map.nativePtr;
    }

    private void putUnchecked(MIDIEvent key, MIDIEvent value) {
        CoreJNI.MIDIEventMap_putUnchecked(this.nativePtr, this, MIDIEvent.getCPtr(key), key, MIDIEvent.getCPtr(value), value);
    }

    private void removeUnchecked(Iterator iterator) {
        CoreJNI.MIDIEventMap_removeUnchecked(this.nativePtr, this, Iterator.getCPtr(iterator), iterator);
    }

    private int sizeImpl() {
        return CoreJNI.MIDIEventMap_sizeImpl(this.nativePtr, this);
    }

    public void clear() {
        CoreJNI.MIDIEventMap_clear(this.nativePtr, this);
    }

    protected void finalize() {
        this.delete();
    }

    public boolean isEmpty() {
        return CoreJNI.MIDIEventMap_isEmpty(this.nativePtr, this);
    }

    public int size() {
        return this.sizeImpl();
    }

    /**
     * Wraps one native map position with its own ownership flag and pointer, and frees it the same
     * way the map is freed.
     */
    protected static class Iterator {
        protected transient boolean memOwn;
        private transient long nativePtr;

        public Iterator(long nativePtr, boolean ownsMemory) {
            this.memOwn = ownsMemory;
            this.nativePtr = nativePtr;
        }

        private MIDIEvent getKeyEvent() {
            long keyPtr = CoreJNI.MIDIEventMap_Iterator_getKey(this.nativePtr, this);
            // The returned MIDIEvent does not own the key, so deleting it leaves the map's entry
            // in place; a zero address gives null.
            return keyPtr == 0L ? null : new MIDIEvent(keyPtr, false);
        }

        private MIDIEvent getValueEvent() {
            long valuePtr = CoreJNI.MIDIEventMap_Iterator_getValue(this.nativePtr, this);
            return valuePtr == 0L ? null : new MIDIEvent(valuePtr, false);
        }

        public synchronized void delete() {
            if (this.nativePtr != 0L) {
                if (this.memOwn) {
                    this.memOwn = false;
                    CoreJNI.delete_MIDIEventMap_Iterator(this.nativePtr);
                }

                this.nativePtr = 0L;
            }

        }

        public static long getCPtr(Iterator iterator) {
            return iterator == null ? 0L : iterator.nativePtr;
        }

        private Iterator next() {
            // Returns a new owned iterator one position further and leaves this one where it is.
            // It does not check for end, so callers test notEquals(end) first.
            return new Iterator(CoreJNI.MIDIEventMap_Iterator_getNextUnchecked(this.nativePtr, this), true);
        }

        private boolean notEquals(Iterator other) {
            return CoreJNI.MIDIEventMap_Iterator_isNot(this.nativePtr, this, getCPtr(other), other);
        }

        private void setValueEvent(MIDIEvent value) {
            CoreJNI.MIDIEventMap_Iterator_setValue(this.nativePtr, this, MIDIEvent.getCPtr(value), value);
        }

        protected void finalize() {
            this.delete();
        }
    }
}
