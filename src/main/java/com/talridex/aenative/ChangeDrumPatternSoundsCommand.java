/*
 * Wraps a native command built from a timeline, a drum pattern ID and old and new sound lists, and
 * forwards execution and its log text to native code.
 */
package com.talridex.aenative;

public class ChangeDrumPatternSoundsCommand extends Command {
  private transient long nativePtr;

  public ChangeDrumPatternSoundsCommand(long cPtr, boolean cMemoryOwn) {
    super(CoreJNI.ChangeDrumPatternSoundsCommand_SWIGUpcast(cPtr), cMemoryOwn);
    nativePtr = cPtr;
  }

  @Override
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_ChangeDrumPatternSoundsCommand(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }

  public ChangeDrumPatternSoundsCommand(TimeLineDisplayWrapper timeLine, int drumPatternID, IntVector oldSounds, IntVector newSounds, boolean commandFromGUI) {
    // Both sound vectors are passed along with their wrappers, so they stay reachable during
    // construction; the resulting command is wrapped as owned and is freed by delete or finalize.
    this(CoreJNI.new_ChangeDrumPatternSoundsCommand(TimeLineDisplayWrapper.getCPtr(timeLine), timeLine, drumPatternID, IntVector.getCPtr(oldSounds), oldSounds, IntVector.getCPtr(newSounds), newSounds, commandFromGUI), true);
  }

  @Override
  public boolean _Execute() {
    return CoreJNI.ChangeDrumPatternSoundsCommand__Execute(nativePtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public String getLog() {
    return CoreJNI.ChangeDrumPatternSoundsCommand_getLog(nativePtr, this);
  }

}
