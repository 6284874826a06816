/*
 * Java handle for a native command that is built from a display wrapper, a track ID and a Parm, or
 * adopted from an existing pointer; _Execute and getLog forward to the native object through
 * CoreJNI.
 */
package com.talridex.aenative;

public class ClearAutomationEventsCommand extends Command {
  private transient long nativePtr;

  public ClearAutomationEventsCommand(long ptr, boolean owned) {
    super(CoreJNI.ClearAutomationEventsCommand_SWIGUpcast(ptr), owned);
    // The base Command keeps the upcast pointer and this field keeps the derived one; every
    // CoreJNI call in this class needs the derived pointer.
    nativePtr = ptr;
  }

  @Override
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_ClearAutomationEventsCommand(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }
  public ClearAutomationEventsCommand(TimeLineDisplayWrapper parent, int trackID, Parm parameter, boolean addToHistory) {
    this(CoreJNI.new_ClearAutomationEventsCommand(TimeLineDisplayWrapper.getCPtr(parent), parent, trackID, Parm.getCPtr(parameter), parameter, addToHistory), true);
  }

  @Override
  public boolean _Execute() {
    return CoreJNI.ClearAutomationEventsCommand__Execute(nativePtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public String getLog() {
    return CoreJNI.ClearAutomationEventsCommand_getLog(nativePtr, this);
  }

}
