/*
 * Wraps a native composite command like the single-offset MIDI move, except that it takes a
 * DoubleVector of deltas alongside the events. The long constructor creates the native command as
 * owned and hands its pointer to the raw constructor, which passes an upcast pointer to
 * CompositeCommand. _Execute and getLog forward to native code.
 */
package com.talridex.aenative;

public class MoveMIDIEventsDifferentOffsetsCommand extends CompositeCommand {
  private transient long nativePointer;

  public MoveMIDIEventsDifferentOffsetsCommand(long cPtr, boolean cMemoryOwn) {
    super(CoreJNI.MoveMIDIEventsDifferentOffsetsCommand_SWIGUpcast(cPtr), cMemoryOwn);
    nativePointer = cPtr;
  }

  @Override
  public synchronized void delete() {
    if(nativePointer != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_MoveMIDIEventsDifferentOffsetsCommand(nativePointer);
      }
      nativePointer = 0;
    }
    super.delete();
  }

  /**
   * Both vector wrappers are passed along with their pointers, so they stay reachable while the
   * native constructor runs.
   */
  public MoveMIDIEventsDifferentOffsetsCommand(TimeLineDisplayWrapper timeLine, MIDIEventPtrVector events, DoubleVector deltas, int newMIDITrackIndex, int oldMIDITrackIndex, boolean tryExecute) {
    this(CoreJNI.new_MoveMIDIEventsDifferentOffsetsCommand(TimeLineDisplayWrapper.getCPtr(timeLine), timeLine, MIDIEventPtrVector.getCPtr(events), events, DoubleVector.getCPtr(deltas), deltas, newMIDITrackIndex, oldMIDITrackIndex, tryExecute), true);
  }

  @Override
  public boolean _Execute() {
    return CoreJNI.MoveMIDIEventsDifferentOffsetsCommand__Execute(nativePointer, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public String getLog() {
    return CoreJNI.MoveMIDIEventsDifferentOffsetsCommand_getLog(nativePointer, this);
  }

}
