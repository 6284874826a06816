/*
 * Builds and runs a native composite command that adds one MIDI event at a given event index
 * inside a given MIDI region. The public constructor creates and owns the native command. _Execute
 * runs it, and getLastAddedEvent and getLog report the result. delete releases the owned command
 * at most once and is also reached from finalize.
 */
package com.talridex.aenative;

public class AddMIDIEventCommand extends CompositeCommand {
    private transient long nativePtr;
    public AddMIDIEventCommand(long cPtr, boolean cMemoryOwn) {
        super(CoreJNI.AddMIDIEventCommand_SWIGUpcast(cPtr), cMemoryOwn);
        nativePtr = cPtr;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void finalize() {
        delete();
    }

    @Override
    public synchronized void delete() {
        // Ownership is cleared before the native delete and the pointer is zeroed after it, so
        // repeated calls cannot free the same command twice.
        if (nativePtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                CoreJNI.delete_AddMIDIEventCommand(nativePtr);
            }
            nativePtr = 0;
        }
        super.delete();
    }

    public AddMIDIEventCommand(TimeLineDisplayWrapper tlWrapper, MIDIEvent e, int internalEventIndex, int internalMidiRegionIndex, boolean addAsUndoStep) {
        this(CoreJNI.new_AddMIDIEventCommand(TimeLineDisplayWrapper.getCPtr(tlWrapper), tlWrapper, MIDIEvent.getCPtr(e), e, internalEventIndex, internalMidiRegionIndex, addAsUndoStep), true);
    }

    @Override
    public boolean _Execute() {
        return CoreJNI.AddMIDIEventCommand__Execute(nativePtr, this);
    }

    public MIDIEvent getLastAddedEvent() {
        long cPtr = CoreJNI.AddMIDIEventCommand_getLastAddedEvent(nativePtr, this);
        // Zero maps to null. Any other pointer is wrapped as a new MIDIEvent that does not own the
        // native event.
        return (cPtr == 0) ? null : new MIDIEvent(cPtr, false);
    }

    @Override
    public String getLog() {
        return CoreJNI.AddMIDIEventCommand_getLog(nativePtr, this);
    }

}
