/*
 * Java handle for a native command that is built from a display wrapper and a track ID, or adopted
 * from an existing pointer; _Execute and getLog forward to it through CoreJNI.
 */
package com.talridex.aenative;

public class DeleteTrackCommand extends Command {
  private transient long nativePtr;

  public DeleteTrackCommand(long ptr, boolean owned) {
    super(CoreJNI.DeleteTrackCommand_SWIGUpcast(ptr), owned);
    nativePtr = ptr;
  }

  @Override
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_DeleteTrackCommand(nativePtr);
      }
      nativePtr = 0;
    }
    // Called last, so that after an owning free Command finds its ownership flag cleared and only
    // zeroes its upcast pointer, without a second native free.
    super.delete();
  }
  public DeleteTrackCommand(TimeLineDisplayWrapper newTimeLineDisplayWrapper, int trackID, boolean addToHistory) {
    this(CoreJNI.new_DeleteTrackCommand(TimeLineDisplayWrapper.getCPtr(newTimeLineDisplayWrapper), newTimeLineDisplayWrapper, trackID, addToHistory), true);
  }

  @Override
  public boolean _Execute() {
    return CoreJNI.DeleteTrackCommand__Execute(nativePtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public String getLog() {
    return CoreJNI.DeleteTrackCommand_getLog(nativePtr, this);
  }

}
