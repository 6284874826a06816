/*
 * Wraps a native paste command built from a track index, an absolute timeline position in samples,
 * and delay and deviation percentages. Instances run through _Execute and Undo, while the static
 * verifyIfPasteIsPossible can be called beforehand without any instance.
 */
package com.talridex.aenative;

public class PasteCommand extends CompositeCommand {
  private transient long swigCPtr;

  public PasteCommand(long cPtr, boolean cMemoryOwn) {
    super(CoreJNI.PasteCommand_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  /**
   * Clears ownership before super.delete(), so the CompositeCommand base sees the object as no
   * longer owned.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_PasteCommand(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public PasteCommand(TimeLineDisplayWrapper displayWrapper, int trackIndex, int absTimeLinePositionSamples, double percentageDelay, int percentageDeviation, boolean selectPastedClips, boolean expandAutomation) {
    this(CoreJNI.new_PasteCommand(TimeLineDisplayWrapper.getCPtr(displayWrapper), displayWrapper, trackIndex, absTimeLinePositionSamples, percentageDelay, percentageDeviation, selectPastedClips, expandAutomation), true);
  }

  /**
   * Static, so it needs no handle; clipType and testTrackType are forwarded as given.
   */
  public static boolean verifyIfPasteIsPossible(int clipType, boolean testTrackType) {
    return CoreJNI.PasteCommand_verifyIfPasteIsPossible(clipType, testTrackType);
  }

  public boolean Undo() {
    return CoreJNI.PasteCommand_Undo(swigCPtr, this);
  }

  public boolean _Execute() {
    return CoreJNI.PasteCommand__Execute(swigCPtr, this);
  }

  protected void finalize() {
    delete();
  }

  public String getLog() {
    return CoreJNI.PasteCommand_getLog(swigCPtr, this);
  }

}
