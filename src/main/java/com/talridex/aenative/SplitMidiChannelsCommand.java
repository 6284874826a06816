/*
 * A command that splits the MIDI channels of a track. It is built natively from a timeline, a
 * track index and a propagate flag, or wrapped around an existing pointer. _Execute runs it and
 * getLog reports its log.
 */
package com.talridex.aenative;

public class SplitMidiChannelsCommand extends Command {
  private transient long nativePtr;

  public SplitMidiChannelsCommand(long nativePtr, boolean memOwn) {
    super(CoreJNI.SplitMidiChannelsCommand_SWIGUpcast(nativePtr), memOwn);
    this.nativePtr = nativePtr;
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_SplitMidiChannelsCommand(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }

  public SplitMidiChannelsCommand(TimeLineDisplayWrapper parent, int fromTrack, boolean propagate) {
    // parent is passed both as its native address, via getCPtr, and as the Java object beside it;
    // the new native command is owned by this wrapper.
    this(CoreJNI.new_SplitMidiChannelsCommand(TimeLineDisplayWrapper.getCPtr(parent), parent, fromTrack, propagate), true);
  }

  public boolean _Execute() {
    return CoreJNI.SplitMidiChannelsCommand__Execute(nativePtr, this);
  }

  protected void finalize() {
    delete();
  }

  public String getLog() {
    return CoreJNI.SplitMidiChannelsCommand_getLog(nativePtr, this);
  }

}
