/*
 * A command that moves and stretches a sample piece on a timeline to a new start and length in
 * samples. Flags set tempo pegging, which aspects were updated and loop-list handling. It wraps a
 * native command that _Execute runs and getLog describes, and delete frees it when owned before
 * calling Command.delete.
 */
package com.talridex.aenative;

public class StretchPieceCommand extends Command {
  private transient long nativePtr;

  public StretchPieceCommand(long nativePtr, boolean memOwn) {
    super(CoreJNI.StretchPieceCommand_SWIGUpcast(nativePtr), memOwn);
    this.nativePtr = nativePtr;
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_StretchPieceCommand(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }

  public StretchPieceCommand(TimeLineDisplayWrapper timeLine, SamplePiece piece, int newStartInSamples, int newLengthInSamples, boolean pegToTempo, boolean positionUpdated, boolean stretchUpdated, boolean addToLoopListOnMovement) {
    // Takes ownership of the newly created native command; start and length are int sample counts.
    this(CoreJNI.new_StretchPieceCommand(TimeLineDisplayWrapper.getCPtr(timeLine), timeLine, SamplePiece.getCPtr(piece), piece, newStartInSamples, newLengthInSamples, pegToTempo, positionUpdated, stretchUpdated, addToLoopListOnMovement), true);
  }

  public boolean _Execute() {
    return CoreJNI.StretchPieceCommand__Execute(nativePtr, this);
  }

  protected void finalize() {
    delete();
  }

  public String getLog() {
    return CoreJNI.StretchPieceCommand_getLog(nativePtr, this);
  }

}
