package com.talridex.aenative;

/**
 * Static entry points into the native library. Each `long` argument is the raw address of a native
 * object. The object argument after it is that address's Java proxy, passed so the proxy stays
 * reachable while the call runs. The native library must be loaded before any of these is called,
 * or the JVM throws `UnsatisfiedLinkError`.
 */
public class CoreJNI {

    public static final native long CastToAudioTrack__SWIG_1(long jarg1, Track jarg1_);

    public static final native long CastToFlowtonesVirtualInstrument(long jarg1, VirtualInstrument jarg1_);

    public static final native long CastToInternalAudioDevice__SWIG_1(long jarg1, AudioDevice jarg1_);

    public static final native long CastToLowtoneVirtualInstrument(long jarg1, VirtualInstrument jarg1_);

    public static final native long CastToMidiBus__SWIG_1(long jarg1, Bus jarg1_);

    /**
     * Also passes the proxy's ownership flag together with the address, which the variants without
     * the flag do not do.
     */
    public static final native long CastToMidiRegion(long jarg1, Clip jarg1_, boolean jarg1__owner);

    /**
     * The two overloads differ only in whether the proxy's ownership flag is passed along with the
     * address.
     */
    public static final native long CastToMidiTrack__SWIG_0(long jarg1, Track jarg1_, boolean jarg1__owner);

    public static final native long CastToMidiTrack__SWIG_1(long jarg1, Track jarg1_);

    public static final native long CastToSFBus__SWIG_1(long jarg1, Bus jarg1_);

    public static final native long CastToSFTrack__SWIG_0(long jarg1, Track jarg1_, boolean jarg1__owner);

    public static final native long CastToSFTrack__SWIG_1(long jarg1, Track jarg1_);

    public static final native long CastToSamplePiece(long jarg1, Clip jarg1_, boolean jarg1__owner);

    public static final native long CastToSynthVirtualInstrument(long jarg1, VirtualInstrument jarg1_);

    public static final native long CastToTempoMarkerEntry(long jarg1, MarkerEntry jarg1_);

    public static final native long CastToeXtreamInsert(long jarg1, Insert jarg1_);

    public static final native long CastToeXtreamParm(long jarg1, Parm jarg1_);

    /**
     * Turns a derived-class address into the base-class address. A pointer to a base class can
     * differ from the derived pointer under multiple inheritance, so the same `long` must not be
     * reused for both views.
     */
    public static final native long ChangeArmStateRTAction_SWIGUpcast(long jarg1);

    public static final native long ChangeArmStateRTAction_createInstance(int jarg1, boolean jarg2, boolean jarg3);

    public static final native long ChangeDrumPatternSoundsCommand_SWIGUpcast(long jarg1);

    public static final native boolean ChangeDrumPatternSoundsCommand__Execute(long jarg1, ChangeDrumPatternSoundsCommand jarg1_);

    public static final native String ChangeDrumPatternSoundsCommand_getLog(long jarg1, ChangeDrumPatternSoundsCommand jarg1_);

    public static final native long ChangeMIDIEventsCommand_SWIGUpcast(long jarg1);

    public static final native boolean ChangeMIDIEventsCommand__Execute(long jarg1, ChangeMIDIEventsCommand jarg1_);

    public static final native String ChangeMIDIEventsCommand_getLog(long jarg1, ChangeMIDIEventsCommand jarg1_);

    /**
     * `jarg3` is an arbitrary Java object handed to the native side with the action. Its meaning
     * is decided there.
     */
    public static final native void ChangeManager_addRTAction__SWIG_0(long jarg1, ChangeManager jarg1_, long jarg2, RTAction jarg2_, Object jarg3);

    public static final native void ChangeManager_processUIQueue(long jarg1, ChangeManager jarg1_);

    public static final native boolean CheckForRecursion(long jarg1, AudioBus jarg1_, long jarg2, AudioBus jarg2_);

    /**
     * `SWIG_1` omits the second flag, leaving the native side to supply its value.
     */
    public static final native boolean CheckLargestTrackLength__SWIG_0(boolean jarg1, boolean jarg2);

    public static final native boolean CheckLargestTrackLength__SWIG_1(boolean jarg1);

    public static final native boolean CheckSampleOverlap2(long jarg1, SamplePiece jarg1_, long jarg2, int jarg3);

    public static final native void CleanUpProjectDialog_openCleanUpProjectDialog(Object jarg1);

    public static final native long ClearAutomationEventsCommand_SWIGUpcast(long jarg1);

    public static final native boolean ClearAutomationEventsCommand__Execute(long jarg1, ClearAutomationEventsCommand jarg1_);

    public static final native String ClearAutomationEventsCommand_getLog(long jarg1, ClearAutomationEventsCommand jarg1_);

    public static final native void ClipVector_clear(long jarg1, ClipVector jarg1_);

    /**
     * `SWIG_0` appends at the end, while `SWIG_1` inserts before index `jarg2`, shifting later
     * elements up.
     */
    public static final native void ClipVector_doAdd__SWIG_0(long jarg1, ClipVector jarg1_, long jarg2, Clip jarg2_);

    public static final native void ClipVector_doAdd__SWIG_1(long jarg1, ClipVector jarg1_, int jarg2, long jarg3, Clip jarg3_);

    /**
     * Index must be in 0 to size-1. Out-of-range indexes are reported by the vector wrapper as
     * `IndexOutOfBoundsException` rather than reading past the end.
     */
    public static final native long ClipVector_doGet(long jarg1, ClipVector jarg1_, int jarg2);

    /**
     * Returns the removed element. Later elements shift down by one, so removing while walking
     * forward by index skips an entry.
     */
    public static final native long ClipVector_doRemove(long jarg1, ClipVector jarg1_, int jarg2);

    /**
     * Removes elements from `jarg2` inclusive to `jarg3` exclusive. For example, `(2, 5)` removes
     * indexes 2, 3 and 4 and shrinks the size by 3.
     */
    public static final native void ClipVector_doRemoveRange(long jarg1, ClipVector jarg1_, int jarg2, int jarg3);

    /**
     * Replaces the element at `jarg2` and returns the one that was there before.
     */
    public static final native long ClipVector_doSet(long jarg1, ClipVector jarg1_, int jarg2, long jarg3, Clip jarg3_);

    public static final native int ClipVector_doSize(long jarg1, ClipVector jarg1_);

    public static final native boolean ClipVector_isEmpty(long jarg1, ClipVector jarg1_);

    public static final native long Clip_getClipCopy(long jarg1, Clip jarg1_, boolean jarg1__owner);

    public static final native float Clip_getClipVolume(long jarg1, Clip jarg1_);

    /**
     * Clip positions and lengths are `int` frame counts. At 48000 frames per second that caps them
     * at roughly 44739 seconds, about 12.4 hours.
     */
    public static final native int Clip_getEndTimeFrames(long jarg1, Clip jarg1_);

    public static final native int Clip_getFadeInPointFrames(long jarg1, Clip jarg1_);

    /**
     * Unlike the fade-in point, the fade-out point is counted backwards from the clip's end, not
     * from its start.
     */
    public static final native int Clip_getFadeOutPointFramesFromEnd(long jarg1, Clip jarg1_);

    public static final native int Clip_getLengthFrames(long jarg1, Clip jarg1_);

    public static final native boolean Clip_getMoveAllowed(long jarg1, Clip jarg1_);

    public static final native String Clip_getName(long jarg1, Clip jarg1_);

    /**
     * Returns a native address while the setter takes four floats, so the two are not symmetric.
     */
    public static final native long Clip_getPopupMenuRect(long jarg1, Clip jarg1_);

    public static final native int Clip_getStartTimeFrames(long jarg1, Clip jarg1_);

    public static final native boolean Clip_isSelected(long jarg1, Clip jarg1_);

    public static final native void Clip_moveToFrames(long jarg1, Clip jarg1_, int jarg2);

    public static final native void Clip_setClipVolume(long jarg1, Clip jarg1_, float jarg2);

    public static final native void Clip_setFadeInPointFrames(long jarg1, Clip jarg1_, int jarg2);

    public static final native void Clip_setFadeOutPointFramesFromEnd(long jarg1, Clip jarg1_, int jarg2);

    public static final native void Clip_setMoveAllowed(long jarg1, Clip jarg1_, boolean jarg2);

    public static final native void Clip_setName(long jarg1, Clip jarg1_, String jarg2);

    /**
     * The four floats describe the rectangle the getter returns.
     */
    public static final native void Clip_setPopupMenuRect(long jarg1, Clip jarg1_, float jarg2, float jarg3, float jarg4, float jarg5);

    public static final native void Clip_setSelected(long jarg1, Clip jarg1_, boolean jarg2);

    public static final native void Clip_setStartTimeFrames(long jarg1, Clip jarg1_, int jarg2);

    public static final native void CommandHistory_Clear(long jarg1, CommandHistory jarg1_);

    /**
     * Takes no object address, so every caller gets the same history instance.
     */
    public static final native long CommandHistory_GetInstance();

    public static final native boolean CommandHistory_Redo(long jarg1, CommandHistory jarg1_);

    public static final native boolean CommandHistory_Undo(long jarg1, CommandHistory jarg1_);

    public static final native long CommandHistory_removeLastFromStack(long jarg1, CommandHistory jarg1_);

    public static final native void Command_AddToHistory(long jarg1, Command jarg1_);

    /**
     * The `bool` form is the one with a parameter. `Command__Execute` is a separate entry with
     * none.
     */
    public static final native boolean Command_Execute(long jarg1, Command jarg1_, boolean jarg2);

    /**
     * The `SwigExplicit` variants call the native base implementation directly. A Java override
     * that defers to its superclass must use them, or the call routes back into the override and
     * recurses.
     */
    public static final native boolean Command_ExecuteSwigExplicitCommand(long jarg1, Command jarg1_, boolean jarg2);

    public static final native String Command_GetClassString(long jarg1, Command jarg1_);

    public static final native String Command_GetClassStringSwigExplicitCommand(long jarg1, Command jarg1_);

    public static final native boolean Command_GetHistory(long jarg1, Command jarg1_);

    public static final native String Command_GetLog(long jarg1, Command jarg1_);

    public static final native String Command_GetLogSwigExplicitCommand(long jarg1, Command jarg1_);

    public static final native long Command_GetUndoCommand(long jarg1, Command jarg1_);

    public static final native boolean Command_Redo(long jarg1, Command jarg1_);

    public static final native boolean Command_RedoSwigExplicitCommand(long jarg1, Command jarg1_);

    public static final native void Command_SetUndoCommand(long jarg1, Command jarg1_, long jarg2, Command jarg2_);

    public static final native boolean Command_Undo(long jarg1, Command jarg1_);

    public static final native boolean Command_UndoSwigExplicitCommand(long jarg1, Command jarg1_);

    public static final native boolean Command__Execute(long jarg1, Command jarg1_);

    /**
     * Moves ownership of the native object between the Java proxy and the native side. If both
     * sides believe they own it, it is freed twice; if neither does, it leaks.
     */
    public static final native void Command_change_ownership(Command jarg1, long jarg2, boolean jarg3);

    /**
     * Links the Java object to its native counterpart so native virtual calls reach Java
     * overrides. The two flags are the memory-ownership and weak-global-reference settings, and
     * they must match how the proxy was created.
     */
    public static final native void Command_director_connect(Command jarg1, long jarg2, boolean jarg3, boolean jarg4);

    public static final native String Command_getCommandName(long jarg1, Command jarg1_);

    public static final native String Command_getLog(long jarg1, Command jarg1_);

    public static final native String Command_getLogSwigExplicitCommand(long jarg1, Command jarg1_);

    public static final native void CompositeCommand_AddSubCommand(long jarg1, CompositeCommand jarg1_, long jarg2, Command jarg2_);

    /**
     * `SWIG_1` is the form without the flag.
     */
    public static final native boolean CompositeCommand_Execute__SWIG_0(long jarg1, CompositeCommand jarg1_, boolean jarg2);

    public static final native boolean CompositeCommand_Execute__SWIG_1(long jarg1, CompositeCommand jarg1_);

    public static final native boolean CompositeCommand_Redo(long jarg1, CompositeCommand jarg1_);

    public static final native long CompositeCommand_SWIGUpcast(long jarg1);

    public static final native boolean CompositeCommand_Undo(long jarg1, CompositeCommand jarg1_);

    public static final native String CompositeCommand_getLog(long jarg1, CompositeCommand jarg1_);

    /**
     * `jarg2` is a flag passed straight to the native conversion.
     */
    public static final native String ConvertSampleRateIfNeeded(String jarg1, boolean jarg2);

    public static final native void Copy(int jarg1, int jarg2, long jarg3, long jarg4, double jarg5, double jarg6);

    public static final native void CopySamplePiece(long jarg1, SamplePiece jarg1_, long jarg2, SamplePiece jarg2_, boolean jarg3);

    public static final native long CreateSamplePiece(long jarg1, Sample jarg1_, int jarg2, long jarg3);

    public static final native long CrossFadeCommand_SWIGUpcast(long jarg1);

    public static final native boolean CrossFadeCommand__Execute(long jarg1, CrossFadeCommand jarg1_);

    public static final native String CrossFadeCommand_getLog(long jarg1, CrossFadeCommand jarg1_);

    public static final native long CutCommand_SWIGUpcast(long jarg1);

    public static final native boolean CutCommand__Execute(long jarg1, CutCommand jarg1_);

    public static final native String CutCommand_getLog(long jarg1, CutCommand jarg1_);

    /**
     * Array arguments are passed by reference across JNI, so the native side can write results
     * back into the caller's array.
     */
    public static final native boolean DSP_Amplify(long jarg1, Sample jarg1_, boolean jarg2, int jarg3, String jarg4, float jarg5, float[] jarg6);

    public static final native int DSP_CalculateLatency(long jarg1, Sample jarg1_);

    public static final native boolean DSP_Fade(long jarg1, Sample jarg1_, int jarg2, boolean jarg3, boolean jarg4, String jarg5);

    /**
     * Ten parameters passed strictly by position. Swapping two of the same type compiles without
     * error and silently changes behaviour.
     */
    public static final native boolean DSP_PitchShiftAndStretch(long jarg1, Sample jarg1_, float jarg2, int jarg3, double jarg4, int jarg5, String jarg6, boolean jarg7, boolean jarg8, boolean jarg9, boolean jarg10);

    /**
     * Works on files named by `String` arguments rather than on a loaded sample.
     */
    public static final native boolean DSP_Resample(String jarg1, String jarg2, int jarg3);

    public static final native boolean DSP_Reverse(long jarg1, Sample jarg1_, String jarg2);

    public static final native long DeleteAutomationEventCommand_SWIGUpcast(long jarg1);

    public static final native boolean DeleteAutomationEventCommand__Execute(long jarg1, DeleteAutomationEventCommand jarg1_);

    public static final native String DeleteAutomationEventCommand_getLog(long jarg1, DeleteAutomationEventCommand jarg1_);

    public static final native long DeleteMIDIEventCommand_SWIGUpcast(long jarg1);

    public static final native boolean DeleteMIDIEventCommand__Execute(long jarg1, DeleteMIDIEventCommand jarg1_);

    public static final native String DeleteMIDIEventCommand_getLog(long jarg1, DeleteMIDIEventCommand jarg1_);

    public static final native long DeleteMIDIEventsCommand_SWIGUpcast(long jarg1);

    public static final native boolean DeleteMIDIEventsCommand__Execute(long jarg1, DeleteMIDIEventsCommand jarg1_);

    public static final native String DeleteMIDIEventsCommand_getLog(long jarg1, DeleteMIDIEventsCommand jarg1_);

    public static final native long DeleteMIDIRegionCommand_SWIGUpcast(long jarg1);

    public static final native boolean DeleteMIDIRegionCommand__Execute(long jarg1, DeleteMIDIRegionCommand jarg1_);

    public static final native String DeleteMIDIRegionCommand_getLog(long jarg1, DeleteMIDIRegionCommand jarg1_);

    public static final native void DeleteSample(long jarg1, Sample jarg1_);

    public static final native boolean DeleteTrack(int jarg1, boolean jarg2);

    public static final native long DeleteTrackCommand_SWIGUpcast(long jarg1);

    public static final native boolean DeleteTrackCommand__Execute(long jarg1, DeleteTrackCommand jarg1_);

    public static final native String DeleteTrackCommand_getLog(long jarg1, DeleteTrackCommand jarg1_);

    public static final native void DoubleVector_clear(long jarg1, DoubleVector jarg1_);

    /**
     * Same add, insert, get and remove rules as the `ClipVector` methods, but the elements are
     * plain doubles.
     */
    public static final native void DoubleVector_doAdd__SWIG_0(long jarg1, DoubleVector jarg1_, double jarg2);

    public static final native void DoubleVector_doAdd__SWIG_1(long jarg1, DoubleVector jarg1_, int jarg2, double jarg3);

    public static final native double DoubleVector_doGet(long jarg1, DoubleVector jarg1_, int jarg2);

    public static final native double DoubleVector_doRemove(long jarg1, DoubleVector jarg1_, int jarg2);

    public static final native void DoubleVector_doRemoveRange(long jarg1, DoubleVector jarg1_, int jarg2, int jarg3);

    public static final native double DoubleVector_doSet(long jarg1, DoubleVector jarg1_, int jarg2, double jarg3);

    public static final native int DoubleVector_doSize(long jarg1, DoubleVector jarg1_);

    public static final native boolean DoubleVector_isEmpty(long jarg1, DoubleVector jarg1_);

    public static final native void DrumSoundSelectionDialog_callbackAfterFreeDrumPackHasBeenDownloaded(long jarg1, DrumSoundSelectionDialog jarg1_);

    public static final native void DrumSoundSelectionDialog_cbp(long jarg1, DrumSoundSelectionDialog jarg1_);

    public static final native long DuplicateTrackCommand_SWIGUpcast(long jarg1);

    public static final native boolean DuplicateTrackCommand__Execute(long jarg1, DuplicateTrackCommand jarg1_);

    public static final native String DuplicateTrackCommand_getLog(long jarg1, DuplicateTrackCommand jarg1_);

    public static final native long DynamicCompositeCommand_SWIGUpcast(long jarg1);

    public static final native boolean DynamicCompositeCommand__Execute(long jarg1, DynamicCompositeCommand jarg1_);

    public static final native String DynamicCompositeCommand_getLog(long jarg1, DynamicCompositeCommand jarg1_);

    public static final native String ESDFileName_getFileNameOnly(long jarg1, ESDFileName jarg1_);

    public static final native String ESDFileName_getFullPathAndName(long jarg1, ESDFileName jarg1_);

    public static final native String ESDFileName_getNameWithoutExtension(long jarg1, ESDFileName jarg1_);

    public static final native void ESDFileName_setNameWithoutExtension(long jarg1, ESDFileName jarg1_, String jarg2);

    /**
     * Same as the other upcasts, but here the `long` is the address of a smart pointer holding the
     * object, not the address of the object itself.
     */
    public static final native long ESDLFO_SWIGSmartPtrUpcast(long jarg1);

    /**
     * Cast from a `Modifier` pointer. Callers should treat a zero result as "not this type" before
     * building a proxy on it.
     */
    public static final native long ESDLFO_cast(long jarg1, Modifier jarg1_);

    /**
     * Rate bounds are static and need no LFO instance, so they can be read before one exists.
     */
    public static final native float ESDLFO_getMaxRate();

    public static final native float ESDLFO_getMinRate();

    public static final native float ESDLFO_getRate(long jarg1, ESDLFO jarg1_);

    public static final native float ESDLFO_getStartOffset(long jarg1, ESDLFO jarg1_);

    public static final native int ESDLFO_getTempoLockFactor(long jarg1, ESDLFO jarg1_);

    public static final native int ESDLFO_getTempoLockType(long jarg1, ESDLFO jarg1_);

    public static final native int ESDLFO_getType(long jarg1, ESDLFO jarg1_);

    public static final native boolean ESDLFO_isTempoLocked(long jarg1, ESDLFO jarg1_);

    public static final native void ESDLFO_setRate(long jarg1, ESDLFO jarg1_, float jarg2);

    public static final native void ESDLFO_setStartOffset(long jarg1, ESDLFO jarg1_, float jarg2);

    public static final native void ESDLFO_setTempoLockFactor(long jarg1, ESDLFO jarg1_, int jarg2);

    public static final native void ESDLFO_setTempoLockType(long jarg1, ESDLFO jarg1_, int jarg2);

    public static final native void ESDLFO_setTempoLocked(long jarg1, ESDLFO jarg1_, boolean jarg2);

    public static final native void ESDLFO_setType(long jarg1, ESDLFO jarg1_, int jarg2);

    public static final native boolean ESDRect2_contains(long jarg1, ESDRect2 jarg1_, float jarg2, float jarg3);

    public static final native void FillProjectOptionsWithDefaults();

    public static final native void FinishWAVFile();

    public static final native void FloatVector_clear(long jarg1, FloatVector jarg1_);

    /**
     * Same add, insert, get and remove rules as the `ClipVector` methods, but the elements are
     * plain floats.
     */
    public static final native void FloatVector_doAdd__SWIG_0(long jarg1, FloatVector jarg1_, float jarg2);

    public static final native void FloatVector_doAdd__SWIG_1(long jarg1, FloatVector jarg1_, int jarg2, float jarg3);

    public static final native float FloatVector_doGet(long jarg1, FloatVector jarg1_, int jarg2);

    public static final native float FloatVector_doRemove(long jarg1, FloatVector jarg1_, int jarg2);

    public static final native void FloatVector_doRemoveRange(long jarg1, FloatVector jarg1_, int jarg2, int jarg3);

    public static final native float FloatVector_doSet(long jarg1, FloatVector jarg1_, int jarg2, float jarg3);

    public static final native int FloatVector_doSize(long jarg1, FloatVector jarg1_);

    public static final native boolean FloatVector_isEmpty(long jarg1, FloatVector jarg1_);

    public static final native long FlowtonesVirtualInstrument_SWIGUpcast(long jarg1);

    public static final native String FlowtonesVirtualInstrument_getBase64EncodedProgramState(long jarg1, FlowtonesVirtualInstrument jarg1_);

    public static final native int FlowtonesVirtualInstrument_getNrOfPresets();

    public static final native String FlowtonesVirtualInstrument_getProgramChange();

    public static final native void FlowtonesVirtualInstrument_removeEditor(long jarg1, FlowtonesVirtualInstrument jarg1_);

    public static final native void FlowtonesVirtualInstrument_setBase64EncodedProgramState(long jarg1, FlowtonesVirtualInstrument jarg1_, String jarg2);

    public static final native void FlowtonesVirtualInstrument_showEditor(long jarg1, FlowtonesVirtualInstrument jarg1_, Object jarg2, int jarg3, int jarg4, int jarg5, boolean jarg6);

    /**
     * Takes a `long` frame count, unlike the clip getters, which return `int` frames.
     */
    public static final native double FramesToSeconds(long jarg1);

    public static final native void FxSendVector_clear(long jarg1, FxSendVector jarg1_);

    /**
     * Same add, insert, get and remove rules as the `ClipVector` methods, with elements passed as
     * `FxSend` addresses.
     */
    public static final native void FxSendVector_doAdd__SWIG_0(long jarg1, FxSendVector jarg1_, long jarg2, FxSend jarg2_);

    public static final native void FxSendVector_doAdd__SWIG_1(long jarg1, FxSendVector jarg1_, int jarg2, long jarg3, FxSend jarg3_);

    public static final native long FxSendVector_doGet(long jarg1, FxSendVector jarg1_, int jarg2);

    public static final native long FxSendVector_doRemove(long jarg1, FxSendVector jarg1_, int jarg2);

    public static final native void FxSendVector_doRemoveRange(long jarg1, FxSendVector jarg1_, int jarg2, int jarg3);

    public static final native long FxSendVector_doSet(long jarg1, FxSendVector jarg1_, int jarg2, long jarg3, FxSend jarg3_);

    public static final native int FxSendVector_doSize(long jarg1, FxSendVector jarg1_);

    public static final native boolean FxSendVector_isEmpty(long jarg1, FxSendVector jarg1_);

    /**
     * Reads a public native field directly. There is no validation, and no change notice is sent.
     */
    public static final native long FxSend_m_DestBus_get(long jarg1, FxSend jarg1_);

    public static final native boolean FxSend_m_PreFader_get(long jarg1, FxSend jarg1_);

    public static final native long FxSend_m_insert_get(long jarg1, FxSend jarg1_);

    public static final native long FxSend_m_parm_get(long jarg1, FxSend jarg1_);

    public static final native int GetKey();

    public static final native int GetMainSampleRate();

    public static final native long GetMasterBusListAsBus();

    public static final native long GetMidiDeviceFromName(String jarg1, boolean jarg2);

    public static final native long GetMidiInputDeviceList();

    public static final native long GetMidiOutputDeviceList();

    public static final native String GetRecFileType();

    public static final native long GetRecResolution();

    public static final native int GetSampleBufferSize();

    public static final native long GetSampleByFileName(String jarg1);

    public static final native double GetSeconds();

    public static final native String GetTitleString(boolean jarg1);

    public static final native int GetVersionCode(int jarg1);

    public static final native String GetVersionString(boolean jarg1);

    public static final native String GlobalSession_GetProjectDirectory(long jarg1, GlobalSession jarg1_);

    public static final native boolean GlobalSession_InitUSB(long jarg1, GlobalSession jarg1_, boolean jarg2, int jarg3, int jarg4, boolean jarg5, int jarg6);

    /**
     * The `boolean[]` arguments let the native side write values back into the caller's arrays.
     */
    public static final native boolean GlobalSession_InitUSBDevice(long jarg1, GlobalSession jarg1_, int jarg2, int jarg3, int jarg4, boolean[] jarg5, boolean[] jarg6, boolean jarg7, boolean jarg8, boolean jarg9, boolean jarg10, boolean[] jarg11);

    /**
     * Thirteen parameters after the session, several of them `int` and `boolean` side by side.
     * Callers must keep the exact order, because the compiler cannot catch swaps.
     */
    public static final native boolean GlobalSession_InitUSBDeviceByName(long jarg1, GlobalSession jarg1_, int jarg2, String jarg3, int jarg4, int jarg5, boolean[] jarg6, boolean jarg7, boolean jarg8, boolean jarg9, boolean jarg10, byte[] jarg11, int jarg12, int jarg13, boolean[] jarg14);

    public static final native void GlobalSession_NewProject(long jarg1, GlobalSession jarg1_, String jarg2, Object jarg3, long jarg4);

    public static final native void GlobalSession_RemoveAllUSBAudioDevicesFromAudioDeviceManager(long jarg1, GlobalSession jarg1_);

    public static final native void GlobalSession_RestartUSBAudioManager(long jarg1, GlobalSession jarg1_, boolean jarg2, int jarg3);

    public static final native void GlobalSession_SetProjectDirectory(long jarg1, GlobalSession jarg1_, String jarg2);

    public static final native void GlobalSession_addClipboardChangedListener(long jarg1, GlobalSession jarg1_, long jarg2, IChangedListener jarg2_);

    public static final native void GlobalSession_addMIDILearnHandler(long jarg1, GlobalSession jarg1_, boolean jarg2, Object jarg3);

    public static final native long GlobalSession_addUSBAudioDeviceToAudioDeviceManager(long jarg1, GlobalSession jarg1_, int jarg2, int jarg3);

    public static final native void GlobalSession_associateName(String jarg1);

    /**
     * Takes only a name and no session address, so it works without an existing instance.
     */
    public static final native void GlobalSession_createNewInstance(String jarg1);

    /**
     * Takes no session address and acts on the shared session instance.
     */
    public static final native void GlobalSession_deleteInstance();

    public static final native void GlobalSession_deleteUSB(long jarg1, GlobalSession jarg1_);

    public static final native long GlobalSession_getAudioDeviceManager(long jarg1, GlobalSession jarg1_);

    public static final native float GlobalSession_getCPUUsage(long jarg1, GlobalSession jarg1_);

    public static final native long GlobalSession_getCurrentProject(long jarg1, GlobalSession jarg1_);

}
