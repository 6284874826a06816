/*
 * Wraps the native step that runs after audio recording on a track, taking the recorded and
 * latency sample counts and an optional record position as ints. deleteFailedRecordings and
 * wasAudioRecorded are static and call CoreJNI without a handle, so they work before any command
 * is built or without one.
 */
package com.talridex.aenative;

public class PostRecordCommand extends CompositeCommand {
  private transient long swigCPtr;

  public PostRecordCommand(long cPtr, boolean cMemoryOwn) {
    super(CoreJNI.PostRecordCommand_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_PostRecordCommand(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * All sample counts are int here, while PostMIDIRecordCommand takes doubles.
   */
  public PostRecordCommand(TimeLineDisplayWrapper displayWrapper, int trackIndex, boolean assignTempo, boolean freeInputRecording, int recordedSamples, int totalLatency, int optionalRecordPosition, boolean undoable) {
    this(CoreJNI.new_PostRecordCommand(TimeLineDisplayWrapper.getCPtr(displayWrapper), displayWrapper, trackIndex, assignTempo, freeInputRecording, recordedSamples, totalLatency, optionalRecordPosition, undoable), true);
  }

  public static void deleteFailedRecordings() {
    CoreJNI.PostRecordCommand_deleteFailedRecordings();
  }

  public static boolean wasAudioRecorded() {
    return CoreJNI.PostRecordCommand_wasAudioRecorded();
  }

  public boolean _Execute() {
    return CoreJNI.PostRecordCommand__Execute(swigCPtr, this);
  }

  protected void finalize() {
    delete();
  }

  public String getLog() {
    return CoreJNI.PostRecordCommand_getLog(swigCPtr, this);
  }

}
