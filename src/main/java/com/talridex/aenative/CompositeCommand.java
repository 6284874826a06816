/*
 * Java handle for a native command that groups sub-commands added with AddSubCommand. Execute,
 * Undo and Redo go straight to the composite's native versions rather than through Command's
 * dispatch. Delete frees the derived object before letting Command clear its own pointer.
 */
package com.talridex.aenative;

public class CompositeCommand extends Command {
  private transient long swigCPtr;

  public CompositeCommand(long cPtr, boolean cMemoryOwn) {
    super(CoreJNI.CompositeCommand_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  @Override
  public boolean Execute(boolean allowPartialSuccess) {
    return CoreJNI.CompositeCommand_Execute__SWIG_0(swigCPtr, this, allowPartialSuccess);
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_CompositeCommand(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean Execute() {
    return CoreJNI.CompositeCommand_Execute__SWIG_1(swigCPtr, this);
  }

  /**
   * Returns the derived-type pointer, unlike Command.getCPtr, which returns the upcast base
   * pointer.
   */
  public static long getCPtr(CompositeCommand obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void AddSubCommand(Command subCommand) {
    // The sub-command is passed by its base Command pointer.
    CoreJNI.CompositeCommand_AddSubCommand(swigCPtr, this, Command.getCPtr(subCommand), subCommand);
  }

  @Override
  public boolean Redo() {
    return CoreJNI.CompositeCommand_Redo(swigCPtr, this);
  }

  @Override
  public boolean Undo() {
    return CoreJNI.CompositeCommand_Undo(swigCPtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public String getLog() {
    return CoreJNI.CompositeCommand_getLog(swigCPtr, this);
  }

}
