/*
 * Wraps the native step that runs after MIDI recording on a track. It is built from recording-mode
 * flags, an optional record position and the take length in samples, all as doubles. Its static
 * members call CoreJNI without a handle, so setCreateNewMidiRegion sets one class-wide value
 * rather than a value per command.
 */
package com.talridex.aenative;

public class PostMIDIRecordCommand extends CompositeCommand {
  private transient long swigCPtr;

  public PostMIDIRecordCommand(long cPtr, boolean cMemoryOwn) {
    super(CoreJNI.PostMIDIRecordCommand_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_PostMIDIRecordCommand(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public PostMIDIRecordCommand(TimeLineDisplayWrapper displayWrapper, int trackIndex, boolean freeInputRecording, boolean recordingStartedDuringPlay, double optionalRecordPositionSamples, double takeLengthSamplesIncludingInputLatency, boolean undoable) {
    this(CoreJNI.new_PostMIDIRecordCommand(TimeLineDisplayWrapper.getCPtr(displayWrapper), displayWrapper, trackIndex, freeInputRecording, recordingStartedDuringPlay, optionalRecordPositionSamples, takeLengthSamplesIncludingInputLatency, undoable), true);
  }

  /**
   * Writes a static field without passing a handle, so the value is not tied to this instance or
   * any other.
   */
  public static void setCreateNewMidiRegion(boolean Create) {
    CoreJNI.PostMIDIRecordCommand_m_createNewMidiRegion_set(Create);
  }

  /**
   * Static query that passes no handle and can be called without an instance.
   */
  public static boolean wasMidiRecorded() {
    return CoreJNI.PostMIDIRecordCommand_wasMidiRecorded();
  }

  public boolean _Execute() {
    return CoreJNI.PostMIDIRecordCommand__Execute(swigCPtr, this);
  }

  protected void finalize() {
    delete();
  }

  public String getLog() {
    return CoreJNI.PostMIDIRecordCommand_getLog(swigCPtr, this);
  }

}
