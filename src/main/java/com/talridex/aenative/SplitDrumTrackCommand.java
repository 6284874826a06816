/*
 * A command that splits a drum track, built either around an existing native command or by
 * creating one from a timeline, a track index and a propagate flag. _Execute runs it natively and
 * getLog returns its log text. canPerformSplit checks a track index without needing an instance.
 */
package com.talridex.aenative;

public class SplitDrumTrackCommand extends Command {
  private transient long nativePtr;

  public SplitDrumTrackCommand(long nativePtr, boolean memOwn) {
    // The base Command gets the upcast pointer, while nativePtr keeps the original for this
    // class's calls.
    super(CoreJNI.SplitDrumTrackCommand_SWIGUpcast(nativePtr), memOwn);
    this.nativePtr = nativePtr;
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_SplitDrumTrackCommand(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }

  public SplitDrumTrackCommand(TimeLineDisplayWrapper parent, int fromTrack, boolean propagate) {
    // Creates the native command and takes ownership of it, so delete frees it.
    this(CoreJNI.new_SplitDrumTrackCommand(TimeLineDisplayWrapper.getCPtr(parent), parent, fromTrack, propagate), true);
  }

  public static boolean canPerformSplit(int fromTrack) {
    return CoreJNI.SplitDrumTrackCommand_canPerformSplit(fromTrack);
  }

  public boolean _Execute() {
    return CoreJNI.SplitDrumTrackCommand__Execute(nativePtr, this);
  }

  protected void finalize() {
    delete();
  }

  public String getLog() {
    return CoreJNI.SplitDrumTrackCommand_getLog(nativePtr, this);
  }

}
