/*
 * Wraps a native Command subtype created from a timeline display, three ints and a boolean.
 * _Execute runs it and returns the native boolean result, and getLog fetches its log text. This
 * class keeps its own pointer for its calls and gives the base Command the upcast pointer.
 */
package com.talridex.aenative;

public class MergeMIDIRegionsCommand extends Command {
    private transient long nativePtr;

    /**
     * Keeps the raw pointer for this class's calls and gives Command the pointer returned by the
     * upcast call.
     */
    public MergeMIDIRegionsCommand(long nativePtr, boolean ownsMemory) {
        super(CoreJNI.MergeMIDIRegionsCommand_SWIGUpcast(nativePtr), ownsMemory);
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
                CoreJNI.delete_MergeMIDIRegionsCommand(this.nativePtr);
            }

            this.nativePtr = 0L;
        }

        super.delete();
    }

    public MergeMIDIRegionsCommand(TimeLineDisplayWrapper display, int first, int second, int third, boolean option) {
        // The display passes by its native address, with null becoming zero; the new command is
        // owned by this wrapper.
        this(CoreJNI.new_MergeMIDIRegionsCommand(TimeLineDisplayWrapper.getCPtr(display), display, first, second, third, option), true);
    }

    public boolean _Execute() {
        return CoreJNI.MergeMIDIRegionsCommand__Execute(this.nativePtr, this);
    }

    protected void finalize() {
        this.delete();
    }

    public String getLog() {
        return CoreJNI.MergeMIDIRegionsCommand_getLog(this.nativePtr, this);
    }
}
