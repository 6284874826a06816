/*
 * Creates a native exporter that writes a list of tracks to a file at the given path and returns
 * the native boolean result. The no-argument constructor makes a wrapper that owns the exporter
 * and frees it on delete or finalization.
 */
package com.talridex.aenative;

public class MidiExport {
    protected transient boolean memOwn;
    private transient long nativePtr;

    public MidiExport(long nativePtr, boolean ownsMemory) {
        this.memOwn = ownsMemory;
        this.nativePtr = nativePtr;
    }

    public synchronized void delete() {
        if (this.nativePtr != 0L) {
            if (this.memOwn) {
                this.memOwn = false;
                CoreJNI.delete_MidiExport(this.nativePtr);
            }

            this.nativePtr = 0L;
        }

    }

    public MidiExport() {
        this(CoreJNI.new_MidiExport(), true);
    }

    public boolean ConvertToMidiFile(String path, TrackPtrVector tracks) {
        // The tracks vector passes by its native address, so a null vector becomes zero.
        return CoreJNI.MidiExport_ConvertToMidiFile(this.nativePtr, this, path, TrackPtrVector.getCPtr(tracks), tracks);
    }

    protected void finalize() {
        this.delete();
    }
}
