/*
 * Wraps a native split command and keeps its own handle beside the Command base handle, routing
 * execution and the log text to it.
 */
package com.talridex.aenative;

public class AutoSplitCommand extends Command {
  private transient long nativePtr;

  public AutoSplitCommand(long cPtr, boolean cMemoryOwn) {
    // The base class receives the upcast handle while this class keeps the original, so each level
    // calls native code with a pointer of its own type.
    super(CoreJNI.AutoSplitCommand_SWIGUpcast(cPtr), cMemoryOwn);
    nativePtr = cPtr;
  }

  @Override
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_AutoSplitCommand(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }

  public AutoSplitCommand(TimeLineDisplayWrapper timeLine, SamplePiece piece, int nrOfClips, float padding, float preBuffer, float postBuffer, boolean seriesFix) {
    // The new native command is wrapped as owned, so delete or finalize frees it.
    this(CoreJNI.new_AutoSplitCommand(TimeLineDisplayWrapper.getCPtr(timeLine), timeLine, SamplePiece.getCPtr(piece), piece, nrOfClips, padding, preBuffer, postBuffer, seriesFix), true);
  }

  @Override
  public boolean _Execute() {
    return CoreJNI.AutoSplitCommand__Execute(nativePtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public String getLog() {
    return CoreJNI.AutoSplitCommand_getLog(nativePtr, this);
  }

}
