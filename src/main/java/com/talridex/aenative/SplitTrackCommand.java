/*
 * A command that splits a track, created natively from a timeline, a track index and a
 * stop-on-error flag, or wrapped around an existing pointer. _Execute runs it and getLog returns
 * its log.
 */
package com.talridex.aenative;

public class SplitTrackCommand extends Command {
  private transient long nativePtr;

  public SplitTrackCommand(long nativePtr, boolean memOwn) {
    super(CoreJNI.SplitTrackCommand_SWIGUpcast(nativePtr), memOwn);
    this.nativePtr = nativePtr;
  }

  public synchronized void delete() {
    // The zero check makes repeated delete calls, such as a later finalize, skip the native free.
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_SplitTrackCommand(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }

  public SplitTrackCommand(TimeLineDisplayWrapper parent, int fromTrack, boolean stopOnError) {
    this(CoreJNI.new_SplitTrackCommand(TimeLineDisplayWrapper.getCPtr(parent), parent, fromTrack, stopOnError), true);
  }

  public boolean _Execute() {
    return CoreJNI.SplitTrackCommand__Execute(nativePtr, this);
  }

  protected void finalize() {
    delete();
  }

  public String getLog() {
    return CoreJNI.SplitTrackCommand_getLog(nativePtr, this);
  }

}
