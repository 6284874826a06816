/*
 * Java handle for a native composite command that is built from a display wrapper, a track ID, a
 * MidiRegion and a long region ID, or adopted from an existing pointer; _Execute and getLog
 * forward to it through CoreJNI.
 */
package com.talridex.aenative;

public class DeleteMIDIRegionCommand extends CompositeCommand {
  private transient long nativePtr;

  public DeleteMIDIRegionCommand(long ptr, boolean owned) {
    super(CoreJNI.DeleteMIDIRegionCommand_SWIGUpcast(ptr), owned);
    nativePtr = ptr;
  }

  @Override
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_DeleteMIDIRegionCommand(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }
  /**
   * Ownership is passed as true, so this wrapper frees the new native command on delete or
   * finalize.
   */
  public DeleteMIDIRegionCommand(TimeLineDisplayWrapper parent, int trackID, MidiRegion region, long regionID, boolean addToHistory) {
    this(CoreJNI.new_DeleteMIDIRegionCommand__SWIG_1(TimeLineDisplayWrapper.getCPtr(parent), parent, trackID, MidiRegion.getCPtr(region), region, regionID, addToHistory), true);
  }

  @Override
  public boolean _Execute() {
    return CoreJNI.DeleteMIDIRegionCommand__Execute(nativePtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public String getLog() {
    return CoreJNI.DeleteMIDIRegionCommand_getLog(nativePtr, this);
  }

}
