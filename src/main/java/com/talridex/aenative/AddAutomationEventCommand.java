/*
 * Builds and runs a native command that adds an automation event for a parameter on a track,
 * placing it both in beats and in meter value. The public constructor creates the native command
 * and owns it. _Execute runs it, and getLastAddedEntry and getLog read its outcome afterwards.
 * delete frees the owned command at most once, and finalize calls delete when the wrapper is
 * collected.
 */
package com.talridex.aenative;

public class AddAutomationEventCommand extends Command {
    private transient long nativePtr;
    public AddAutomationEventCommand(long cPtr, boolean cMemoryOwn) {
        super(CoreJNI.AddAutomationEventCommand_SWIGUpcast(cPtr), cMemoryOwn);
        nativePtr = cPtr;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void finalize() {
        delete();
    }

    @Override
    public synchronized void delete() {
        // The pointer is zeroed after the release, so a second delete skips the native call and
        // only reaches the superclass.
        if (nativePtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                CoreJNI.delete_AddAutomationEventCommand(nativePtr);
            }
            nativePtr = 0;
        }
        super.delete();
    }

    public AddAutomationEventCommand(TimeLineDisplayWrapper tlWrapper, int internalTrackIndex, Parm parm, double eventTimeInBeats, double eventTimeInMeterValue, boolean addAsUndoStep) {
        // Each wrapper argument is passed as its native pointer together with the Java object. The
        // true flag makes this wrapper the owner of the new native command.
        this(CoreJNI.new_AddAutomationEventCommand__SWIG_1(TimeLineDisplayWrapper.getCPtr(tlWrapper), tlWrapper, internalTrackIndex, Parm.getCPtr(parm), parm, eventTimeInBeats, eventTimeInMeterValue, addAsUndoStep), true);
    }

    @Override
    public boolean _Execute() {
        return CoreJNI.AddAutomationEventCommand__Execute(nativePtr, this);
    }

    public AutomationEntry getLastAddedEntry() {
        long cPtr = CoreJNI.AddAutomationEventCommand_getLastAddedEntry(nativePtr, this);
        // A zero pointer becomes null. Otherwise the entry is wrapped without taking ownership of
        // the native entry, and each call builds a new wrapper.
        return (cPtr == 0) ? null : new AutomationEntry(cPtr, false);
    }

    @Override
    public String getLog() {
        return CoreJNI.AddAutomationEventCommand_getLog(nativePtr, this);
    }

}
