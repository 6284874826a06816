/*
 * Wraps a native audio channel and exposes its name and track count. A constructor flag says
 * whether this wrapper owns the native channel. delete frees the channel only in that case and
 * then zeroes the pointer, and finalize calls delete.
 */
package com.talridex.aenative;

public class AudioChannel {
    private transient long nativePtr;
    protected transient boolean ownsMemory;

    public AudioChannel(long cPtr, boolean cMemoryOwn) {
        ownsMemory = cMemoryOwn;
        nativePtr = cPtr;
    }

    /**
     * Other wrappers such as AudioBus use this to pass a channel to native calls, with null
     * becoming 0.
     */
    public static long getCPtr(AudioChannel obj) {
        return (obj == null) ? 0 : obj.nativePtr;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        // The zeroed pointer makes repeat calls, including the one from finalize, do nothing.
        if (nativePtr != 0) {
            if (ownsMemory) {
                ownsMemory = false;
                CoreJNI.delete_AudioChannel(nativePtr);
            }
            nativePtr = 0;
        }
    }

    public String getName() {
        return CoreJNI.AudioChannel_getName(nativePtr, this);
    }

    public int getTracks() {
        return CoreJNI.AudioChannel_getTracks(nativePtr, this);
    }

}
