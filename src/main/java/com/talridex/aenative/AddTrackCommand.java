/*
 * Builds and runs a native command that adds a track of a given kind to the timeline, with the
 * track spec enum sent as its ordinal. The wrapper owns the native command it creates. _Execute
 * runs it, disableUIUpdate calls the native method of that name on the command, and getLog reports
 * on it.
 */
package com.talridex.aenative;

public class AddTrackCommand extends Command {
    private transient long nativePtr;
    public AddTrackCommand(long cPtr, boolean cMemoryOwn) {
        super(CoreJNI.AddTrackCommand_SWIGUpcast(cPtr), cMemoryOwn);
        nativePtr = cPtr;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void finalize() {
        delete();
    }

    @Override
    public synchronized void delete() {
        if (nativePtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                CoreJNI.delete_AddTrackCommand(nativePtr);
            }
            nativePtr = 0;
        }
        super.delete();
    }

    public AddTrackCommand(TimeLineDisplayWrapper tlWrapper, int typeOfTrack, TrackType trackSpec, boolean addAsUndoStep) {
        // trackSpec is turned into its ordinal before the native call, so a null trackSpec throws
        // NullPointerException before any native command exists.
        this(CoreJNI.new_AddTrackCommand(TimeLineDisplayWrapper.getCPtr(tlWrapper), tlWrapper, typeOfTrack, trackSpec.getOrdinal(), addAsUndoStep), true);
    }

    @Override
    public boolean _Execute() {
        return CoreJNI.AddTrackCommand__Execute(nativePtr, this);
    }

    public void disableUIUpdate() {
        CoreJNI.AddTrackCommand_disableUIUpdate(nativePtr, this);
    }

    @Override
    public String getLog() {
        return CoreJNI.AddTrackCommand_getLog(nativePtr, this);
    }

}
