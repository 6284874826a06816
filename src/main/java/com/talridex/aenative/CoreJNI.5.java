package com.talridex.aenative;

/**
 * Every method here is a static native entry point bound by JNI name lookup to a symbol derived
 * from the package, class and method name (underscores in the Java name become "_1" in the
 * symbol). Renaming a method, changing a parameter type or moving this class breaks the binding,
 * and the call then fails with UnsatisfiedLinkError. The same happens if the native library was
 * not loaded before the first call. Methods taking a long plus a wrapper object receive the C++
 * object's address as the long. The wrapper is passed alongside it only to keep that Java object
 * reachable for the duration of the call, so no cleanup tied to its collection can run while
 * native code is still using the address.
 */
public class CoreJNI {
	public final static native long Parm_getModifierClient(long jCPtr, Parm jarg1);
	/**
	 * The limit is narrowed to float here, while Parm exposes its range as double. Values beyond
	 * about seven significant digits are rounded on the way in.
	 */
	public final static native void ModifierClient_setMax(long jCPtr, ModifierClient jarg1, float jarg2);
	public final static native void ModifierClient_setMin(long jCPtr, ModifierClient jarg1, float jarg2);
	public final static native int Modifier_getModifierType(long jCPtr, Modifier jarg1);
	/**
	 * With C++ multiple inheritance the base-class address can differ from the derived one. A base
	 * wrapper must therefore be built from the value this returns, never by reusing the argument.
	 */
	public final static native long MoveAutomationEventCommand_SWIGUpcast(long jCPtr);
	public final static native boolean MoveAutomationEventCommand__Execute(long jCPtr, MoveAutomationEventCommand jarg1);
	public final static native String MoveAutomationEventCommand_getLog(long jCPtr, MoveAutomationEventCommand jarg1);
	public final static native long MoveMIDIEventsCommand_SWIGUpcast(long jCPtr);
	public final static native boolean MoveMIDIEventsCommand__Execute(long jCPtr, MoveMIDIEventsCommand jarg1);
	public final static native String MoveMIDIEventsCommand_getLog(long jCPtr, MoveMIDIEventsCommand jarg1);
	public final static native long MoveMIDIEventsDifferentOffsetsCommand_SWIGUpcast(long jCPtr);
	public final static native boolean MoveMIDIEventsDifferentOffsetsCommand__Execute(long jCPtr, MoveMIDIEventsDifferentOffsetsCommand jarg1);
	public final static native String MoveMIDIEventsDifferentOffsetsCommand_getLog(long jCPtr, MoveMIDIEventsDifferentOffsetsCommand jarg1);
	public final static native long MoveMIDIRegionCommand_SWIGUpcast(long jCPtr);
	public final static native boolean MoveMIDIRegionCommand__Execute(long jCPtr, MoveMIDIRegionCommand jarg1);
	public final static native String MoveMIDIRegionCommand_getLog(long jCPtr, MoveMIDIRegionCommand jarg1);
	public final static native long MovePieceCommand_SWIGUpcast(long jCPtr);
	public final static native boolean MovePieceCommand__Execute(long jCPtr, MovePieceCommand jarg1);
	public final static native String MovePieceCommand_getLog(long jCPtr, MovePieceCommand jarg1);
	public final static native long MoveTrackCommand_SWIGUpcast(long jCPtr);
	public final static native boolean MoveTrackCommand__Execute(long jCPtr, MoveTrackCommand jarg1);
	public final static native String MoveTrackCommand_getLog(long jCPtr, MoveTrackCommand jarg1);
	/**
	 * This is a free function with no object address. Only the StdStringVector argument is tied to
	 * native memory, and its wrapper is passed to keep it alive during the call.
	 */
	public final static native boolean MultiChannelSplitter(String jarg1, long jCPtr, StdStringVector jarg2);
	public final static native long MultiCutCommand_SWIGUpcast(long jCPtr);
	public final static native boolean MultiCutCommand__Execute(long jCPtr, MultiCutCommand jarg1);
	public final static native String MultiCutCommand_getLog(long jCPtr, MultiCutCommand jarg1);
	public final static native long PanningParm_SWIGUpcast(long jCPtr);
	/**
	 * The three booleans are positional and share one type. Swapping two of them still compiles
	 * but changes behaviour, so keep argument order in step with the native signature.
	 */
	public final static native void PanningParm_SetValue__SWIG_1(long jCPtr, PanningParm jarg1, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5);
	public final static native void PanningParm_SetValue__SWIG_3(long jCPtr, PanningParm jarg1, double jarg2, boolean jarg3);
	public final static native void ParmMidiInHandler_addParm(long jCPtr, ParmMidiInHandler jarg1, long jCPtr3, Parm jarg2);
	public final static native void ParmVector_clear(long jCPtr, ParmVector jarg1);
	public final static native void ParmVector_doAdd__SWIG_0(long jCPtr, ParmVector jarg1, long jCPtr3, Parm jarg2);
	/**
	 * Unlike the overload above, the extra int selects the position at which the Parm is added.
	 */
	public final static native void ParmVector_doAdd__SWIG_1(long jCPtr, ParmVector jarg1, int jarg2, long jCPtr3, Parm jarg3);
	public final static native long ParmVector_doGet(long jCPtr, ParmVector jarg1, int jarg2);
	public final static native long ParmVector_doRemove(long jCPtr, ParmVector jarg1, int jarg2);
	/**
	 * Both ints are indexes into the same vector. The pair describes one range, so they must be
	 * passed in the order the native side expects.
	 */
	public final static native void ParmVector_doRemoveRange(long jCPtr, ParmVector jarg1, int jarg2, int jarg3);
	/**
	 * The returned long is a native address. A value of 0 is the null pointer and must be checked
	 * before it is wrapped.
	 */
	public final static native long ParmVector_doSet(long jCPtr, ParmVector jarg1, int jarg2, long jCPtr3, Parm jarg3);
	public final static native int ParmVector_doSize(long jCPtr, ParmVector jarg1);
	public final static native boolean ParmVector_isEmpty(long jCPtr, ParmVector jarg1);
	public final static native long Parm_AddAutomationEntry(long jCPtr, Parm jarg1, double jarg2, double jarg3);
	public final static native void Parm_AddAutomationRecordingEntry(long jCPtr, Parm jarg1, double jarg2, double jarg3);
	public final static native long Parm_FindAutomationEvent(long jCPtr, Parm jarg1, double jarg2, double jarg3, double jarg4, double jarg5);
	public final static native int Parm_GetIndexOfAutomationEntry(long jCPtr, Parm jarg1, long jCPtr3, AutomationEntry jarg2);
	public final static native String Parm_GetName(long jCPtr, Parm jarg1);
	public final static native double Parm_GetValue(long jCPtr, Parm jarg1);
	public final static native void Parm_HandleAutoChange(long jCPtr, Parm jarg1, long jCPtr3, AutomationEntry jarg2, double jarg3, double jarg4);
	public final static native void Parm_IncrementAutoIterator(long jCPtr, Parm jarg1);
	public final static native boolean Parm_IsSwitched(long jCPtr, Parm jarg1);
	public final static native boolean Parm_IsdB(long jCPtr, Parm jarg1);
	public final static native void Parm_RemoveEventEntryByIndex(long jCPtr, Parm jarg1, int jarg2);
	public final static native void Parm_SetAutoIterator(long jCPtr, Parm jarg1, int jarg2);
	public final static native void Parm_SetValue__SWIG_1(long jCPtr, Parm jarg1, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5);
	public final static native void Parm_SetValue__SWIG_3(long jCPtr, Parm jarg1, double jarg2, boolean jarg3);
	public final static native void Parm_deleteModifier(long jCPtr, Parm jarg1);
	public final static native double Parm_getActualMaxValue(long jCPtr, Parm jarg1);
	public final static native double Parm_getActualMinValue(long jCPtr, Parm jarg1);
	public final static native double Parm_getActualValue(long jCPtr, Parm jarg1);
	public final static native long Parm_getAutoEntry(long jCPtr, Parm jarg1);
	public final static native long Parm_getCurrentAutoEntry(long jCPtr, Parm jarg1);
	public final static native double Parm_getDefaultValue(long jCPtr, Parm jarg1);
	public final static native boolean Parm_getDisplay(long jCPtr, Parm jarg1);
	public final static native double Parm_getExp(long jCPtr, Parm jarg1);
	public final static native long Parm_getInsert(long jCPtr, Parm jarg1);
	public final static native int Parm_getMIDIChannel(long jCPtr, Parm jarg1);
	public final static native double Parm_getMIDIEndValue(long jCPtr, Parm jarg1);
	public final static native int Parm_getMIDIEventType(long jCPtr, Parm jarg1);
	public final static native double Parm_getMIDIStartValue(long jCPtr, Parm jarg1);
	public final static native int Parm_getMIDIValue1(long jCPtr, Parm jarg1);
	public final static native double Parm_getMax(long jCPtr, Parm jarg1);
	public final static native double Parm_getMin(long jCPtr, Parm jarg1);
	public final static native double Parm_getValue(long jCPtr, Parm jarg1);
	public final static native boolean Parm_hasAutomationEntries(long jCPtr, Parm jarg1);
	/**
	 * Four positional booleans follow the value, so a misordered argument compiles silently.
	 */
	public final static native void Parm_setActualValue(long jCPtr, Parm jarg1, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5, boolean jarg6);
	public final static native void Parm_setCurrentAutoEntry(long jCPtr, Parm jarg1, long jCPtr3, AutomationEntry jarg2);
	public final static native void Parm_setLastRecordingEntryToUp(long jCPtr, Parm jarg1);
	public final static native void Parm_setMIDIChannel(long jCPtr, Parm jarg1, int jarg2);
	public final static native void Parm_setMIDIEndValue(long jCPtr, Parm jarg1, double jarg2);
	public final static native void Parm_setMIDIEventType(long jCPtr, Parm jarg1, int jarg2);
	public final static native void Parm_setMIDIStartValue(long jCPtr, Parm jarg1, double jarg2);
	public final static native void Parm_setMIDIValue1(long jCPtr, Parm jarg1, int jarg2);
	public final static native void Parm_setManualOverride(long jCPtr, Parm jarg1, boolean jarg2);
	public final static native void Parm_setModifier(long jCPtr, Parm jarg1, String jarg2);
	public final static native long PasteCommand_SWIGUpcast(long jCPtr);
	public final static native boolean PasteCommand_Undo(long jCPtr, PasteCommand jarg1);
	public final static native boolean PasteCommand__Execute(long jCPtr, PasteCommand jarg1);
	public final static native String PasteCommand_getLog(long jCPtr, PasteCommand jarg1);
	public final static native boolean PasteCommand_verifyIfPasteIsPossible(int jarg1, boolean jarg2);
	public final static native double PixelTodB(int jarg1, int jarg2);
	public final static native int PmEvent_message_get(long jCPtr, PmEvent jarg1);
	public final static native void PmEvent_message_set(long jCPtr, PmEvent jarg1, int jarg2);
	public final static native void PmEvent_timestamp_set(long jCPtr, PmEvent jarg1, int jarg2);
	public final static native long PostMIDIRecordCommand_SWIGUpcast(long jCPtr);
	public final static native boolean PostMIDIRecordCommand__Execute(long jCPtr, PostMIDIRecordCommand jarg1);
	public final static native String PostMIDIRecordCommand_getLog(long jCPtr, PostMIDIRecordCommand jarg1);
	/**
	 * This has no object address, so it sets state shared by all post-MIDI-record commands, not by
	 * one instance. The same holds for the other argument-free calls below.
	 */
	public final static native void PostMIDIRecordCommand_m_createNewMidiRegion_set(boolean jarg1);
	public final static native boolean PostMIDIRecordCommand_wasMidiRecorded();
	public final static native long PostRecordCommand_SWIGUpcast(long jCPtr);
	public final static native boolean PostRecordCommand__Execute(long jCPtr, PostRecordCommand jarg1);
	public final static native void PostRecordCommand_deleteFailedRecordings();
	public final static native String PostRecordCommand_getLog(long jCPtr, PostRecordCommand jarg1);
	public final static native boolean PostRecordCommand_wasAudioRecorded();
	public final static native boolean PrepareWAVFile(String jarg1, int jarg2, int jarg3);
	public final static native long Preset_getNewPreset();
	/**
	 * This returns the address of a member inside the Preset. It is only meaningful while that
	 * Preset's native object exists.
	 */
	public final static native long Preset_m_modifierMap_get(long jCPtr, Preset jarg1);
	public final static native void Preset_m_modifierMap_set(long jCPtr, Preset jarg1, long jCPtr3, IntStringStringMapMap jarg2);
	public final static native String Preset_m_presetName_get(long jCPtr, Preset jarg1);
	public final static native void Preset_m_presetName_set(long jCPtr, Preset jarg1, String jarg2);
	public final static native long Preset_m_presetValues_get(long jCPtr, Preset jarg1);
	public final static native void Preset_m_presetValues_set(long jCPtr, Preset jarg1, long jCPtr3, FloatVector jarg2);

    /**
     * From here on the first argument is named cPtr instead of jCPtr. It plays the same role: the
     * native Project's address, paired with its wrapper.
     */
    public final static native long Project_getTransport(long cPtr, Project jarg1);
	public final static native long Project_getAutomation(long cPtr, Project jarg1);
	public final static native long Project_FindSampleByName(long cPtr, Project jarg1, String jarg2);
	public final static native long Project_GetFirstSample(long cPtr, Project jarg1);
	public final static native long Project_GetLastSample(long cPtr, Project jarg1);
	public final static native long Project_GetUsedSamples(long cPtr, Project jarg1);
	/**
	 * The no-grid sentinel is read from native code. Java code should compare against this
	 * getter's result instead of hard-coding the number, so both sides cannot drift apart.
	 */
	public final static native int Project_NO_GRID_get();
	public final static native void Project_RemoveSampleByFileName(long cPtr, Project jarg1, String jarg2);
	public final static native void Project_RemoveSampleFromList(long cPtr, Project jarg1, long jCPtr3, Sample jarg2);
	public final static native void Project_SetNewDirectoryForSamples(long cPtr, Project jarg1, String jarg2, String jarg3);
	public final static native long Project_UUIDToTrack(long cPtr, Project jarg1, String jarg2);
	public final static native long Project_addAudioTrack(long cPtr, Project jarg1);
	public final static native void Project_allocateCache(long cPtr, Project jarg1);
	public final static native void Project_clearClipBoard(long cPtr, Project jarg1, boolean jarg2);
	public final static native long Project_createMIDITrackFromSFTrack(long cPtr, Project jarg1, long jCPtr3, SFTrack jarg2);
	public final static native long Project_createNewAudioBus(long cPtr, Project jarg1, boolean jarg2);
	/**
	 * Only the bus's raw address is passed, with no wrapper. The caller must keep the owning Java
	 * object reachable until this returns.
	 */
	public final static native void Project_deleteAudioBus(long cPtr, Project jarg1, long jCPtr3);
	public final static native int Project_findTrackNrByClip(long cPtr, Project jarg1, long jCPtr3, Clip jarg2);
	public final static native void Project_freezeTrack(long cPtr, Project jarg1, long jCPtr3, TimeLineDisplayWrapper jarg2, int jarg3, int jarg4);
	public final static native long Project_getAudioTrack(long cPtr, Project jarg1, int jarg2, boolean jarg3);
	public final static native long Project_getBusByNumberIncludingGroups(long cPtr, Project jarg1, int jarg2);
	public final static native long Project_getChangeManager(long cPtr, Project jarg1);
	public final static native double Project_getClipBoardLengthBeats(long cPtr, Project jarg1);
	/**
	 * A frame count held in an int tops out at 2,147,483,647. At 48,000 frames per second that is
	 * about 44,739 seconds, roughly 12.4 hours of clipboard length.
	 */
	public final static native int Project_getClipBoardLengthFrames(long cPtr, Project jarg1);
	public final static native long Project_getClipboardTracks(long cPtr, Project jarg1);
	public final static native boolean Project_getCountInMuteState(long cPtr, Project jarg1);
	public final static native boolean Project_getCountInState(long cPtr, Project jarg1);
	public final static native int Project_getCountInTimeOption(long cPtr, Project jarg1);
	public final static native double Project_getDynamicPianoRollGridSeconds(long cPtr, Project jarg1);
	public final static native int Project_getGridOption(long cPtr, Project jarg1);
	public final static native int Project_getGridSize(long cPtr, Project jarg1);
	public final static native double Project_getGridSizeInBeats(long cPtr, Project jarg1, int jarg2, long jCPtr3, TempoMarkerEntry jarg3);
	public final static native double Project_getLargestTrackDuration(long cPtr, Project jarg1);
	public final static native long Project_getMarkers(long cPtr, Project jarg1);
	public final static native long Project_getMasterBus(long cPtr, Project jarg1);
	public final static native long Project_getMasterBusList(long cPtr, Project jarg1);
	public final static native double Project_getMetronomeVolume(long cPtr, Project jarg1);
	public final static native double Project_getNextGridPoint(long cPtr, Project jarg1, double jarg2, boolean jarg3);
	public final static native long Project_getParmMidiInHandler(long cPtr, Project jarg1);
	public final static native int Project_getPianoRollGridOption(long cPtr, Project jarg1);
	public final static native int Project_getPianoRollGridSize(long cPtr, Project jarg1);
	public final static native double Project_getPianoRollGridSizeInSeconds(long cPtr, Project jarg1, double jarg2);
	public final static native String Project_getProjectName(long cPtr, Project jarg1);
	public final static native String Project_getProjectNotes(long cPtr, Project jarg1);
	/**
	 * The int[] lets native code write a value back into the caller's array. Read the array after
	 * the call, not before.
	 */
	public final static native double Project_getSecondsPerGridLine(long cPtr, Project jarg1, int jarg2, int[] jarg3, long jCPtr3, TempoMarkerEntry jarg4);
	public final static native int Project_getSignatureHigh(long cPtr, Project jarg1);
	public final static native int Project_getSignatureLow(long cPtr, Project jarg1);
	public final static native double Project_getTempo(long cPtr, Project jarg1);
	public final static native long Project_getTempoMapper(long cPtr, Project jarg1);
	public final static native long Project_getTrackBusList(long cPtr, Project jarg1);
	public final static native long Project_getTracks(long cPtr, Project jarg1);
	public final static native void Project_handleTempoChange(long cPtr, Project jarg1);
	public final static native boolean Project_isBusPartOfAGroup(long cPtr, Project jarg1, long jCPtr3, Bus jarg2);
	public final static native boolean Project_isEffectAlreadyPresentOnOtherTrack(long cPtr, Project jarg1, String jarg2, int jarg3);
	public final static native boolean Project_isMetronomeModeOn(long cPtr, Project jarg1);
	public final static native String Project_isPaidEffectPresent(long cPtr, Project jarg1);
	public final static native String Project_isPaidEffectPresentOnTrack(long cPtr, Project jarg1, int jarg2);
	public final static native void Project_prepareSinkForExportStem(long cPtr, Project jarg1, int jarg2);
	public final static native void Project_restoreSinkForExportStem(long cPtr, Project jarg1, int jarg2);
	/**
	 * The second argument is typed Object, so the compiler does not check what kind of Java object
	 * is handed to native code.
	 */
	public final static native void Project_rethinkGraphicsFiles(long cPtr, Project jarg1, Object jarg2);
	public final static native void Project_rethinkMidiConnections(long cPtr, Project jarg1, boolean jarg2, boolean jarg3);
	public final static native void Project_setClipBoardLength(long cPtr, Project jarg1, int jarg2, double jarg3);
	public final static native void Project_setCountInMuteState(long cPtr, Project jarg1, boolean jarg2);
	public final static native void Project_setCountInState(long cPtr, Project jarg1, boolean jarg2);
	public final static native void Project_setCountInTimeOption(long cPtr, Project jarg1, int jarg2);
	public final static native void Project_setDecodeQuality(long cPtr, Project jarg1, long jCPtr3, IntVector jarg2);
	public final static native void Project_setDynamicPianoRollGridSeconds(long cPtr, Project jarg1, double jarg2);
	public final static native void Project_setExtraSnapToGridValues(long cPtr, Project jarg1, long jCPtr3, LongVector jarg2);
	public final static native void Project_setGridOption(long cPtr, Project jarg1, int jarg2);
	public final static native void Project_setGridSize(long cPtr, Project jarg1, int jarg2);
	/**
	 * Unlike its neighbours, this takes Object instead of a Project wrapper. The type of the
	 * second argument is not checked at compile time.
	 */
	public final static native void Project_setIndex(long jCPtr, Object jarg1);
	public final static native void Project_setLargestTrackDuration(long cPtr, Project jarg1, double jarg2);
	public final static native void Project_setMetronomeModeOn(long cPtr, Project jarg1, boolean jarg2);
	public final static native void Project_setMetronomeVolume(long cPtr, Project jarg1, double jarg2);
	public final static native void Project_setPianoRollGridOption(long cPtr, Project jarg1, int jarg2);
	public final static native void Project_setPianoRollGridSize(long cPtr, Project jarg1, int jarg2);
	public final static native void Project_setProjectName(long cPtr, Project jarg1, String jarg2);
	public final static native void Project_setProjectNotes(long cPtr, Project jarg1, String jarg2);
	public final static native void Project_setSignatureHigh(long cPtr, Project jarg1, int jarg2);
	public final static native void Project_setSignatureLow(long cPtr, Project jarg1, int jarg2);
	/**
	 * The boolean and the Bus wrapper are distinct arguments despite the similar names jarg2 and
	 * jarg2_. The Bus address travels in jCPtr3.
	 */
	public final static native void Project_setSoloRealTime(long cPtr, Project jarg1, boolean jarg2, long jCPtr3, Bus jarg2_);
	public final static native void Project_setTempo(long cPtr, Project jarg1, double jarg2);
	public final static native double Project_snapToBars(long cPtr, Project jarg1, double jarg2, boolean jarg3);
	/**
	 * Positions here are ints, while the seconds-based snapping calls below use doubles. Passing a
	 * seconds value here would be truncated by the cast.
	 */
	public final static native int Project_snapToGrid(long cPtr, Project jarg1, int jarg2, int jarg3, long jCPtr3, Clip jarg3_);
	public final static native double Project_snapToGridSeconds(long cPtr, Project jarg1, double jarg2, int jarg3);
	public final static native double Project_snapToPianoRollGridSeconds(long cPtr, Project jarg1, double jarg2);
	public final static native void Project_turnOffAllMute(long cPtr, Project jarg1);
	public final static native void Project_turnOffAllSolo(long cPtr, Project jarg1);
	public final static native void Project_unfreezeTrack(long cPtr, Project jarg1, long jCPtr3, TimeLineDisplayWrapper jarg2, int jarg3);
	public final static native void Project_copySelectedMIDIEventsToClipboard(long jCPtr, Project jarg1, long jCPtr3, MIDIEventPtrVector jarg2, double jarg3, int jarg4);
	public final static native void Project_convertMIDIToSFTrack(long jCPtr, Project jarg1, int jarg2);
	public final static native void RTActionVector_clear(long jCPtr, RTActionVector jarg1);
	public final static native void RTActionVector_doAdd__SWIG_0(long jCPtr, RTActionVector jarg1, long jCPtr3, RemoteControlSetup.RTAction jarg2);
	public final static native void RTActionVector_doAdd__SWIG_1(long jCPtr, RTActionVector jarg1, int jarg2, long jCPtr3, RemoteControlSetup.RTAction jarg3);
	public final static native long RTActionVector_doGet(long jCPtr, RTActionVector jarg1, int jarg2);
	public final static native long RTActionVector_doRemove(long jCPtr, RTActionVector jarg1, int jarg2);
	public final static native void RTActionVector_doRemoveRange(long jCPtr, RTActionVector jarg1, int jarg2, int jarg3);
	public final static native long RTActionVector_doSet(long jCPtr, RTActionVector jarg1, int jarg2, long jCPtr3, RemoteControlSetup.RTAction jarg3);
	public final static native int RTActionVector_doSize(long jCPtr, RTActionVector jarg1);
	public final static native boolean RTActionVector_isEmpty(long jCPtr, RTActionVector jarg1);
	/**
	 * The two longs are raw native addresses passed without wrappers. Nothing in this call keeps
	 * their Java owners reachable, so callers must do so until it returns.
	 */
	public final static native boolean RangeToDisk(String jarg1, int jarg2, long jCPtr3, long jCPtr4, boolean jarg3, String jarg4, int jarg5);
	public final static native long RealCompositeCommand_SWIGUpcast(long jCPtr);
	public final static native boolean RealCompositeCommand__Execute(long jCPtr, RealCompositeCommand jarg1);
	public final static native String RealCompositeCommand_getLog(long jCPtr, RealCompositeCommand jarg1);
	public final static native void Regionize(long jCPtr, SamplePiece jarg1, float jarg2, float jarg3, float jarg4, boolean jarg5);
	public final static native long RelocateClipsCommand_SWIGUpcast(long jCPtr);
	public final static native boolean RelocateClipsCommand__Execute(long jCPtr, RelocateClipsCommand jarg1);
	public final static native String RelocateClipsCommand_getLog(long jCPtr, RelocateClipsCommand jarg1);
	public final static native void RelocateClipsCommand_setCopySelectedState(long jCPtr, RelocateClipsCommand jarg1, boolean jarg2);
	public final static native int RemoteControlSetup_RTAction_m_cc_get(long jCPtr, RemoteControlSetup.RTAction jarg1);
	public final static native void RemoteControlSetup_RTAction_m_cc_set(long jCPtr, RemoteControlSetup.RTAction jarg1, int jarg2);
	public final static native String RemoteControlSetup_RTAction_m_name_get(long jCPtr, RemoteControlSetup.RTAction jarg1);
	public final static native boolean RemoteControlSetup_armToggles(long jCPtr, RemoteControlSetup jarg1);
	public final static native void RemoteControlSetup_associateMidiInputDevice(long jCPtr, RemoteControlSetup jarg1, long jCPtr3, MidiDevice jarg2);
	public final static native void RemoteControlSetup_associateMidiOutputDevice(long jCPtr, RemoteControlSetup jarg1, long jCPtr3, MidiDevice jarg2);
	/**
	 * This is a static factory that takes only a string and returns a native address. A 0 return
	 * is the null pointer.
	 */
	public final static native long RemoteControlSetup_createInstance(String jarg1);
	/**
	 * The boolean changes which bank size is reported, so the same setup can return two different
	 * sizes.
	 */
	public final static native int RemoteControlSetup_getBankSize(long jCPtr, RemoteControlSetup jarg1, boolean jarg2);
	public final static native long RemoteControlSetup_getBusActions(long jCPtr, RemoteControlSetup jarg1);
	public final static native int RemoteControlSetup_getCCNrForSwitchingBetweenTracksAndBusses(long jCPtr, RemoteControlSetup jarg1);
	public final static native int RemoteControlSetup_getChannelIncreaseMethod(long jCPtr, RemoteControlSetup jarg1);
	public final static native long RemoteControlSetup_getCommandActions(long jCPtr, RemoteControlSetup jarg1);
	public final static native String RemoteControlSetup_getFileName(long jCPtr, RemoteControlSetup jarg1);
	public final static native long RemoteControlSetup_getInstrumentActions(long jCPtr, RemoteControlSetup jarg1);
}
