/*
 * Java handle for a native MIDI-event change command. It is either wrapped around an existing
 * pointer or built as a new owned object from a display wrapper, an event map and track and clip
 * IDs, and _Execute and getLog forward to it through CoreJNI.
 */
package com.talridex.aenative;

public class ChangeMIDIEventsCommand extends CompositeCommand {
  private transient long nativePtr;

  public ChangeMIDIEventsCommand(long ptr, boolean owned) {
    super(CoreJNI.ChangeMIDIEventsCommand_SWIGUpcast(ptr), owned);
    nativePtr = ptr;
  }

  @Override
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        // Clearing the flag before the native delete makes super.delete() skip its own free of the
        // same object.
        swigCMemOwn = false;
        CoreJNI.delete_ChangeMIDIEventsCommand(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }
  public ChangeMIDIEventsCommand(TimeLineDisplayWrapper parent, MIDIEventMap midiEvents, int trackID, int clipID, boolean addToHistory) {
    this(CoreJNI.new_ChangeMIDIEventsCommand(TimeLineDisplayWrapper.getCPtr(parent), parent, MIDIEventMap.getCPtr(midiEvents), midiEvents, trackID, clipID, addToHistory), true);
  }

  @Override
  public boolean _Execute() {
    return CoreJNI.ChangeMIDIEventsCommand__Execute(nativePtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public String getLog() {
    return CoreJNI.ChangeMIDIEventsCommand_getLog(nativePtr, this);
  }

}
