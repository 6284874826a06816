/*
 * A CompositeCommand that splits MIDI regions on a track at newPos. It is created natively from a
 * timeline, a track index and a stop-on-error flag, or wrapped around an existing native pointer.
 * _Execute runs it and getLog returns its log text.
 */
package com.talridex.aenative;

public class SplitMIDIRegionCommand extends CompositeCommand {
  private transient long nativePtr;

  public SplitMIDIRegionCommand(long nativePtr, boolean memOwn) {
    super(CoreJNI.SplitMIDIRegionCommand_SWIGUpcast(nativePtr), memOwn);
    this.nativePtr = nativePtr;
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      // The flag is inherited and shared with the base class, so it is cleared before
      // super.delete() runs.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_SplitMIDIRegionCommand(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }

  public SplitMIDIRegionCommand(TimeLineDisplayWrapper parent, int fromTrack, double newPos, boolean stopOnError) {
    this(CoreJNI.new_SplitMIDIRegionCommand(TimeLineDisplayWrapper.getCPtr(parent), parent, fromTrack, newPos, stopOnError), true);
  }

  public boolean _Execute() {
    return CoreJNI.SplitMIDIRegionCommand__Execute(nativePtr, this);
  }

  protected void finalize() {
    delete();
  }

  public String getLog() {
    return CoreJNI.SplitMIDIRegionCommand_getLog(nativePtr, this);
  }

}
