/*
 * Wraps a native command that trims a MIDI region on one track. It is built from a time-line
 * display, a track number, two marker positions, an offset, a normalization value and an invert
 * flag. As a CompositeCommand, it forwards _Execute and getLog to CoreJNI, and delete() releases
 * the native object at this level before handing off to the base class.
 */
package com.talridex.aenative;

public class TrimMIDIRegionCommand extends CompositeCommand {
  private transient long nativePtr;

  public TrimMIDIRegionCommand(long cPtr, boolean cMemoryOwn) {
    super(CoreJNI.TrimMIDIRegionCommand_SWIGUpcast(cPtr), cMemoryOwn);
    nativePtr = cPtr;
  }

  @Override
  public synchronized void delete() {
    if (nativePtr != 0) {
      // swigCMemOwn is the inherited flag, so clearing it here is what the base delete() called
      // below then sees.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_TrimMIDIRegionCommand(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }

  public TrimMIDIRegionCommand(TimeLineDisplayWrapper timeLineDisplay, int trackNr, double startMarkerPos, double endMarkerPos, double newOffsetTime, double newNormalization, boolean invert) {
    // The display is passed as pointer plus object, 0 for null, and the new native command is
    // owned by this wrapper.
    this(CoreJNI.new_TrimMIDIRegionCommand(TimeLineDisplayWrapper.getCPtr(timeLineDisplay), timeLineDisplay, trackNr, startMarkerPos, endMarkerPos, newOffsetTime, newNormalization, invert), true);
  }

  @Override
  public boolean _Execute() {
    return CoreJNI.TrimMIDIRegionCommand__Execute(nativePtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public String getLog() {
    return CoreJNI.TrimMIDIRegionCommand_getLog(nativePtr, this);
  }

}
