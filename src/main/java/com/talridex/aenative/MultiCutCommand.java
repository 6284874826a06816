/*
 * Wraps a native command that cuts several clips in one step. The constructor passes the clip
 * vector and the track-index vector to CoreJNI as handles, together with their Java objects, and
 * _Execute and getLog forward with the stored handle.
 */
package com.talridex.aenative;

public class MultiCutCommand extends Command {
  private transient long swigCPtr;

  public MultiCutCommand(long cPtr, boolean cMemoryOwn) {
    super(CoreJNI.MultiCutCommand_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  /**
   * Frees the native object only while this wrapper owns it, then zeroes the handle so a second
   * call or finalize does nothing, and finally lets the base class release its part.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_MultiCutCommand(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public MultiCutCommand(TimeLineDisplayWrapper displayWrapper, ClipVector clipsToDelete, IntVector trackIndices, boolean DeleteMidi, boolean expandAutoEntries, boolean addToUndoList) {
    this(CoreJNI.new_MultiCutCommand(TimeLineDisplayWrapper.getCPtr(displayWrapper), displayWrapper, ClipVector.getCPtr(clipsToDelete), clipsToDelete, IntVector.getCPtr(trackIndices), trackIndices, DeleteMidi, expandAutoEntries, addToUndoList), true);
  }

  public boolean _Execute() {
    return CoreJNI.MultiCutCommand__Execute(swigCPtr, this);
  }

  protected void finalize() {
    delete();
  }

  public String getLog() {
    return CoreJNI.MultiCutCommand_getLog(swigCPtr, this);
  }

}
