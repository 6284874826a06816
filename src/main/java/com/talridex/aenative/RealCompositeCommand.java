/*
 * Wraps a native composite command. The base class receives the address converted by
 * RealCompositeCommand_SWIGUpcast, while this class keeps the original address for its own calls.
 */
package com.talridex.aenative;

public class RealCompositeCommand extends CompositeCommand {
  private transient long nativePtr;

  public RealCompositeCommand(long cPtr, boolean cMemoryOwn) {
    super(CoreJNI.RealCompositeCommand_SWIGUpcast(cPtr), cMemoryOwn);
    nativePtr = cPtr;
  }

  /**
   * Frees through the derived type when owned, clearing the inherited ownership flag first, then
   * lets the base class clear its own state.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_RealCompositeCommand(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }

  protected void finalize() {
    delete();
  }

  public RealCompositeCommand(TimeLineDisplayWrapper display, String p_undoName, boolean p_setChangeFlag) {
    // Creates a new native command from the display, undo name and change flag, and owns it.
    this(CoreJNI.new_RealCompositeCommand(TimeLineDisplayWrapper.getCPtr(display), display, p_undoName, p_setChangeFlag), true);
  }

  public boolean _Execute() {
    return CoreJNI.RealCompositeCommand__Execute(nativePtr, this);
  }

  public String getLog() {
    return CoreJNI.RealCompositeCommand_getLog(nativePtr, this);
  }

}
