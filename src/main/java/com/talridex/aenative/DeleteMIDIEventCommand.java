/*
 * Java handle for a native composite command that is built from a display wrapper, one MIDIEvent
 * and track and clip IDs, or adopted from an existing pointer; _Execute and getLog forward to it
 * through CoreJNI.
 */
package com.talridex.aenative;

public class DeleteMIDIEventCommand extends CompositeCommand {
  private transient long nativePtr;

  public DeleteMIDIEventCommand(long ptr, boolean owned) {
    super(CoreJNI.DeleteMIDIEventCommand_SWIGUpcast(ptr), owned);
    // This derived pointer feeds every CoreJNI call in this class, while CompositeCommand and
    // Command keep their own upcast pointers.
    nativePtr = ptr;
  }

  @Override
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_DeleteMIDIEventCommand(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }
  public DeleteMIDIEventCommand(TimeLineDisplayWrapper newTimeLineDisplayWrapper, MIDIEvent event, int trackID, int clipID, boolean addToHistory) {
    this(CoreJNI.new_DeleteMIDIEventCommand(TimeLineDisplayWrapper.getCPtr(newTimeLineDisplayWrapper), newTimeLineDisplayWrapper, MIDIEvent.getCPtr(event), event, trackID, clipID, addToHistory), true);
  }

  @Override
  public boolean _Execute() {
    return CoreJNI.DeleteMIDIEventCommand__Execute(nativePtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public String getLog() {
    return CoreJNI.DeleteMIDIEventCommand_getLog(nativePtr, this);
  }

}
