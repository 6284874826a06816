package com.talridex.aenative;

/**
 * Every method here is a static native entry point. The JVM binds each one by class, method name
 * and parameter types, so renaming, moving or retyping any of them without the same change on the
 * native side makes the first call fail with UnsatisfiedLinkError rather than a compile error. In
 * the usual form, the leading long is the address of a native object and the matching Java object
 * follows it. Passing both keeps the Java wrapper reachable for the whole call, so its cleanup
 * cannot run while native code is still using the address.
 */
public class CoreJNI {
    public final static native int TempoMarkerEntryVector_doSize(long jarg1, TempoMarkerEntryVector jarg1_);
    public final static native boolean TempoMarkerEntryVector_isEmpty(long jarg1, TempoMarkerEntryVector jarg1_);
    /**
     * The upcast turns an address of this type into the address used for its base type. The result
     * can differ from the input, so passing the derived long straight to a base-type method is not
     * the same as calling this first.
     */
    public final static native long TempoMarkerEntry_SWIGUpcast(long jCPtr);
    public final static native double TempoMarkerEntry_m_bpm_get(long jarg1, TempoMarkerEntry jarg1_);
    public final static native void TempoMarkerEntry_m_bpm_set(long jarg1, TempoMarkerEntry jarg1_, double jarg2);
    /**
     * End beats, end seconds and bar count have getters only. Java can read these fields but has
     * no way to assign them.
     */
    public final static native double TempoMarkerEntry_m_endBeats_get(long jarg1, TempoMarkerEntry jarg1_);
    public final static native double TempoMarkerEntry_m_endSeconds_get(long jarg1, TempoMarkerEntry jarg1_);
    public final static native int TempoMarkerEntry_m_nrOfBars_get(long jarg1, TempoMarkerEntry jarg1_);
    public final static native int TempoMarkerEntry_m_sigHigh_get(long jarg1, TempoMarkerEntry jarg1_);
    public final static native void TempoMarkerEntry_m_sigHigh_set(long jarg1, TempoMarkerEntry jarg1_, int jarg2);
    public final static native int TempoMarkerEntry_m_sigLow_get(long jarg1, TempoMarkerEntry jarg1_);
    public final static native void TempoMarkerEntry_m_sigLow_set(long jarg1, TempoMarkerEntry jarg1_, int jarg2);
    public final static native boolean TempoMarkerEntry_m_slopeToNextEvent_get(long jarg1, TempoMarkerEntry jarg1_);
    public final static native void TempoMarkerEntry_m_slopeToNextEvent_set(long jarg1, TempoMarkerEntry jarg1_, boolean jarg2);
    public final static native int TempoMarkerEntry_m_startBars_get(long jarg1, TempoMarkerEntry jarg1_);
    public final static native void TempoMarkerEntry_m_startBars_set(long jarg1, TempoMarkerEntry jarg1_, int jarg2);
    public final static native double TempoMarkerEntry_m_startSeconds_get(long jarg1, TempoMarkerEntry jarg1_);
    public final static native void TempoMarkerEntry_m_startSeconds_set(long jarg1, TempoMarkerEntry jarg1_, double jarg2);
    public final static native boolean TempoMarkerEntry_m_useSigChange_get(long jarg1, TempoMarkerEntry jarg1_);
    public final static native void TempoMarkerEntry_m_useSigChange_set(long jarg1, TempoMarkerEntry jarg1_, boolean jarg2);
    public final static native void TempoMarkerEntry_setTimeFramesForMarkerMove(long jarg1, TempoMarkerEntry jarg1_, int jarg2);
    public final static native void TrackPtrVector_clear(long jarg1, TrackPtrVector jarg1_);
    /**
     * __SWIG_0 takes only the element, while __SWIG_1 also takes an int position before it. Pick
     * the overload by whether a position is given.
     */
    public final static native void TrackPtrVector_doAdd__SWIG_0(long jarg1, TrackPtrVector jarg1_, long jarg2, Track jarg2_);
    public final static native void TrackPtrVector_doAdd__SWIG_1(long jarg1, TrackPtrVector jarg1_, int jarg2, long jarg3, Track jarg3_);
    /**
     * The returned long is the address of the stored Track, not a copy of a Java object. Wrapping
     * it does not by itself transfer ownership.
     */
    public final static native long TrackPtrVector_doGet(long jarg1, TrackPtrVector jarg1_, int jarg2);
    public final static native long TrackPtrVector_doRemove(long jarg1, TrackPtrVector jarg1_, int jarg2);
    /**
     * This takes two int bounds for the range of positions to remove. Keep them in the order the
     * native side expects, because both are plain ints and the compiler cannot tell them apart.
     */
    public final static native void TrackPtrVector_doRemoveRange(long jarg1, TrackPtrVector jarg1_, int jarg2, int jarg3);
    /**
     * This stores a new Track address at the int position. The long it returns is another native
     * address.
     */
    public final static native long TrackPtrVector_doSet(long jarg1, TrackPtrVector jarg1_, int jarg2, long jarg3, Track jarg3_);
    /**
     * The size comes back as a Java int even though the native container counts in its own type.
     */
    public final static native int TrackPtrVector_doSize(long jarg1, TrackPtrVector jarg1_);
    public final static native boolean TrackPtrVector_isEmpty(long jarg1, TrackPtrVector jarg1_);
    public final static native long Track_GetBus(long jarg1, Track jarg1_);
    public final static native double Track_GetEndTime(long jarg1, Track jarg1_);
    public final static native int Track_GetHeight(long jarg1, Track jarg1_);
    public final static native void Track_InitRecLevels(long jarg1, Track jarg1_);
    /**
     * The recording meter values are fetched as whole float arrays. The Set methods below change
     * one element, given an int index and a float value.
     */
    public final static native float[] Track_RecLevel_get(long jarg1, Track jarg1_);
    public final static native float[] Track_RecPeakHoldValues_get(long jarg1, Track jarg1_);
    public final static native float[] Track_RecPeakValues_get(long jarg1, Track jarg1_);
    public final static native float[] Track_RecReductionFactor_get(long jarg1, Track jarg1_);
    public final static native void Track_SetHeight(long jarg1, Track jarg1_, int jarg2);
    /**
     * The int is the element index into the array read by Track_RecLevel_get, and the float is the
     * new value.
     */
    public final static native void Track_SetRecLevel(long jarg1, Track jarg1_, int jarg2, float jarg3);
    public final static native void Track_SetRecPeakHoldValue(long jarg1, Track jarg1_, int jarg2, float jarg3);
    public final static native void Track_SetRecPeakValue(long jarg1, Track jarg1_, int jarg2, float jarg3);
    public final static native void Track_SetRecReductionFactor(long jarg1, Track jarg1_, int jarg2, float jarg3);
    public final static native int Track_TrackNr_get(long jarg1, Track jarg1_);
    public final static native int Track_getColor(long jarg1, Track jarg1_);
    public final static native int Track_getFreezeID(long jarg1, Track jarg1_);
    public final static native int Track_getType(long jarg1, Track jarg1_);
    public final static native String Track_getUUID(long jarg1, Track jarg1_);
    public final static native Object Track_getXMLForTrackFreeze(long jarg1, Track jarg1_);
    /**
     * The int is the position from which clips are looked for, and the result is true when one
     * starts there or later.
     */
    public final static native boolean Track_isClipPresentAtOrAfter(long jarg1, Track jarg1_, int jarg2);
    public final static native int Track_isFrozen(long jarg1, Track jarg1_);
    public final static native void Track_setColor(long jarg1, Track jarg1_, int jarg2);
    /**
     * The Object argument sits between the two ints and is not paired with a long address, so it
     * is handed to native code as a plain Java reference.
     */
    public final static native void Track_setFrozen(long jarg1, Track jarg1_, int jarg2, Object jarg2_, int jarg3);
    public final static native void Track_setUUID(long jarg1, Track jarg1_, String jarg2);
    /**
     * The sixteen arguments are positional and mostly booleans. Swapping two of them still
     * compiles but changes their meaning on the native side, so any edit must keep exactly the
     * order and types of the native signature.
     */
    public final static native boolean Transport_InitTransport(long jarg1, Transport jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5, int jarg6, double jarg7, int jarg8, boolean jarg9, boolean jarg10, boolean jarg11, boolean jarg12, boolean jarg13, boolean jarg14, int jarg15, boolean jarg16);
    public final static native void Transport_SetMasterOptions(long jarg1, Transport jarg1_, String jarg2, int jarg3, String jarg4, int jarg5, boolean jarg6, boolean jarg7, boolean jarg8, boolean jarg9);
    public final static native boolean Transport_StartOboe(long jarg1, Transport jarg1_, boolean jarg2, boolean jarg3, boolean jarg4);
    /**
     * The last two longs have no Java object paired with them. Nothing in this call keeps their
     * owners alive, so the caller must make sure those addresses stay valid for as long as native
     * code may use them.
     */
    public final static native boolean Transport_StartOpenSLES(long jarg1, Transport jarg1_, boolean jarg2, boolean jarg3, long jarg4, StdStringVector jarg4_, double jarg5, boolean jarg6, int jarg7, boolean jarg8, boolean jarg9, long jarg10, long jarg11);
    /**
     * As with InitTransport, the many adjacent booleans are matched only by position. The Java
     * compiler cannot catch reordered flags.
     */
    public final static native int Transport_StartUSBTransfers(long jarg1, Transport jarg1_, boolean jarg2, boolean jarg3, long jarg4, StdStringVector jarg4_, double jarg5, boolean jarg6, boolean jarg7, boolean jarg8, boolean jarg9, boolean jarg10, boolean jarg11, boolean jarg12, int jarg13, boolean jarg14, boolean jarg15);
    public final static native int Transport_StopOboe(long jarg1, Transport jarg1_, boolean jarg2);
    public final static native int Transport_StopOpenSLES(long jarg1, Transport jarg1_, boolean jarg2);
    public final static native void Transport_StopTransport(long jarg1, Transport jarg1_, boolean jarg2, boolean jarg3);
    public final static native int Transport_StopUSBTransfers(long jarg1, Transport jarg1_);
    public final static native int Transport_getAudioStreamTimeForMIDI(long jarg1, Transport jarg1_);
    public final static native float Transport_getLastMasteredMaxAbsValue(long jarg1, Transport jarg1_);
    public final static native double Transport_getSecondsBasedOnRecording(long jarg1, Transport jarg1_);
    public final static native boolean Transport_isInternalCounterRunning(long jarg1, Transport jarg1_);
    public final static native boolean Transport_isMonitoringOnly(long jarg1, Transport jarg1_, boolean jarg2);
    public final static native boolean Transport_isOboeIdling(long jarg1, Transport jarg1_);
    public final static native boolean Transport_isPlaying(long jarg1, Transport jarg1_);
    public final static native boolean Transport_isRecording(long jarg1, Transport jarg1_);
    public final static native boolean Transport_isRecordingToStorage(long jarg1, Transport jarg1_);
    /**
     * The long jarg6 has no paired Java object either, so keeping its target alive is up to the
     * caller, not this binding.
     */
    public final static native boolean Transport_prepareOboe(long jarg1, Transport jarg1_, boolean jarg2, int jarg3, double jarg4, boolean jarg5, long jarg6, int jarg7, int jarg8, int jarg9, boolean jarg10, int jarg11, int jarg12);
    public final static native void Transport_recalcTracksFromUUIDs(long jarg1, Transport jarg1_);
    public final static native void Transport_setAdditionalOptions(long jarg1, Transport jarg1_, boolean jarg2, int jarg3, boolean jarg4, boolean jarg5, boolean jarg6);
    public final static native void Transport_setAudioCallbackNotRunning(long jarg1, Transport jarg1_);
    public final static native void Transport_setFadeIn(long jarg1, Transport jarg1_);
    public final static native void Transport_setMetronomeLeftChannelOnly(long jarg1, Transport jarg1_, boolean jarg2);
    public final static native void Transport_setPlayingAndMonitoring(long jarg1, Transport jarg1_, boolean jarg2, boolean jarg3, boolean jarg4);
    public final static native void Transport_setSetSecondsOwnerByPlayRec(long jarg1, Transport jarg1_, boolean jarg2, boolean jarg3);
    /**
     * The TimeLineDisplayWrapper is passed as an address plus its wrapper. Native code may keep
     * using that address after this call returns, so the wrapper's lifetime matters beyond the
     * call.
     */
    public final static native void Transport_setTimeLineDisplay(long jarg1, Transport jarg1_, long jarg2, TimeLineDisplayWrapper jarg2_);
    public final static native void Transport_startMidiRemoteControl(long jarg1, Transport jarg1_);
    public final static native long TrimMIDIRegionCommand_SWIGUpcast(long jCPtr);
    public final static native boolean TrimMIDIRegionCommand__Execute(long jarg1, TrimMIDIRegionCommand jarg1_);
    public final static native String TrimMIDIRegionCommand_getLog(long jarg1, TrimMIDIRegionCommand jarg1_);
    /**
     * This takes a SamplePiece handle and no TrimPieceCommand handle, so it is callable without a
     * command instance.
     */
    public final static native void TrimPieceCommand_DoTrim(long jarg1, SamplePiece jarg1_, int jarg2, int jarg3, boolean jarg4, boolean jarg5);
    public final static native long TrimPieceCommand_SWIGUpcast(long jCPtr);
    public final static native boolean TrimPieceCommand__Execute(long jarg1, TrimPieceCommand jarg1_);
    public final static native String TrimPieceCommand_getLog(long jarg1, TrimPieceCommand jarg1_);
    /**
     * This is a free function with no object handle. The long argument is a bare address with no
     * wrapper pinned alongside it.
     */
    public final static native boolean TryToLoadSample2(String jarg1, long jarg2, boolean jarg3, boolean jarg4);
    public final static native void USBAudioManager_doThreadMagic(long jarg1, USBAudioManager jarg1_, int jarg2);
    public final static native long USBAudioManager_getCurrentAudioDeviceAsAudioDevice(long jarg1, USBAudioManager jarg1_);
    public final static native boolean USBAudioManager_isAudioDevicePresent(long jarg1, USBAudioManager jarg1_);
    public final static native boolean USBAudioManager_isMidiDevicePresent(long jarg1, USBAudioManager jarg1_);
    public final static native boolean USBAudioManager_isMidiOutputDevicePresent(long jarg1, USBAudioManager jarg1_);
    public final static native boolean USBAudioManager_isUltraLowLatency(long jarg1, USBAudioManager jarg1_);
    public final static native void USBAudioManager_setFirmwareDirectory(long jarg1, USBAudioManager jarg1_, String jarg2);
    public final static native void USBAudioManager_setUseCPUBooster(long jarg1, USBAudioManager jarg1_, boolean jarg2);
    public final static native void USBSelectorUnitVector_clear(long jarg1, USBSelectorUnitVector jarg1_);
    /**
     * This is the same add pair as for tracks: __SWIG_0 has no position, and __SWIG_1 takes the
     * int position first.
     */
    public final static native void USBSelectorUnitVector_doAdd__SWIG_0(long jarg1, USBSelectorUnitVector jarg1_, long jarg2, USBSelectorUnit jarg2_);
    public final static native void USBSelectorUnitVector_doAdd__SWIG_1(long jarg1, USBSelectorUnitVector jarg1_, int jarg2, long jarg3, USBSelectorUnit jarg3_);
    public final static native long USBSelectorUnitVector_doGet(long jarg1, USBSelectorUnitVector jarg1_, int jarg2);
    public final static native long USBSelectorUnitVector_doRemove(long jarg1, USBSelectorUnitVector jarg1_, int jarg2);
    public final static native void USBSelectorUnitVector_doRemoveRange(long jarg1, USBSelectorUnitVector jarg1_, int jarg2, int jarg3);
    public final static native long USBSelectorUnitVector_doSet(long jarg1, USBSelectorUnitVector jarg1_, int jarg2, long jarg3, USBSelectorUnit jarg3_);
    public final static native int USBSelectorUnitVector_doSize(long jarg1, USBSelectorUnitVector jarg1_);
    public final static native boolean USBSelectorUnitVector_isEmpty(long jarg1, USBSelectorUnitVector jarg1_);
    public final static native int USBSelectorUnit_getInputNr(long jarg1, USBSelectorUnit jarg1_, int jarg2);
    public final static native int USBSelectorUnit_getNumberOfInputs(long jarg1, USBSelectorUnit jarg1_);
    public final static native void USBSelectorUnit_selectInput(long jarg1, USBSelectorUnit jarg1_, int jarg2);
    public final static native void UpdatePeaks(boolean jarg1);
    public final static native void VIPresetVector_clear(long jarg1, VIPresetVector jarg1_);
    /**
     * This is the same add pair again, here for VIPreset elements.
     */
    public final static native void VIPresetVector_doAdd__SWIG_0(long jarg1, VIPresetVector jarg1_, long jarg2, VIPreset jarg2_);
    public final static native void VIPresetVector_doAdd__SWIG_1(long jarg1, VIPresetVector jarg1_, int jarg2, long jarg3, VIPreset jarg3_);
    public final static native long VIPresetVector_doGet(long jarg1, VIPresetVector jarg1_, int jarg2);
    public final static native long VIPresetVector_doRemove(long jarg1, VIPresetVector jarg1_, int jarg2);
    public final static native void VIPresetVector_doRemoveRange(long jarg1, VIPresetVector jarg1_, int jarg2, int jarg3);
    public final static native long VIPresetVector_doSet(long jarg1, VIPresetVector jarg1_, int jarg2, long jarg3, VIPreset jarg3_);
    public final static native int VIPresetVector_doSize(long jarg1, VIPresetVector jarg1_);
    public final static native boolean VIPresetVector_isEmpty(long jarg1, VIPresetVector jarg1_);
    public final static native String VIPreset_m_presetName_get(long jarg1, VIPreset jarg1_);
    public final static native int VIPreset_m_presetNr_get(long jarg1, VIPreset jarg1_);
    public final static native boolean VirtualInstrumentManager_assignDefaultInstrumentToSFBus(long jarg1, VirtualInstrumentManager jarg1_, int jarg2, boolean jarg3, long jarg4, SFBus jarg4_);
    public final static native boolean VirtualInstrumentManager_assignFlowtonesToSFBus(long jarg1, VirtualInstrumentManager jarg1_, long jarg2, SFTrack jarg2_, int jarg3, int jarg4, boolean jarg5);
    public final static native boolean VirtualInstrumentManager_assignLowtoneToSFBus(long jarg1, VirtualInstrumentManager jarg1_, long jarg2, SFTrack jarg2_, int jarg3, int jarg4, boolean jarg5);
    public final static native boolean VirtualInstrumentManager_assignPresetToSFBus__SWIG_0(long jarg1, VirtualInstrumentManager jarg1_, long jarg2, VIPreset jarg2_, long jarg3, SFBus jarg3_);
    public final static native boolean VirtualInstrumentManager_assignPresetToSFBus__SWIG_1(long jarg1, VirtualInstrumentManager jarg1_, String jarg2, int jarg3, int jarg4, long jarg5, SFBus jarg5_);
    public final static native boolean VirtualInstrumentManager_assignSampleToSFBus(long jarg1, VirtualInstrumentManager jarg1_, long jarg2, SFBus jarg2_, String jarg3);
    public final static native boolean VirtualInstrumentManager_assignSynthToSFBus(long jarg1, VirtualInstrumentManager jarg1_, long jarg2, SFBus jarg2_, int jarg3, int jarg4, boolean jarg5);
    /**
     * The Object jarg3_ follows the int jarg3 and has no address of its own. It goes across as a
     * plain Java reference.
     */
    public final static native void VirtualInstrumentManager_displayDrumSoundSelectionDialog(long jarg1, VirtualInstrumentManager jarg1_, long jarg2, SFTrack jarg2_, int jarg3, Object jarg3_, boolean jarg4);
    /**
     * The first handle is an Insert, not a VirtualInstrumentManager, even though the name carries
     * the manager prefix. It must be called with an Insert wrapper.
     */
    public final static native void VirtualInstrumentManager_displayMIDIParameterRemoteDialog(long jarg1, Insert jarg1_, long jarg2, VirtualInstrument jarg2_);
    public final static native String VirtualInstrumentManager_getA(long jarg1, VirtualInstrumentManager jarg1_);
    public final static native String VirtualInstrumentManager_getB(long jarg1, VirtualInstrumentManager jarg1_);
    /**
     * The long returned for a SoundFont file name is a native container address, not a Java
     * collection. The same applies to getPresetsForSoundFontBank below.
     */
    public final static native long VirtualInstrumentManager_getBankNrsForSoundFont(long jarg1, VirtualInstrumentManager jarg1_, String jarg2);
    public final static native String VirtualInstrumentManager_getC(long jarg1, VirtualInstrumentManager jarg1_);
    public final static native long VirtualInstrumentManager_getPresetsForSoundFontBank(long jarg1, VirtualInstrumentManager jarg1_, String jarg2, int jarg3);
    public final static native void VirtualInstrumentManager_setDefaultSoundFontFileName(long jarg1, VirtualInstrumentManager jarg1_, String jarg2);
    public final static native void VirtualInstrument_enableFX(long jarg1, VirtualInstrument jarg1_, boolean jarg2);
    public final static native int VirtualInstrument_getBankNr(long jarg1, VirtualInstrument jarg1_);
    public final static native String VirtualInstrument_getDrumsNoteNameFromMIDIMapper(long jarg1, VirtualInstrument jarg1_, long jarg2, MIDIMapperFilter jarg2_);
    public final static native String VirtualInstrument_getInstrumentFileName(long jarg1, VirtualInstrument jarg1_);
    public final static native long VirtualInstrument_getParms(long jarg1, VirtualInstrument jarg1_);
    public final static native String VirtualInstrument_getPresetName(long jarg1, VirtualInstrument jarg1_);
    public final static native int VirtualInstrument_getPresetNr(long jarg1, VirtualInstrument jarg1_);
    /**
     * This is a factory taking a SamplePiece handle and a string. The returned long is a new
     * native address for the caller to wrap, or 0 if nothing was created.
     */
    public final static native long VocalTuneStudio_create(long jarg1, SamplePiece jarg1_, String jarg2);
    public final static native int VocalTuneStudio_getCorrectionMode(long jarg1, VocalTuneStudio jarg1_);
    public final static native String VocalTuneStudio_getState(long jarg1, VocalTuneStudio jarg1_);
    /**
     * This has no object handle at all and is called without a VocalTuneStudio instance. The
     * SamplePiece is passed as the address in jarg9 paired with jarg9_.
     */
    public final static native void VocalTuneStudio_openVTSTypeSelectionDialog(Object jarg1, int jarg2, int jarg3, int jarg4, int jarg5, boolean jarg6, boolean jarg7, Object jarg8, long jarg9, SamplePiece jarg9_, Object jarg10, Object jarg11, double jarg12);
    public final static native void VocalTuneStudio_removeEditor(long jarg1, VocalTuneStudio jarg1_);
    public final static native void VocalTuneStudio_showEditor(long jarg1, VocalTuneStudio jarg1_, Object jarg2, int jarg3, int jarg4, int jarg5, int jarg6, boolean jarg7, boolean jarg8, boolean jarg9, Object jarg10, double jarg11);
    public final static native void VocalTuneStudio_updateTimeInVTSPluginEditor(long jarg1, VocalTuneStudio jarg1_);
    public final static native long VolumeParm_SWIGUpcast(long jCPtr);
    /**
     * The SetValue overloads differ only in how many trailing booleans follow the double value.
     * Calls are matched by argument count, so dropping or adding a flag silently selects another
     * overload.
     */
    public final static native void VolumeParm_SetValue__SWIG_0(long jarg1, VolumeParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5, boolean jarg6);
    public final static native void VolumeParm_SetValue__SWIG_1(long jarg1, VolumeParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5);
    public final static native void VolumeParm_SetValue__SWIG_3(long jarg1, VolumeParm jarg1_, double jarg2, boolean jarg3);
    public final static native void b_m(Object jarg1, Object jarg1_, Object jarg2_);
    public final static native boolean canOpenMp3(String jarg1);
    public final static native boolean convertMp3ToWav(String jarg1, String jarg2);
    public final static native boolean convertTo16bitWav(String jarg1, String jarg2);
    /**
     * The returned long is the address of a native object created by this call.
     * delete_AndroidMidiDevice is the release entry for that type.
     */
    public final static native long createAndroidMidiDevice(boolean jarg1, String jarg2, Object jarg3);
    public final static native double dBToLinear(double jarg1);
    public final static native int dBToPixel(int jarg1, double jarg2);
    /**
     * This is a separate release path from the delete_ entries. It takes a MIDIEvent handle
     * together with its wrapper.
     */
    public final static native void deleteMIDIEvent(long jarg1, MIDIEvent jarg1_);
    /**
     * Each delete_ entry releases the native object at the given address. Afterwards that address
     * must not be passed to any method here again, including a second delete, so the owning
     * wrapper has to forget it first.
     */
    public final static native void delete_AEMAudioDevice(long jarg1);
    public final static native void delete_ActivityMirror(long jarg1);
    public final static native void delete_AddAutomationEventCommand(long jarg1);
    public final static native void delete_AddMIDIEventCommand(long jarg1);
    public final static native void delete_AddMIDIEventsCommand(long jarg1);
    public final static native void delete_AddMIDIRegionCommand(long jarg1);
    public final static native void delete_AddTrackCommand(long jarg1);
    public final static native void delete_AndroidMidiDevice(long jarg1);
    public final static native void delete_ArmParm(long jarg1);
    public final static native void delete_AudioBus(long jarg1);
    public final static native void delete_AudioBusVector(long jarg1);
    public final static native void delete_AudioChannel(long jarg1);
    public final static native void delete_AudioChannelVector(long jarg1);
    public final static native void delete_AudioDevice(long jarg1);
    public final static native void delete_AudioDeviceManager(long jarg1);
    public final static native void delete_AudioMode(long jarg1);
    public final static native void delete_AudioTrack(long jarg1);
    public final static native void delete_AutoSplitCommand(long jarg1);
    public final static native void delete_Automation(long jarg1);
    public final static native void delete_AutomationEntry(long jarg1);
    public final static native void delete_Bus(long jarg1);
    public final static native void delete_BusVector(long jarg1);
    public final static native void delete_ChangeArmStateRTAction(long jarg1);
    public final static native void delete_ChangeDrumPatternSoundsCommand(long jarg1);
    public final static native void delete_ChangeMIDIEventsCommand(long jarg1);
    public final static native void delete_ChangeManager(long jarg1);
    public final static native void delete_ClearAutomationEventsCommand(long jarg1);
    public final static native void delete_Clip(long jarg1);
    public final static native void delete_ClipVector(long jarg1);
    public final static native void delete_Command(long jarg1);
    public final static native void delete_CommandHistory(long jarg1);
    public final static native void delete_CompositeCommand(long jarg1);
    public final static native void delete_CrossFadeCommand(long jarg1);
    public final static native void delete_CutCommand(long jarg1);
    public final static native void delete_DeleteAutomationEventCommand(long jarg1);
    public final static native void delete_DeleteMIDIEventCommand(long jarg1);
    public final static native void delete_DeleteMIDIEventsCommand(long jarg1);
    public final static native void delete_DeleteMIDIRegionCommand(long jarg1);
    public final static native void delete_DeleteTrackCommand(long jarg1);
    public final static native void delete_DoubleVector(long jarg1);
    public final static native void delete_DrumSoundSelectionDialog(long jarg1);
    public final static native void delete_DuplicateTrackCommand(long jarg1);
    public final static native void delete_DynamicCompositeCommand(long jarg1);
    public final static native void delete_ESDFileName(long jarg1);
    public final static native void delete_ESDLFO(long jarg1);
    public final static native void delete_ESDRect2(long jarg1);
    public final static native void delete_FloatVector(long jarg1);
}
