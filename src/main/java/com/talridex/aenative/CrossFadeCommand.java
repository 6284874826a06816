/*
 * Java handle for a native command that is built from a display wrapper, two track and clip ID
 * pairs and a SamplePiece, or adopted from an existing pointer; _Execute and getLog forward to it
 * through CoreJNI.
 */
package com.talridex.aenative;

public class CrossFadeCommand extends Command {
  private transient long nativePtr;

  public CrossFadeCommand(long ptr, boolean owned) {
    super(CoreJNI.CrossFadeCommand_SWIGUpcast(ptr), owned);
    nativePtr = ptr;
  }

  @Override
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_CrossFadeCommand(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }
  public CrossFadeCommand(TimeLineDisplayWrapper parent, int trackID0, int clipID0, int trackID1, int clipID1, SamplePiece samplePiece, boolean addToHistory) {
    // The new native command is owned by this wrapper, so delete or finalize frees it.
    this(CoreJNI.new_CrossFadeCommand(TimeLineDisplayWrapper.getCPtr(parent), parent, trackID0, clipID0, trackID1, clipID1, SamplePiece.getCPtr(samplePiece), samplePiece, addToHistory), true);
  }

  @Override
  public boolean _Execute() {
    return CoreJNI.CrossFadeCommand__Execute(nativePtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public String getLog() {
    return CoreJNI.CrossFadeCommand_getLog(nativePtr, this);
  }

}
