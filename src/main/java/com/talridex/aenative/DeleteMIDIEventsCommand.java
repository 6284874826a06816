/*
 * Java handle for a native composite command that is built from a display wrapper, a
 * MIDIEventPtrVector and track and clip IDs, or adopted from an existing pointer; _Execute and
 * getLog forward to it through CoreJNI.
 */
package com.talridex.aenative;

public class DeleteMIDIEventsCommand extends CompositeCommand {
  private transient long nativePtr;

  public DeleteMIDIEventsCommand(long ptr, boolean owned) {
    super(CoreJNI.DeleteMIDIEventsCommand_SWIGUpcast(ptr), owned);
    nativePtr = ptr;
  }

  @Override
  public synchronized void delete() {
    // Zeroing the pointer after the first call makes later calls, including the one from finalize,
    // do nothing at this level.
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_DeleteMIDIEventsCommand(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }
  public DeleteMIDIEventsCommand(TimeLineDisplayWrapper newTimeLineDisplayWrapper, MIDIEventPtrVector events, int trackID, int clipID, boolean addToHistory) {
    this(CoreJNI.new_DeleteMIDIEventsCommand(TimeLineDisplayWrapper.getCPtr(newTimeLineDisplayWrapper), newTimeLineDisplayWrapper, MIDIEventPtrVector.getCPtr(events), events, trackID, clipID, addToHistory), true);
  }

  @Override
  public boolean _Execute() {
    return CoreJNI.DeleteMIDIEventsCommand__Execute(nativePtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public String getLog() {
    return CoreJNI.DeleteMIDIEventsCommand_getLog(nativePtr, this);
  }

}
