/*
 * Wraps a native composite command built from a timeline, a vector of MIDI events, one time
 * offset, and new and old MIDI track indexes. The long constructor creates the native object as
 * owned and delegates to the raw constructor. _Execute and getLog forward to native code, and
 * delete frees the object once when owned.
 */
package com.talridex.aenative;

public class MoveMIDIEventsCommand extends CompositeCommand {
  private transient long nativePointer;

  public MoveMIDIEventsCommand(long cPtr, boolean cMemoryOwn) {
    super(CoreJNI.MoveMIDIEventsCommand_SWIGUpcast(cPtr), cMemoryOwn);
    nativePointer = cPtr;
  }

  @Override
  public synchronized void delete() {
    if(nativePointer != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_MoveMIDIEventsCommand(nativePointer);
      }
      nativePointer = 0;
    }
    super.delete();
  }

  /**
   * A single double offset is passed for the whole vector, whereas
   * MoveMIDIEventsDifferentOffsetsCommand takes a DoubleVector of deltas.
   */
  public MoveMIDIEventsCommand(TimeLineDisplayWrapper timeLine, MIDIEventPtrVector events, double offset, int newMIDITrackIndex, int oldMIDITrackIndex, boolean tryExecute) {
    this(CoreJNI.new_MoveMIDIEventsCommand(TimeLineDisplayWrapper.getCPtr(timeLine), timeLine, MIDIEventPtrVector.getCPtr(events), events, offset, newMIDITrackIndex, oldMIDITrackIndex, tryExecute), true);
  }

  @Override
  public boolean _Execute() {
    return CoreJNI.MoveMIDIEventsCommand__Execute(nativePointer, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public String getLog() {
    return CoreJNI.MoveMIDIEventsCommand_getLog(nativePointer, this);
  }

}
