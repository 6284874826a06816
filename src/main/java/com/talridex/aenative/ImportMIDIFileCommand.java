/*
 * Wraps a native MIDI-import command that is also a CompositeCommand. The base wrapper receives
 * the upcast address, while this class keeps its own pointer for the import-specific calls and for
 * freeing.
 */
package com.talridex.aenative;

public class ImportMIDIFileCommand extends CompositeCommand {
  private transient long nativePtr;

  public ImportMIDIFileCommand(long cPtr, boolean cMemoryOwn) {
    super(CoreJNI.ImportMIDIFileCommand_SWIGUpcast(cPtr), cMemoryOwn);
    nativePtr = cPtr;
  }

  /**
   * The inherited ownership flag is cleared before freeing, so super.delete then sees the command
   * as not owned.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_ImportMIDIFileCommand(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }

  public ImportMIDIFileCommand(TimeLineDisplayWrapper tlWrapper, int i, int i1, MidiRegionVector midiRegionVector, boolean b) {
    this(CoreJNI.new_ImportMIDIFileCommand(TimeLineDisplayWrapper.getCPtr(tlWrapper), tlWrapper,  i,  i1, MidiRegionVector.getNativePointer(midiRegionVector), midiRegionVector, b), true);
  }

  public boolean _Execute() {
    return CoreJNI.ImportMIDIFileCommand__Execute(nativePtr, this);
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public String getLog() {
    return CoreJNI.ImportMIDIFileCommand_getLog(nativePtr, this);
  }

}
