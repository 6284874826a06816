/*
 * Read-only handle to a native filter that reports the start and end notes of an input range and
 * of an output range, reading each one fresh through CoreJNI on every call. delete, also run by
 * finalize, frees the native object only when this wrapper owns it.
 */
package com.talridex.aenative;

public class MIDIMapperFilter {
    protected transient boolean memOwn;
    private transient long nativePtr;

    public MIDIMapperFilter(long nativePtr, boolean ownsMemory) {
        this.memOwn = ownsMemory;
        this.nativePtr = nativePtr;
    }

    /**
     * The ownership flag is cleared before the native free, and the pointer is zeroed afterwards,
     * so later calls do nothing.
     */
    public synchronized void delete() {
        if (this.nativePtr != 0L) {
            if (this.memOwn) {
                this.memOwn = false;
                CoreJNI.delete_MIDIMapperFilter(this.nativePtr);
            }

            this.nativePtr = 0L;
        }

    }

    /**
     * Null gives zero, so a missing filter reaches native code as a null pointer.
     */
    public static long getCPtr(MIDIMapperFilter filter) {
        return filter == null ? 0L : filter.nativePtr;
    }

    public short getEndNoteIn() {
        return CoreJNI.MIDIMapperFilter_getEndNoteIn(this.nativePtr, this);
    }

    public short getEndNoteOut() {
        return CoreJNI.MIDIMapperFilter_getEndNoteOut(this.nativePtr, this);
    }

    public short getStartNoteIn() {
        return CoreJNI.MIDIMapperFilter_getStartNoteIn(this.nativePtr, this);
    }

    public short getStartNoteOut() {
        return CoreJNI.MIDIMapperFilter_getStartNoteOut(this.nativePtr, this);
    }

    protected void finalize() {
        this.delete();
    }
}
