/*
 * Wraps a native Command subtype created from a timeline display, an int and a boolean. _Execute
 * runs it and returns the native boolean result, and getLog fetches its log text. The subclass
 * pointer serves this class's own calls, while the base Command gets the upcast pointer.
 */
package com.talridex.aenative;

public class MergeAllMIDIRegionsCommand extends Command {
    private transient long nativePtr;

    /**
     * Keeps the raw pointer for this class's calls and gives Command the pointer returned by the
     * upcast call.
     */
    public MergeAllMIDIRegionsCommand(long nativePtr, boolean ownsMemory) {
        super(CoreJNI.MergeAllMIDIRegionsCommand_SWIGUpcast(nativePtr), ownsMemory);
        this.nativePtr = nativePtr;
    }

    /**
     * Clears the inherited ownership flag before freeing through the subclass delete, then calls
     * Command.delete with that flag already off.
     */
    public synchronized void delete() {
        if (this.nativePtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                CoreJNI.delete_MergeAllMIDIRegionsCommand(this.nativePtr);
            }

            this.nativePtr = 0L;
        }

        super.delete();
    }

    public MergeAllMIDIRegionsCommand(TimeLineDisplayWrapper display, int index, boolean option) {
        // The new native command is owned by this wrapper and freed through delete.
        this(CoreJNI.new_MergeAllMIDIRegionsCommand(TimeLineDisplayWrapper.getCPtr(display), display, index, option), true);
    }

    public boolean _Execute() {
        return CoreJNI.MergeAllMIDIRegionsCommand__Execute(this.nativePtr, this);
    }

    protected void finalize() {
        this.delete();
    }

    public String getLog() {
        return CoreJNI.MergeAllMIDIRegionsCommand_getLog(this.nativePtr, this);
    }
}
