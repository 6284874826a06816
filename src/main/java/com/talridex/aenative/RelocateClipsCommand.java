/*
 * Wraps a native command that relocates a list of clips. Command receives the upcast address,
 * while this class keeps the derived address for its own calls.
 */
package com.talridex.aenative;

public class RelocateClipsCommand extends Command {
  private transient long nativePtr;

  public RelocateClipsCommand(long cPtr, boolean cMemoryOwn) {
    super(CoreJNI.RelocateClipsCommand_SWIGUpcast(cPtr), cMemoryOwn);
    nativePtr = cPtr;
  }

  /**
   * Frees through the derived type when owned, clearing the inherited flag before super.delete()
   * runs.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_RelocateClipsCommand(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }

  protected void finalize() {
    delete();
  }

  public RelocateClipsCommand(TimeLineDisplayWrapper display, ClipVector _clips, IntVector _originalTrackNumbers, int _direction, double relocateTimeBeats, int subMusicTimeClock, boolean _transposeClips) {
    // Creates and owns a new native command from the display, the clips, their original track
    // numbers, a direction, relocateTimeBeats, subMusicTimeClock and a transpose flag. Each vector
    // wrapper is passed along with its address so it stays reachable during the call.
    this(CoreJNI.new_RelocateClipsCommand(TimeLineDisplayWrapper.getCPtr(display), display, ClipVector.getCPtr(_clips), _clips, IntVector.getCPtr(_originalTrackNumbers), _originalTrackNumbers, _direction, relocateTimeBeats, subMusicTimeClock, _transposeClips), true);
  }

  public boolean _Execute() {
    return CoreJNI.RelocateClipsCommand__Execute(nativePtr, this);
  }

  public void setCopySelectedState(boolean p_newState) {
    CoreJNI.RelocateClipsCommand_setCopySelectedState(nativePtr, this, p_newState);
  }

  public String getLog() {
    return CoreJNI.RelocateClipsCommand_getLog(nativePtr, this);
  }

}
