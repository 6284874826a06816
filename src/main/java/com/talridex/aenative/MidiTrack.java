/*
 * Wraps a native MIDI track held by a raw pointer, sending each call to a static CoreJNI function
 * that takes that pointer. Native pointers that come back as longs become null when zero. Any
 * other pointer becomes a MidiDevice, MidiBus or MidiRegion wrapper built with ownership false.
 * The event vectors and the ghost-track name vector are instead wrapped with ownership true. Two
 * nested enum-like classes turn native integer codes into Java constants through getValue and
 * fromValue. delete, which finalize also runs, releases the native track at most once and zeroes
 * the pointer.
 */
package com.talridex.aenative;

public class MidiTrack extends Track {
  /**
   * Pointer to the native track as this subclass sees it. The parent receives an upcast form of
   * the same object, which may differ in value. It is zero after delete.
   */
  private transient long nativePointer;

  public MidiTrack(long cPtr, boolean cMemoryOwn) {
    // The parent gets the pointer converted to the base type by MidiTrack_SWIGUpcast, plus the
    // ownership flag that delete later reads back through the inherited swigCMemOwn.
    super(CoreJNI.MidiTrack_SWIGUpcast(cPtr), cMemoryOwn);
    nativePointer = cPtr;
  }

  public MidiDevice getInputDevice() {
    // Each instance method here passes this next to the raw pointer. That keeps the wrapper
    // reachable for the length of the native call, so finalize cannot free the track while the
    // call runs.
    long cPtr = CoreJNI.MidiTrack_GetInputDevice(nativePointer, this);
    // A zero pointer becomes null. Otherwise the device wrapper is marked as not owning the native
    // device.
    return (cPtr == 0) ? null : new MidiDevice(cPtr, false);
  }

  public MidiBus getMidiBus() {
    long cPtr = CoreJNI.MidiTrack_GetMidiBus(nativePointer, this);
    return (cPtr == 0) ? null : new MidiBus(cPtr, false);
  }

  public MidiDevice getOutputDevice() {
    long cPtr = CoreJNI.MidiTrack_GetOutputDevice(nativePointer, this);
    return (cPtr == 0) ? null : new MidiDevice(cPtr, false);
  }

  /**
   * Goes to the first native addRegion overload, which takes two doubles and a long.
   * addExistingRegion uses the second overload. A zero result becomes null.
   */
  public MidiRegion addNewRegion(double arg0, double arg1, long arg2) {
    long cPtr = CoreJNI.MidiTrack_addRegion__SWIG_0(nativePointer, this, arg0, arg1, arg2);
    return (cPtr == 0) ? null : new MidiRegion(cPtr, false);
  }

  /**
   * Returns null when the native call yields zero, otherwise a non-owning wrapper for the region
   * the native side reports.
   */
  public MidiRegion checkRegionOverlaps(MidiRegion arg0) {
    long cPtr = CoreJNI.MidiTrack_checkRegionOverlaps(nativePointer, this, MidiRegion.getNativePointer(arg0), arg0);
    return (cPtr == 0) ? null : new MidiRegion(cPtr, false);
  }

  /**
   * findRegionAtTime and findRegionByIndex reach the same native name and are told apart by
   * overload suffix. This one passes a double time, and the next passes an int index.
   */
  public MidiRegion findRegionAtTime(double arg0) {
    long cPtr = CoreJNI.MidiTrack_findRegion__SWIG_1(nativePointer, this, arg0);
    return (cPtr == 0) ? null : new MidiRegion(cPtr, false);
  }

  public MidiRegion findRegionByIndex(int arg0) {
    long cPtr = CoreJNI.MidiTrack_findRegion__SWIG_0(nativePointer, this, arg0);
    return (cPtr == 0) ? null : new MidiRegion(cPtr, false);
  }

  public MidiRegion getCurrentlyRecordingRegion() {
    long cPtr = CoreJNI.MidiTrack_getCurrentlyRecordingRegion(nativePointer, this);
    return (cPtr == 0) ? null : new MidiRegion(cPtr, false);
  }

  /**
   * The native track is freed only if this wrapper owns it. The flag is cleared first, so a second
   * delete, or the one finalize triggers, does not free it again. The pointer is zeroed either
   * way, and super.delete() always runs so the parent's cleanup happens even when the track was
   * never owned.
   */
  @Override
  public synchronized void delete() {
    if(nativePointer != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_MidiTrack(nativePointer);
      }
      nativePointer = 0;
    }
    super.delete();
  }

  public MidiRegion getMidiRegion(int arg0) {
    long cPtr = CoreJNI.MidiTrack_getMidiRegion(nativePointer, this, arg0);
    return (cPtr == 0) ? null : new MidiRegion(cPtr, false);
  }

  /**
   * Converts through integer codes. getValue gives the native code, the native function maps it,
   * and MIDIEvent.EventType.fromValue turns the result back into a constant. A null eventType
   * throws NullPointerException at getValue.
   */
  public static MIDIEvent.EventType toMidiEventType(EditEventType eventType) {
    return MIDIEvent.EventType.fromValue(CoreJNI.MidiTrack_EditEventTypeToMIDIEventType(eventType.getValue()));
  }

  public static String getNoteName(int noteNumber, boolean isDrumTrack) {
    return CoreJNI.MidiTrack_GetNoteName(noteNumber, isDrumTrack);
  }

  public void calculateTopAndBottomNote() {
    CoreJNI.MidiTrack_CalculateTopAndBottomNote(nativePointer, this);
  }

  public void setIgnoreOtherMIDICCs(boolean arg0) {
    CoreJNI.MidiTrack_setIgnoreOtherMIDICCs(nativePointer, this, arg0);
  }

  public void setIgnoreSustainPedal(boolean arg0) {
    CoreJNI.MidiTrack_setIgnoreSustainPedal(nativePointer, this, arg0);
  }

  /**
   * Passes the event vector's pointer together with the vector wrapper, which keeps the wrapper
   * reachable during the native search. The two times and the flag are passed unchanged.
   */
  public int findFirstEventInRange(MIDIEventPtrVector events, double T1, double T2, boolean startSearchFromBeginning) {
    return CoreJNI.MidiTrack_FindFirstEventInRange(nativePointer, this, MIDIEventPtrVector.getCPtr(events), events, T1, T2, startSearchFromBeginning);
  }

  public void setIgnoreVelocity(boolean arg0) {
    CoreJNI.MidiTrack_setIgnoreVelocity(nativePointer, this, arg0);
  }

  public int getBottomNote() {
    return CoreJNI.MidiTrack_GetBottomNote(nativePointer, this);
  }

  /**
   * getStartKeyRange and getEndKeyRange read these two values back from the native track.
   */
  public void setInputKeyRange(int start, int end) {
    CoreJNI.MidiTrack_setInputKeyRange(nativePointer, this, start, end);
  }

  public int getCCNrForEditing() {
    return CoreJNI.MidiTrack_GetCCNrForEditing(nativePointer, this);
  }

  /**
   * Sends the constant's integer code. getInputMethod maps the returned code back with
   * InputMethod.fromValue, which throws IllegalArgumentException for a code matching neither
   * constant.
   */
  public void setInputMethod(InputMethod inputMethod) {
    CoreJNI.MidiTrack_setInputMethod(nativePointer, this, inputMethod.getValue());
  }

  public int getChannelNrForEditing() {
    return CoreJNI.MidiTrack_GetChannelNrForEditing(nativePointer, this);
  }

  public void setMidiChannelFilter(int arg0) {
    CoreJNI.MidiTrack_setMidiChannelFilter(nativePointer, this, arg0);
  }

  /**
   * The native code is mapped by EditEventType.fromValue, so a code outside the six constants
   * throws IllegalArgumentException.
   */
  public EditEventType getEventTypeForEditing() {
    return EditEventType.fromValue(CoreJNI.MidiTrack_GetEventTypeForEditing(nativePointer, this));
  }

  public void setMidiOutputChannelModifier(int newModifier) {
    CoreJNI.MidiTrack_setMidiOutputChannelModifier(nativePointer, this, newModifier);
  }

  public void setMidiTranspose(int newTranspose) {
    CoreJNI.MidiTrack_setMidiTranspose(nativePointer, this, newTranspose);
  }

  public void setOutputVelocityRange(int startVelocity, int endVelocity) {
    CoreJNI.MidiTrack_setOutputVelocityRange(nativePointer, this, startVelocity, endVelocity);
  }

  public void setSendNoteOffOnUnarm(boolean arg0) {
    CoreJNI.MidiTrack_setSendNoteOffOnUnarm(nativePointer, this, arg0);
  }

  public void setVirtualKeyboardLeftKeyNr(int arg0) {
    CoreJNI.MidiTrack_setVirtualKeyboardLeftKeyNr(nativePointer, this, arg0);
  }

  public int getTopNote() {
    return CoreJNI.MidiTrack_GetTopNote(nativePointer, this);
  }

  public void updateChannelNrForEditing() {
    CoreJNI.MidiTrack_updateChannelNrForEditing(nativePointer, this);
  }

  public void setCCNrForEditing(int CCnr) {
    CoreJNI.MidiTrack_SetCCNrForEditing(nativePointer, this, CCnr);
  }

  public void setChannelNrForEditing(int nr) {
    CoreJNI.MidiTrack_SetChannelNrForEditing(nativePointer, this, nr);
  }

  public void setEventTypeForEditing(EditEventType eventType) {
    CoreJNI.MidiTrack_SetEventTypeForEditing(nativePointer, this, eventType.getValue());
  }

  /**
   * The device is passed both as a pointer from MidiDevice.getCPtr and as the wrapper, so the
   * wrapper stays reachable during the call.
   */
  public void setInputDevice(MidiDevice arg0) {
    CoreJNI.MidiTrack_SetInputDevice(nativePointer, this, MidiDevice.getCPtr(arg0), arg0);
  }

  public void setOutputDevice(MidiDevice dev) {
    CoreJNI.MidiTrack_SetOutputDevice(nativePointer, this, MidiDevice.getCPtr(dev), dev);
  }

  public boolean isEventTypeShown(EditEventType et) {
    return CoreJNI.MidiTrack_ShowEventType(nativePointer, this, et.getValue());
  }

  /**
   * Hands an existing region's pointer to the second native addRegion overload, where addNewRegion
   * passes times and a long instead.
   */
  public void addExistingRegion(MidiRegion arg0) {
    CoreJNI.MidiTrack_addRegion__SWIG_1(nativePointer, this, MidiRegion.getNativePointer(arg0), arg0);
  }

  public int countAllEvents() {
    return CoreJNI.MidiTrack_countAllEvents(nativePointer, this);
  }

  /**
   * The returned vector is wrapped with ownership true, unlike the region getters, so this new
   * wrapper is marked to release the native vector. sortCCall is passed through unchanged.
   */
  public MIDIEventPtrVector getAllEvents(boolean sortCCall) {
    return new MIDIEventPtrVector(CoreJNI.MidiTrack_getAllEvents(nativePointer, this, sortCCall), true);
  }

  public int getEndKeyRange() {
    return CoreJNI.MidiTrack_getEndKeyRange(nativePointer, this);
  }

  /**
   * Uses this class's own pointer and the MidiTrack-specific native function instead of the
   * parent's path.
   */
  @Override
  public double getEndTime() {
    return CoreJNI.MidiTrack_GetEndTime(nativePointer, this);
  }

  public int getEndOutputVelocityRange() {
    return CoreJNI.MidiTrack_getEndOutputVelocityRange(nativePointer, this);
  }

  /**
   * Like getAllEvents, the result is a new vector wrapper marked as owner of the returned native
   * vector.
   */
  public MIDIEventPtrVector getEventsFromRange(double t1, double t2) {
    return new MIDIEventPtrVector(CoreJNI.MidiTrack_getEventsFromRange(nativePointer, this, t1, t2), true);
  }

  /**
   * The name vector is wrapped as owned. setGhostTracks passes such a vector's pointer back to the
   * native side.
   */
  public StdStringVector getGhostTracks() {
    return new StdStringVector(CoreJNI.MidiTrack_getGhostTracks(nativePointer, this), true);
  }

  @Override
  public void setHeight(int height) {
    CoreJNI.MidiTrack_SetHeight(nativePointer, this, height);
  }

  public boolean getGhostTracksAll() {
    return CoreJNI.MidiTrack_getGhostTracksAll(nativePointer, this);
  }

  public boolean getIgnoreOtherMIDICCs() {
    return CoreJNI.MidiTrack_getIgnoreOtherMIDICCs(nativePointer, this);
  }

  /**
   * Called by the garbage collector. Because delete clears the owner flag and zeroes the pointer,
   * an earlier explicit delete keeps the native track from being freed twice.
   */
  @Override
  protected void finalize() {
    delete();
  }

  public boolean getIgnoreSustainPedal() {
    return CoreJNI.MidiTrack_getIgnoreSustainPedal(nativePointer, this);
  }

  public boolean getIgnoreVelocity() {
    return CoreJNI.MidiTrack_getIgnoreVelocity(nativePointer, this);
  }

  public InputMethod getInputMethod() {
    return InputMethod.fromValue(CoreJNI.MidiTrack_getInputMethod(nativePointer, this));
  }

  public int getMidiChannelFilter() {
    return CoreJNI.MidiTrack_getMidiChannelFilter(nativePointer, this);
  }

  public int getMidiOutputChannelModifier() {
    return CoreJNI.MidiTrack_getMidiOutputChannelModifier(nativePointer, this);
  }

  public int getMidiTranspose() {
    return CoreJNI.MidiTrack_getMidiTranspose(nativePointer, this);
  }

  public int getNrOfMidiRegions() {
    return CoreJNI.MidiTrack_getNrOfMidiRegions(nativePointer, this);
  }

  public int getRegionNr(MidiRegion r) {
    return CoreJNI.MidiTrack_getRegionNr(nativePointer, this, MidiRegion.getNativePointer(r), r);
  }

  public boolean getSendNoteOffOnUnarm() {
    return CoreJNI.MidiTrack_getSendNoteOffOnUnarm(nativePointer, this);
  }

  public int getStartKeyRange() {
    return CoreJNI.MidiTrack_getStartKeyRange(nativePointer, this);
  }

  public int getStartOutputVelocityRange() {
    return CoreJNI.MidiTrack_getStartOutputVelocityRange(nativePointer, this);
  }

  public int getVirtualKeyboardLeftKeyNr() {
    return CoreJNI.MidiTrack_getVirtualKeyboardLeftKeyNr(nativePointer, this);
  }

  public boolean isMidiRegionInRange(MidiRegion r, int startKey, int endKey) {
    return CoreJNI.MidiTrack_isMidiRegionInRange(nativePointer, this, MidiRegion.getNativePointer(r), r, startKey, endKey);
  }

  public boolean isTrackEmpty() {
    return CoreJNI.MidiTrack_isTrackEmpty(nativePointer, this);
  }

  public void openGhostTrackSelectionDialog(Object o) {
    CoreJNI.MidiTrack_openGhostTrackSelectionDialog(nativePointer, this, o);
  }

  public void removeRegion(MidiRegion curRegion) {
    CoreJNI.MidiTrack_removeRegion(nativePointer, this, MidiRegion.getNativePointer(curRegion), curRegion);
  }

  public void removeRegionFromListWithoutDelete(MidiRegion reg) {
    CoreJNI.MidiTrack_removeRegionFromListWithoutDelete(nativePointer, this, MidiRegion.getNativePointer(reg), reg);
  }

  public void setGhostTracks(StdStringVector ghostTrackNames) {
    CoreJNI.MidiTrack_setGhostTracks(nativePointer, this, StdStringVector.getCPtr(ghostTrackNames), ghostTrackNames);
  }

  public void setGhostTracksAll(boolean arg0) {
    CoreJNI.MidiTrack_setGhostTracksAll(nativePointer, this, arg0);
  }

  /**
   * Enum-like constants carrying native integer codes. The first constant takes its code from the
   * native side, and each later one takes the next integer through swigNext. For example, if
   * MidiTrack_EDIT_NOTE_EVENT_get() returns 0, the codes are 0 to 5 in declaration order.
   */
  public static final class EditEventType {
    /**
     * Must stay first. Its constructor sets swigNext to its code plus one, and the five constants
     * below count up from there.
     */
    public final static EditEventType EDIT_NOTE_EVENT = new EditEventType("EDIT_NOTE_EVENT", CoreJNI.MidiTrack_EDIT_NOTE_EVENT_get());
    public final static EditEventType EDIT_NOTE_VELOCITY = new EditEventType("EDIT_NOTE_VELOCITY");
    public final static EditEventType EDIT_CC_EVENT = new EditEventType("EDIT_CC_EVENT");
    public final static EditEventType EDIT_PC_EVENT = new EditEventType("EDIT_PC_EVENT");
    public final static EditEventType EDIT_CHANNEL_PRESSURE_EVENT = new EditEventType("EDIT_CHANNEL_PRESSURE_EVENT");
    public final static EditEventType EDIT_PITCH_BEND_EVENT = new EditEventType("EDIT_PITCH_BEND_EVENT");

    public final int getValue() { return swigValue; }
    @Override
    public String toString() { return swigName; }
    /**
     * The fast path indexes swigValues by the code when codes line up with array positions.
     * Otherwise a linear scan compares each constant's code, and an unmatched code throws
     * IllegalArgumentException. For example, if the first code were 10, fromValue(12) fails the
     * bound check (12 is not below 6), and the scan returns EDIT_CC_EVENT, which got 12.
     */
    public static EditEventType fromValue(int swigValue) {
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException("No enum " + EditEventType.class + " with value " + swigValue);
    }

    private EditEventType(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
    }

    private EditEventType(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue+1;
    }

    /**
     * Array order must follow declaration order for the direct lookup in fromValue to hit.
     */
    private static EditEventType[] swigValues = { EDIT_NOTE_EVENT, EDIT_NOTE_VELOCITY, EDIT_CC_EVENT, EDIT_PC_EVENT, EDIT_CHANNEL_PRESSURE_EVENT, EDIT_PITCH_BEND_EVENT };
    /**
     * This initializer runs after the constants above are built. It resets the counter without
     * changing any code they already took.
     */
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
  }

  /**
   * Both constants use the counting constructor, starting from Java's default of 0. So
   * INPUT_METHOD_VIRTUAL_KEYBOARD is 0 and INPUT_METHOD_DRUM_PADS is 1, and fromValue(1) returns
   * the latter straight from the array.
   */
  public static final class InputMethod {
    public final static InputMethod INPUT_METHOD_VIRTUAL_KEYBOARD = new InputMethod("INPUT_METHOD_VIRTUAL_KEYBOARD");
    public final static InputMethod INPUT_METHOD_DRUM_PADS = new InputMethod("INPUT_METHOD_DRUM_PADS");

    public final int getValue() { return swigValue; }
    @Override
    public String toString() { return swigName; }
    public static InputMethod fromValue(int swigValue) {
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException("No enum " + InputMethod.class + " with value " + swigValue);
    }

    private InputMethod(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
    }

    private static InputMethod[] swigValues = { INPUT_METHOD_VIRTUAL_KEYBOARD, INPUT_METHOD_DRUM_PADS };
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
  }

}
