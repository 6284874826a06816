/*
 * Java handle for a native command that is built from a display wrapper, a track ID, a Parm and an
 * AutomationEntry, or adopted from an existing pointer; _Execute and getLog forward to it through
 * CoreJNI.
 */
package com.talridex.aenative;

public class DeleteAutomationEventCommand extends Command {
  private transient long nativePtr;

  public DeleteAutomationEventCommand(long ptr, boolean owned) {
    super(CoreJNI.DeleteAutomationEventCommand_SWIGUpcast(ptr), owned);
    nativePtr = ptr;
  }

  @Override
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_DeleteAutomationEventCommand(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }
  public DeleteAutomationEventCommand(TimeLineDisplayWrapper parent, int trackID, Parm parameter, AutomationEntry newEntry, boolean addToHistory) {
    // Passes each wrapped argument both as its native pointer and as the Java object itself; a
    // null argument's pointer is 0.
    this(CoreJNI.new_DeleteAutomationEventCommand__SWIG_1(TimeLineDisplayWrapper.getCPtr(parent), parent, trackID, Parm.getCPtr(parameter), parameter, AutomationEntry.getCPtr(newEntry), newEntry, addToHistory), true);
  }

  @Override
  public boolean _Execute() {
    return CoreJNI.DeleteAutomationEventCommand__Execute(nativePtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public String getLog() {
    return CoreJNI.DeleteAutomationEventCommand_getLog(nativePtr, this);
  }

}
