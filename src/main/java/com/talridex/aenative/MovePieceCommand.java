/*
 * Wraps a native command built from a timeline, a SamplePiece and a new track number. The long
 * constructor calls the first native constructor overload and passes the result, marked as owned,
 * to the raw constructor. _Execute and getLog forward to native code, and delete, also run by
 * finalize, frees the native command once.
 */
package com.talridex.aenative;

public class MovePieceCommand extends Command {
  private transient long nativePointer;

  public MovePieceCommand(long cPtr, boolean cMemoryOwn) {
    super(CoreJNI.MovePieceCommand_SWIGUpcast(cPtr), cMemoryOwn);
    nativePointer = cPtr;
  }

  @Override
  public synchronized void delete() {
    if(nativePointer != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_MovePieceCommand(nativePointer);
      }
      nativePointer = 0;
    }
    super.delete();
  }

  public MovePieceCommand(TimeLineDisplayWrapper timeLine, SamplePiece movePiece, int newTrackNr, boolean tryExecute) {
    this(CoreJNI.new_MovePieceCommand__SWIG_0(TimeLineDisplayWrapper.getCPtr(timeLine), timeLine, SamplePiece.getCPtr(movePiece), movePiece, newTrackNr, tryExecute), true);
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public boolean _Execute() {
    return CoreJNI.MovePieceCommand__Execute(nativePointer, this);
  }

  @Override
  public String getLog() {
    return CoreJNI.MovePieceCommand_getLog(nativePointer, this);
  }

}
