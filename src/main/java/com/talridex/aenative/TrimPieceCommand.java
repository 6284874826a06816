/*
 * Wraps a native command that trims one SamplePiece on a track, built from a time-line display and
 * the piece, with _Execute and getLog forwarded to CoreJNI. The static doTrim needs no command
 * object and passes its SamplePiece straight through. delete() releases this level's native object
 * first and then the inherited one.
 */
package com.talridex.aenative;

public class TrimPieceCommand extends Command {
  private transient long nativePtr;

  public TrimPieceCommand(long cPtr, boolean cMemoryOwn) {
    super(CoreJNI.TrimPieceCommand_SWIGUpcast(cPtr), cMemoryOwn);
    nativePtr = cPtr;
  }

  @Override
  public synchronized void delete() {
    if (nativePtr != 0) {
      // This checks the inherited swigCMemOwn flag, and clearing it here means super.delete()
      // below sees the object as no longer owned.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_TrimPieceCommand(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }

  public TrimPieceCommand(TimeLineDisplayWrapper timeLineDisplay, SamplePiece sp, int _trackID, boolean isMicroTrim, boolean ignorePlayCheck) {
    // Both wrapper arguments go in as pointer plus object, 0 for null, and the new native command
    // is owned by this wrapper.
    this(CoreJNI.new_TrimPieceCommand(TimeLineDisplayWrapper.getCPtr(timeLineDisplay), timeLineDisplay, SamplePiece.getCPtr(sp), sp, _trackID, isMicroTrim, ignorePlayCheck), true);
  }

  public static void doTrim(SamplePiece samplePiece, int _trackID, int _trimOffsetInSamples, boolean isUndo, boolean isPieceLeft) {
    // Because the method is static, it calls CoreJNI without any command instance.
    // _trimOffsetInSamples, isUndo and isPieceLeft are forwarded as given.
    CoreJNI.TrimPieceCommand_DoTrim(SamplePiece.getCPtr(samplePiece), samplePiece, _trackID, _trimOffsetInSamples, isUndo, isPieceLeft);
  }

  @Override
  public boolean _Execute() {
    return CoreJNI.TrimPieceCommand__Execute(nativePtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public String getLog() {
    return CoreJNI.TrimPieceCommand_getLog(nativePtr, this);
  }

}
