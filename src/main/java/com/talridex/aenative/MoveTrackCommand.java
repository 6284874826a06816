/*
 * Wraps a native track-move command. The public constructor builds it from a display wrapper, a
 * source track index and a target position, and _Execute and getLog forward to CoreJNI with the
 * stored handle.
 */
package com.talridex.aenative;

public class MoveTrackCommand extends Command {
  private transient long swigCPtr;

  public MoveTrackCommand(long cPtr, boolean cMemoryOwn) {
    // The base class receives the handle returned by the upcast call, while this class keeps the
    // raw one for its own CoreJNI calls.
    super(CoreJNI.MoveTrackCommand_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_MoveTrackCommand(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public MoveTrackCommand(TimeLineDisplayWrapper displayWrapper, int fromTrackIndex, int newPosition, boolean addToUndoList) {
    this(CoreJNI.new_MoveTrackCommand(TimeLineDisplayWrapper.getCPtr(displayWrapper), displayWrapper, fromTrackIndex, newPosition, addToUndoList), true);
  }

  public boolean _Execute() {
    return CoreJNI.MoveTrackCommand__Execute(swigCPtr, this);
  }

  protected void finalize() {
    delete();
  }

  public String getLog() {
    return CoreJNI.MoveTrackCommand_getLog(swigCPtr, this);
  }

}
