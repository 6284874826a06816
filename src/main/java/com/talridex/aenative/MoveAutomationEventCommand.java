/*
 * Wraps a native command built from a timeline, a pane number, a Parm, an automation entry, and
 * old and new times and values for that entry. The long constructor creates the native command and
 * passes it, marked as owned, to the raw constructor, which also gives Command an upcast pointer.
 * _Execute and getLog forward to the native object.
 */
package com.talridex.aenative;

public class MoveAutomationEventCommand extends Command {
  private transient long nativePointer;

  public MoveAutomationEventCommand(long cPtr, boolean cMemoryOwn) {
    super(CoreJNI.MoveAutomationEventCommand_SWIGUpcast(cPtr), cMemoryOwn);
    nativePointer = cPtr;
  }

  @Override
  public synchronized void delete() {
    if(nativePointer != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_MoveAutomationEventCommand(nativePointer);
      }
      nativePointer = 0;
    }
    super.delete();
  }

  /**
   * tryExecute travels to the native constructor with the other arguments. Nothing on the Java
   * side calls _Execute here.
   */
  public MoveAutomationEventCommand(TimeLineDisplayWrapper timeLine, int paneToMoveNr, Parm parm, AutomationEntry entry, double oldTimeOfEntry, double newTimeOfEntry, double oldValEntry, double newValEntry, boolean tryExecute) {
    this(CoreJNI.new_MoveAutomationEventCommand(TimeLineDisplayWrapper.getCPtr(timeLine), timeLine, paneToMoveNr, Parm.getCPtr(parm), parm, AutomationEntry.getCPtr(entry), entry, oldTimeOfEntry, newTimeOfEntry, oldValEntry, newValEntry, tryExecute), true);
  }

  @Override
  public boolean _Execute() {
    return CoreJNI.MoveAutomationEventCommand__Execute(nativePointer, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public String getLog() {
    return CoreJNI.MoveAutomationEventCommand_getLog(nativePointer, this);
  }

}
