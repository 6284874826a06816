/*
 * Java handle for a native command that is built from a display wrapper, a track range, a time
 * range in seconds, a wave frame range and three flags, or adopted from an existing pointer;
 * _Execute and getLog forward to it through CoreJNI.
 */
package com.talridex.aenative;

public class CutCommand extends Command {
  private transient long nativePtr;

  public CutCommand(long ptr, boolean owned) {
    super(CoreJNI.CutCommand_SWIGUpcast(ptr), owned);
    nativePtr = ptr;
  }

  @Override
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_CutCommand(nativePtr);
      }
      nativePtr = 0;
    }
    // Runs after the derived free; Command then sees ownership already cleared and only zeroes its
    // upcast pointer.
    super.delete();
  }
  public CutCommand(TimeLineDisplayWrapper parent, int startTrack, int stopTrack, double startTimeSeconds, double endTimeSeconds, int waveStartFrame, int waveEndFrame, boolean recreateInputVolume, boolean doDelete, boolean addToHistory) {
    this(CoreJNI.new_CutCommand(TimeLineDisplayWrapper.getCPtr(parent), parent, startTrack, stopTrack, startTimeSeconds, endTimeSeconds, waveStartFrame, waveEndFrame, recreateInputVolume, doDelete, addToHistory), true);
  }

  @Override
  public boolean _Execute() {
    return CoreJNI.CutCommand__Execute(nativePtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public String getLog() {
    return CoreJNI.CutCommand_getLog(nativePtr, this);
  }

}
