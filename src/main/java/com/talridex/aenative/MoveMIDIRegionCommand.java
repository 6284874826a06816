/*
 * Wraps a native composite command that takes a timeline, a target track number, a region number,
 * and new and old times. The long constructor creates the native command marked as owned. _Execute
 * and getLog forward to the native object, and delete frees it once.
 */
package com.talridex.aenative;

public class MoveMIDIRegionCommand extends CompositeCommand {
  private transient long nativePointer;

  public MoveMIDIRegionCommand(long cPtr, boolean cMemoryOwn) {
    super(CoreJNI.MoveMIDIRegionCommand_SWIGUpcast(cPtr), cMemoryOwn);
    nativePointer = cPtr;
  }

  @Override
  public synchronized void delete() {
    if(nativePointer != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_MoveMIDIRegionCommand(nativePointer);
      }
      nativePointer = 0;
    }
    super.delete();
  }

  /**
   * The region and the target track are given as int indexes rather than wrappers.
   */
  public MoveMIDIRegionCommand(TimeLineDisplayWrapper timeLine, int newTrackNr, int regionNr, double newT, double oldT, boolean tryExecute) {
    this(CoreJNI.new_MoveMIDIRegionCommand(TimeLineDisplayWrapper.getCPtr(timeLine), timeLine, newTrackNr, regionNr, newT, oldT, tryExecute), true);
  }

  @Override
  public boolean _Execute() {
    return CoreJNI.MoveMIDIRegionCommand__Execute(nativePointer, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public String getLog() {
    return CoreJNI.MoveMIDIRegionCommand_getLog(nativePointer, this);
  }

}
