package com.talridex.aenative;

// Native declarations for freeing wrapped objects, creating commands and MIDI events, and calling
// into the vector, parameter and insert wrappers.
public class CoreJNI {
  /**
   * Every method here is static and native, so a call throws UnsatisfiedLinkError unless the
   * native library has already been loaded. A long result holds a native address in 64 bits, so it
   * fits a pointer on both 32-bit and 64-bit targets.
   */
  public final static native long new_StringStringMap__SWIG_0();
  /**
   * This is private, so only code inside this class can run the module setup.
   */
  private final static native void swig_module_init();

  /**
   * The numbered suffix gives each native overload its own Java name. Here the __SWIG_0 form is
   * the one that takes no arguments.
   */
  public final static native long new_ClipVector__SWIG_0();
  public final static native long new_IntVector__SWIG_0();
  public final static native long new_DoubleVector__SWIG_0();
  public final static native long new_FloatVector__SWIG_0();
  public final static native long new_LongVector__SWIG_0();
  public final static native long new_StdStringVector__SWIG_0();
  public final static native long new_RTActionVector__SWIG_0();
  public final static native long new_ParmVector__SWIG_0();
  public final static native long new_MIDIEventPtrVector__SWIG_0();
  public final static native long new_VIPresetVector__SWIG_0();
  public final static native long new_PmEvent();
  public final static native long new_TimeLineDisplayWrapper(Object jarg1, Object jarg2, Object jarg3);
  /**
   * The address must come from new_TimeLineDisplayWrapper. Passing the same address twice frees it
   * twice, and any Java object still holding it is left pointing at freed memory.
   */
  public final static native void delete_TimeLineDisplayWrapper(long jarg1);
  /**
   * Each command constructor takes the display wrapper as an address followed by its Java object.
   * The object is passed as well so the wrapper stays reachable and cannot be collected and freed
   * while the native side still uses the address.
   */
  public final static native long new_AddMIDIRegionCommand__SWIG_0(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, double jarg4, double jarg5, boolean jarg6);
  /**
   * Overload 1 takes a region as an address and object pair where overload 0 takes two doubles.
   */
  public final static native long new_AddMIDIRegionCommand__SWIG_1(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, long jarg4, MidiRegion jarg5, long jarg6, boolean jarg7);
  public final static native long new_DeleteMIDIRegionCommand__SWIG_1(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, long jarg4, MidiRegion jarg5, long jarg6, boolean jarg7);
  public final static native long new_MoveMIDIRegionCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, int jarg4, double jarg5, double jarg6, boolean jarg7);
  public final static native long new_TrimMIDIRegionCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, double jarg4, double jarg5, double jarg6, double jarg7, boolean jarg8);
  /**
   * The parameter arrives as an address and object pair. The object should be the one that owns
   * that address, or the reachability guarantee covers the wrong object.
   */
  public final static native long new_AddAutomationEventCommand__SWIG_1(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, long jarg4, Parm jarg5, double jarg6, double jarg7, boolean jarg8);
  /**
   * The parameter and the automation entry each travel as an address followed by the Java object
   * that holds it.
   */
  public final static native long new_MoveAutomationEventCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, long jarg4, Parm jarg5, long jarg6, AutomationEntry jarg7, double jarg8, double jarg9, double jarg10, double jarg11, boolean jarg12);
  public final static native long new_DeleteAutomationEventCommand__SWIG_1(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, long jarg4, Parm jarg5, long jarg6, AutomationEntry jarg7, boolean jarg8);
  public final static native long new_ClearAutomationEventsCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, long jarg4, Parm jarg5, boolean jarg6);
  public final static native long new_DynamicCompositeCommand(long jarg1, TimeLineDisplayWrapper jarg2, String jarg3, boolean jarg4);
  public final static native long new_SplitDrumTrackCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, boolean jarg4);
  public final static native long new_SplitPieceCommand(long jarg1, TimeLineDisplayWrapper jarg2, long jarg3, SamplePiece jarg4, int jarg5, boolean jarg6);
  public final static native long new_SplitMidiChannelsCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, boolean jarg4);
  public final static native long new_SplitMIDIRegionCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, double jarg4, boolean jarg5);
  public final static native long new_SplitTrackCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, boolean jarg4);
  public final static native long new_Command(long jarg1, TimeLineDisplayWrapper jarg2, String jarg3, boolean jarg4);
  public final static native long new_TrimPieceCommand(long jarg1, TimeLineDisplayWrapper jarg2, long jarg3, SamplePiece jarg4, int jarg5, boolean jarg6, boolean jarg7);
  public final static native long new_PasteCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, int jarg4, double jarg5, int jarg6, boolean jarg7, boolean jarg8);
  public final static native long new_CutCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, int jarg4, double jarg5, double jarg6, int jarg7, int jarg8, boolean jarg9, boolean jarg10, boolean jarg11);
  public final static native long new_RepeatPieceCommand(long jarg1, TimeLineDisplayWrapper jarg2, long jarg3, SamplePiece jarg4, int jarg5, int jarg6, boolean jarg7, int jarg8, boolean jarg9);
  public final static native long new_RepeatMIDIRegionCommand(long jarg1, TimeLineDisplayWrapper jarg2, long jarg3, MidiRegion jarg4, int jarg5, int jarg6, int jarg7, boolean jarg8, int jarg9, boolean jarg10);
  public final static native long new_CrossFadeCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, int jarg4, int jarg5, int jarg6, long jarg7, SamplePiece jarg8, boolean jarg9);
  public final static native long new_AutoSplitCommand(long jarg1, TimeLineDisplayWrapper jarg2, long jarg3, SamplePiece jarg4, int jarg5, float jarg6, float jarg7, float jarg8, boolean jarg9);
  public final static native long new_MoveTrackCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, int jarg4, boolean jarg5);
  public final static native long new_PostRecordCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, boolean jarg4, boolean jarg5, int jarg6, int jarg7, int jarg8, boolean jarg9);
  public final static native long new_PostMIDIRecordCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, boolean jarg4, boolean jarg5, double jarg6, double jarg7, boolean jarg8);
  public final static native long new_StretchPieceCommand(long jarg1, TimeLineDisplayWrapper jarg2, long jarg3, SamplePiece jarg4, int jarg5, int jarg6, boolean jarg7, boolean jarg8, boolean jarg9, boolean jarg10);
  public final static native long new_RealCompositeCommand(long jarg1, TimeLineDisplayWrapper jarg2, String jarg3, boolean jarg4);
  public final static native long new_LoadSampleAndPlacePieceCommand__SWIG_0(long jarg1, TimeLineDisplayWrapper jarg2, String jarg3, int jarg4, int jarg5, boolean jarg6, int jarg7, int jarg8);
  public final static native long new_AddTrackCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, int jarg4, boolean jarg5);
  public final static native long new_DeleteTrackCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, boolean jarg4);
  public final static native long new_AddMIDIEventCommand(long jarg1, TimeLineDisplayWrapper jarg2, long jarg3, MIDIEvent jarg4, int jarg5, int jarg6, boolean jarg7);
  /**
   * The event vector is passed as a whole. Adding events one by one would need a separate
   * AddMIDIEventCommand for each.
   */
  public final static native long new_AddMIDIEventsCommand(long jarg1, TimeLineDisplayWrapper jarg2, long jarg3, MIDIEventPtrVector jarg4, int jarg5, int jarg6, boolean jarg7);
  public final static native long new_ChangeMIDIEventsCommand(long jarg1, TimeLineDisplayWrapper jarg2, long jarg3, MIDIEventMap jarg4, int jarg5, int jarg6, boolean jarg7);
  public final static native long new_DeleteMIDIEventCommand(long jarg1, TimeLineDisplayWrapper jarg2, long jarg3, MIDIEvent jarg4, int jarg5, int jarg6, boolean jarg7);
  public final static native long new_DeleteMIDIEventsCommand(long jarg1, TimeLineDisplayWrapper jarg2, long jarg3, MIDIEventPtrVector jarg4, int jarg5, int jarg6, boolean jarg7);
  public final static native long new_MergeAllMIDIRegionsCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, boolean jarg4);
  public final static native long new_MergeMIDIRegionsCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, int jarg4, int jarg5, boolean jarg6);
  public final static native long new_MoveMIDIEventsCommand(long jarg1, TimeLineDisplayWrapper jarg2, long jarg3, MIDIEventPtrVector jarg4, double jarg5, int jarg6, int jarg7, boolean jarg8);
  /**
   * This takes two vectors, the events and a DoubleVector of offsets. By the name, each event gets
   * its own offset, unlike MoveMIDIEventsCommand, which takes a single double.
   */
  public final static native long new_MoveMIDIEventsDifferentOffsetsCommand(long jarg1, TimeLineDisplayWrapper jarg2, long jarg3, MIDIEventPtrVector jarg4, long jarg5, DoubleVector jarg6, int jarg7, int jarg8, boolean jarg9);
  public final static native long new_ImportMIDIFileCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, int jarg4, long jarg5, MidiRegionVector jarg6, boolean jarg7);
  public final static native long new_LoadSampleCommand(long jarg1, TimeLineDisplayWrapper jarg2, String jarg3, boolean jarg4);
  public final static native long new_DuplicateTrackCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, boolean jarg4);
  /**
   * The clips and the integers come as two separate vectors, each as an address and object pair.
   */
  public final static native long new_MultiCutCommand(long jarg1, TimeLineDisplayWrapper jarg2, long jarg3, ClipVector jarg4, long jarg5, IntVector jarg6, boolean jarg7, boolean jarg8, boolean jarg9);
  public final static native long new_RelocateClipsCommand(long jarg1, TimeLineDisplayWrapper jarg2, long jarg3, ClipVector jarg4, long jarg5, IntVector jarg6, int jarg7, double jarg8, int jarg9, boolean jarg10);
  public final static native long new_MovePieceCommand__SWIG_0(long jarg1, TimeLineDisplayWrapper jarg2, long jarg3, SamplePiece jarg4, int jarg5, boolean jarg6);
  /**
   * The returned address must later be passed to delete_IntStringStringMapMap once and only once.
   */
  public final static native long new_IntStringStringMapMap__SWIG_0();
  public final static native void delete_IntStringStringMapMap(long jarg1);
  public final static native long new_MIDIEventMap__SWIG_0();
  public final static native void delete_MIDIEventMap(long jarg1);
  public final static native void delete_MidiExport(long jarg1);
  public final static native void delete_MidiImport(long jarg1);
  public final static native void delete_Insert(long jarg1);
  public final static native void delete_ImportMIDIFileCommand(long jarg1);
   public final static native void delete_Preset(long jarg1);

  public final static native void delete_MergeAllMIDIRegionsCommand(long jarg1);
  public final static native void delete_MergeMIDIRegionsCommand(long jarg1);
  public final static native void delete_SplitMidiChannelsCommand(long jarg1);
  public final static native void delete_SplitMIDIRegionCommand(long jarg1);
  public final static native void delete_SplitTrackCommand(long jarg1);
  public final static native void delete_SplitDrumTrackCommand(long jarg1);

  public final static native void delete_MovePieceCommand(long jarg1);
  public final static native void delete_RemovePieceCommand(long jarg1);
  public final static native void delete_MoveAutomationEventCommand(long jarg1);
  public final static native void delete_LowtoneVirtualInstrument(long jarg1);
  public final static native long new_ActivityMirror(Object jarg1);
  public final static native void delete_MidiVolumeParm(long jarg1);
  public final static native void delete_MidiPanningParm(long jarg1);
  public final static native void delete_MidiMuteParm(long jarg1);
  public final static native void delete_SoloParm(long jarg1);
  public final static native int querySampleRates(int jarg1);
  public final static native void delete_SFBusVector(long jarg1);
  public final static native String descriptionOfFeature(short jarg1);
  public final static native void setLogFileName(String jarg1, String jarg2);
  public final static native String getAllErrorLogs();
  public final static native void setPackageName(String jarg1);
  public final static native int getSampleRateOfFile(String jarg1);
  public final static native void setLogMethod(int jarg1);
  public final static native void setSystemInitialized(boolean jarg1);
  public final static native boolean getSystemInitialized();
  public final static native int nrOfChannelsOfAudioFile(String jarg1);
  public final static native long getBroadcastOffset(String jarg1);
  public final static native void removeAndroidMIDIDevice(String jarg1);
  public final static native void updateMidiPorts(boolean jarg1, boolean jarg2);
  public final static native long getCurrentProject();

  public final static native void delete_Project(long jarg1);
  public final static native void delete_SFTrack(long jarg1);
  public final static native void delete_MidiDevice(long jarg1);
  public final static native long getFreeMemory();
  public final static native int getAvailableDiskSpace();
  public final static native int getFrameLengthOfAudioFile(String jarg1);
  public final static native void delete_MIDIDeviceVector(long jarg1);
  public final static native long getTracks();
  public final static native void delete_TrackPtrVector(long jarg1);
  public final static native void delete_ParmMidiInHandler(long jarg1);
  public final static native void delete_LockParmRTAction(long jarg1);
  public final static native void delete_RTActionVector(long jarg1);
  public final static native void delete_IntVector(long jarg1);

  public final static native void delete_MIDIEvent(long jarg1);
  /**
   * This takes two PmEvent pairs. The single-PmEvent form is newMIDIEvent__SWIG_2, further down.
   */
  public final static native long newMIDIEvent__SWIG_0(long jarg1, PmEvent jarg2, long jarg3, PmEvent jarg4);
  /**
   * This overload builds an event from plain numbers and needs no PmEvent object.
   */
  public final static native long newMIDIEvent__SWIG_1(double jarg1, double jarg2, int jarg3, int jarg4, int jarg5);
  public final static native long newMIDIEvent__SWIG_3(long jarg1, MIDIEvent jarg2);

  public final static native void delete_eXtreamInsert(long jarg1);
  public final static native String eXtreamInsert_getUIClassName(long jarg1, eXtreamInsert jarg2);
  public final static native String eXtreamInsert_getPC(long jarg1, eXtreamInsert jarg2);
  public final static native boolean eXtreamInsert_isReadable(long jarg1, eXtreamInsert jarg2, String jarg3);
  /**
   * This turns an eXtreamInsert address into the address of its base part. Under C++ multiple
   * inheritance the base part can sit at a different offset, so reusing the derived address
   * without conversion can point at the wrong data.
   */
  public final static native long eXtreamInsert_SWIGUpcast(long jarg1);
  public final static native double eXtreamParm_getActualMinValue(long jarg1, eXtreamParm jarg2);
  public final static native double eXtreamParm_getActualMaxValue(long jarg1, eXtreamParm jarg2);
  public final static native double eXtreamParm_getActualValue(long jarg1, eXtreamParm jarg2);
  public final static native double eXtreamParm_GetValue(long jarg1, eXtreamParm jarg2);

  /**
   * This converts an eXtreamParm address to its base address for the same reason as
   * eXtreamInsert_SWIGUpcast.
   */
  public final static native long eXtreamParm_SWIGUpcast(long jarg1);
  /**
   * This takes only a name string and no insert address, so it can be called without an insert
   * instance.
   */
  public final static native String eXtreamInsert_getFxName(String jarg1);
  public final static native boolean eXtreamInsert_isMonoEffect(String jarg1);
  public final static native String eXtreamInsert_getFxButtonName(long jarg1, eXtreamInsert jarg2);
  public final static native void delete_eXtreamParmVector(long jarg1);
  /**
   * This form inserts at the given int index. The __SWIG_0 form below takes no index.
   */
  public final static native void eXtreamParmVector_doAdd__SWIG_1(long jarg1, eXtreamParmVector jarg2, int jarg3, long jarg4, eXtreamParm jarg5);
  /**
   * The index is an int, and the removed element comes back as an address.
   */
  public final static native long eXtreamParmVector_doRemove(long jarg1, eXtreamParmVector jarg2, int jarg3);
  /**
   * This returns the element's address. The vector object is passed alongside so it stays
   * reachable during the read.
   */
  public final static native long eXtreamParmVector_doGet(long jarg1, eXtreamParmVector jarg2, int jarg3);
  /**
   * The size comes back as an int, like the indices used by the other vector calls.
   */
  public final static native int eXtreamParmVector_doSize(long jarg1, eXtreamParmVector jarg2);
  public final static native void delete_USBAudioManager(long jarg1);
  public final static native void delete_USBSelectorUnitVector(long jarg1);
  public final static native void delete_USBSelectorUnit(long jarg1);
  public final static native long getAllVolumeControllers();
  public final static native void delete_IVolumeControllerVector(long jarg1);
  public final static native long getAllSelectorUnits();
  /**
   * The AudioMode argument is an address and object pair. The boolean result reports the outcome
   * of the native call.
   */
  public final static native boolean selectUSBInput__SWIG_0(long jarg1, AudioMode jarg2);
  public final static native boolean selectUSBOutput__SWIG_0(long jarg1, AudioMode jarg2);
  public final static native boolean eXtreamParmVector_isEmpty(long jarg1, eXtreamParmVector jarg2);
  public final static native int getIterationTraceIDTransport();
  public final static native int getStackTrace();
  public final static native String getStackTraceText();
  public final static native String getIterationTraceText();

  /**
   * This removes a range described by two int arguments. Both belong to the same vector call, so
   * they should refer to the same vector's indices.
   */
  public final static native void eXtreamParmVector_doRemoveRange(long jarg1, eXtreamParmVector jarg2, int jarg3, int jarg4);
  /**
   * This form takes no index, unlike eXtreamParmVector_doAdd__SWIG_1.
   */
  public final static native void eXtreamParmVector_doAdd__SWIG_0(long jarg1, eXtreamParmVector jarg2, long jarg3, eXtreamParm jarg4);
  public final static native int eXtreamInsert_getNumberOfSpecialValues(long jarg1, eXtreamInsert jarg2);
  public final static native String eXtreamInsert_getSpecialValue(long jarg1, eXtreamInsert jarg2, int jarg3);
  /**
   * This returns the member as a raw address. It is read through the parm passed in, which stays
   * reachable only for the duration of the call.
   */
  public final static native long eXtreamParm_m_eXtreamInsert_get(long jarg1, eXtreamParm jarg2);
  public final static native int eXtreamParm_m_parmNr_get(long jarg1, eXtreamParm jarg2);
  public final static native void delete_Markers(long jarg1);
  public final static native int functionOfFeature(short jarg1);
  public final static native void delete_VirtualInstrument(long jarg1);
  public final static native void delete_VirtualInstrumentManager(long jarg1);

  public final static native long eXtreamInsert_GetPlugInFileName(long jarg1, eXtreamInsert jarg2);
  /**
   * Like the other delete methods, this takes an address. It should come from the matching
   * constructor and must not be used after the call.
   */
  public final static native void delete_PmEvent(long pointer);
  public final static native void delete_SampleSet_Iterator(long pointer);
  public final static native void delete_SampleSet(long pointer);

  public final static native void delete_LockToTempoModifierClient(long pointer);

  public final static native void delete_Modifier(long pointer);

  public final static native void delete_InternalAudioDevice(long pointer);

  public final static native void delete_IntStringStringMapMap_Iterator(long pointer);

  public final static native void delete_StringStringMap_Iterator(long pointer);

  public final static native void delete_SamplePiece(long cPtr);

  public final static native void delete_MidiRegion(long cPtr);

  public final static native void delete_FlowtonesVirtualInstrument(long jarg1);
  public final static native void delete_FxSend(long jarg1);
  public final static native void delete_FxSendVector(long jarg1);
  public final static native void delete_GlobalSession(long jarg1);
  public final static native void delete_IChangedListener(long jarg1);
  public final static native void delete_ITempoMapper(long jarg1);
  public final static native void delete_IVolumeController(long jarg1);
  public final static native void delete_LoadSampleAndPlacePieceCommand(long jarg1);
  public final static native void delete_LoadSampleCommand(long jarg1);
  public final static native void delete_LongVector(long jarg1);
  public final static native void delete_MIDIEventMap_Iterator(long jarg1);
  public final static native void delete_MIDIEventPtrVector(long jarg1);
  public final static native void delete_MIDIMapperFilter(long jarg1);
  public final static native void delete_MarkerEntry(long jarg1);
  public final static native void delete_MarkerEntryVector(long jarg1);
  public final static native void delete_MidiBus(long jarg1);
  public final static native void delete_MidiRegionVector(long jarg1);
  public final static native void delete_MidiTrack(long jarg1);
  public final static native void delete_ModifierClient(long jarg1);
  public final static native void delete_MoveMIDIEventsCommand(long jarg1);
  public final static native void delete_MoveMIDIEventsDifferentOffsetsCommand(long jarg1);
  public final static native void delete_MoveMIDIRegionCommand(long jarg1);
  public final static native void delete_MoveTrackCommand(long jarg1);
  public final static native void delete_MultiCutCommand(long jarg1);
  public final static native void delete_PanningParm(long jarg1);
  public final static native void delete_Parm(long jarg1);
  public final static native void delete_ParmVector(long jarg1);
  public final static native void delete_PasteCommand(long jarg1);
  public final static native void delete_PostMIDIRecordCommand(long jarg1);
  public final static native void delete_PostRecordCommand(long jarg1);
  public final static native void delete_RTAction(long jarg1);
  public final static native void delete_RealCompositeCommand(long jarg1);
  public final static native void delete_RelocateClipsCommand(long jarg1);
  public final static native void delete_RemoteControlSetup(long jarg1);
  public final static native void delete_RemoteControlSetup_RTAction(long jarg1);
  public final static native void delete_RemoveMultiDrumLaneCommand(long jarg1);
  public final static native void delete_RepeatMIDIRegionCommand(long jarg1);
  public final static native void delete_RepeatPieceCommand(long jarg1);
  public final static native void delete_SFBus(long jarg1);
  public final static native void delete_Sample(long jarg1);
  public final static native void delete_SignalChain(long jarg1);
  public final static native void delete_SignalChainBlock(long jarg1);
  public final static native void delete_SplitPieceCommand(long jarg1);
  public final static native void delete_StdStringVector(long jarg1);
  public final static native void delete_StretchPieceCommand(long jarg1);
  public final static native void delete_StringStringMap(long jarg1);
  public final static native void delete_SynthVirtualInstrument(long jarg1);
  public final static native void delete_TempoMarkerEntry(long jarg1);
  public final static native void delete_TempoMarkerEntryVector(long jarg1);
  public final static native void delete_Track(long jarg1);
  public final static native void delete_Transport(long jarg1);
  public final static native void delete_TrimMIDIRegionCommand(long jarg1);
  public final static native void delete_TrimPieceCommand(long jarg1);
  public final static native void delete_VIPreset(long jarg1);
  public final static native void delete_VIPresetVector(long jarg1);
  public final static native void delete_VocalTuneStudio(long jarg1);
  public final static native void delete_VolumeParm(long jarg1);
  public final static native void delete_eXtreamParm(long jarg1);

  /**
   * The component is passed as a plain Object, so its type is not checked on the Java side.
   */
  public final static native void eXtreamInsert_addJuceComponent(long jarg1, eXtreamInsert jarg2, Object jarg3);
  public final static native float eXtreamInsert_getCPUUsage(long jarg1, eXtreamInsert jarg2);
  public final static native void eXtreamInsert_removeJuceComponent(long jarg1, eXtreamInsert jarg2);
  /**
   * The int index and the string value go together to the native setter. getNumberOfSpecialValues
   * gives the count the index can range over.
   */
  public final static native void eXtreamInsert_setSpecialValue(long jarg1, eXtreamInsert jarg2, int jarg3, String jarg4);
  public final static native void eXtreamParmVector_clear(long jarg1, eXtreamParmVector jarg2);
  /**
   * This replaces the element at the index and returns an address, separate from the element
   * address passed in.
   */
  public final static native long eXtreamParmVector_doSet(long jarg1, eXtreamParmVector jarg2, int jarg3, long jarg4, eXtreamParm jarg5);

  /**
   * This overload takes a single PmEvent pair, where newMIDIEvent__SWIG_0 takes two.
   */
  public final static native long newMIDIEvent__SWIG_2(long jarg1, PmEvent jarg2);
  /**
   * The two IntVector arguments each travel as an address followed by their Java object.
   */
  public final static native long new_ChangeDrumPatternSoundsCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, long jarg4, IntVector jarg5, long jarg6, IntVector jarg7, boolean jarg8);
  public final static native long new_ESDFileName__SWIG_0(String jarg1);
  public final static native long new_IChangedListener();
  public final static native long new_MidiExport();
  public final static native long new_MidiImport();
  /**
   * The Object argument is not typed on the Java side. Any object is accepted at compile time.
   */
  public final static native long new_RemoveMultiDrumLaneCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, int jarg4, Object jarg5, boolean jarg6);
  public final static native long new_RemovePieceCommand(long jarg1, TimeLineDisplayWrapper jarg2, long jarg3, SamplePiece jarg4, boolean jarg5);
  public final static native long reserveMIDIRegionUID();
}
