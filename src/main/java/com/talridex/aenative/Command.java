/*
 * Base Java handle for native undoable commands that Java subclasses may override. The protected
 * constructor connects the native object back to this Java instance. The overridable methods pick
 * between a plain native call and an explicit base-class call, depending on whether the runtime
 * class is Command itself. Ownership of the native object can move between Java and native code,
 * and delete frees it only while Java owns it.
 */
package com.talridex.aenative;

public class Command {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public Command(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public Command GetUndoCommand() {
    long cPtr = CoreJNI.Command_GetUndoCommand(swigCPtr, this);
    return (cPtr == 0) ? null : new Command(cPtr, false);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_Command(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Drops ownership first, so delete only forgets the pointer and never frees a native object that
   * native code still holds.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    CoreJNI.Command_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    CoreJNI.Command_change_ownership(this, swigCPtr, true);
  }

  protected Command(TimeLineDisplayWrapper tlwrapper, String command, boolean restorable) {
    this(CoreJNI.new_Command(TimeLineDisplayWrapper.getCPtr(tlwrapper), tlwrapper, command, restorable), true);
    // Connects the native object to this instance so that native calls to overridable methods
    // reach Java overrides.
    CoreJNI.Command_director_connect(this, swigCPtr, true, true);
  }

  public static long getCPtr(Command obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void AddToHistory() {
    CoreJNI.Command_AddToHistory(swigCPtr, this);
  }

  public boolean Execute(boolean allowPartialSuccess) {
    // For subclasses, the explicit entry point runs the native base implementation directly, so a
    // Java override that calls super does not loop back into itself.
    return (getClass() == Command.class) ? CoreJNI.Command_Execute(swigCPtr, this, allowPartialSuccess) : CoreJNI.Command_ExecuteSwigExplicitCommand(swigCPtr, this, allowPartialSuccess);
  }

  public String GetClassString() {
    return (getClass() == Command.class) ? CoreJNI.Command_GetClassString(swigCPtr, this) : CoreJNI.Command_GetClassStringSwigExplicitCommand(swigCPtr, this);
  }

  public boolean GetHistory() {
    return CoreJNI.Command_GetHistory(swigCPtr, this);
  }

  public String GetLog() {
    return (getClass() == Command.class) ? CoreJNI.Command_GetLog(swigCPtr, this) : CoreJNI.Command_GetLogSwigExplicitCommand(swigCPtr, this);
  }

  public boolean Redo() {
    return (getClass() == Command.class) ? CoreJNI.Command_Redo(swigCPtr, this) : CoreJNI.Command_RedoSwigExplicitCommand(swigCPtr, this);
  }

  public void SetUndoCommand(Command undoCommand) {
    CoreJNI.Command_SetUndoCommand(swigCPtr, this, Command.getCPtr(undoCommand), undoCommand);
  }

  public boolean Undo() {
    return (getClass() == Command.class) ? CoreJNI.Command_Undo(swigCPtr, this) : CoreJNI.Command_UndoSwigExplicitCommand(swigCPtr, this);
  }

  protected boolean _Execute() {
    return CoreJNI.Command__Execute(swigCPtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  public String getCommandName() {
    return CoreJNI.Command_getCommandName(swigCPtr, this);
  }

  public String getLog() {
    return (getClass() == Command.class) ? CoreJNI.Command_getLog(swigCPtr, this) : CoreJNI.Command_getLogSwigExplicitCommand(swigCPtr, this);
  }

}
