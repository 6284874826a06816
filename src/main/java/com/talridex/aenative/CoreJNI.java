package com.talridex.aenative;

// Native bindings for the audio device, bus, track, sample, MIDI and automation types.
public class CoreJNI {
  // Initialise the native module before any binding is used.
  static {
    // Runs once, when the JVM initialises this class, so it finishes before any native method
    // below can be called. The native library has to be loaded before this point. If it isn't,
    // class initialisation fails with UnsatisfiedLinkError, and every later use of the class fails
    // with NoClassDefFoundError.
    swig_module_init();
  }

  /**
   * Converts the address of a derived native object into the address of its base-class part. Under
   * C++ multiple inheritance the two addresses can differ, so a derived address must go through
   * this call rather than being reused as the base address.
   */
  public final static native long AEMAudioDevice_SWIGUpcast(long jarg1);
  public final static native long AddAutomationEventCommand_SWIGUpcast(long jarg1);
  /**
   * Every binding in this class follows one convention. A long parameter followed by a proxy
   * parameter is the native address of that proxy's object. The proxy is passed as well so the
   * Java object stays reachable during the call, which stops it from being finalised and freeing
   * the native object mid-call. A long with no proxy after it is a plain value.
   */
  public final static native boolean AddAutomationEventCommand__Execute(long jarg1, AddAutomationEventCommand jarg1_);
  /**
   * A returned long is a raw native address, and 0 stands for a null pointer. Callers have to
   * check for 0 before wrapping or dereferencing it.
   */
  public final static native long AddAutomationEventCommand_getLastAddedEntry(long jarg1, AddAutomationEventCommand jarg1_);
  public final static native String AddAutomationEventCommand_getLog(long jarg1, AddAutomationEventCommand jarg1_);
  public final static native long AddMIDIEventCommand_SWIGUpcast(long jarg1);
  public final static native boolean AddMIDIEventCommand__Execute(long jarg1, AddMIDIEventCommand jarg1_);
  public final static native long AddMIDIEventCommand_getLastAddedEvent(long jarg1, AddMIDIEventCommand jarg1_);
  public final static native String AddMIDIEventCommand_getLog(long jarg1, AddMIDIEventCommand jarg1_);
  public final static native long AddMIDIEventsCommand_SWIGUpcast(long jarg1);
  public final static native boolean AddMIDIEventsCommand__Execute(long jarg1, AddMIDIEventsCommand jarg1_);
  public final static native String AddMIDIEventsCommand_getLog(long jarg1, AddMIDIEventsCommand jarg1_);
  public final static native long AddMIDIRegionCommand_SWIGUpcast(long jarg1);
  public final static native boolean AddMIDIRegionCommand__Execute(long jarg1, AddMIDIRegionCommand jarg1_);
  public final static native String AddMIDIRegionCommand_getLog(long jarg1, AddMIDIRegionCommand jarg1_);
  public final static native long AddTrackCommand_SWIGUpcast(long jarg1);
  public final static native boolean AddTrackCommand__Execute(long jarg1, AddTrackCommand jarg1_);
  public final static native void AddTrackCommand_disableUIUpdate(long jarg1, AddTrackCommand jarg1_);
  public final static native String AddTrackCommand_getLog(long jarg1, AddTrackCommand jarg1_);
  public final static native long AndroidMidiDevice_SWIGUpcast(long jarg1);
  public final static native void AndroidMidiDevice_SendMsgNow(long jarg1, AndroidMidiDevice jarg1_, long jarg2, PmEvent jarg2_);
  public final static native void AndroidMidiDevice_inputCallback(long jarg1, AndroidMidiDevice jarg1_, long jarg2, PmEvent jarg2_);
  public final static native long ArmParm_SWIGUpcast(long jarg1);
  /**
   * The __SWIG_n suffixes tell the native overloads apart. These variants differ only in how many
   * trailing boolean flags they take: _0 takes four, _1 takes three and _3 takes one.
   */
  public final static native void ArmParm_SetValue__SWIG_0(long jarg1, ArmParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5, boolean jarg6);
  public final static native void ArmParm_SetValue__SWIG_1(long jarg1, ArmParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5);
  public final static native void ArmParm_SetValue__SWIG_3(long jarg1, ArmParm jarg1_, double jarg2, boolean jarg3);
  /**
   * The vector bindings address elements with Java int indices, so from Java these containers can
   * only be indexed up to Integer.MAX_VALUE.
   */
  public final static native void AudioBusVector_clear(long jarg1, AudioBusVector jarg1_);
  /**
   * The _0 overload appends the element; the _1 overload takes an int position before the element.
   */
  public final static native void AudioBusVector_doAdd__SWIG_0(long jarg1, AudioBusVector jarg1_, long jarg2, AudioBus jarg2_);
  public final static native void AudioBusVector_doAdd__SWIG_1(long jarg1, AudioBusVector jarg1_, int jarg2, long jarg3, AudioBus jarg3_);
  public final static native long AudioBusVector_doGet(long jarg1, AudioBusVector jarg1_, int jarg2);
  public final static native long AudioBusVector_doRemove(long jarg1, AudioBusVector jarg1_, int jarg2);
  public final static native void AudioBusVector_doRemoveRange(long jarg1, AudioBusVector jarg1_, int jarg2, int jarg3);
  public final static native long AudioBusVector_doSet(long jarg1, AudioBusVector jarg1_, int jarg2, long jarg3, AudioBus jarg3_);
  public final static native int AudioBusVector_doSize(long jarg1, AudioBusVector jarg1_);
  public final static native boolean AudioBusVector_isEmpty(long jarg1, AudioBusVector jarg1_);
  public final static native long AudioBus_AddFxSend(long jarg1, AudioBus jarg1_, int jarg2, int jarg3);
  /**
   * Takes three addresses, each followed by its proxy: the source bus in jarg1, the FxSend in
   * jarg2 and the destination bus in jarg3.
   */
  public final static native boolean AudioBus_ConnectSendTo(long jarg1, AudioBus jarg1_, long jarg2, FxSend jarg2_, long jarg3, AudioBus jarg3_);
  public final static native int AudioBus_ConnectTo(long jarg1, AudioBus jarg1_, long jarg2, AudioBus jarg2_);
  public final static native int AudioBus_ConnectToSink(long jarg1, AudioBus jarg1_, long jarg2, AudioDevice jarg2_, long jarg3, AudioChannel jarg3_);
  public final static native void AudioBus_DeleteInsertFx(long jarg1, AudioBus jarg1_, int jarg2, int jarg3, boolean jarg4);
  public final static native void AudioBus_Disconnect(long jarg1, AudioBus jarg1_);
  public final static native void AudioBus_DisconnectSend(long jarg1, AudioBus jarg1_, long jarg2, FxSend jarg2_);
  public final static native String AudioBus_GetConnectedToName(long jarg1, AudioBus jarg1_);
  public final static native long AudioBus_GetInsertFx(long jarg1, AudioBus jarg1_, int jarg2);
  public final static native boolean AudioBus_GetPreFader(long jarg1, AudioBus jarg1_, long jarg2, FxSend jarg2_);
  public final static native String AudioBus_GetSendDestName(long jarg1, AudioBus jarg1_, long jarg2, FxSend jarg2_);
  public final static native double AudioBus_GetSendVolume(long jarg1, AudioBus jarg1_, long jarg2, FxSend jarg2_);
  public final static native long AudioBus_SWIGUpcast(long jarg1);
  public final static native long AudioBus_SetInsertFx(long jarg1, AudioBus jarg1_, int jarg2, int jarg3, String jarg4, int jarg5, boolean jarg6, boolean jarg7);
  public final static native void AudioBus_SetPreFader__SWIG_0(long jarg1, AudioBus jarg1_, long jarg2, FxSend jarg2_, boolean jarg3);
  public final static native boolean AudioBus_areAllEffectsMuted(long jarg1, AudioBus jarg1_);
  public final static native long AudioBus_getAudioBusFromFxSendInsert(long jarg1, AudioBus jarg1_, long jarg2, Insert jarg2_);
  public final static native long AudioBus_getFxSends(long jarg1, AudioBus jarg1_);
  public final static native int AudioBus_getLastUsedFxColumn(long jarg1, AudioBus jarg1_);
  public final static native int AudioBus_getLastUsedFxRow(long jarg1, AudioBus jarg1_);
  public final static native long AudioBus_getM_EqParms(long jarg1, AudioBus jarg1_);
  public final static native long AudioBus_getM_Panning(long jarg1, AudioBus jarg1_);
  public final static native long AudioBus_getM_Volume(long jarg1, AudioBus jarg1_);
  public final static native long AudioBus_getOutputDeviceAudioChannel(long jarg1, AudioBus jarg1_);
  public final static native long AudioBus_getSignalChain(long jarg1, AudioBus jarg1_);
  public final static native long AudioBus_m_ConnectedBus_get(long jarg1, AudioBus jarg1_);
  public final static native void AudioBus_muteAllEffects(long jarg1, AudioBus jarg1_, boolean jarg2);
  public final static native void AudioBus_postLoadSetup(long jarg1, AudioBus jarg1_);
  public final static native void AudioBus_recreateSignalChain(long jarg1, AudioBus jarg1_, int jarg2, int jarg3);
  public final static native void AudioBus_setLastUsedFxColumn(long jarg1, AudioBus jarg1_, int jarg2);
  public final static native void AudioBus_setLastUsedFxRow(long jarg1, AudioBus jarg1_, int jarg2);
  public final static native void AudioBus_setOutputDeviceAudioChannel(long jarg1, AudioBus jarg1_, long jarg2, AudioChannel jarg2_);
  public final static native void AudioChannelVector_clear(long jarg1, AudioChannelVector jarg1_);
  public final static native void AudioChannelVector_doAdd__SWIG_0(long jarg1, AudioChannelVector jarg1_, long jarg2, AudioChannel jarg2_);
  public final static native void AudioChannelVector_doAdd__SWIG_1(long jarg1, AudioChannelVector jarg1_, int jarg2, long jarg3, AudioChannel jarg3_);
  public final static native long AudioChannelVector_doGet(long jarg1, AudioChannelVector jarg1_, int jarg2);
  public final static native long AudioChannelVector_doRemove(long jarg1, AudioChannelVector jarg1_, int jarg2);
  public final static native void AudioChannelVector_doRemoveRange(long jarg1, AudioChannelVector jarg1_, int jarg2, int jarg3);
  public final static native long AudioChannelVector_doSet(long jarg1, AudioChannelVector jarg1_, int jarg2, long jarg3, AudioChannel jarg3_);
  public final static native int AudioChannelVector_doSize(long jarg1, AudioChannelVector jarg1_);
  public final static native boolean AudioChannelVector_isEmpty(long jarg1, AudioChannelVector jarg1_);
  public final static native String AudioChannel_getName(long jarg1, AudioChannel jarg1_);
  public final static native int AudioChannel_getTracks(long jarg1, AudioChannel jarg1_);
  public final static native void AudioDeviceManager_changeAllBussesToOutputDevice(long jarg1, AudioDeviceManager jarg1_, long jarg2, AEMAudioDevice jarg2_);
  public final static native void AudioDeviceManager_changeAllTracksToInputDevice(long jarg1, AudioDeviceManager jarg1_, long jarg2, AEMAudioDevice jarg2_);
  public final static native long AudioDeviceManager_createAndroidDevice(long jarg1, AudioDeviceManager jarg1_, long jarg2, IntVector jarg2_, boolean jarg3);
  public final static native long AudioDeviceManager_getAndroidDevice(long jarg1, AudioDeviceManager jarg1_);
  public final static native long AudioDeviceManager_getAudioDevice(long jarg1, AudioDeviceManager jarg1_, int jarg2);
  public final static native long AudioDeviceManager_getCurrentInputDevice(long jarg1, AudioDeviceManager jarg1_);
  public final static native long AudioDeviceManager_getCurrentOutputDevice(long jarg1, AudioDeviceManager jarg1_);
  public final static native int AudioDeviceManager_getNumberOfDevices(long jarg1, AudioDeviceManager jarg1_);
  public final static native long AudioDeviceManager_getUSBAudioDevice(long jarg1, AudioDeviceManager jarg1_);
  public final static native boolean AudioDeviceManager_isInputDeviceAndroid(long jarg1, AudioDeviceManager jarg1_);
  public final static native boolean AudioDeviceManager_isOutputDeviceAndroid(long jarg1, AudioDeviceManager jarg1_);
  public final static native long AudioDeviceManager_lookUpAudioDeviceByName(long jarg1, AudioDeviceManager jarg1_, String jarg2);
  public final static native void AudioDeviceManager_setCurrentInputDevice__SWIG_0(long jarg1, AudioDeviceManager jarg1_, int jarg2);
  public final static native void AudioDeviceManager_setCurrentInputDevice__SWIG_1(long jarg1, AudioDeviceManager jarg1_, long jarg2, AEMAudioDevice jarg2_);
  public final static native void AudioDeviceManager_setCurrentOutputDevice__SWIG_0(long jarg1, AudioDeviceManager jarg1_, int jarg2);
  public final static native void AudioDeviceManager_setCurrentOutputDevice__SWIG_1(long jarg1, AudioDeviceManager jarg1_, long jarg2, AEMAudioDevice jarg2_);
  public final static native int AudioDevice_audioInputModeToIndex(long jarg1, AudioDevice jarg1_, long jarg2, AudioMode jarg2_);
  public final static native int AudioDevice_audioOutputModeToIndex(long jarg1, AudioDevice jarg1_, long jarg2, AudioMode jarg2_);
  public final static native long AudioDevice_getAvailableInputResolutions(long jarg1, AudioDevice jarg1_);
  public final static native long AudioDevice_getAvailableOutputResolutions(long jarg1, AudioDevice jarg1_);
  public final static native long AudioDevice_getAvailableSampleRates(long jarg1, AudioDevice jarg1_);
  public final static native int AudioDevice_getCurrentInputResolution(long jarg1, AudioDevice jarg1_);
  public final static native long AudioDevice_getCurrentOutputMode(long jarg1, AudioDevice jarg1_);
  public final static native int AudioDevice_getCurrentOutputResolution(long jarg1, AudioDevice jarg1_);
  public final static native int AudioDevice_getCurrentSampleRate(long jarg1, AudioDevice jarg1_);
  public final static native long AudioDevice_getInputMode(long jarg1, AudioDevice jarg1_, int jarg2);
  public final static native int AudioDevice_getInputResolution(long jarg1, AudioDevice jarg1_, int jarg2);
  public final static native String AudioDevice_getName(long jarg1, AudioDevice jarg1_);
  public final static native int AudioDevice_getNumberOfInputModes(long jarg1, AudioDevice jarg1_);
  public final static native int AudioDevice_getNumberOfOutputModes(long jarg1, AudioDevice jarg1_);
  public final static native long AudioDevice_getOutputMode(long jarg1, AudioDevice jarg1_, int jarg2);
  public final static native int AudioDevice_getOutputResolution(long jarg1, AudioDevice jarg1_, int jarg2);
  public final static native int AudioDevice_getProductId(long jarg1, AudioDevice jarg1_);
  public final static native int AudioDevice_getSampleRate(long jarg1, AudioDevice jarg1_, int jarg2);
  public final static native int AudioDevice_getVendorId(long jarg1, AudioDevice jarg1_);
  public final static native boolean AudioDevice_isInputResolutionAvailable(long jarg1, AudioDevice jarg1_, int jarg2);
  public final static native boolean AudioDevice_isOutputResolutionAvailable(long jarg1, AudioDevice jarg1_, int jarg2);
  public final static native boolean AudioDevice_isSampleRateAvailable(long jarg1, AudioDevice jarg1_, int jarg2);
  public final static native void AudioDevice_setCurrentOutputMode(long jarg1, AudioDevice jarg1_, long jarg2, AudioMode jarg2_);
  public final static native void AudioDevice_setInputResolution(long jarg1, AudioDevice jarg1_, int jarg2);
  public final static native void AudioDevice_setInputResolutionByIndex(long jarg1, AudioDevice jarg1_, int jarg2);
  public final static native void AudioDevice_setLastUsedInputMode(long jarg1, AudioDevice jarg1_, long jarg2, AudioMode jarg2_);
  public final static native void AudioDevice_setOutputResolution(long jarg1, AudioDevice jarg1_, int jarg2);
  public final static native void AudioDevice_setOutputResolutionByIndex(long jarg1, AudioDevice jarg1_, int jarg2);
  public final static native boolean AudioDevice_setSampleRate(long jarg1, AudioDevice jarg1_, int jarg2);
  public final static native void AudioDevice_setSampleRateByIndex(long jarg1, AudioDevice jarg1_, int jarg2);
  public final static native long AudioMode_getAudioChannelCombination(long jarg1, AudioMode jarg1_, int jarg2);
  public final static native long AudioMode_getChannels(long jarg1, AudioMode jarg1_, int jarg2);
  public final static native int AudioMode_getIndexOfAudioChannel(long jarg1, AudioMode jarg1_, long jarg2, AudioChannel jarg2_);
  public final static native String AudioMode_getName(long jarg1, AudioMode jarg1_);
  public final static native int AudioMode_getNumberOfChannels(long jarg1, AudioMode jarg1_);
  public final static native void AudioTrack_AddSampleToTrack(long jarg1, AudioTrack jarg1_, long jarg2, SamplePiece jarg2_);
  public final static native long AudioTrack_CSRecording_get(long jarg1, AudioTrack jarg1_);
  /**
   * Only jarg1 is an address here. jarg2 and jarg3 are plain long values, because no proxy follows
   * them.
   */
  public final static native boolean AudioTrack_CheckCompletePieceInRange(long jarg1, AudioTrack jarg1_, long jarg2, long jarg3, boolean jarg4);
  public final static native void AudioTrack_Clear(long jarg1, AudioTrack jarg1_);
  /**
   * A mixed example of the parameter convention. jarg2 and jarg3 are plain values, jarg4 is the
   * address of a SamplePiece together with its proxy, and jarg5 is a flag.
   */
  public final static native int AudioTrack_CountSamplePiecesInRange(long jarg1, AudioTrack jarg1_, long jarg2, long jarg3, long jarg4, SamplePiece jarg4_, boolean jarg5);
  public final static native long AudioTrack_GetAudioBus(long jarg1, AudioTrack jarg1_);
  public final static native int AudioTrack_GetChannels(long jarg1, AudioTrack jarg1_);
  public final static native double AudioTrack_GetEndTime(long jarg1, AudioTrack jarg1_);
  public final static native long AudioTrack_GetSampleBeforeSample(long jarg1, AudioTrack jarg1_, long jarg2, SamplePiece jarg2_);
  public final static native long AudioTrack_RecordFirstSample_get(long jarg1, AudioTrack jarg1_);
  public final static native void AudioTrack_RemoveRecordedPiecesFromTrack(long jarg1, AudioTrack jarg1_);
  public final static native void AudioTrack_RemoveSamplePiece(long jarg1, AudioTrack jarg1_, boolean jarg2, long jarg3, SamplePiece jarg3_);
  public final static native long AudioTrack_SWIGUpcast(long jarg1);
  public final static native long AudioTrack_getFirstSample(long jarg1, AudioTrack jarg1_);
  public final static native long AudioTrack_getFrozenEffectNames(long jarg1, AudioTrack jarg1_);
  public final static native long AudioTrack_getInputDevice(long jarg1, AudioTrack jarg1_);
  public final static native long AudioTrack_getInputDeviceAudioChannel(long jarg1, AudioTrack jarg1_);
  public final static native String AudioTrack_getInputDeviceChannelName(long jarg1, AudioTrack jarg1_);
  public final static native long AudioTrack_getInputMode(long jarg1, AudioTrack jarg1_);
  public final static native int AudioTrack_getNrOfClips(long jarg1, AudioTrack jarg1_);
  public final static native int AudioTrack_getReferencedFrozenTrackID(long jarg1, AudioTrack jarg1_);
  public final static native void AudioTrack_setFrozenEffectNames(long jarg1, AudioTrack jarg1_, long jarg2, StdStringVector jarg2_);
  public final static native void AudioTrack_setInputDeviceAudioChannel(long jarg1, AudioTrack jarg1_, long jarg2, AudioChannel jarg2_);
  public final static native void AudioTrack_setInputMode(long jarg1, AudioTrack jarg1_, long jarg2, AEMAudioDevice jarg2_, long jarg3, AudioMode jarg3_);
  public final static native void AudioTrack_setInputToOutputOfOtherTrackOrBus(long jarg1, AudioTrack jarg1_, boolean jarg2, String jarg3);
  public final static native void AudioTrack_setReferencedFrozenTrackID(long jarg1, AudioTrack jarg1_, int jarg2);
  public final static native boolean AudioTrack_wouldOverlap(long jarg1, AudioTrack jarg1_, long jarg2, SamplePiece jarg2_, long jarg3);
  public final static native long AutoSplitCommand_SWIGUpcast(long jarg1);
  public final static native boolean AutoSplitCommand__Execute(long jarg1, AutoSplitCommand jarg1_);
  public final static native String AutoSplitCommand_getLog(long jarg1, AutoSplitCommand jarg1_);
  /**
   * Reads the field directly from native memory. A set on one proxy is therefore seen by every
   * other proxy holding the same address.
   */
  public final static native double AutomationEntry_Data_get(long jarg1, AutomationEntry jarg1_);
  public final static native void AutomationEntry_Data_set(long jarg1, AutomationEntry jarg1_, double jarg2);
  public final static native double AutomationEntry_StartTime_get(long jarg1, AutomationEntry jarg1_);
  public final static native boolean Automation_getTouchMode(long jarg1, Automation jarg1_);
  public final static native void Automation_setTouchMode(long jarg1, Automation jarg1_, boolean jarg2);
  public final static native void BusVector_clear(long jarg1, BusVector jarg1_);
  public final static native void BusVector_doAdd__SWIG_0(long jarg1, BusVector jarg1_, long jarg2, Bus jarg2_);
  public final static native void BusVector_doAdd__SWIG_1(long jarg1, BusVector jarg1_, int jarg2, long jarg3, Bus jarg3_);
  public final static native long BusVector_doGet(long jarg1, BusVector jarg1_, int jarg2);
  public final static native long BusVector_doRemove(long jarg1, BusVector jarg1_, int jarg2);
  public final static native void BusVector_doRemoveRange(long jarg1, BusVector jarg1_, int jarg2, int jarg3);
  public final static native long BusVector_doSet(long jarg1, BusVector jarg1_, int jarg2, long jarg3, Bus jarg3_);
  public final static native int BusVector_doSize(long jarg1, BusVector jarg1_);
  public final static native boolean BusVector_isEmpty(long jarg1, BusVector jarg1_);
  public final static native long Bus_AutomationMode_get(long jarg1, Bus jarg1_);
  public final static native void Bus_AutomationMode_set(long jarg1, Bus jarg1_, long jarg2, Parm jarg2_);
  public final static native String Bus_GetConnectedToName(long jarg1, Bus jarg1_);
  public final static native String Bus_GetName2(long jarg1, Bus jarg1_);
  public final static native long Bus_GetParmList(long jarg1, Bus jarg1_);
  /**
   * Returns a Java float array, not a native address, so there is no 0 check and no proxy wrapping
   * as with the long getters.
   */
  public final static native float[] Bus_PeakHold_get(long jarg1, Bus jarg1_);
  public final static native float[] Bus_Peak_get(long jarg1, Bus jarg1_);
  public final static native void Bus_ResetPeakValues(long jarg1, Bus jarg1_);
  public final static native void Bus_SetName2(long jarg1, Bus jarg1_, String jarg2);
  public final static native int Bus_getCurrentMixerTab(long jarg1, Bus jarg1_);
  public final static native String Bus_getUUID(long jarg1, Bus jarg1_);
  public final static native boolean Bus_isArmed(long jarg1, Bus jarg1_);
  public final static native long Bus_m_ArmParm_get(long jarg1, Bus jarg1_);
  public final static native long Bus_m_MuteBySoloParm_get(long jarg1, Bus jarg1_);
  public final static native long Bus_m_MuteParm_get(long jarg1, Bus jarg1_);
  public final static native long Bus_m_SoloParm_get(long jarg1, Bus jarg1_);
  public final static native void Bus_setCurrentMixerTab(long jarg1, Bus jarg1_, int jarg2);
  public final static native void Bus_setUUID(long jarg1, Bus jarg1_, String jarg2);
  /**
   * jarg1 is a plain long value. The Sample is passed by address in jarg2 with its proxy in
   * jarg2_.
   */
  public final static native long BytesToFrames(long jarg1, long jarg2, Sample jarg2_);
  /**
   * These command codes are read from native code on every call instead of being Java literals, so
   * they always match the native definitions. They are not compile-time constants, so they cannot
   * be used directly as switch case labels. Compare them with if/else instead, or cache them in
   * variables.
   */
  public final static native int COMMAND_ADD_MARKER_get();
  public final static native int COMMAND_FBD_get();
  public final static native int COMMAND_FFWD_get();
  public final static native int COMMAND_JUMP_TO_NEXT_MARKER_get();
  public final static native int COMMAND_JUMP_TO_PREV_MARKER_get();
  public final static native int COMMAND_LOOP_get();
  public final static native int COMMAND_NEXT_BANK_get();
  public final static native int COMMAND_PLAY_FROM_START_get();
  public final static native int COMMAND_PLAY_get();
  public final static native int COMMAND_PREV_BANK_get();
  public final static native int COMMAND_REC_get();
  public final static native int COMMAND_STOP_get();
  public final static native int COMMAND_TO_START_get();
  public final static native void CalculateGraphicalSampleData(long jarg1, Sample jarg1_, double jarg2);
  public final static native boolean CanOpenWithLibSndFile(String jarg1);
  /**
   * The _0 overload takes an extra boolean flag and _1 takes none. Both return a raw address,
   * which has to be checked for 0 before it is wrapped.
   */
  public final static native long CastToAudioBus__SWIG_0(long jarg1, Bus jarg1_, boolean jarg2);
  public final static native long CastToAudioBus__SWIG_1(long jarg1, Bus jarg1_);
  public final static native long CastToAudioTrack__SWIG_0(long jarg1, Track jarg1_, boolean jarg2);
}
