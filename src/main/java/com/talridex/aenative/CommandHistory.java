/*
 * Java handle to the native command history: getInstance wraps the native instance, and undo,
 * redo, clear and removeLastFromStack forward to it through CoreJNI.
 */
package com.talridex.aenative;

public class CommandHistory {
  private transient long nativePtr;
  protected transient boolean memOwn;

  public CommandHistory(long ptr, boolean memoryOwn) {
    memOwn = memoryOwn;
    nativePtr = ptr;
  }

  public static CommandHistory getInstance() {
    long cPtr = CoreJNI.CommandHistory_GetInstance();
    // Each call builds a new non-owning wrapper, so delete on it never frees the native history; a
    // zero pointer gives null.
    return (cPtr == 0) ? null : new CommandHistory(cPtr, false);
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (memOwn) {
        memOwn = false;
        CoreJNI.delete_CommandHistory(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public Command removeLastFromStack() {
    long cPtr = CoreJNI.CommandHistory_removeLastFromStack(nativePtr, this);
    // The popped command is wrapped as a plain, non-owning Command, whatever its native type.
    return (cPtr == 0) ? null : new Command(cPtr, false);
  }

  public void clear() {
    CoreJNI.CommandHistory_Clear(nativePtr, this);
  }

  public boolean redo() {
    return CoreJNI.CommandHistory_Redo(nativePtr, this);
  }

  public boolean undo() {
    return CoreJNI.CommandHistory_Undo(nativePtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

}
