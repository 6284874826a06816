/*
 * A command that splits one sample piece on a timeline at a sample position, optionally at the
 * play head. It wraps a native command that _Execute runs and getLog describes. delete frees the
 * native command when owned, then calls Command.delete.
 */
package com.talridex.aenative;

public class SplitPieceCommand extends Command {
  private transient long nativePtr;

  public SplitPieceCommand(long nativePtr, boolean memOwn) {
    super(CoreJNI.SplitPieceCommand_SWIGUpcast(nativePtr), memOwn);
    this.nativePtr = nativePtr;
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_SplitPieceCommand(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }

  public SplitPieceCommand(TimeLineDisplayWrapper timeLine, SamplePiece piece, int cursorPosInSamples, boolean setOnPlayHead) {
    // cursorPosInSamples is an int, so split positions are limited to the int range of sample
    // counts.
    this(CoreJNI.new_SplitPieceCommand(TimeLineDisplayWrapper.getCPtr(timeLine), timeLine, SamplePiece.getCPtr(piece), piece, cursorPosInSamples, setOnPlayHead), true);
  }

  public boolean _Execute() {
    return CoreJNI.SplitPieceCommand__Execute(nativePtr, this);
  }

  protected void finalize() {
    delete();
  }

  public String getLog() {
    return CoreJNI.SplitPieceCommand_getLog(nativePtr, this);
  }

}
