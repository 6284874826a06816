/*
 * Builds and runs a native composite command that adds a batch of MIDI events from a vector into
 * one MIDI region, with numEventsToCopy passed through as the count. The wrapper owns the native
 * command it creates. _Execute runs it and getLog reads its log. delete releases the command once,
 * and finalize also calls delete.
 */
package com.talridex.aenative;

public class AddMIDIEventsCommand extends CompositeCommand {
    private transient long nativePtr;
    public AddMIDIEventsCommand(long cPtr, boolean cMemoryOwn) {
        super(CoreJNI.AddMIDIEventsCommand_SWIGUpcast(cPtr), cMemoryOwn);
        nativePtr = cPtr;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void finalize() {
        delete();
    }

    @Override
    public synchronized void delete() {
        // Zeroing the pointer after the release turns later delete calls into a plain pass-through
        // to the superclass.
        if (nativePtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                CoreJNI.delete_AddMIDIEventsCommand(nativePtr);
            }
            nativePtr = 0;
        }
        super.delete();
    }

    public AddMIDIEventsCommand(TimeLineDisplayWrapper tlWrapper, MIDIEventPtrVector events, int numEventsToCopy, int internalMidiRegionIndex, boolean addAsUndoStep) {
        // The event vector crosses as its native pointer along with the Java object. The true flag
        // makes this wrapper own the resulting native command.
        this(CoreJNI.new_AddMIDIEventsCommand(TimeLineDisplayWrapper.getCPtr(tlWrapper), tlWrapper, MIDIEventPtrVector.getCPtr(events), events, numEventsToCopy, internalMidiRegionIndex, addAsUndoStep), true);
    }

    @Override
    public boolean _Execute() {
        return CoreJNI.AddMIDIEventsCommand__Execute(nativePtr, this);
    }

    @Override
    public String getLog() {
        return CoreJNI.AddMIDIEventsCommand_getLog(nativePtr, this);
    }

}
