/*
 * Builds and runs a native composite command that adds a MIDI region to a track. Two constructors
 * reach different native overloads. One takes a start and an end in quarter notes within the
 * project. The other takes an existing MidiRegion plus the original file length in samples. Either
 * way the wrapper owns the native command, _Execute runs it and getLog reports on it.
 */
package com.talridex.aenative;

public class AddMIDIRegionCommand extends CompositeCommand {
    private transient long nativePtr;
    public AddMIDIRegionCommand(long cPtr, boolean cMemoryOwn) {
        super(CoreJNI.AddMIDIRegionCommand_SWIGUpcast(cPtr), cMemoryOwn);
        nativePtr = cPtr;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void finalize() {
        delete();
    }

    @Override
    public synchronized void delete() {
        // Releases the owned native command once. The zeroed pointer keeps a later call from
        // finalize from freeing it again.
        if (nativePtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                CoreJNI.delete_AddMIDIRegionCommand(nativePtr);
            }
            nativePtr = 0;
        }
        super.delete();
    }

    public AddMIDIRegionCommand(TimeLineDisplayWrapper tlWrapper, int trackID, double startInQuarterNotesInProject, double endInQuarterNotesInProject, boolean addAsUndoStep) {
        // Both positions are in quarter notes, so a start of 4.0 and an end of 8.0 span four
        // quarter notes.
        this(CoreJNI.new_AddMIDIRegionCommand__SWIG_0(TimeLineDisplayWrapper.getCPtr(tlWrapper), tlWrapper, trackID, startInQuarterNotesInProject, endInQuarterNotesInProject, addAsUndoStep), true);
    }

    public AddMIDIRegionCommand(TimeLineDisplayWrapper tlWrapper, int trackID, MidiRegion mr, long lengthOriginalFileInSamples, boolean addAsUndoStep) {
        // The region's pointer comes from MidiRegion.getNativePointer and is sent together with
        // the Java region object.
        this(CoreJNI.new_AddMIDIRegionCommand__SWIG_1(TimeLineDisplayWrapper.getCPtr(tlWrapper), tlWrapper, trackID, MidiRegion.getNativePointer(mr), mr, lengthOriginalFileInSamples, addAsUndoStep), true);
    }

    @Override
    public boolean _Execute() {
        return CoreJNI.AddMIDIRegionCommand__Execute(nativePtr, this);
    }

    @Override
    public String getLog() {
        return CoreJNI.AddMIDIRegionCommand_getLog(nativePtr, this);
    }

}
