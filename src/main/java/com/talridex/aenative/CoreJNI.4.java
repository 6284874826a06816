package com.talridex.aenative;

/**
 * Static native entry points for the engine's object model. Every method name must match its
 * exported JNI symbol, so renaming a method, this class or its package breaks linking at call time
 * with an UnsatisfiedLinkError. The native library has to be loaded before the first call, for the
 * same reason. In instance calls, the leading long is the native object's address and the proxy
 * passed next to it keeps that Java wrapper reachable. Otherwise its cleanup could free the native
 * object while the call is still running.
 */
public class CoreJNI {
  /**
   * A C++ name with several overloads gets a numeric suffix per overload. This first form appends
   * the entry, and the next form inserts it at the given index. Which Java overload maps to which
   * suffix depends only on these names, so keep the suffixes as they are.
   */
  public final static native void MarkerEntryVector_doAdd__SWIG_0(long jarg1, MarkerEntryVector jarg1_, long jarg2, MarkerEntry jarg2_);
  public final static native void MarkerEntryVector_doAdd__SWIG_1(long jarg1, MarkerEntryVector jarg1_, int jarg2, long jarg3, MarkerEntry jarg3_);
  /**
   * Returns the element's native address rather than a Java object. The caller wraps it in a proxy
   * that refers to memory owned by the vector.
   */
  public final static native long MarkerEntryVector_doGet(long jarg1, MarkerEntryVector jarg1_, int jarg2);
  /**
   * Takes the element out by index and hands back its address, so the caller receives the removed
   * entry and not just a status.
   */
  public final static native long MarkerEntryVector_doRemove(long jarg1, MarkerEntryVector jarg1_, int jarg2);
  public final static native void MarkerEntryVector_doRemoveRange(long jarg1, MarkerEntryVector jarg1_, int jarg2, int jarg3);
  public final static native long MarkerEntryVector_doSet(long jarg1, MarkerEntryVector jarg1_, int jarg2, long jarg3, MarkerEntry jarg3_);
  /**
   * Size is an int because Java collections index with int.
   */
  public final static native int MarkerEntryVector_doSize(long jarg1, MarkerEntryVector jarg1_);
  public final static native boolean MarkerEntryVector_isEmpty(long jarg1, MarkerEntryVector jarg1_);
  public final static native int MarkerEntry_ID_get(long jarg1, MarkerEntry jarg1_);
  public final static native boolean MarkerEntry_Locked_get(long jarg1, MarkerEntry jarg1_);
  public final static native void MarkerEntry_Locked_set(long jarg1, MarkerEntry jarg1_, boolean jarg2);
  /**
   * Name crosses the boundary as a Java String in both directions, so each get and set converts
   * between Java and native string forms.
   */
  public final static native String MarkerEntry_Name_get(long jarg1, MarkerEntry jarg1_);
  public final static native void MarkerEntry_Name_set(long jarg1, MarkerEntry jarg1_, String jarg2);
  public final static native int MarkerEntry_Type_get(long jarg1, MarkerEntry jarg1_);
  /**
   * Marker time is held in two units, beats as a double and frames as an int. The two getters read
   * each unit separately, with no conversion here.
   */
  public final static native double MarkerEntry_getTimeBeats(long jarg1, MarkerEntry jarg1_);
  public final static native int MarkerEntry_getTimeFrames(long jarg1, MarkerEntry jarg1_);
  public final static native boolean MarkerEntry_getVisible(long jarg1, MarkerEntry jarg1_);
  /**
   * Sets both units in one call. The caller supplies the frame and beat values together, so it is
   * responsible for keeping them consistent.
   */
  public final static native void MarkerEntry_setTime(long jarg1, MarkerEntry jarg1_, int jarg2, double jarg3);
  public final static native void MarkerEntry_setVisible(long jarg1, MarkerEntry jarg1_, boolean jarg2);
  /**
   * Returns the address of the created entry, which the caller wraps like any other marker.
   */
  public final static native long Markers_AddLocator(long jarg1, Markers jarg1_, int jarg2, boolean jarg3, int jarg4, boolean jarg5, String jarg6);
  public final static native long Markers_AddMarker(long jarg1, Markers jarg1_, int jarg2, int jarg3, boolean jarg4, int jarg5, boolean jarg6, String jarg7);
  public final static native boolean Markers_AreLoopMarkersVisible(long jarg1, Markers jarg1_);
  public final static native void Markers_DeleteLocator(long jarg1, Markers jarg1_, long jarg2, MarkerEntry jarg2_);
  public final static native long Markers_GetEditEndMarker(long jarg1, Markers jarg1_);
  public final static native long Markers_GetEditStartMarker(long jarg1, Markers jarg1_);
  public final static native long Markers_GetLoopEndMarker(long jarg1, Markers jarg1_);
  public final static native long Markers_GetLoopStartMarker(long jarg1, Markers jarg1_);
  public final static native int Markers_GetNewLocatorID(long jarg1, Markers jarg1_);
  public final static native int Markers_GetTimeFramesFromLocator(long jarg1, Markers jarg1_, int jarg2);
  public final static native long Markers_GetTimeMarker(long jarg1, Markers jarg1_);
  public final static native boolean Markers_GetUsePunch(long jarg1, Markers jarg1_);
  public final static native void Markers_HideEditMarkers(long jarg1, Markers jarg1_);
  public final static native void Markers_SetLoopMarkersVisible(long jarg1, Markers jarg1_, boolean jarg2);
  public final static native void Markers_SetPunchInOutFlag(long jarg1, Markers jarg1_, boolean jarg2);
  public final static native void Markers_SwapLoopMarkersIfNecessary(long jarg1, Markers jarg1_);
  public final static native double Markers_getLoopStartTimeBeats(long jarg1, Markers jarg1_);
  public final static native double Markers_getLoopStopTimeBeats(long jarg1, Markers jarg1_);
  public final static native long Markers_getMarkerList(long jarg1, Markers jarg1_);
  /**
   * Java cannot pass ints by reference, so the two int arrays carry the computed bar range back to
   * the caller. Callers must allocate them before the call and read them afterwards.
   */
  public final static native void Markers_getMoveRangeInBarsForTempoMarker(long jarg1, Markers jarg1_, long jarg2, TempoMarkerEntry jarg2_, int[] jarg3, int[] jarg4);
  public final static native double Markers_getPunchInTimeBeats(long jarg1, Markers jarg1_);
  public final static native int Markers_getPunchInTimeFrames(long jarg1, Markers jarg1_);
  public final static native double Markers_getPunchOutTimeBeats(long jarg1, Markers jarg1_);
  public final static native int Markers_getPunchOutTimeFrames(long jarg1, Markers jarg1_);
  public final static native long Markers_getTempoMarkers(long jarg1, Markers jarg1_);
  public final static native void Markers_recalcDerivedTempoMarkerValues(long jarg1, Markers jarg1_);
  /**
   * Loop start and end are given in frames and in beats, in that order: two ints followed by two
   * doubles.
   */
  public final static native void Markers_setLoopMarkersTimeFramesAndEnable(long jarg1, Markers jarg1_, int jarg2, int jarg3, double jarg4, double jarg5);
  public final static native void Markers_setPunchInTime(long jarg1, Markers jarg1_, int jarg2, double jarg3);
  public final static native void Markers_setPunchOutTime(long jarg1, Markers jarg1_, int jarg2, double jarg3);
  /**
   * Converts a derived-class address into its base-class address. With C++ multiple inheritance
   * the two can differ, so a derived long must go through the matching upcast before it is treated
   * as the base type.
   */
  public final static native long MergeAllMIDIRegionsCommand_SWIGUpcast(long jarg1);
  /**
   * Each command runs through the native execute call, which returns a boolean. getLog then
   * fetches its text as a Java String.
   */
  public final static native boolean MergeAllMIDIRegionsCommand__Execute(long jarg1, MergeAllMIDIRegionsCommand jarg1_);
  public final static native String MergeAllMIDIRegionsCommand_getLog(long jarg1, MergeAllMIDIRegionsCommand jarg1_);
  public final static native long MergeMIDIRegionsCommand_SWIGUpcast(long jarg1);
  public final static native boolean MergeMIDIRegionsCommand__Execute(long jarg1, MergeMIDIRegionsCommand jarg1_);
  public final static native String MergeMIDIRegionsCommand_getLog(long jarg1, MergeMIDIRegionsCommand jarg1_);
  public final static native long MidiBus_GetMidiMuteParm(long jarg1, MidiBus jarg1_);
  public final static native long MidiBus_GetMidiPanningParm(long jarg1, MidiBus jarg1_);
  public final static native long MidiBus_GetMidiTrack(long jarg1, MidiBus jarg1_);
  public final static native long MidiBus_GetMidiVolumeParm(long jarg1, MidiBus jarg1_);
  public final static native long MidiBus_SWIGUpcast(long jarg1);
  public final static native String MidiDevice_GetName(long jarg1, MidiDevice jarg1_);
  public final static native void MidiDevice_SendMsgNow(long jarg1, MidiDevice jarg1_, long jarg2, PmEvent jarg2_);
  public final static native void MidiDevice_SetThruDevice(long jarg1, MidiDevice jarg1_, long jarg2, MidiDevice jarg2_);
  /**
   * Takes the target path as a Java String and the tracks as a native vector. The boolean reports
   * the outcome of the export.
   */
  public final static native boolean MidiExport_ConvertToMidiFile(long jarg1, MidiExport jarg1_, String jarg2, long jarg3, TrackPtrVector jarg3_);
  /**
   * Takes the file path, a destination track vector, two flags, an int and a double, and returns a
   * native address that the caller wraps.
   */
  public final static native long MidiImport_ConvertMidiFile(long jarg1, MidiImport jarg1_, String jarg2, long jarg3, TrackPtrVector jarg3_, boolean jarg4, boolean jarg5, int jarg6, double jarg7);
  public final static native int MidiImport_getNumberOfTracksFromMIDIFile(long jarg1, MidiImport jarg1_, String jarg2);
  public final static native long MidiMuteParm_SWIGUpcast(long jarg1);
  /**
   * Same suffix scheme as above. This overload takes the value plus three flags, and the variant
   * on the next line takes the value plus one flag. The value is a double, and each setter keeps
   * its own flag order.
   */
  public final static native void MidiMuteParm_SetValue__SWIG_1(long jarg1, MidiMuteParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5);
  public final static native void MidiMuteParm_SetValue__SWIG_3(long jarg1, MidiMuteParm jarg1_, double jarg2, boolean jarg3);
  public final static native long MidiPanningParm_SWIGUpcast(long jarg1);
  public final static native void MidiPanningParm_SetValue__SWIG_1(long jarg1, MidiPanningParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5);
  public final static native void MidiPanningParm_SetValue__SWIG_3(long jarg1, MidiPanningParm jarg1_, double jarg2, boolean jarg3);
  public final static native void MidiRegionVector_clear(long jarg1, MidiRegionVector jarg1_);
  public final static native void MidiRegionVector_doAdd__SWIG_0(long jarg1, MidiRegionVector jarg1_, long jarg2, MidiRegion jarg2_);
  public final static native void MidiRegionVector_doAdd__SWIG_1(long jarg1, MidiRegionVector jarg1_, int jarg2, long jarg3, MidiRegion jarg3_);
  public final static native long MidiRegionVector_doGet(long jarg1, MidiRegionVector jarg1_, int jarg2);
  public final static native long MidiRegionVector_doRemove(long jarg1, MidiRegionVector jarg1_, int jarg2);
  public final static native void MidiRegionVector_doRemoveRange(long jarg1, MidiRegionVector jarg1_, int jarg2, int jarg3);
  public final static native long MidiRegionVector_doSet(long jarg1, MidiRegionVector jarg1_, int jarg2, long jarg3, MidiRegion jarg3_);
  public final static native int MidiRegionVector_doSize(long jarg1, MidiRegionVector jarg1_);
  public final static native boolean MidiRegionVector_isEmpty(long jarg1, MidiRegionVector jarg1_);
  /**
   * Static conversion with no object argument, taking an int frame count and returning beats as a
   * double.
   */
  public final static native double MidiRegion_FramesToBeats(int jarg1);
  public final static native long MidiRegion_SWIGUpcast(long jarg1);
  public final static native long MidiRegion_addEvent__SWIG_1(long jarg1, MidiRegion jarg1_, long jarg2, MIDIEvent jarg2_);
  public final static native boolean MidiRegion_checkEventsOutsideRegion(long jarg1, MidiRegion jarg1_);
  public final static native void MidiRegion_deleteEvent(long jarg1, MidiRegion jarg1_, long jarg2, MIDIEvent jarg2_);
  public final static native boolean MidiRegion_deleteMIDIEvents(long jarg1, MidiRegion jarg1_, long jarg2, MIDIEventPtrVector jarg2_);
  public final static native long MidiRegion_findCCEventsNoChannel(long jarg1, MidiRegion jarg1_, double jarg2, double jarg3, double jarg4, short jarg5);
  public final static native long MidiRegion_findDrumEventEpsilonNoEndTime(long jarg1, MidiRegion jarg1_, int jarg2, double jarg3, double jarg4, double jarg5, double jarg6);
  public final static native long MidiRegion_findFirstEventInRangeIter(long jarg1, MidiRegion jarg1_, double jarg2, double jarg3, boolean jarg4);
  public final static native long MidiRegion_findNoteEventEpsilonNoChannel(long jarg1, MidiRegion jarg1_, int jarg2, double jarg3, double jarg4, int jarg5, double jarg6, double jarg7);
  public final static native long MidiRegion_findNoteEventNoChannel(long jarg1, MidiRegion jarg1_, int jarg2, double jarg3);
  public final static native long MidiRegion_findNoteEventsNoChannel(long jarg1, MidiRegion jarg1_, double jarg2, double jarg3);
  public final static native long MidiRegion_findOtherEvents(long jarg1, MidiRegion jarg1_, double jarg2, double jarg3, double jarg4, int jarg5, short jarg6);
  public final static native long MidiRegion_findOtherEventsNoChannel(long jarg1, MidiRegion jarg1_, double jarg2, double jarg3, double jarg4, int jarg5);
  public final static native void MidiRegion_fitStartAndEndTime(long jarg1, MidiRegion jarg1_, boolean jarg2);
  public final static native long MidiRegion_getAllEvents(long jarg1, MidiRegion jarg1_, boolean jarg2);
  public final static native long MidiRegion_getAllSelectedEvents(long jarg1, MidiRegion jarg1_);
  public final static native long MidiRegion_getClipCopy(long jarg1, MidiRegion jarg1_, boolean jarg2);
  public final static native double MidiRegion_getEndTimeBeats(long jarg1, MidiRegion jarg1_);
  public final static native double MidiRegion_getLengthBeats(long jarg1, MidiRegion jarg1_);
  public final static native long MidiRegion_getNextEventInRangeIter(long jarg1, MidiRegion jarg1_);
  public final static native double MidiRegion_getRealEndTime(long jarg1, MidiRegion jarg1_);
  public final static native double MidiRegion_getStartTimeBeats(long jarg1, MidiRegion jarg1_);
  public final static native long MidiRegion_getUID(long jarg1, MidiRegion jarg1_);
  public final static native long MidiRegion_lookUpEvent(long jarg1, MidiRegion jarg1_, long jarg2, MIDIEvent jarg2_);
  public final static native void MidiRegion_moveToBeats(long jarg1, MidiRegion jarg1_, double jarg2);
  public final static native void MidiRegion_moveToFrames(long jarg1, MidiRegion jarg1_, int jarg2);
  public final static native void MidiRegion_offerEvent__SWIG_0(long jarg1, MidiRegion jarg1_, long jarg2, PmEvent jarg2_);
  public final static native void MidiRegion_selectAllEvents(long jarg1, MidiRegion jarg1_);
  public final static native void MidiRegion_setEndTimeBeats(long jarg1, MidiRegion jarg1_, double jarg2);
  public final static native void MidiRegion_setEndTimeFrames(long jarg1, MidiRegion jarg1_, int jarg2);
  public final static native void MidiRegion_setEventList(long jarg1, MidiRegion jarg1_, long jarg2, MIDIEventPtrVector jarg2_);
  public final static native void MidiRegion_setEvents1stValue(long jarg1, MidiRegion jarg1_, long jarg2, MIDIEventPtrVector jarg2_, short jarg3);
  public final static native void MidiRegion_setEvents2ndValue(long jarg1, MidiRegion jarg1_, long jarg2, MIDIEventPtrVector jarg2_, short jarg3);
  public final static native void MidiRegion_setStartTimeBeats(long jarg1, MidiRegion jarg1_, double jarg2);
  public final static native void MidiRegion_setStartTimeFrames(long jarg1, MidiRegion jarg1_, int jarg2);
  public final static native void MidiRegion_setVelocityOfNote(long jarg1, MidiRegion jarg1_, int jarg2, int jarg3);
  public final static native void MidiRegion_sort(long jarg1, MidiRegion jarg1_);
  public final static native void MidiRegion_unselectAllEvents(long jarg1, MidiRegion jarg1_);
  public final static native void MidiTrack_CalculateTopAndBottomNote(long jarg1, MidiTrack jarg1_);
  /**
   * Reads the constant from the native side at run time, so the Java value always follows the
   * loaded library.
   */
  public final static native int MidiTrack_EDIT_NOTE_EVENT_get();
  /**
   * Static mapping between two int type codes, done entirely on the native side.
   */
  public final static native int MidiTrack_EditEventTypeToMIDIEventType(int jarg1);
  /**
   * Takes the event vector by address together with its proxy, plus a start and end position and a
   * flag, and returns an int.
   */
  public final static native int MidiTrack_FindFirstEventInRange(long jarg1, MidiTrack jarg1_, long jarg2, MIDIEventPtrVector jarg2_, double jarg3, double jarg4, boolean jarg5);
  public final static native int MidiTrack_GetBottomNote(long jarg1, MidiTrack jarg1_);
  public final static native int MidiTrack_GetCCNrForEditing(long jarg1, MidiTrack jarg1_);
  public final static native int MidiTrack_GetChannelNrForEditing(long jarg1, MidiTrack jarg1_);
  public final static native double MidiTrack_GetEndTime(long jarg1, MidiTrack jarg1_);
  public final static native int MidiTrack_GetEventTypeForEditing(long jarg1, MidiTrack jarg1_);
  public final static native long MidiTrack_GetInputDevice(long jarg1, MidiTrack jarg1_);
  public final static native long MidiTrack_GetMidiBus(long jarg1, MidiTrack jarg1_);
  /**
   * Static lookup that takes a note number and a flag and needs no track instance.
   */
  public final static native String MidiTrack_GetNoteName(int jarg1, boolean jarg2);
  public final static native long MidiTrack_GetOutputDevice(long jarg1, MidiTrack jarg1_);
  public final static native int MidiTrack_GetTopNote(long jarg1, MidiTrack jarg1_);
  public final static native long MidiTrack_SWIGUpcast(long jarg1);
  public final static native void MidiTrack_SetCCNrForEditing(long jarg1, MidiTrack jarg1_, int jarg2);
  public final static native void MidiTrack_SetChannelNrForEditing(long jarg1, MidiTrack jarg1_, int jarg2);
  public final static native void MidiTrack_SetEventTypeForEditing(long jarg1, MidiTrack jarg1_, int jarg2);
  public final static native void MidiTrack_SetHeight(long jarg1, MidiTrack jarg1_, int jarg2);
  public final static native void MidiTrack_SetInputDevice(long jarg1, MidiTrack jarg1_, long jarg2, MidiDevice jarg2_);
  public final static native void MidiTrack_SetOutputDevice(long jarg1, MidiTrack jarg1_, long jarg2, MidiDevice jarg2_);
  public final static native boolean MidiTrack_ShowEventType(long jarg1, MidiTrack jarg1_, int jarg2);
  public final static native long MidiTrack_addRegion__SWIG_0(long jarg1, MidiTrack jarg1_, double jarg2, double jarg3, long jarg4);
  public final static native void MidiTrack_addRegion__SWIG_1(long jarg1, MidiTrack jarg1_, long jarg2, MidiRegion jarg2_);
  public final static native long MidiTrack_checkRegionOverlaps(long jarg1, MidiTrack jarg1_, long jarg2, MidiRegion jarg2_);
  public final static native int MidiTrack_countAllEvents(long jarg1, MidiTrack jarg1_);
  public final static native long MidiTrack_findRegion__SWIG_0(long jarg1, MidiTrack jarg1_, int jarg2);
  public final static native long MidiTrack_findRegion__SWIG_1(long jarg1, MidiTrack jarg1_, double jarg2);
  public final static native long MidiTrack_getAllEvents(long jarg1, MidiTrack jarg1_, boolean jarg2);
  public final static native long MidiTrack_getCurrentlyRecordingRegion(long jarg1, MidiTrack jarg1_);
  public final static native int MidiTrack_getEndKeyRange(long jarg1, MidiTrack jarg1_);
  public final static native int MidiTrack_getEndOutputVelocityRange(long jarg1, MidiTrack jarg1_);
  public final static native long MidiTrack_getEventsFromRange(long jarg1, MidiTrack jarg1_, double jarg2, double jarg3);
  public final static native long MidiTrack_getGhostTracks(long jarg1, MidiTrack jarg1_);
  public final static native boolean MidiTrack_getGhostTracksAll(long jarg1, MidiTrack jarg1_);
  public final static native boolean MidiTrack_getIgnoreOtherMIDICCs(long jarg1, MidiTrack jarg1_);
  public final static native boolean MidiTrack_getIgnoreSustainPedal(long jarg1, MidiTrack jarg1_);
  public final static native boolean MidiTrack_getIgnoreVelocity(long jarg1, MidiTrack jarg1_);
  public final static native int MidiTrack_getInputMethod(long jarg1, MidiTrack jarg1_);
  public final static native int MidiTrack_getMidiChannelFilter(long jarg1, MidiTrack jarg1_);
  public final static native int MidiTrack_getMidiOutputChannelModifier(long jarg1, MidiTrack jarg1_);
  public final static native long MidiTrack_getMidiRegion(long jarg1, MidiTrack jarg1_, int jarg2);
  public final static native int MidiTrack_getMidiTranspose(long jarg1, MidiTrack jarg1_);
  public final static native int MidiTrack_getNrOfMidiRegions(long jarg1, MidiTrack jarg1_);
  public final static native int MidiTrack_getRegionNr(long jarg1, MidiTrack jarg1_, long jarg2, MidiRegion jarg2_);
  public final static native boolean MidiTrack_getSendNoteOffOnUnarm(long jarg1, MidiTrack jarg1_);
  public final static native int MidiTrack_getStartKeyRange(long jarg1, MidiTrack jarg1_);
  public final static native int MidiTrack_getStartOutputVelocityRange(long jarg1, MidiTrack jarg1_);
  public final static native int MidiTrack_getVirtualKeyboardLeftKeyNr(long jarg1, MidiTrack jarg1_);
  public final static native boolean MidiTrack_isMidiRegionInRange(long jarg1, MidiTrack jarg1_, long jarg2, MidiRegion jarg2_, int jarg3, int jarg4);
  public final static native boolean MidiTrack_isTrackEmpty(long jarg1, MidiTrack jarg1_);
  /**
   * The second argument crosses as a plain jobject, so any Java reference compiles here. The
   * native side decides what it accepts.
   */
  public final static native void MidiTrack_openGhostTrackSelectionDialog(long jarg1, MidiTrack jarg1_, Object jarg2);
  public final static native void MidiTrack_removeRegion(long jarg1, MidiTrack jarg1_, long jarg2, MidiRegion jarg2_);
  public final static native void MidiTrack_removeRegionFromListWithoutDelete(long jarg1, MidiTrack jarg1_, long jarg2, MidiRegion jarg2_);
  /**
   * Passes a native string vector by address; the vector must stay alive for the duration of the
   * call.
   */
  public final static native void MidiTrack_setGhostTracks(long jarg1, MidiTrack jarg1_, long jarg2, StdStringVector jarg2_);
  public final static native void MidiTrack_setGhostTracksAll(long jarg1, MidiTrack jarg1_, boolean jarg2);
  public final static native void MidiTrack_setIgnoreOtherMIDICCs(long jarg1, MidiTrack jarg1_, boolean jarg2);
  public final static native void MidiTrack_setIgnoreSustainPedal(long jarg1, MidiTrack jarg1_, boolean jarg2);
  public final static native void MidiTrack_setIgnoreVelocity(long jarg1, MidiTrack jarg1_, boolean jarg2);
  public final static native void MidiTrack_setInputKeyRange(long jarg1, MidiTrack jarg1_, int jarg2, int jarg3);
  public final static native void MidiTrack_setInputMethod(long jarg1, MidiTrack jarg1_, int jarg2);
  public final static native void MidiTrack_setMidiChannelFilter(long jarg1, MidiTrack jarg1_, int jarg2);
  public final static native void MidiTrack_setMidiOutputChannelModifier(long jarg1, MidiTrack jarg1_, int jarg2);
  public final static native void MidiTrack_setMidiTranspose(long jarg1, MidiTrack jarg1_, int jarg2);
  public final static native void MidiTrack_setOutputVelocityRange(long jarg1, MidiTrack jarg1_, int jarg2, int jarg3);
  public final static native void MidiTrack_setSendNoteOffOnUnarm(long jarg1, MidiTrack jarg1_, boolean jarg2);
  public final static native void MidiTrack_setVirtualKeyboardLeftKeyNr(long jarg1, MidiTrack jarg1_, int jarg2);
  public final static native void MidiTrack_updateChannelNrForEditing(long jarg1, MidiTrack jarg1_);
  public final static native long MidiVolumeParm_SWIGUpcast(long jarg1);
  public final static native void MidiVolumeParm_SetValue__SWIG_1(long jarg1, MidiVolumeParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5);
  public final static native void MidiVolumeParm_SetValue__SWIG_3(long jarg1, MidiVolumeParm jarg1_, double jarg2, boolean jarg3);
  /**
   * Takes a native string-to-string map by address. The matching serialize below writes into the
   * same kind of map.
   */
  public final static native void ModifierClient_deserialize(long jarg1, Parm jarg1_, long jarg2, StringStringMap jarg2_);
  public final static native boolean ModifierClient_getInvert(long jarg1, ModifierClient jarg1_);
  public final static native float ModifierClient_getMax(long jarg1, ModifierClient jarg1_);
  public final static native float ModifierClient_getMin(long jarg1, ModifierClient jarg1_);
  public final static native long ModifierClient_getModifier(long jarg1, ModifierClient jarg1_);
  public final static native String ModifierClient_getName(long jarg1, ModifierClient jarg1_);
  public final static native void ModifierClient_serialize(long jarg1, ModifierClient jarg1_, long jarg2, StringStringMap jarg2_);
  public final static native void ModifierClient_setInvert(long jarg1, ModifierClient jarg1_, boolean jarg2);
}
