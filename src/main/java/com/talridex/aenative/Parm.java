/*
 * Wraps a native parameter; each getter and setter forwards to CoreJNI with the handle, covering
 * value and range, MIDI mapping, modifier and automation entries. Methods that return objects wrap
 * a non-zero handle in a new non-owning wrapper and return null for zero, so deleting those
 * wrappers never frees the underlying objects.
 */
package com.talridex.aenative;

public class Parm {
  /**
   * Ownership flag that subclasses such as PanningParm read and clear before they call
   * super.delete().
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  /**
   * Makes no CoreJNI call; cMemoryOwn decides whether delete frees the handle, and the wrappers
   * the getters create pass false.
   */
  public Parm(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public ModifierClient getModifierClient() {
    long cPtr = CoreJNI.Parm_getModifierClient(swigCPtr, this);
    // A zero handle gives null instead of a wrapper around zero.
    return (cPtr == 0) ? null : new ModifierClient(cPtr, false);
  }

  /**
   * ptr and value are forwarded unchanged; the returned entry wrapper does not own its object, and
   * a zero result gives null.
   */
  public AutomationEntry addAutomationEntry(double ptr, double value) {
    long cPtr = CoreJNI.Parm_AddAutomationEntry(swigCPtr, this, ptr, value);
    return (cPtr == 0) ? null : new AutomationEntry(cPtr, false);
  }

  /**
   * Returns null when CoreJNI returns a zero handle.
   */
  public AutomationEntry findAutomationEvent(double timeWindow, double minRelevantValue, double maxRelevantValue, double curTimeSecs) {
    long cPtr = CoreJNI.Parm_FindAutomationEvent(swigCPtr, this, timeWindow, minRelevantValue, maxRelevantValue, curTimeSecs);
    return (cPtr == 0) ? null : new AutomationEntry(cPtr, false);
  }

  /**
   * Safe to call more than once because the handle is zeroed after the first call, so finalize
   * after an explicit delete does nothing; a non-owning wrapper only has its handle cleared.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_Parm(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public AutomationEntry getAutoEntry() {
    long cPtr = CoreJNI.Parm_getAutoEntry(swigCPtr, this);
    return (cPtr == 0) ? null : new AutomationEntry(cPtr, false);
  }

  public AutomationEntry getCurrentAutoEntry() {
    long cPtr = CoreJNI.Parm_getCurrentAutoEntry(swigCPtr, this);
    return (cPtr == 0) ? null : new AutomationEntry(cPtr, false);
  }

  public Insert getInsert() {
    long cPtr = CoreJNI.Parm_getInsert(swigCPtr, this);
    return (cPtr == 0) ? null : new Insert(cPtr, false);
  }

  /**
   * Used when a Parm is passed to CoreJNI; null maps to 0, so ParmMidiInHandler.addParm(null)
   * sends a zero handle.
   */
  public static long getCPtr(Parm obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public int getMIDIChannel() {
    return CoreJNI.Parm_getMIDIChannel(swigCPtr, this);
  }

  public double getMIDIEndValue() {
    return CoreJNI.Parm_getMIDIEndValue(swigCPtr, this);
  }

  public int getMIDIEventType() {
    return CoreJNI.Parm_getMIDIEventType(swigCPtr, this);
  }

  public double getMIDIStartValue() {
    return CoreJNI.Parm_getMIDIStartValue(swigCPtr, this);
  }

  public int getMIDIValue1() {
    return CoreJNI.Parm_getMIDIValue1(swigCPtr, this);
  }

  public double getMax() {
    return CoreJNI.Parm_getMax(swigCPtr, this);
  }

  public double getMin() {
    return CoreJNI.Parm_getMin(swigCPtr, this);
  }

  public double getValue() {
    return CoreJNI.Parm_getValue(swigCPtr, this);
  }

  public boolean hasAutomationEntries() {
    return CoreJNI.Parm_hasAutomationEntries(swigCPtr, this);
  }

  /**
   * Unlike setValue, this takes the actual value with separate flags for recording, undo, chain
   * processing and UI update, all forwarded as given.
   */
  public void setActualValue(double value, boolean record, boolean doUndo, boolean processChainsImmediately, boolean setUI) {
    CoreJNI.Parm_setActualValue(swigCPtr, this, value, record, doUndo, processChainsImmediately, setUI);
  }

  /**
   * A null entry is sent as handle 0.
   */
  public void setCurrentAutoEntry(AutomationEntry m_currentAutoEntry) {
    CoreJNI.Parm_setCurrentAutoEntry(swigCPtr, this, AutomationEntry.getCPtr(m_currentAutoEntry), m_currentAutoEntry);
  }

  public void setLastRecordingEntryToUp() {
    CoreJNI.Parm_setLastRecordingEntryToUp(swigCPtr, this);
  }

  public void setMIDIChannel(int value) {
    CoreJNI.Parm_setMIDIChannel(swigCPtr, this, value);
  }

  public void setMIDIEndValue(double endValue) {
    CoreJNI.Parm_setMIDIEndValue(swigCPtr, this, endValue);
  }

  public void setMIDIEventType(int value) {
    CoreJNI.Parm_setMIDIEventType(swigCPtr, this, value);
  }

  public void setMIDIStartValue(double startValue) {
    CoreJNI.Parm_setMIDIStartValue(swigCPtr, this, startValue);
  }

  public void setMIDIValue1(int value) {
    CoreJNI.Parm_setMIDIValue1(swigCPtr, this, value);
  }

  public void setManualOverride(boolean overRide) {
    CoreJNI.Parm_setManualOverride(swigCPtr, this, overRide);
  }

  public void setModifier(String modifierName) {
    CoreJNI.Parm_setModifier(swigCPtr, this, modifierName);
  }

  public void addAutomationRecordingEntry(double ptr, double value) {
    CoreJNI.Parm_AddAutomationRecordingEntry(swigCPtr, this, ptr, value);
  }

  /**
   * The entry is passed by handle, so a null argument is sent as 0; the returned index comes from
   * CoreJNI.
   */
  public int getIndexOfAutomationEntry(AutomationEntry it) {
    return CoreJNI.Parm_GetIndexOfAutomationEntry(swigCPtr, this, AutomationEntry.getCPtr(it), it);
  }

  public String getName() {
    return CoreJNI.Parm_GetName(swigCPtr, this);
  }

  /**
   * Calls Parm_GetValue, a different entry point from the Parm_getValue used by getValue, so the
   * two may return different numbers.
   */
  public double getRawValue() {
    return CoreJNI.Parm_GetValue(swigCPtr, this);
  }

  /**
   * Releases the native object at garbage collection if delete was never called.
   */
  protected void finalize() {
    delete();
  }

  public void handleAutoChange(AutomationEntry it, double curPtr, double nextPtr) {
    CoreJNI.Parm_HandleAutoChange(swigCPtr, this, AutomationEntry.getCPtr(it), it, curPtr, nextPtr);
  }

  public void incrementAutoIterator() {
    CoreJNI.Parm_IncrementAutoIterator(swigCPtr, this);
  }

  public boolean isSwitched() {
    return CoreJNI.Parm_IsSwitched(swigCPtr, this);
  }

  public boolean isDecibel() {
    return CoreJNI.Parm_IsdB(swigCPtr, this);
  }

  public void removeEventEntryByIndex(int entry) {
    CoreJNI.Parm_RemoveEventEntryByIndex(swigCPtr, this, entry);
  }

  public void setAutoIterator(int index) {
    CoreJNI.Parm_SetAutoIterator(swigCPtr, this, index);
  }

  /**
   * PanningParm overrides this, so a call through a Parm reference reaches the panning entry point
   * when the object is a PanningParm.
   */
  public void setValue(double value, boolean processChainsImmediately) {
    CoreJNI.Parm_SetValue__SWIG_3(swigCPtr, this, value, processChainsImmediately);
  }

  /**
   * Flags are passed by position as value, processChainsImmediately, writeInAutomation,
   * postUndoEvent; PanningParm overrides this overload.
   */
  public void setValue(double value, boolean processChainsImmediately, boolean writeInAutomation, boolean postUndoEvent) {
    CoreJNI.Parm_SetValue__SWIG_1(swigCPtr, this, value, processChainsImmediately, writeInAutomation, postUndoEvent);
  }

  public void deleteModifier() {
    CoreJNI.Parm_deleteModifier(swigCPtr, this);
  }

  public double getActualMaxValue() {
    return CoreJNI.Parm_getActualMaxValue(swigCPtr, this);
  }

  public double getActualMinValue() {
    return CoreJNI.Parm_getActualMinValue(swigCPtr, this);
  }

  public double getActualValue() {
    return CoreJNI.Parm_getActualValue(swigCPtr, this);
  }

  public double getDefaultValue() {
    return CoreJNI.Parm_getDefaultValue(swigCPtr, this);
  }

  public boolean getDisplay() {
    return CoreJNI.Parm_getDisplay(swigCPtr, this);
  }

  public double getExp() {
    return CoreJNI.Parm_getExp(swigCPtr, this);
  }

}
