/*
 * Bus subtype backed by a native MIDI bus that gives access to its mute, panning and volume
 * parameters and to its track. Each getter returns a new non-owning wrapper, or null when native
 * code returns zero, so deleting those wrappers leaves the objects with the bus. Bus receives the
 * upcast pointer, and this class keeps the raw one for its own calls.
 */
package com.talridex.aenative;

public class MidiBus extends Bus {
    private transient long nativePtr;

    /**
     * Bus gets the pointer from the upcast call, and the raw pointer is kept here.
     */
    public MidiBus(long nativePtr, boolean ownsMemory) {
        super(CoreJNI.MidiBus_SWIGUpcast(nativePtr), ownsMemory);
        this.nativePtr = nativePtr;
    }

    /**
     * Clears the inherited ownsNative flag before the native free, so Bus.delete, called next,
     * runs with the flag off.
     */
    public synchronized void delete() {
        if (this.nativePtr != 0L) {
            if (this.ownsNative) {
                this.ownsNative = false;
                CoreJNI.delete_MidiBus(this.nativePtr);
            }

            this.nativePtr = 0L;
        }

        super.delete();
    }

    public MidiMuteParm GetMidiMuteParm() {
        // Wrapped without ownership; a zero address gives null.
        long parmPtr = CoreJNI.MidiBus_GetMidiMuteParm(this.nativePtr, this);
        return parmPtr == 0L ? null : new MidiMuteParm(parmPtr, false);
    }

    public MidiPanningParm GetMidiPanningParm() {
        long parmPtr = CoreJNI.MidiBus_GetMidiPanningParm(this.nativePtr, this);
        return parmPtr == 0L ? null : new MidiPanningParm(parmPtr, false);
    }

    public MidiTrack GetMidiTrack() {
        long trackPtr = CoreJNI.MidiBus_GetMidiTrack(this.nativePtr, this);
        return trackPtr == 0L ? null : new MidiTrack(trackPtr, false);
    }

    public MidiVolumeParm GetMidiVolumeParm() {
        long parmPtr = CoreJNI.MidiBus_GetMidiVolumeParm(this.nativePtr, this);
        return parmPtr == 0L ? null : new MidiVolumeParm(parmPtr, false);
    }

    protected void finalize() {
        this.delete();
    }
}
