/*
 * Declares the static native entry points that Java proxy classes use to drive a native audio,
 * MIDI and project engine. The static initializer runs swig_module_init before any of these entry
 * points can be reached. Wrapped C++ objects cross the boundary as long addresses, usually
 * followed by the Java proxy that holds the same address, so that the proxy stays reachable during
 * the call. new_ calls return fresh addresses, delete_ calls free them, and SWIGUpcast calls turn
 * a derived address into its base-class address before it is wrapped as the base type. Native
 * virtual calls reach Java overrides through the SwigDirector_ static methods.
 */
package com.talridex.aenative;

// Native bindings for the audio device, bus, track, sample, MIDI and automation types.
public class CoreJNI {
  // Initialise the native module before any binding is used.
  static {
    // swig_module_init is private and native, so this block is its only caller. If the native
    // library is not loaded when CoreJNI initializes, the UnsatisfiedLinkError thrown here
    // propagates out of class initialization. The JVM then marks the class as failed, and every
    // later use of CoreJNI throws NoClassDefFoundError instead of retrying.
    swig_module_init();
  }

  /**
   * Each SWIGUpcast takes the address of a derived object and returns the address of its
   * base-class part. Under C++ multiple inheritance these two addresses can differ, so a derived
   * address must pass through the matching upcast before it is wrapped as the base type, rather
   * than being reused as the same long.
   */
  public final static native long AEMAudioDevice_SWIGUpcast(long jarg1);
  /**
   * Every command class in this list exposes the same set of calls: an upcast to its base,
   * _Execute for the class's own work, which reports its outcome as a boolean, and getLog, which
   * returns the command's log as a String.
   */
  public final static native long AddAutomationEventCommand_SWIGUpcast(long jarg1);
  /**
   * JNI finds the native function for each declaration by a symbol built from the package, class
   * and method name. Renaming a method or moving this class therefore compiles cleanly but fails
   * with UnsatisfiedLinkError on the first call. Changing a parameter type makes the native side
   * read its arguments with the wrong types.
   */
  public final static native boolean AddAutomationEventCommand__Execute(long jarg1, AddAutomationEventCommand jarg1_);
  /**
   * A long returned from native code is an address, and 0 is how a null pointer arrives. A caller
   * should therefore build a proxy only for a non-zero result; wrapping 0 gives a proxy with
   * nothing behind it.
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
  /**
   * AddTrackCommand is the only command in this class with a disableUIUpdate switch. It takes no
   * value, so there is no binding here that turns UI updates back on for the same command.
   */
  public final static native void AddTrackCommand_disableUIUpdate(long jarg1, AddTrackCommand jarg1_);
  public final static native String AddTrackCommand_getLog(long jarg1, AddTrackCommand jarg1_);
  public final static native long AndroidMidiDevice_SWIGUpcast(long jarg1);
  /**
   * Both calls take a PmEvent by address plus proxy. A PmEvent is built with new_PmEvent and
   * filled through PmEvent_message_set and PmEvent_timestamp_set, whose int values are the only
   * fields this class lets Java write.
   */
  public final static native void AndroidMidiDevice_SendMsgNow(long jarg1, AndroidMidiDevice jarg1_, long jarg2, PmEvent jarg2_);
  public final static native void AndroidMidiDevice_inputCallback(long jarg1, AndroidMidiDevice jarg1_, long jarg2, PmEvent jarg2_);
  public final static native long ArmParm_SWIGUpcast(long jarg1);
  /**
   * The SetValue overloads are one C++ function with default arguments; the __SWIG_ suffix tells
   * them apart, and the shorter forms leave the trailing flags at their native defaults. Because
   * the flags are all boolean, passing them in the wrong order still compiles, so callers must
   * follow the native parameter order exactly.
   */
  public final static native void ArmParm_SetValue__SWIG_0(long jarg1, ArmParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5, boolean jarg6);
  public final static native void ArmParm_SetValue__SWIG_1(long jarg1, ArmParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5);
  public final static native void ArmParm_SetValue__SWIG_3(long jarg1, ArmParm jarg1_, double jarg2, boolean jarg3);
  /**
   * The vector bindings all share one shape: clear, doAdd to append (__SWIG_0) or to insert at an
   * index (__SWIG_1), doGet, doRemove, doRemoveRange, doSet, doSize and isEmpty. In object vectors
   * like this one, elements go in as address plus proxy and come out as bare addresses that the
   * caller wraps.
   */
  public final static native void AudioBusVector_clear(long jarg1, AudioBusVector jarg1_);
  public final static native void AudioBusVector_doAdd__SWIG_0(long jarg1, AudioBusVector jarg1_, long jarg2, AudioBus jarg2_);
  public final static native void AudioBusVector_doAdd__SWIG_1(long jarg1, AudioBusVector jarg1_, int jarg2, long jarg3, AudioBus jarg3_);
  public final static native long AudioBusVector_doGet(long jarg1, AudioBusVector jarg1_, int jarg2);
  /**
   * Removal hands back the removed element's address rather than freeing it here. Whether that
   * object may then be deleted from Java depends on who owns it natively, so the returned address
   * is no licence to call delete_AudioBus.
   */
  public final static native long AudioBusVector_doRemove(long jarg1, AudioBusVector jarg1_, int jarg2);
  public final static native void AudioBusVector_doRemoveRange(long jarg1, AudioBusVector jarg1_, int jarg2, int jarg3);
  public final static native long AudioBusVector_doSet(long jarg1, AudioBusVector jarg1_, int jarg2, long jarg3, AudioBus jarg3_);
  /**
   * Size is returned as a Java int, which matches the int index taken by doGet, doSet and
   * doRemove, so reading loops run from 0 up to one less than this value.
   */
  public final static native int AudioBusVector_doSize(long jarg1, AudioBusVector jarg1_);
  public final static native boolean AudioBusVector_isEmpty(long jarg1, AudioBusVector jarg1_);
  /**
   * The address returned here is the FxSend that the other send calls on this bus take back as an
   * argument: ConnectSendTo, DisconnectSend, GetPreFader, SetPreFader__SWIG_0, GetSendVolume and
   * GetSendDestName.
   */
  public final static native long AudioBus_AddFxSend(long jarg1, AudioBus jarg1_, int jarg2, int jarg3);
  /**
   * ConnectSendTo reports its result as a boolean, while ConnectTo and ConnectToSink return an int
   * whose values are defined natively. The three results cannot be checked the same way.
   */
  public final static native boolean AudioBus_ConnectSendTo(long jarg1, AudioBus jarg1_, long jarg2, FxSend jarg2_, long jarg3, AudioBus jarg3_);
  public final static native int AudioBus_ConnectTo(long jarg1, AudioBus jarg1_, long jarg2, AudioBus jarg2_);
  /**
   * This call routes the bus to a device channel instead of to another bus. It needs both the
   * device and one of that device's AudioChannel objects, each passed as address plus proxy.
   */
  public final static native int AudioBus_ConnectToSink(long jarg1, AudioBus jarg1_, long jarg2, AudioDevice jarg2_, long jarg3, AudioChannel jarg3_);
  /**
   * DeleteInsertFx takes the same two leading ints as SetInsertFx, so clearing an insert uses the
   * same pair of values that was passed when it was set.
   */
  public final static native void AudioBus_DeleteInsertFx(long jarg1, AudioBus jarg1_, int jarg2, int jarg3, boolean jarg4);
  public final static native void AudioBus_Disconnect(long jarg1, AudioBus jarg1_);
  public final static native void AudioBus_DisconnectSend(long jarg1, AudioBus jarg1_, long jarg2, FxSend jarg2_);
  public final static native String AudioBus_GetConnectedToName(long jarg1, AudioBus jarg1_);
  public final static native long AudioBus_GetInsertFx(long jarg1, AudioBus jarg1_, int jarg2);
  public final static native boolean AudioBus_GetPreFader(long jarg1, AudioBus jarg1_, long jarg2, FxSend jarg2_);
  public final static native String AudioBus_GetSendDestName(long jarg1, AudioBus jarg1_, long jarg2, FxSend jarg2_);
  public final static native double AudioBus_GetSendVolume(long jarg1, AudioBus jarg1_, long jarg2, FxSend jarg2_);
  public final static native long AudioBus_SWIGUpcast(long jarg1);
  /**
   * SetInsertFx takes eight arguments, several of them of the same type: two leading ints, a
   * String, another int and two booleans. The result is a native address, where 0 stands for a
   * null pointer.
   */
  public final static native long AudioBus_SetInsertFx(long jarg1, AudioBus jarg1_, int jarg2, int jarg3, String jarg4, int jarg5, boolean jarg6, boolean jarg7);
  public final static native void AudioBus_SetPreFader__SWIG_0(long jarg1, AudioBus jarg1_, long jarg2, FxSend jarg2_, boolean jarg3);
  public final static native boolean AudioBus_areAllEffectsMuted(long jarg1, AudioBus jarg1_);
  public final static native long AudioBus_getAudioBusFromFxSendInsert(long jarg1, AudioBus jarg1_, long jarg2, Insert jarg2_);
  public final static native long AudioBus_getFxSends(long jarg1, AudioBus jarg1_);
  public final static native int AudioBus_getLastUsedFxColumn(long jarg1, AudioBus jarg1_);
  public final static native int AudioBus_getLastUsedFxRow(long jarg1, AudioBus jarg1_);
  /**
   * The EQ, panning and volume getters each return an address that the caller wraps before using
   * it through the matching parameter bindings further down.
   */
  public final static native long AudioBus_getM_EqParms(long jarg1, AudioBus jarg1_);
  public final static native long AudioBus_getM_Panning(long jarg1, AudioBus jarg1_);
  public final static native long AudioBus_getM_Volume(long jarg1, AudioBus jarg1_);
  public final static native long AudioBus_getOutputDeviceAudioChannel(long jarg1, AudioBus jarg1_);
  /**
   * The address returned here is the one that the SignalChain_ bindings take as their first
   * argument for occupying, moving, swapping and connecting effect slots on this bus.
   */
  public final static native long AudioBus_getSignalChain(long jarg1, AudioBus jarg1_);
  /**
   * A _get suffix marks a read of a public C++ data member rather than a method call. No matching
   * _set is declared for m_ConnectedBus, so Java can read this field but cannot assign it
   * directly.
   */
  public final static native long AudioBus_m_ConnectedBus_get(long jarg1, AudioBus jarg1_);
  public final static native void AudioBus_muteAllEffects(long jarg1, AudioBus jarg1_, boolean jarg2);
  public final static native void AudioBus_postLoadSetup(long jarg1, AudioBus jarg1_);
  public final static native void AudioBus_recreateSignalChain(long jarg1, AudioBus jarg1_, int jarg2, int jarg3);
  public final static native void AudioBus_setLastUsedFxColumn(long jarg1, AudioBus jarg1_, int jarg2);
  public final static native void AudioBus_setLastUsedFxRow(long jarg1, AudioBus jarg1_, int jarg2);
  public final static native void AudioBus_setOutputDeviceAudioChannel(long jarg1, AudioBus jarg1_, long jarg2, AudioChannel jarg2_);
  /**
   * AudioChannelVector has the same list shape as AudioBusVector, holding AudioChannel objects
   * that come back as addresses.
   */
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
  /**
   * Each of these two calls applies one device to every bus or every track in a single native
   * call, instead of requiring the caller to set each AudioBus or AudioTrack one by one.
   */
  public final static native void AudioDeviceManager_changeAllBussesToOutputDevice(long jarg1, AudioDeviceManager jarg1_, long jarg2, AEMAudioDevice jarg2_);
  public final static native void AudioDeviceManager_changeAllTracksToInputDevice(long jarg1, AudioDeviceManager jarg1_, long jarg2, AEMAudioDevice jarg2_);
  /**
   * createAndroidDevice takes an IntVector that the caller builds beforehand with
   * new_IntVector__SWIG_0 and doAdd, plus a boolean, and returns the created device's address.
   */
  public final static native long AudioDeviceManager_createAndroidDevice(long jarg1, AudioDeviceManager jarg1_, long jarg2, IntVector jarg2_, boolean jarg3);
  public final static native long AudioDeviceManager_getAndroidDevice(long jarg1, AudioDeviceManager jarg1_);
  /**
   * getNumberOfDevices gives the count to use as the bound when reading devices by index through
   * getAudioDevice.
   */
  public final static native long AudioDeviceManager_getAudioDevice(long jarg1, AudioDeviceManager jarg1_, int jarg2);
  public final static native long AudioDeviceManager_getCurrentInputDevice(long jarg1, AudioDeviceManager jarg1_);
  public final static native long AudioDeviceManager_getCurrentOutputDevice(long jarg1, AudioDeviceManager jarg1_);
  public final static native int AudioDeviceManager_getNumberOfDevices(long jarg1, AudioDeviceManager jarg1_);
  public final static native long AudioDeviceManager_getUSBAudioDevice(long jarg1, AudioDeviceManager jarg1_);
  public final static native boolean AudioDeviceManager_isInputDeviceAndroid(long jarg1, AudioDeviceManager jarg1_);
  public final static native boolean AudioDeviceManager_isOutputDeviceAndroid(long jarg1, AudioDeviceManager jarg1_);
  /**
   * The device lookup is by String. As with any pointer result, a 0 return means no device object
   * is available to wrap.
   */
  public final static native long AudioDeviceManager_lookUpAudioDeviceByName(long jarg1, AudioDeviceManager jarg1_, String jarg2);
  /**
   * Two overloads select the input device: one by int index and one by an AEMAudioDevice proxy.
   * The two output-device overloads below mirror them.
   */
  public final static native void AudioDeviceManager_setCurrentInputDevice__SWIG_0(long jarg1, AudioDeviceManager jarg1_, int jarg2);
  public final static native void AudioDeviceManager_setCurrentInputDevice__SWIG_1(long jarg1, AudioDeviceManager jarg1_, long jarg2, AEMAudioDevice jarg2_);
  public final static native void AudioDeviceManager_setCurrentOutputDevice__SWIG_0(long jarg1, AudioDeviceManager jarg1_, int jarg2);
  public final static native void AudioDeviceManager_setCurrentOutputDevice__SWIG_1(long jarg1, AudioDeviceManager jarg1_, long jarg2, AEMAudioDevice jarg2_);
  /**
   * These calls convert an AudioMode into an int position among the device's input or output
   * modes, which is the reverse direction of reading a mode with getInputMode or getOutputMode.
   */
  public final static native int AudioDevice_audioInputModeToIndex(long jarg1, AudioDevice jarg1_, long jarg2, AudioMode jarg2_);
  public final static native int AudioDevice_audioOutputModeToIndex(long jarg1, AudioDevice jarg1_, long jarg2, AudioMode jarg2_);
  /**
   * The getAvailable calls return addresses of native lists of supported values. The
   * is...Available calls further down instead check one given int directly and return a boolean.
   */
  public final static native long AudioDevice_getAvailableInputResolutions(long jarg1, AudioDevice jarg1_);
  public final static native long AudioDevice_getAvailableOutputResolutions(long jarg1, AudioDevice jarg1_);
  public final static native long AudioDevice_getAvailableSampleRates(long jarg1, AudioDevice jarg1_);
  /**
   * Resolution and sample rate can each be set by value or by index. Only setSampleRate reports
   * its result, as a boolean; the ByIndex setters and the resolution setters return nothing, so
   * their failures cannot be seen from this call alone.
   */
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
  /**
   * Pieces are added to a track by address plus proxy. wouldOverlap, further down, takes a piece
   * and a long position, so a caller can test a placement before adding or moving the piece.
   */
  public final static native void AudioTrack_AddSampleToTrack(long jarg1, AudioTrack jarg1_, long jarg2, SamplePiece jarg2_);
  public final static native long AudioTrack_CSRecording_get(long jarg1, AudioTrack jarg1_);
  /**
   * The range bounds here are Java long values. They are wider than the int frame positions used
   * by the Clip bindings, so an int position widens into these parameters without any loss.
   */
  public final static native boolean AudioTrack_CheckCompletePieceInRange(long jarg1, AudioTrack jarg1_, long jarg2, long jarg3, boolean jarg4);
  public final static native void AudioTrack_Clear(long jarg1, AudioTrack jarg1_);
  public final static native int AudioTrack_CountSamplePiecesInRange(long jarg1, AudioTrack jarg1_, long jarg2, long jarg3, long jarg4, SamplePiece jarg4_, boolean jarg5);
  public final static native long AudioTrack_GetAudioBus(long jarg1, AudioTrack jarg1_);
  public final static native int AudioTrack_GetChannels(long jarg1, AudioTrack jarg1_);
  public final static native double AudioTrack_GetEndTime(long jarg1, AudioTrack jarg1_);
  /**
   * The neighbouring piece comes back as an address. A 0 result means there is no piece before the
   * given one, so there is nothing to wrap.
   */
  public final static native long AudioTrack_GetSampleBeforeSample(long jarg1, AudioTrack jarg1_, long jarg2, SamplePiece jarg2_);
  public final static native long AudioTrack_RecordFirstSample_get(long jarg1, AudioTrack jarg1_);
  public final static native void AudioTrack_RemoveRecordedPiecesFromTrack(long jarg1, AudioTrack jarg1_);
  /**
   * In RemoveSamplePiece the boolean comes before the piece, unlike most bindings in this class,
   * where the object argument leads. The argument order must be kept as declared.
   */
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
  /**
   * setInputMode takes both the device and the mode, each as address plus proxy. The mode should
   * come from that same device's list of input modes.
   */
  public final static native void AudioTrack_setInputMode(long jarg1, AudioTrack jarg1_, long jarg2, AEMAudioDevice jarg2_, long jarg3, AudioMode jarg3_);
  public final static native void AudioTrack_setInputToOutputOfOtherTrackOrBus(long jarg1, AudioTrack jarg1_, boolean jarg2, String jarg3);
  public final static native void AudioTrack_setReferencedFrozenTrackID(long jarg1, AudioTrack jarg1_, int jarg2);
  public final static native boolean AudioTrack_wouldOverlap(long jarg1, AudioTrack jarg1_, long jarg2, SamplePiece jarg2_, long jarg3);
  public final static native long AutoSplitCommand_SWIGUpcast(long jarg1);
  public final static native boolean AutoSplitCommand__Execute(long jarg1, AutoSplitCommand jarg1_);
  public final static native String AutoSplitCommand_getLog(long jarg1, AutoSplitCommand jarg1_);
  /**
   * An AutomationEntry's Data field can be read and written directly. StartTime has only a getter,
   * so Java cannot move an entry in time by assigning this field.
   */
  public final static native double AutomationEntry_Data_get(long jarg1, AutomationEntry jarg1_);
  public final static native void AutomationEntry_Data_set(long jarg1, AutomationEntry jarg1_, double jarg2);
  public final static native double AutomationEntry_StartTime_get(long jarg1, AutomationEntry jarg1_);
  /**
   * Touch mode is read and written as a single boolean on the Automation object returned by
   * Project_getAutomation.
   */
  public final static native boolean Automation_getTouchMode(long jarg1, Automation jarg1_);
  public final static native void Automation_setTouchMode(long jarg1, Automation jarg1_, boolean jarg2);
  /**
   * BusVector has the usual list shape over the Bus base type. Elements read from it are Bus
   * addresses, and they need a cast such as CastToAudioBus to be viewed as a subclass.
   */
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
   * Peak and peak-hold values come back as Java float arrays instead of addresses. ResetPeakValues
   * is the separate call that acts on the native peak state.
   */
  public final static native float[] Bus_PeakHold_get(long jarg1, Bus jarg1_);
  public final static native float[] Bus_Peak_get(long jarg1, Bus jarg1_);
  public final static native void Bus_ResetPeakValues(long jarg1, Bus jarg1_);
  /**
   * Bus_SetName2 and Bus_GetName2 are declared as a pair, so a name written through one is read
   * back through the other.
   */
  public final static native void Bus_SetName2(long jarg1, Bus jarg1_, String jarg2);
  public final static native int Bus_getCurrentMixerTab(long jarg1, Bus jarg1_);
  public final static native String Bus_getUUID(long jarg1, Bus jarg1_);
  /**
   * Arm, mute, mute-by-solo and solo state are exposed as parameter-object fields. They are
   * changed through each object's own SetValue overloads, such as ArmParm_SetValue or
   * SoloParm_SetValue, rather than by a setter on Bus.
   */
  public final static native boolean Bus_isArmed(long jarg1, Bus jarg1_);
  public final static native long Bus_m_ArmParm_get(long jarg1, Bus jarg1_);
  public final static native long Bus_m_MuteBySoloParm_get(long jarg1, Bus jarg1_);
  public final static native long Bus_m_MuteParm_get(long jarg1, Bus jarg1_);
  public final static native long Bus_m_SoloParm_get(long jarg1, Bus jarg1_);
  public final static native void Bus_setCurrentMixerTab(long jarg1, Bus jarg1_, int jarg2);
  public final static native void Bus_setUUID(long jarg1, Bus jarg1_, String jarg2);
  /**
   * Converting bytes to frames depends on the given Sample's layout. For example, in interleaved
   * 16-bit stereo PCM a frame is 4 bytes, so 4000 bytes correspond to 1000 frames.
   */
  public final static native long BytesToFrames(long jarg1, long jarg2, Sample jarg2_);
  /**
   * These constants are read through native getters, so Java always sees the native values. Each
   * read is a JNI call, so code that compares against a constant often can read it once and keep
   * it in a static final field.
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
  /**
   * CalculateGraphicalSampleData takes a Sample and a double.
   * Sample_IsGraphicalSampleDataCalculated, further down, reports whether this work has been done
   * for that sample.
   */
  public final static native void CalculateGraphicalSampleData(long jarg1, Sample jarg1_, double jarg2);
  /**
   * This check runs through libsndfile. canOpenMp3 near the end of the class is the separate check
   * for MP3 input, and convertMp3ToWav turns such a file into WAV.
   */
  public final static native boolean CanOpenWithLibSndFile(String jarg1);
  /**
   * The cast helpers take a base-class proxy and return the address of the same object viewed as
   * the named subclass. As with other pointer results, a 0 return leaves nothing to wrap, so the
   * result must be checked before it is used as that subclass.
   */
  public final static native long CastToAudioBus__SWIG_0(long jarg1, Bus jarg1_, boolean jarg2);
  public final static native long CastToAudioBus__SWIG_1(long jarg1, Bus jarg1_);
  public final static native long CastToAudioTrack__SWIG_0(long jarg1, Track jarg1_, boolean jarg2);


    public static final native long CastToAudioTrack__SWIG_1(long jarg1, Track jarg1_);

    public static final native long CastToFlowtonesVirtualInstrument(long jarg1, VirtualInstrument jarg1_);

    public static final native long CastToInternalAudioDevice__SWIG_1(long jarg1, AudioDevice jarg1_);

    public static final native long CastToLowtoneVirtualInstrument(long jarg1, VirtualInstrument jarg1_);

    public static final native long CastToMidiBus__SWIG_1(long jarg1, Bus jarg1_);

    /**
     * Here the trailing boolean is named as the owner flag of the passed Clip proxy, so the caller
     * also reports whether its wrapper owns the native Clip.
     */
    public static final native long CastToMidiRegion(long jarg1, Clip jarg1_, boolean jarg1__owner);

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

    public static final native long ChangeArmStateRTAction_SWIGUpcast(long jarg1);

    /**
     * This is a static factory that returns an address. After ChangeArmStateRTAction_SWIGUpcast,
     * the result can be passed to ChangeManager_addRTAction, which takes the RTAction base type.
     */
    public static final native long ChangeArmStateRTAction_createInstance(int jarg1, boolean jarg2, boolean jarg3);

    public static final native long ChangeDrumPatternSoundsCommand_SWIGUpcast(long jarg1);

    public static final native boolean ChangeDrumPatternSoundsCommand__Execute(long jarg1, ChangeDrumPatternSoundsCommand jarg1_);

    public static final native String ChangeDrumPatternSoundsCommand_getLog(long jarg1, ChangeDrumPatternSoundsCommand jarg1_);

    public static final native long ChangeMIDIEventsCommand_SWIGUpcast(long jarg1);

    public static final native boolean ChangeMIDIEventsCommand__Execute(long jarg1, ChangeMIDIEventsCommand jarg1_);

    public static final native String ChangeMIDIEventsCommand_getLog(long jarg1, ChangeMIDIEventsCommand jarg1_);

    /**
     * The Object argument is a plain Java reference passed through JNI, not a proxy, so no native
     * address is taken from it.
     */
    public static final native void ChangeManager_addRTAction__SWIG_0(long jarg1, ChangeManager jarg1_, long jarg2, RTAction jarg2_, Object jarg3);

    public static final native void ChangeManager_processUIQueue(long jarg1, ChangeManager jarg1_);

    /**
     * CheckForRecursion takes two buses, each as address plus proxy, and returns a boolean.
     */
    public static final native boolean CheckForRecursion(long jarg1, AudioBus jarg1_, long jarg2, AudioBus jarg2_);

    /**
     * CheckLargestTrackLength is overloaded with one or two booleans. The one-flag form leaves the
     * second flag at its native default.
     */
    public static final native boolean CheckLargestTrackLength__SWIG_0(boolean jarg1, boolean jarg2);

    public static final native boolean CheckLargestTrackLength__SWIG_1(boolean jarg1);

    public static final native boolean CheckSampleOverlap2(long jarg1, SamplePiece jarg1_, long jarg2, int jarg3);

    /**
     * The dialog opener takes only a Java Object, with no native address, so it is reached without
     * any project or session proxy.
     */
    public static final native void CleanUpProjectDialog_openCleanUpProjectDialog(Object jarg1);

    public static final native long ClearAutomationEventsCommand_SWIGUpcast(long jarg1);

    public static final native boolean ClearAutomationEventsCommand__Execute(long jarg1, ClearAutomationEventsCommand jarg1_);

    public static final native String ClearAutomationEventsCommand_getLog(long jarg1, ClearAutomationEventsCommand jarg1_);

    /**
     * ClipVector holds Clip base-class addresses. It is the list type taken by the MultiCut and
     * RelocateClips command constructors, together with an IntVector.
     */
    public static final native void ClipVector_clear(long jarg1, ClipVector jarg1_);

    public static final native void ClipVector_doAdd__SWIG_0(long jarg1, ClipVector jarg1_, long jarg2, Clip jarg2_);

    public static final native void ClipVector_doAdd__SWIG_1(long jarg1, ClipVector jarg1_, int jarg2, long jarg3, Clip jarg3_);

    public static final native long ClipVector_doGet(long jarg1, ClipVector jarg1_, int jarg2);

    public static final native long ClipVector_doRemove(long jarg1, ClipVector jarg1_, int jarg2);

    public static final native void ClipVector_doRemoveRange(long jarg1, ClipVector jarg1_, int jarg2, int jarg3);

    public static final native long ClipVector_doSet(long jarg1, ClipVector jarg1_, int jarg2, long jarg3, Clip jarg3_);

    public static final native int ClipVector_doSize(long jarg1, ClipVector jarg1_);

    public static final native boolean ClipVector_isEmpty(long jarg1, ClipVector jarg1_);

    /**
     * getClipCopy returns the address of a separate copy. Whoever wraps that address must decide
     * who owns the copy, and the trailing boolean carries the owner flag of the source proxy.
     */
    public static final native long Clip_getClipCopy(long jarg1, Clip jarg1_, boolean jarg1__owner);

    public static final native float Clip_getClipVolume(long jarg1, Clip jarg1_);

    /**
     * Clip positions and lengths are int frame counts. At 48000 frames per second an int tops out
     * at 2147483647 frames, about 12.4 hours.
     */
    public static final native int Clip_getEndTimeFrames(long jarg1, Clip jarg1_);

    public static final native int Clip_getFadeInPointFrames(long jarg1, Clip jarg1_);

    /**
     * The fade-out point is counted back from the clip's end, while the fade-in point is not. For
     * a 1000-frame clip, a fade-out that starts 800 frames in is therefore stored as 200.
     */
    public static final native int Clip_getFadeOutPointFramesFromEnd(long jarg1, Clip jarg1_);

    public static final native int Clip_getLengthFrames(long jarg1, Clip jarg1_);

    public static final native boolean Clip_getMoveAllowed(long jarg1, Clip jarg1_);

    public static final native String Clip_getName(long jarg1, Clip jarg1_);

    /**
     * The popup rectangle is written as four floats through setPopupMenuRect and read back as an
     * address. ESDRect2_contains can test a float point against that address.
     */
    public static final native long Clip_getPopupMenuRect(long jarg1, Clip jarg1_);

    public static final native int Clip_getStartTimeFrames(long jarg1, Clip jarg1_);

    public static final native boolean Clip_isSelected(long jarg1, Clip jarg1_);

    /**
     * moveToFrames and setStartTimeFrames both take an int frame position but are distinct native
     * functions, so one cannot stand in for the other.
     */
    public static final native void Clip_moveToFrames(long jarg1, Clip jarg1_, int jarg2);

    public static final native void Clip_setClipVolume(long jarg1, Clip jarg1_, float jarg2);

    public static final native void Clip_setFadeInPointFrames(long jarg1, Clip jarg1_, int jarg2);

    public static final native void Clip_setFadeOutPointFramesFromEnd(long jarg1, Clip jarg1_, int jarg2);

    public static final native void Clip_setMoveAllowed(long jarg1, Clip jarg1_, boolean jarg2);

    public static final native void Clip_setName(long jarg1, Clip jarg1_, String jarg2);

    public static final native void Clip_setPopupMenuRect(long jarg1, Clip jarg1_, float jarg2, float jarg3, float jarg4, float jarg5);

    public static final native void Clip_setSelected(long jarg1, Clip jarg1_, boolean jarg2);

    public static final native void Clip_setStartTimeFrames(long jarg1, Clip jarg1_, int jarg2);

    /**
     * CommandHistory is reached through the static GetInstance address. Undo and Redo return
     * booleans, and removeLastFromStack returns the address of the command taken off the stack.
     */
    public static final native void CommandHistory_Clear(long jarg1, CommandHistory jarg1_);

    public static final native long CommandHistory_GetInstance();

    public static final native boolean CommandHistory_Redo(long jarg1, CommandHistory jarg1_);

    public static final native boolean CommandHistory_Undo(long jarg1, CommandHistory jarg1_);

    public static final native long CommandHistory_removeLastFromStack(long jarg1, CommandHistory jarg1_);

    public static final native void Command_AddToHistory(long jarg1, Command jarg1_);

    /**
     * Each virtual Command method has two bindings. The plain form dispatches virtually and may
     * land in a Java override through the director, while the SwigExplicitCommand form calls the
     * C++ Command code directly. A Java subclass calling its superclass version must use the
     * explicit form, or the call comes back into its own override and recurses.
     */
    public static final native boolean Command_Execute(long jarg1, Command jarg1_, boolean jarg2);

    public static final native boolean Command_ExecuteSwigExplicitCommand(long jarg1, Command jarg1_, boolean jarg2);

    public static final native String Command_GetClassString(long jarg1, Command jarg1_);

    public static final native String Command_GetClassStringSwigExplicitCommand(long jarg1, Command jarg1_);

    public static final native boolean Command_GetHistory(long jarg1, Command jarg1_);

    public static final native String Command_GetLog(long jarg1, Command jarg1_);

    public static final native String Command_GetLogSwigExplicitCommand(long jarg1, Command jarg1_);

    /**
     * GetUndoCommand and SetUndoCommand exchange a Command address. The setter takes the other
     * command as address plus proxy.
     */
    public static final native long Command_GetUndoCommand(long jarg1, Command jarg1_);

    public static final native boolean Command_Redo(long jarg1, Command jarg1_);

    public static final native boolean Command_RedoSwigExplicitCommand(long jarg1, Command jarg1_);

    public static final native void Command_SetUndoCommand(long jarg1, Command jarg1_, long jarg2, Command jarg2_);

    public static final native boolean Command_Undo(long jarg1, Command jarg1_);

    public static final native boolean Command_UndoSwigExplicitCommand(long jarg1, Command jarg1_);

    /**
     * _Execute is the class-specific step, in contrast to Execute, which takes the showdialog
     * flag. Each command subclass declares its own _Execute binding above.
     */
    public static final native boolean Command__Execute(long jarg1, Command jarg1_);

    /**
     * This call switches which side owns the native Command. Once ownership leaves Java, calling
     * delete_Command on the same address from Java would free memory that the native side still
     * holds.
     */
    public static final native void Command_change_ownership(Command jarg1, long jarg2, boolean jarg3);

    /**
     * director_connect links a Java Command object with its native counterpart, so that native
     * virtual calls on that address arrive at the SwigDirector_Command_ methods further down.
     */
    public static final native void Command_director_connect(Command jarg1, long jarg2, boolean jarg3, boolean jarg4);

    public static final native String Command_getCommandName(long jarg1, Command jarg1_);

    public static final native String Command_getLog(long jarg1, Command jarg1_);

    public static final native String Command_getLogSwigExplicitCommand(long jarg1, Command jarg1_);

    /**
     * Sub-commands are added by address plus proxy. The composite has its own Execute, with and
     * without the boolean, plus its own Undo and Redo bindings.
     */
    public static final native void CompositeCommand_AddSubCommand(long jarg1, CompositeCommand jarg1_, long jarg2, Command jarg2_);

    public static final native boolean CompositeCommand_Execute__SWIG_0(long jarg1, CompositeCommand jarg1_, boolean jarg2);

    public static final native boolean CompositeCommand_Execute__SWIG_1(long jarg1, CompositeCommand jarg1_);

    public static final native boolean CompositeCommand_Redo(long jarg1, CompositeCommand jarg1_);

    public static final native long CompositeCommand_SWIGUpcast(long jarg1);

    public static final native boolean CompositeCommand_Undo(long jarg1, CompositeCommand jarg1_);

    public static final native String CompositeCommand_getLog(long jarg1, CompositeCommand jarg1_);

    /**
     * ConvertSampleRateIfNeeded returns a String rather than a boolean, so the caller gets back a
     * value to continue with instead of only a success flag.
     */
    public static final native String ConvertSampleRateIfNeeded(String jarg1, boolean jarg2);

    public static final native void Copy(int jarg1, int jarg2, long jarg3, long jarg4, double jarg5, double jarg6);

    public static final native void CopySamplePiece(long jarg1, SamplePiece jarg1_, long jarg2, SamplePiece jarg2_, boolean jarg3);

    /**
     * CreateSamplePiece takes a Sample, an int and a long, and returns the new piece's address. A
     * 0 result means no piece was produced that could be wrapped.
     */
    public static final native long CreateSamplePiece(long jarg1, Sample jarg1_, int jarg2, long jarg3);

    public static final native long CrossFadeCommand_SWIGUpcast(long jarg1);

    public static final native boolean CrossFadeCommand__Execute(long jarg1, CrossFadeCommand jarg1_);

    public static final native String CrossFadeCommand_getLog(long jarg1, CrossFadeCommand jarg1_);

    public static final native long CutCommand_SWIGUpcast(long jarg1);

    public static final native boolean CutCommand__Execute(long jarg1, CutCommand jarg1_);

    public static final native String CutCommand_getLog(long jarg1, CutCommand jarg1_);

    /**
     * Each DSP_ call processes a Sample passed as address plus proxy and returns a boolean.
     * DSP_Amplify alone also takes a float array, which native code can write into, unlike a plain
     * float argument.
     */
    public static final native boolean DSP_Amplify(long jarg1, Sample jarg1_, boolean jarg2, int jarg3, String jarg4, float jarg5, float[] jarg6);

    public static final native int DSP_CalculateLatency(long jarg1, Sample jarg1_);

    public static final native boolean DSP_Fade(long jarg1, Sample jarg1_, int jarg2, boolean jarg3, boolean jarg4, String jarg5);

    /**
     * DSP_PitchShiftAndStretch ends with four adjacent booleans after a String. They are easy to
     * reorder by mistake without any compiler error, so the native order must be followed.
     */
    public static final native boolean DSP_PitchShiftAndStretch(long jarg1, Sample jarg1_, float jarg2, int jarg3, double jarg4, int jarg5, String jarg6, boolean jarg7, boolean jarg8, boolean jarg9, boolean jarg10);

    /**
     * DSP_Resample works on two file paths and an int rather than on a loaded Sample, so it can
     * run without any Sample proxy.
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

    /**
     * DeleteSample and delete_Sample are distinct native functions. This one takes the proxy as
     * well as the address, while delete_Sample takes only an address.
     */
    public static final native void DeleteSample(long jarg1, Sample jarg1_);

    /**
     * DeleteTrack acts directly on an int track number and a boolean. DeleteTrackCommand is the
     * separate command form of the same operation.
     */
    public static final native boolean DeleteTrack(int jarg1, boolean jarg2);

    public static final native long DeleteTrackCommand_SWIGUpcast(long jarg1);

    public static final native boolean DeleteTrackCommand__Execute(long jarg1, DeleteTrackCommand jarg1_);

    public static final native String DeleteTrackCommand_getLog(long jarg1, DeleteTrackCommand jarg1_);

    /**
     * Primitive vectors return values rather than addresses: doGet yields the double, doRemove
     * yields the removed double, and doSet yields the value it replaced.
     */
    public static final native void DoubleVector_clear(long jarg1, DoubleVector jarg1_);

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

    /**
     * ESDFileName offers three read views of one stored file name and a single setter. Only the
     * name without extension can be replaced through this class.
     */
    public static final native String ESDFileName_getFileNameOnly(long jarg1, ESDFileName jarg1_);

    public static final native String ESDFileName_getFullPathAndName(long jarg1, ESDFileName jarg1_);

    public static final native String ESDFileName_getNameWithoutExtension(long jarg1, ESDFileName jarg1_);

    public static final native void ESDFileName_setNameWithoutExtension(long jarg1, ESDFileName jarg1_, String jarg2);

    /**
     * Unlike the plain SWIGUpcast calls, this one works on the addresses of smart-pointer holders.
     * The long it takes and the long it returns refer to holders, not to raw objects, so these
     * must not be mixed with plain object addresses.
     */
    public static final native long ESDLFO_SWIGSmartPtrUpcast(long jarg1);

    /**
     * ESDLFO_cast takes a Modifier proxy and returns the address of the same modifier viewed as
     * this type. A 0 result gives nothing to wrap.
     */
    public static final native long ESDLFO_cast(long jarg1, Modifier jarg1_);

    /**
     * The minimum and maximum rate are static and need no instance, so a value meant for setRate
     * can be checked in Java before the call is made.
     */
    public static final native float ESDLFO_getMaxRate();

    public static final native float ESDLFO_getMinRate();

    public static final native float ESDLFO_getRate(long jarg1, ESDLFO jarg1_);

    public static final native float ESDLFO_getStartOffset(long jarg1, ESDLFO jarg1_);

    /**
     * Tempo lock is described by a factor, a type and an on/off flag. Each has its own getter and
     * setter taking or returning int or boolean.
     */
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

    /**
     * FinishWAVFile takes no arguments, so it acts on native global state. PrepareWAVFile is the
     * call in this class that names a WAV file, together with two ints.
     */
    public static final native void FillProjectOptionsWithDefaults();

    public static final native void FinishWAVFile();

    /**
     * FloatVector holds primitive floats. It is the type of the preset values that
     * Preset_m_presetValues_get and Preset_m_presetValues_set exchange.
     */
    public static final native void FloatVector_clear(long jarg1, FloatVector jarg1_);

    public static final native void FloatVector_doAdd__SWIG_0(long jarg1, FloatVector jarg1_, float jarg2);

    public static final native void FloatVector_doAdd__SWIG_1(long jarg1, FloatVector jarg1_, int jarg2, float jarg3);

    public static final native float FloatVector_doGet(long jarg1, FloatVector jarg1_, int jarg2);

    public static final native float FloatVector_doRemove(long jarg1, FloatVector jarg1_, int jarg2);

    public static final native void FloatVector_doRemoveRange(long jarg1, FloatVector jarg1_, int jarg2, int jarg3);

    public static final native float FloatVector_doSet(long jarg1, FloatVector jarg1_, int jarg2, float jarg3);

    public static final native int FloatVector_doSize(long jarg1, FloatVector jarg1_);

    public static final native boolean FloatVector_isEmpty(long jarg1, FloatVector jarg1_);

    public static final native long FlowtonesVirtualInstrument_SWIGUpcast(long jarg1);

    /**
     * This instrument's program state crosses the boundary as a base64 String. The getter returns
     * that String, and setBase64EncodedProgramState takes the same String back, so a saved String
     * can later be handed to the setter to restore the state.
     */
    public static final native String FlowtonesVirtualInstrument_getBase64EncodedProgramState(long jarg1, FlowtonesVirtualInstrument jarg1_);

    /**
     * Preset count and program change are static here and take no instance argument.
     */
    public static final native int FlowtonesVirtualInstrument_getNrOfPresets();

    public static final native String FlowtonesVirtualInstrument_getProgramChange();

    public static final native void FlowtonesVirtualInstrument_removeEditor(long jarg1, FlowtonesVirtualInstrument jarg1_);

    public static final native void FlowtonesVirtualInstrument_setBase64EncodedProgramState(long jarg1, FlowtonesVirtualInstrument jarg1_, String jarg2);

    public static final native void FlowtonesVirtualInstrument_showEditor(long jarg1, FlowtonesVirtualInstrument jarg1_, Object jarg2, int jarg3, int jarg4, int jarg5, boolean jarg6);

    /**
     * FramesToSeconds takes a long frame count and returns seconds as a double. SecondsToFrames
     * goes the other way, also in long, so round trips stay in long until a value is narrowed for
     * the int-based Clip and Marker calls.
     */
    public static final native double FramesToSeconds(long jarg1);

    public static final native void FxSendVector_clear(long jarg1, FxSendVector jarg1_);

    public static final native void FxSendVector_doAdd__SWIG_0(long jarg1, FxSendVector jarg1_, long jarg2, FxSend jarg2_);

    public static final native void FxSendVector_doAdd__SWIG_1(long jarg1, FxSendVector jarg1_, int jarg2, long jarg3, FxSend jarg3_);

    public static final native long FxSendVector_doGet(long jarg1, FxSendVector jarg1_, int jarg2);

    public static final native long FxSendVector_doRemove(long jarg1, FxSendVector jarg1_, int jarg2);

    public static final native void FxSendVector_doRemoveRange(long jarg1, FxSendVector jarg1_, int jarg2, int jarg3);

    public static final native long FxSendVector_doSet(long jarg1, FxSendVector jarg1_, int jarg2, long jarg3, FxSend jarg3_);

    public static final native int FxSendVector_doSize(long jarg1, FxSendVector jarg1_);

    public static final native boolean FxSendVector_isEmpty(long jarg1, FxSendVector jarg1_);

    /**
     * The four FxSend fields have getters only. The pre-fader state is changed through
     * AudioBus_SetPreFader__SWIG_0 rather than by writing this field.
     */
    public static final native long FxSend_m_DestBus_get(long jarg1, FxSend jarg1_);

    public static final native boolean FxSend_m_PreFader_get(long jarg1, FxSend jarg1_);

    public static final native long FxSend_m_insert_get(long jarg1, FxSend jarg1_);

    public static final native long FxSend_m_parm_get(long jarg1, FxSend jarg1_);

    /**
     * GetKey and SetKey read and write one int of native global state, with no object argument.
     */
    public static final native int GetKey();

    public static final native int GetMainSampleRate();

    public static final native long GetMasterBusListAsBus();

    public static final native long GetMidiDeviceFromName(String jarg1, boolean jarg2);

    /**
     * The device list getters return addresses of lists. The list returned for input is a separate
     * object from the list returned for output.
     */
    public static final native long GetMidiInputDeviceList();

    public static final native long GetMidiOutputDeviceList();

    /**
     * The recording file type is exchanged as a String. The recording resolution getter returns
     * one long, while SetRecResolution takes two, so a value read here cannot be passed back to
     * the setter by itself.
     */
    public static final native String GetRecFileType();

    public static final native long GetRecResolution();

    public static final native int GetSampleBufferSize();

    public static final native long GetSampleByFileName(String jarg1);

    /**
     * GetSeconds returns a double, while SetSeconds takes a double plus two booleans whose meaning
     * is fixed natively.
     */
    public static final native double GetSeconds();

    public static final native String GetTitleString(boolean jarg1);

    public static final native int GetVersionCode(int jarg1);

    public static final native String GetVersionString(boolean jarg1);

    public static final native String GlobalSession_GetProjectDirectory(long jarg1, GlobalSession jarg1_);

    /**
     * InitUSB takes a long positional list mixing booleans and ints. Because neighbouring
     * arguments share types, a mistake in their order still compiles.
     */
    public static final native boolean GlobalSession_InitUSB(long jarg1, GlobalSession jarg1_, boolean jarg2, int jarg3, int jarg4, boolean jarg5, int jarg6);

    /**
     * The boolean arrays are the only way this call can hand flags back to Java, since primitives
     * are passed by value. The caller allocates them before the call and reads them afterwards.
     */
    public static final native boolean GlobalSession_InitUSBDevice(long jarg1, GlobalSession jarg1_, int jarg2, int jarg3, int jarg4, boolean[] jarg5, boolean[] jarg6, boolean jarg7, boolean jarg8, boolean jarg9, boolean jarg10, boolean[] jarg11);

    /**
     * InitUSBDeviceByName adds a byte array to the boolean output arrays. Like the other arrays,
     * it is allocated by the caller and is visible to native code during the call.
     */
    public static final native boolean GlobalSession_InitUSBDeviceByName(long jarg1, GlobalSession jarg1_, int jarg2, String jarg3, int jarg4, int jarg5, boolean[] jarg6, boolean jarg7, boolean jarg8, boolean jarg9, boolean jarg10, byte[] jarg11, int jarg12, int jarg13, boolean[] jarg14);

    public static final native void GlobalSession_NewProject(long jarg1, GlobalSession jarg1_, String jarg2, Object jarg3, long jarg4);

    public static final native void GlobalSession_RemoveAllUSBAudioDevicesFromAudioDeviceManager(long jarg1, GlobalSession jarg1_);

    public static final native void GlobalSession_RestartUSBAudioManager(long jarg1, GlobalSession jarg1_, boolean jarg2, int jarg3);

    public static final native void GlobalSession_SetProjectDirectory(long jarg1, GlobalSession jarg1_, String jarg2);

    /**
     * Registration is paired with removeClipboardChangedListener. A listener that native code may
     * still call should not be freed with delete_IChangedListener while it is still registered.
     */
    public static final native void GlobalSession_addClipboardChangedListener(long jarg1, GlobalSession jarg1_, long jarg2, IChangedListener jarg2_);

    /**
     * addMIDILearnHandler takes a boolean and a plain Java Object. removeMIDILearnHandler takes no
     * handler argument, so it removes whatever handler the session holds.
     */
    public static final native void GlobalSession_addMIDILearnHandler(long jarg1, GlobalSession jarg1_, boolean jarg2, Object jarg3);

    public static final native long GlobalSession_addUSBAudioDeviceToAudioDeviceManager(long jarg1, GlobalSession jarg1_, int jarg2, int jarg3);

    /**
     * Session lifecycle is handled through static calls. createNewInstance builds the session that
     * getInstance returns by address, and deleteInstance ends it; after that, any address obtained
     * earlier from getInstance must not be used.
     */
    public static final native void GlobalSession_associateName(String jarg1);

    public static final native void GlobalSession_createNewInstance(String jarg1);

    public static final native void GlobalSession_deleteInstance();

    public static final native void GlobalSession_deleteUSB(long jarg1, GlobalSession jarg1_);

    /**
     * The session hands out its AudioDeviceManager by address. The AudioDeviceManager_ calls take
     * that address as their first argument.
     */
    public static final native long GlobalSession_getAudioDeviceManager(long jarg1, GlobalSession jarg1_);

    public static final native float GlobalSession_getCPUUsage(long jarg1, GlobalSession jarg1_);

    public static final native long GlobalSession_getCurrentProject(long jarg1, GlobalSession jarg1_);


	
	/**
	 * The VirtualInstrumentManager address returned here is what the VirtualInstrumentManager_
	 * bindings near the end of the class take as their first argument.
	 */
	public static final native long GlobalSession_getVirtualInstrumentManager(long jarg1, GlobalSession jarg1_);

	public static final native long GlobalSession_getCurrentProjectNoCheck(long jarg1, GlobalSession jarg1_);

	public static final native long GlobalSession_getInstance();

	public static final native String GlobalSession_getOpenDeviceErrorMessage(long jarg1, GlobalSession jarg1_);

	public static final native boolean GlobalSession_hasNewInstance();

	/**
	 * The remote control setup is read and replaced as an address. The setter takes a
	 * RemoteControlSetup proxy, which may come from RemoteControlSetup_createInstance or
	 * RemoteControlSetup_load.
	 */
	public static final native long GlobalSession_getRemoteControlSetup(long jarg1, GlobalSession jarg1_);

	public static final native void GlobalSession_setRemoteControlSetup(long jarg1, GlobalSession jarg1_, long jarg2, RemoteControlSetup jarg2_);

	public static final native void GlobalSession_setIgnoreMIDICC11(long jarg1, GlobalSession jarg1_, boolean jarg2);

	public static final native boolean GlobalSession_hasAndroidMIDIDevices(long jarg1, GlobalSession jarg1_);

	public static final native long GlobalSession_getUSBAudioManager(long jarg1, GlobalSession jarg1_);

	public static final native boolean GlobalSession_isAudioDevicePresentForLinux(long jarg1, GlobalSession jarg1_);

	/**
	 * setDisplayInfo is static, so it needs no session address and can be called before an
	 * instance exists.
	 */
	public static final native void GlobalSession_setDisplayInfo(int jarg1, int jarg2, int jarg3, int jarg4);

	public static final native void GlobalSession_setBaseDirectory(long jarg1, GlobalSession jarg1_, String jarg2);

	public static final native void GlobalSession_setPresetsDirectory(long jarg1, GlobalSession jarg1_, String jarg2);

	public static final native void GlobalSession_setReverseSustainPedal(long jarg1, GlobalSession jarg1_, boolean jarg2);

	public static final native void GlobalSession_removeUSBDevice(long jarg1, GlobalSession jarg1_, int jarg2, int jarg3);

	public static final native void GlobalSession_removeClipboardChangedListener(long jarg1, GlobalSession jarg1_, long jarg2, IChangedListener jarg2_);

	/**
	 * Two public session fields are reached through field accessors: only a getter is declared for
	 * m_dontSaveOnExit, and only a setter for m_channelPressure.
	 */
	public static final native boolean GlobalSession_m_dontSaveOnExit_get(long jarg1, GlobalSession jarg1_);

	public static final native void GlobalSession_m_channelPressure_set(long jarg1, GlobalSession jarg1_, boolean jarg2);

	/**
	 * initRemoteControl takes a plain Object and a TimeLineDisplayWrapper proxy. The wrapper comes
	 * from new_TimeLineDisplayWrapper.
	 */
	public static final native void GlobalSession_initRemoteControl(long jarg1, GlobalSession jarg1_, Object jarg2, long jarg3, TimeLineDisplayWrapper jarg3_);

	public static final native void GlobalSession_removeMIDILearnHandler(long jarg1, GlobalSession jarg1_);

	public static final native void GlobalSession_removeTidFromLogStack();

	/**
	 * This is the same director linkage as Command_director_connect, with the parameters named
	 * here: the Java object, its native address and two flags.
	 */
	public static final native void IChangedListener_director_connect(IChangedListener obj, long cptr, boolean mem, boolean nativeMethods);

	public static final native void IChangedListener_change_ownership(IChangedListener obj, long cptr, boolean mem);

	/**
	 * This invokes onChanged on the native object. When native code calls onChanged on a connected
	 * listener, it reaches the Java implementation through
	 * SwigDirector_IChangedListener_onChanged.
	 */
	public static final native void IChangedListener_onChanged(long jarg1, IChangedListener jarg1_);

	/**
	 * The tempo mapper converts between seconds, beats and bars. The SecondsToBeats overload with
	 * a TempoMarkerEntry takes a marker in addition to the time, while the other form takes only
	 * the time.
	 */
	public static final native double ITempoMapper_SecondsToBeats__SWIG_1(long jarg1, ITempoMapper jarg1_, double jarg2, long jarg3, TempoMarkerEntry jarg3_);

	public static final native double ITempoMapper_SecondsToBeats__SWIG_0(long jarg1, ITempoMapper jarg1_, double jarg2);

	public static final native double ITempoMapper_BeatsToSeconds(long jarg1, ITempoMapper jarg1_, double jarg2);

	/**
	 * Segments can be looked up by a seconds value, a beats value or an int number. All three
	 * return an address, where 0 stands for no segment.
	 */
	public static final native long ITempoMapper_getSegment(long jarg1, ITempoMapper jarg1_, double jarg2);

	public static final native long ITempoMapper_getSegmentBeats(long jarg1, ITempoMapper jarg1_, double jarg2);

	public static final native long ITempoMapper_getSegmentNr(long jarg1, ITempoMapper jarg1_, int jarg2);

	/**
	 * secondsToBars returns an int, so any fraction of a bar is lost. For example, 2.5 bars' worth
	 * of seconds cannot come back as more than a whole number.
	 */
	public static final native int ITempoMapper_secondsToBars(long jarg1, ITempoMapper jarg1_, double jarg2);

	/**
	 * IVolumeControllerVector has the usual list shape over IVolumeController addresses, as
	 * returned by getAllVolumeControllers.
	 */
	public static final native void IVolumeControllerVector_doAdd__SWIG_0(long jarg1, IVolumeControllerVector jarg1_, long jarg2, IVolumeController jarg2_);

	public static final native void IVolumeControllerVector_doAdd__SWIG_1(long jarg1, IVolumeControllerVector jarg1_, int jarg2, long jarg3, IVolumeController jarg3_);

	public static final native long IVolumeControllerVector_doRemove(long jarg1, IVolumeControllerVector jarg1_, int jarg2);

	public static final native long IVolumeControllerVector_doGet(long jarg1, IVolumeControllerVector jarg1_, int jarg2);

	public static final native long IVolumeControllerVector_doSet(long jarg1, IVolumeControllerVector jarg1_, int jarg2, long jarg3, IVolumeController jarg3_);

	public static final native int IVolumeControllerVector_doSize(long jarg1, IVolumeControllerVector jarg1_);

	public static final native boolean IVolumeControllerVector_isEmpty(long jarg1, IVolumeControllerVector jarg1_);

	public static final native void IVolumeControllerVector_clear(long jarg1, IVolumeControllerVector jarg1_);

	public static final native void IVolumeControllerVector_doRemoveRange(long jarg1, IVolumeControllerVector jarg1_, int jarg2, int jarg3);

	public static final native void IVolumeController_setMute(long jarg1, IVolumeController jarg1_, boolean jarg2);

	public static final native void IVolumeController_setCurrentVolume(long jarg1, IVolumeController jarg1_, int jarg2);

	public static final native boolean IVolumeController_hasMute(long jarg1, IVolumeController jarg1_);

	public static final native boolean IVolumeController_hasVolume(long jarg1, IVolumeController jarg1_);

	/**
	 * Each volume getter returns an int and also takes a boolean array, which is the only channel
	 * through which native code can report a second, boolean result alongside the int.
	 */
	public static final native int IVolumeController_getMaxVolume(long jarg1, IVolumeController jarg1_, boolean[] jarg2);

	public static final native int IVolumeController_getMinVolume(long jarg1, IVolumeController jarg1_, boolean[] jarg2);

	public static final native int IVolumeController_getCurrentVolume(long jarg1, IVolumeController jarg1_, boolean[] jarg2);

	public static final native boolean IVolumeController_getMute(long jarg1, IVolumeController jarg1_);

	public static final native String IVolumeController_getName(long jarg1, IVolumeController jarg1_);

	/**
	 * The controller id comes back as a Java short, which holds values from -32768 to 32767.
	 */
	public static final native short IVolumeController_getID(long jarg1, IVolumeController jarg1_);

	public static final native boolean ImportMIDIFileCommand__Execute(long jarg1, ImportMIDIFileCommand jarg1_);

	public static final native long ImportMIDIFileCommand_SWIGUpcast(long jarg1);

	public static final native String ImportMIDIFileCommand_getLog(long jarg1, ImportMIDIFileCommand jarg1_);

	public static final native boolean LoadSampleAndPlacePieceCommand__Execute(long jarg1, LoadSampleAndPlacePieceCommand jarg1_);

	public static final native long LoadSampleAndPlacePieceCommand_SWIGUpcast(long jarg1);

	public static final native String LoadSampleAndPlacePieceCommand_getLog(long jarg1, LoadSampleAndPlacePieceCommand jarg1_);

	public static final native boolean LoadSampleCommand__Execute(long jarg1, LoadSampleCommand jarg1_);

	public static final native long LoadSampleCommand_SWIGUpcast(long jarg1);

	public static final native String LoadSampleCommand_getLog(long jarg1, LoadSampleCommand jarg1_);

	/**
	 * InRange takes two boolean arrays alongside its inputs. Native code can write into those
	 * arrays, so they must be allocated before the call and read after it.
	 */
	public static final native boolean InRange(long jarg1, long jarg1_, boolean[] jarg2, boolean[] jarg3, long jarg4, SamplePiece jarg4_);

	public static final native void InitPrefs();

	public static final native long Insert_GetParms(long jarg1, Insert jarg1_);

	/**
	 * Insert parameters are addressed by an int index across these calls. The name, unit, type,
	 * min/max, value label, display flag and setParmValue all take the same index.
	 */
	public static final native String Insert_getCurrentValueLabel(long jarg1, Insert jarg1_, int jarg2);

	public static final native boolean Insert_getDisplayOtherValue(long jarg1, Insert jarg1_, int jarg2);

	public static final native long Insert_getFxSendData(long jarg1, Insert jarg1_);

	/**
	 * getInOutVolume fills two caller-allocated double arrays for the given int, since a Java
	 * method cannot return two doubles.
	 */
	public static final native void Insert_getInOutVolume(long jarg1, Insert jarg1_, int jarg2, double[] jarg3, double[] jarg4);

	/**
	 * getLargeBlock takes a caller-allocated float array and an int. The array must exist before
	 * the call, because native code writes into memory supplied by Java rather than returning a
	 * new array.
	 */
	public static final native void Insert_getLargeBlock(long jarg1, Insert jarg1_, float[] jarg2, int jarg3);

	public static final native boolean Insert_getMute(long jarg1, Insert jarg1_);

	public static final native String Insert_getName(long jarg1, Insert jarg1_);

	public static final native int Insert_getNrOfPresets(long jarg1, Insert jarg1_);

	public static final native long Insert_getOtherValues(long jarg1, Insert jarg1_);

	/**
	 * Min and max come back through two one-slot arrays per call: a float pair or an int pair,
	 * since a Java method cannot return two primitives at once.
	 */
	public static final native void Insert_getParameterMinMaxFloat(long jarg1, Insert jarg1_, int jarg2, float[] jarg3, float[] jarg4);

	public static final native void Insert_getParameterMinMaxInt(long jarg1, Insert jarg1_, int jarg2, int[] jarg3, int[] jarg4);

	public static final native int Insert_getParameterType(long jarg1, Insert jarg1_, int jarg2);

	public static final native String Insert_getParmName(long jarg1, Insert jarg1_, int jarg2);

	/**
	 * Presets are read by int index, and getNrOfPresets gives the count to use as the bound.
	 */
	public static final native long Insert_getPreset(long jarg1, Insert jarg1_, int jarg2);

	public static final native long Insert_getSideChainConnectedInsert(long jarg1, Insert jarg1_);

	/**
	 * The side-chain track query returns an int and also fills two caller-allocated int arrays, so
	 * one call yields three values.
	 */
	public static final native int Insert_getSideChainConnectedTrackNr(long jarg1, Insert jarg1_, int[] jarg2, int[] jarg3);

	public static final native String Insert_getUnitName(long jarg1, Insert jarg1_, int jarg2);

	public static final native boolean Insert_hasSideChain(long jarg1, Insert jarg1_);

	public static final native boolean Insert_isSideChainActive(long jarg1, Insert jarg1_);

	public static final native void Insert_setMute(long jarg1, Insert jarg1_, boolean jarg2);

	/**
	 * Setting a parameter value returns a String rather than nothing, so a caller gets a text
	 * result back from the same call that changed the value.
	 */
	public static final native String Insert_setParmValue(long jarg1, Insert jarg1_, int jarg2, double jarg3);

	public static final native void Insert_setSideChainTarget(long jarg1, Insert jarg1_, int jarg2, long jarg3, Insert jarg3_);

	public static final native void Insert_setVisible(long jarg1, Insert jarg1_, boolean jarg2);

	/**
	 * Map iteration works on iterator addresses. begin and end give the bounds, isNot compares an
	 * iterator with end, getNextUnchecked returns the next iterator, and getKey and getValue read
	 * the current entry. delete_IntStringStringMapMap_Iterator is the matching free for such
	 * addresses.
	 */
	public static final native int IntStringStringMapMap_Iterator_getKey(long jarg1, IntStringStringMapMap.Iterator jarg1_);

	public static final native long IntStringStringMapMap_Iterator_getNextUnchecked(long jarg1, IntStringStringMapMap.Iterator jarg1_);

	public static final native long IntStringStringMapMap_Iterator_getValue(long jarg1, IntStringStringMapMap.Iterator jarg1_);

	public static final native boolean IntStringStringMapMap_Iterator_isNot(long jarg1, IntStringStringMapMap.Iterator jarg1_, long jarg2, IntStringStringMapMap.Iterator jarg2_);

	public static final native void IntStringStringMapMap_Iterator_setValue(long jarg1, IntStringStringMapMap.Iterator jarg1_, long jarg2, StringStringMap jarg2_);

	public static final native long IntStringStringMapMap_begin(long jarg1, IntStringStringMapMap jarg1_);

	public static final native void IntStringStringMapMap_clear(long jarg1, IntStringStringMapMap jarg1_);

	public static final native boolean IntStringStringMapMap_containsImpl(long jarg1, IntStringStringMapMap jarg1_, int jarg2);

	public static final native long IntStringStringMapMap_end(long jarg1, IntStringStringMapMap jarg1_);

	/**
	 * find returns an iterator address for an int key. Comparing it with the result of end through
	 * isNot tells whether the key was found; containsImpl answers the same question with a
	 * boolean.
	 */
	public static final native long IntStringStringMapMap_find(long jarg1, IntStringStringMapMap jarg1_, int jarg2);

	public static final native boolean IntStringStringMapMap_isEmpty(long jarg1, IntStringStringMapMap jarg1_);

	/**
	 * putUnchecked stores a StringStringMap value under an int key, and removeUnchecked removes by
	 * iterator rather than by key, so removing a key means calling find first.
	 */
	public static final native void IntStringStringMapMap_putUnchecked(long jarg1, IntStringStringMapMap jarg1_, int jarg2, long jarg3, StringStringMap jarg3_);

	public static final native void IntStringStringMapMap_removeUnchecked(long jarg1, IntStringStringMapMap jarg1_, long jarg2, IntStringStringMapMap.Iterator jarg2_);

	public static final native int IntStringStringMapMap_sizeImpl(long jarg1, IntStringStringMapMap jarg1_);

	/**
	 * IntVector is the integer list argument of several calls, such as
	 * AudioDeviceManager_createAndroidDevice, Project_setDecodeQuality,
	 * SFTrack_setGlobalDrumSounds and the ChangeDrumPatternSounds constructor.
	 */
	public static final native void IntVector_clear(long jarg1, IntVector jarg1_);

	public static final native void IntVector_doAdd__SWIG_0(long jarg1, IntVector jarg1_, int jarg2);

	public static final native void IntVector_doAdd__SWIG_1(long jarg1, IntVector jarg1_, int jarg2, int jarg3);

	public static final native int IntVector_doGet(long jarg1, IntVector jarg1_, int jarg2);

	public static final native int IntVector_doRemove(long jarg1, IntVector jarg1_, int jarg2);

	public static final native void IntVector_doRemoveRange(long jarg1, IntVector jarg1_, int jarg2, int jarg3);

	public static final native int IntVector_doSet(long jarg1, IntVector jarg1_, int jarg2, int jarg3);

	public static final native int IntVector_doSize(long jarg1, IntVector jarg1_);

	public static final native boolean IntVector_isEmpty(long jarg1, IntVector jarg1_);

	public static final native long InternalAudioDevice_SWIGUpcast(long jarg1);

	/**
	 * An internal device describes its source by a track number, a track UUID String and a bus
	 * flag, each read separately.
	 */
	public static final native int InternalAudioDevice_getFromTrack(long jarg1, InternalAudioDevice jarg1_);

	public static final native String InternalAudioDevice_getFromTrackUUID(long jarg1, InternalAudioDevice jarg1_);

	public static final native boolean InternalAudioDevice_isBus(long jarg1, InternalAudioDevice jarg1_);

	/**
	 * This free function returns a boolean, while Project_isAtLeastOneTrackArmedOrMonitoring
	 * further down returns a String, so the two results cannot be used the same way.
	 */
	public static final native boolean IsAtLeastOneTrackArmedOrMonitoring();

	public static final native boolean IsBlackNote(int jarg1);

	public static final native boolean IsFileAlreadyPresent(String jarg1);

	/**
	 * LinearTodB here and dBToLinear near the end of the class are the two directions of one
	 * conversion. PixelTodB and dBToPixel convert between an int drawing value and decibels.
	 */
	public static final native double LinearTodB(double jarg1);

	public static final native long LockParmRTAction_SWIGUpcast(long jarg1);

	/**
	 * Like ChangeArmStateRTAction_createInstance, this factory returns an address. After
	 * LockParmRTAction_SWIGUpcast, that address can be handed on as an RTAction.
	 */
	public static final native long LockParmRTAction_createInstance(long jarg1, Parm jarg1_);

	public static final native long LockToTempoModifierClient_SWIGUpcast(long jarg1);

	public static final native void LockToTempoModifierClient_calculate(long jarg1, LockToTempoModifierClient jarg1_);

	/**
	 * This cast takes a ModifierClient proxy and returns the address of the same object viewed as
	 * a LockToTempoModifierClient. A 0 result gives nothing to wrap.
	 */
	public static final native long LockToTempoModifierClient_cast(long jarg1, ModifierClient jarg1_);

	public static final native int LockToTempoModifierClient_getType(long jarg1, LockToTempoModifierClient jarg1_);

	public static final native void LockToTempoModifierClient_setType(long jarg1, LockToTempoModifierClient jarg1_, int jarg2);

	public static final native int LockToTempoModifierClient_getTempoLockFactor(long jarg1, LockToTempoModifierClient jarg1_);

	public static final native void LockToTempoModifierClient_setTempoLockFactor(long jarg1, LockToTempoModifierClient jarg1_, int jarg2);

	/**
	 * Every add, get, remove and set call on this list carries values as Java int, so each element
	 * must fit in the range -2147483648 to 2147483647.
	 */
	public static final native void LongVector_doAdd__SWIG_0(long jarg1, LongVector jarg1_, int jarg2);

	public static final native void LongVector_doAdd__SWIG_1(long jarg1, LongVector jarg1_, int jarg2, int jarg3);

	public static final native int LongVector_doRemove(long jarg1, LongVector jarg1_, int jarg2);

	public static final native int LongVector_doGet(long jarg1, LongVector jarg1_, int jarg2);

	public static final native int LongVector_doSet(long jarg1, LongVector jarg1_, int jarg2, int jarg3);

	public static final native int LongVector_doSize(long jarg1, LongVector jarg1_);

	public static final native boolean LongVector_isEmpty(long jarg1, LongVector jarg1_);

	public static final native void LongVector_clear(long jarg1, LongVector jarg1_);

	public static final native void LongVector_doRemoveRange(long jarg1, LongVector jarg1_, int jarg2, int jarg3);

	public static final native long LowtoneVirtualInstrument_SWIGUpcast(long jarg1);

	public static final native void LowtoneVirtualInstrument_removeEditor(long jarg1, LowtoneVirtualInstrument jarg1_);

	public static final native void LowtoneVirtualInstrument_showEditor(long jarg1, LowtoneVirtualInstrument jarg1_, Object jarg2, int jarg3, int jarg4, int jarg5, boolean jarg6);

	public static final native int LowtoneVirtualInstrument_getNrOfPresets();

	public static final native void LowtoneVirtualInstrument_setBase64EncodedProgramState(long jarg1, LowtoneVirtualInstrument jarg1_, String jarg2);

	public static final native String LowtoneVirtualInstrument_getBase64EncodedProgramState(long jarg1, LowtoneVirtualInstrument jarg1_);

	public static final native String LowtoneVirtualInstrument_getProgramChange();

	/**
	 * MIDIDeviceVector holds MidiDevice addresses. Each element comes back as a bare long to be
	 * wrapped by the caller.
	 */
	public static final native void MIDIDeviceVector_doAdd__SWIG_0(long jarg1, MIDIDeviceVector jarg1_, long jarg2, MidiDevice jarg2_);

	public static final native void MIDIDeviceVector_doAdd__SWIG_1(long jarg1, MIDIDeviceVector jarg1_, int jarg2, long jarg3, MidiDevice jarg3_);

	public static final native long MIDIDeviceVector_doRemove(long jarg1, MIDIDeviceVector jarg1_, int jarg2);

	public static final native long MIDIDeviceVector_doGet(long jarg1, MIDIDeviceVector jarg1_, int jarg2);

	public static final native long MIDIDeviceVector_doSet(long jarg1, MIDIDeviceVector jarg1_, int jarg2, long jarg3, MidiDevice jarg3_);

	public static final native int MIDIDeviceVector_doSize(long jarg1, MIDIDeviceVector jarg1_);

	public static final native boolean MIDIDeviceVector_isEmpty(long jarg1, MIDIDeviceVector jarg1_);

	public static final native void MIDIDeviceVector_clear(long jarg1, MIDIDeviceVector jarg1_);

	public static final native void MIDIDeviceVector_doRemoveRange(long jarg1, MIDIDeviceVector jarg1_, int jarg2, int jarg3);

	/**
	 * In this map both keys and values are MIDIEvent addresses, and getKey returns a long. The map
	 * is iterated the same way as the int-keyed map above, with begin, end, isNot and
	 * getNextUnchecked.
	 */
	public static final native long MIDIEventMap_Iterator_getNextUnchecked(long jarg1, MIDIEventMap.Iterator jarg1_);

	public static final native long MIDIEventMap_Iterator_getKey(long jarg1, MIDIEventMap.Iterator jarg1_);

	public static final native long MIDIEventMap_Iterator_getValue(long jarg1, MIDIEventMap.Iterator jarg1_);

	public static final native void MIDIEventMap_Iterator_setValue(long jarg1, MIDIEventMap.Iterator jarg1_, long jarg2, MIDIEvent jarg2_);

	public static final native boolean MIDIEventMap_Iterator_isNot(long jarg1, MIDIEventMap.Iterator jarg1_, long jarg2, MIDIEventMap.Iterator jarg2_);

	public static final native long MIDIEventMap_begin(long jarg1, MIDIEventMap jarg1_);

	public static final native long MIDIEventMap_end(long jarg1, MIDIEventMap jarg1_);

	public static final native boolean MIDIEventMap_containsImpl(long jarg1, MIDIEventMap jarg1_, long jarg2, MIDIEvent jarg2_);

	/**
	 * putUnchecked takes a key event and a value event, each as address plus proxy. A map filled
	 * this way is what new_ChangeMIDIEventsCommand takes.
	 */
	public static final native void MIDIEventMap_putUnchecked(long jarg1, MIDIEventMap jarg1_, long jarg2, MIDIEvent jarg2_, long jarg3, MIDIEvent jarg3_);

	public static final native long MIDIEventMap_find(long jarg1, MIDIEventMap jarg1_, long jarg2, MIDIEvent jarg2_);

	public static final native boolean MIDIEventMap_isEmpty(long jarg1, MIDIEventMap jarg1_);

	public static final native void MIDIEventMap_clear(long jarg1, MIDIEventMap jarg1_);

	public static final native void MIDIEventMap_removeUnchecked(long jarg1, MIDIEventMap jarg1_, long jarg2, MIDIEventMap.Iterator jarg2_);

	public static final native int MIDIEventMap_sizeImpl(long jarg1, MIDIEventMap jarg1_);

	/**
	 * MIDIEventPtrVector is the list type taken by the add, delete and move MIDI event commands
	 * and by MidiRegion_deleteMIDIEvents, setEventList and the setEvents value calls.
	 */
	public static final native void MIDIEventPtrVector_doAdd__SWIG_0(long jarg1, MIDIEventPtrVector jarg1_, long jarg2, MIDIEvent jarg2_);

	public static final native void MIDIEventPtrVector_doAdd__SWIG_1(long jarg1, MIDIEventPtrVector jarg1_, int jarg2, long jarg3, MIDIEvent jarg3_);

	public static final native long MIDIEventPtrVector_doRemove(long jarg1, MIDIEventPtrVector jarg1_, int jarg2);

	public static final native long MIDIEventPtrVector_doGet(long jarg1, MIDIEventPtrVector jarg1_, int jarg2);

	public static final native long MIDIEventPtrVector_doSet(long jarg1, MIDIEventPtrVector jarg1_, int jarg2, long jarg3, MIDIEvent jarg3_);

	public static final native int MIDIEventPtrVector_doSize(long jarg1, MIDIEventPtrVector jarg1_);

	public static final native boolean MIDIEventPtrVector_isEmpty(long jarg1, MIDIEventPtrVector jarg1_);

	public static final native void MIDIEventPtrVector_clear(long jarg1, MIDIEventPtrVector jarg1_);

	public static final native void MIDIEventPtrVector_doRemoveRange(long jarg1, MIDIEventPtrVector jarg1_, int jarg2, int jarg3);

	/**
	 * An event has readers for both beat and second times, for start, end and duration. Separate
	 * setters exist for beats and for seconds.
	 */
	public static final native double MIDIEvent_GetBeats(long jarg1, MIDIEvent jarg1_);

	public static final native void MIDIEvent_Move(long jarg1, MIDIEvent jarg1_, double jarg2);

	public static final native double MIDIEvent_GetSeconds(long jarg1, MIDIEvent jarg1_);

	public static final native double MIDIEvent_GetDuration(long jarg1, MIDIEvent jarg1_);

	public static final native double MIDIEvent_GetEndBeats(long jarg1, MIDIEvent jarg1_);

	public static final native double MIDIEvent_GetEndSeconds(long jarg1, MIDIEvent jarg1_);

	/**
	 * MIDI channel, status and data values come back as Java short. A Java byte would turn a
	 * status value of 200 into -56, while a short keeps it as 200.
	 */
	public static final native short MIDIEvent_GetMIDIChannel(long jarg1, MIDIEvent jarg1_);

	/**
	 * The note-on and note-off PmEvent addresses come out of the event separately. Each is read
	 * through the PmEvent field accessors after wrapping.
	 */
	public static final native long MIDIEvent_GetPmEvent(long jarg1, MIDIEvent jarg1_);

	public static final native long MIDIEvent_GetPmEventNoteOff(long jarg1, MIDIEvent jarg1_);

	public static final native int MIDIEvent_GetType(long jarg1, MIDIEvent jarg1_);

	public static final native short MIDIEvent_GetStatus(long jarg1, MIDIEvent jarg1_);

	public static final native short MIDIEvent_GetData1(long jarg1, MIDIEvent jarg1_);

	public static final native short MIDIEvent_GetData2(long jarg1, MIDIEvent jarg1_);

	public static final native void MIDIEvent_SetData1(long jarg1, MIDIEvent jarg1_, short jarg2);

	public static final native void MIDIEvent_SetData2(long jarg1, MIDIEvent jarg1_, short jarg2);

	public static final native void MIDIEvent_SetBeats(long jarg1, MIDIEvent jarg1_, double jarg2);

	public static final native void MIDIEvent_SetEndBeats(long jarg1, MIDIEvent jarg1_, double jarg2);

	public static final native void MIDIEvent_SetSeconds(long jarg1, MIDIEvent jarg1_, double jarg2);

	public static final native void MIDIEvent_SetEndSeconds(long jarg1, MIDIEvent jarg1_, double jarg2);

	public static final native boolean MIDIEvent_isEventInRange(long jarg1, MIDIEvent jarg1_, double jarg2, double jarg3);

	public static final native boolean MIDIEvent_getSelected(long jarg1, MIDIEvent jarg1_);

	/**
	 * Unlike isEventInRange, the note variant also fills two caller-allocated boolean arrays,
	 * giving two extra flags from one call.
	 */
	public static final native boolean MIDIEvent_isNoteEventInRange(long jarg1, MIDIEvent jarg1_, double jarg2, double jarg3, boolean[] jarg4, boolean[] jarg5);

	public static final native void MIDIEvent_transpose(long jarg1, MIDIEvent jarg1_, int jarg2);

	public static final native void MIDIEvent_setSelected(long jarg1, MIDIEvent jarg1_, boolean jarg2);

	/**
	 * The mapper filter exposes four short values for its note ranges. They are set together
	 * through SFBus_setMIDIMapperFilterFromValues, which takes four ints.
	 */
	public static final native short MIDIMapperFilter_getStartNoteIn(long jarg1, MIDIMapperFilter jarg1_);

	public static final native short MIDIMapperFilter_getEndNoteIn(long jarg1, MIDIMapperFilter jarg1_);

	public static final native short MIDIMapperFilter_getStartNoteOut(long jarg1, MIDIMapperFilter jarg1_);

	public static final native short MIDIMapperFilter_getEndNoteOut(long jarg1, MIDIMapperFilter jarg1_);

	public static final native void MarkerEntryVector_clear(long jarg1, MarkerEntryVector jarg1_);


  /**
   * MarkerEntryVector holds MarkerEntry addresses. Elements that are tempo markers can be viewed
   * as such through CastToTempoMarkerEntry.
   */
  public final static native void MarkerEntryVector_doAdd__SWIG_0(long jarg1, MarkerEntryVector jarg1_, long jarg2, MarkerEntry jarg2_);
  public final static native void MarkerEntryVector_doAdd__SWIG_1(long jarg1, MarkerEntryVector jarg1_, int jarg2, long jarg3, MarkerEntry jarg3_);
  public final static native long MarkerEntryVector_doGet(long jarg1, MarkerEntryVector jarg1_, int jarg2);
  public final static native long MarkerEntryVector_doRemove(long jarg1, MarkerEntryVector jarg1_, int jarg2);
  public final static native void MarkerEntryVector_doRemoveRange(long jarg1, MarkerEntryVector jarg1_, int jarg2, int jarg3);
  public final static native long MarkerEntryVector_doSet(long jarg1, MarkerEntryVector jarg1_, int jarg2, long jarg3, MarkerEntry jarg3_);
  public final static native int MarkerEntryVector_doSize(long jarg1, MarkerEntryVector jarg1_);
  public final static native boolean MarkerEntryVector_isEmpty(long jarg1, MarkerEntryVector jarg1_);
  /**
   * ID and Type have getters only, while Locked and Name can be both read and written through
   * their field accessors.
   */
  public final static native int MarkerEntry_ID_get(long jarg1, MarkerEntry jarg1_);
  public final static native boolean MarkerEntry_Locked_get(long jarg1, MarkerEntry jarg1_);
  public final static native void MarkerEntry_Locked_set(long jarg1, MarkerEntry jarg1_, boolean jarg2);
  public final static native String MarkerEntry_Name_get(long jarg1, MarkerEntry jarg1_);
  public final static native void MarkerEntry_Name_set(long jarg1, MarkerEntry jarg1_, String jarg2);
  public final static native int MarkerEntry_Type_get(long jarg1, MarkerEntry jarg1_);
  /**
   * A marker's time is read in beats as a double and in frames as an int. setTime takes both
   * values in one call, so the caller must convert them consistently before setting.
   */
  public final static native double MarkerEntry_getTimeBeats(long jarg1, MarkerEntry jarg1_);
  public final static native int MarkerEntry_getTimeFrames(long jarg1, MarkerEntry jarg1_);
  public final static native boolean MarkerEntry_getVisible(long jarg1, MarkerEntry jarg1_);
  public final static native void MarkerEntry_setTime(long jarg1, MarkerEntry jarg1_, int jarg2, double jarg3);
  public final static native void MarkerEntry_setVisible(long jarg1, MarkerEntry jarg1_, boolean jarg2);
  /**
   * AddLocator and AddMarker take long positional lists of ints and booleans ending in a String
   * name. Both return the new entry's address.
   */
  public final static native long Markers_AddLocator(long jarg1, Markers jarg1_, int jarg2, boolean jarg3, int jarg4, boolean jarg5, String jarg6);
  public final static native long Markers_AddMarker(long jarg1, Markers jarg1_, int jarg2, int jarg3, boolean jarg4, int jarg5, boolean jarg6, String jarg7);
  public final static native boolean Markers_AreLoopMarkersVisible(long jarg1, Markers jarg1_);
  public final static native void Markers_DeleteLocator(long jarg1, Markers jarg1_, long jarg2, MarkerEntry jarg2_);
  /**
   * The edit, loop and time markers are returned as MarkerEntry addresses that stay owned by
   * Markers. They must not be passed to delete_MarkerEntry.
   */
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
   * The allowed move range for a tempo marker comes back through two caller-allocated int arrays,
   * given in bars.
   */
  public final static native void Markers_getMoveRangeInBarsForTempoMarker(long jarg1, Markers jarg1_, long jarg2, TempoMarkerEntry jarg2_, int[] jarg3, int[] jarg4);
  public final static native double Markers_getPunchInTimeBeats(long jarg1, Markers jarg1_);
  public final static native int Markers_getPunchInTimeFrames(long jarg1, Markers jarg1_);
  public final static native double Markers_getPunchOutTimeBeats(long jarg1, Markers jarg1_);
  public final static native int Markers_getPunchOutTimeFrames(long jarg1, Markers jarg1_);
  public final static native long Markers_getTempoMarkers(long jarg1, Markers jarg1_);
  public final static native void Markers_recalcDerivedTempoMarkerValues(long jarg1, Markers jarg1_);
  /**
   * Both loop ends are set in one call, each as a frame count and a beat value, in the same
   * frames-plus-beats style as MarkerEntry_setTime.
   */
  public final static native void Markers_setLoopMarkersTimeFramesAndEnable(long jarg1, Markers jarg1_, int jarg2, int jarg3, double jarg4, double jarg5);
  /**
   * The punch-in and punch-out setters each take frames and beats together. They can be read back
   * in either unit through the matching getters above.
   */
  public final static native void Markers_setPunchInTime(long jarg1, Markers jarg1_, int jarg2, double jarg3);
  public final static native void Markers_setPunchOutTime(long jarg1, Markers jarg1_, int jarg2, double jarg3);
  public final static native long MergeAllMIDIRegionsCommand_SWIGUpcast(long jarg1);
  public final static native boolean MergeAllMIDIRegionsCommand__Execute(long jarg1, MergeAllMIDIRegionsCommand jarg1_);
  public final static native String MergeAllMIDIRegionsCommand_getLog(long jarg1, MergeAllMIDIRegionsCommand jarg1_);
  public final static native long MergeMIDIRegionsCommand_SWIGUpcast(long jarg1);
  public final static native boolean MergeMIDIRegionsCommand__Execute(long jarg1, MergeMIDIRegionsCommand jarg1_);
  public final static native String MergeMIDIRegionsCommand_getLog(long jarg1, MergeMIDIRegionsCommand jarg1_);
  /**
   * A MIDI bus hands out its mute, panning and volume parameters by address. Each is wrapped as
   * the matching Midi...Parm type and changed through its own SetValue overloads.
   */
  public final static native long MidiBus_GetMidiMuteParm(long jarg1, MidiBus jarg1_);
  public final static native long MidiBus_GetMidiPanningParm(long jarg1, MidiBus jarg1_);
  public final static native long MidiBus_GetMidiTrack(long jarg1, MidiBus jarg1_);
  public final static native long MidiBus_GetMidiVolumeParm(long jarg1, MidiBus jarg1_);
  public final static native long MidiBus_SWIGUpcast(long jarg1);
  public final static native String MidiDevice_GetName(long jarg1, MidiDevice jarg1_);
  public final static native void MidiDevice_SendMsgNow(long jarg1, MidiDevice jarg1_, long jarg2, PmEvent jarg2_);
  public final static native void MidiDevice_SetThruDevice(long jarg1, MidiDevice jarg1_, long jarg2, MidiDevice jarg2_);
  /**
   * Export takes a target file path and a TrackPtrVector and returns a boolean. The tracks to
   * export are collected into the vector beforehand.
   */
  public final static native boolean MidiExport_ConvertToMidiFile(long jarg1, MidiExport jarg1_, String jarg2, long jarg3, TrackPtrVector jarg3_);
  /**
   * Import takes a path, a TrackPtrVector, two booleans, an int and a double, and returns an
   * address. getNumberOfTracksFromMIDIFile reads a track count from the same kind of path.
   */
  public final static native long MidiImport_ConvertMidiFile(long jarg1, MidiImport jarg1_, String jarg2, long jarg3, TrackPtrVector jarg3_, boolean jarg4, boolean jarg5, int jarg6, double jarg7);
  public final static native int MidiImport_getNumberOfTracksFromMIDIFile(long jarg1, MidiImport jarg1_, String jarg2);
  public final static native long MidiMuteParm_SWIGUpcast(long jarg1);
  public final static native void MidiMuteParm_SetValue__SWIG_1(long jarg1, MidiMuteParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5);
  public final static native void MidiMuteParm_SetValue__SWIG_3(long jarg1, MidiMuteParm jarg1_, double jarg2, boolean jarg3);
  public final static native long MidiPanningParm_SWIGUpcast(long jarg1);
  public final static native void MidiPanningParm_SetValue__SWIG_1(long jarg1, MidiPanningParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5);
  public final static native void MidiPanningParm_SetValue__SWIG_3(long jarg1, MidiPanningParm jarg1_, double jarg2, boolean jarg3);
  /**
   * MidiRegionVector holds MidiRegion addresses. It is the list type taken by
   * new_ImportMIDIFileCommand.
   */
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
   * MidiRegion_FramesToBeats is static and takes only an int, so its result cannot depend on any
   * particular region.
   */
  public final static native double MidiRegion_FramesToBeats(int jarg1);
  public final static native long MidiRegion_SWIGUpcast(long jarg1);
  public final static native long MidiRegion_addEvent__SWIG_1(long jarg1, MidiRegion jarg1_, long jarg2, MIDIEvent jarg2_);
  public final static native boolean MidiRegion_checkEventsOutsideRegion(long jarg1, MidiRegion jarg1_);
  public final static native void MidiRegion_deleteEvent(long jarg1, MidiRegion jarg1_, long jarg2, MIDIEvent jarg2_);
  public final static native boolean MidiRegion_deleteMIDIEvents(long jarg1, MidiRegion jarg1_, long jarg2, MIDIEventPtrVector jarg2_);
  /**
   * These find calls take time bounds as doubles and return addresses of their results. Some forms
   * take extra doubles and ints beyond the bounds, and the NoChannel forms omit the channel
   * argument.
   */
  public final static native long MidiRegion_findCCEventsNoChannel(long jarg1, MidiRegion jarg1_, double jarg2, double jarg3, double jarg4, short jarg5);
  public final static native long MidiRegion_findDrumEventEpsilonNoEndTime(long jarg1, MidiRegion jarg1_, int jarg2, double jarg3, double jarg4, double jarg5, double jarg6);
  /**
   * getNextEventInRangeIter takes only the region, so the progress of a range search started by
   * findFirstEventInRangeIter must be kept inside the region between calls. Two interleaved
   * searches on one region would therefore share that state.
   */
  public final static native long MidiRegion_findFirstEventInRangeIter(long jarg1, MidiRegion jarg1_, double jarg2, double jarg3, boolean jarg4);
  public final static native long MidiRegion_findNoteEventEpsilonNoChannel(long jarg1, MidiRegion jarg1_, int jarg2, double jarg3, double jarg4, int jarg5, double jarg6, double jarg7);
  public final static native long MidiRegion_findNoteEventNoChannel(long jarg1, MidiRegion jarg1_, int jarg2, double jarg3);
  public final static native long MidiRegion_findNoteEventsNoChannel(long jarg1, MidiRegion jarg1_, double jarg2, double jarg3);
  public final static native long MidiRegion_findOtherEvents(long jarg1, MidiRegion jarg1_, double jarg2, double jarg3, double jarg4, int jarg5, short jarg6);
  public final static native long MidiRegion_findOtherEventsNoChannel(long jarg1, MidiRegion jarg1_, double jarg2, double jarg3, double jarg4, int jarg5);
  public final static native void MidiRegion_fitStartAndEndTime(long jarg1, MidiRegion jarg1_, boolean jarg2);
  /**
   * getAllEvents takes a boolean, while getAllSelectedEvents takes none. selectAllEvents and
   * unselectAllEvents change which events the second call returns.
   */
  public final static native long MidiRegion_getAllEvents(long jarg1, MidiRegion jarg1_, boolean jarg2);
  public final static native long MidiRegion_getAllSelectedEvents(long jarg1, MidiRegion jarg1_);
  public final static native long MidiRegion_getClipCopy(long jarg1, MidiRegion jarg1_, boolean jarg2);
  public final static native double MidiRegion_getEndTimeBeats(long jarg1, MidiRegion jarg1_);
  public final static native double MidiRegion_getLengthBeats(long jarg1, MidiRegion jarg1_);
  public final static native long MidiRegion_getNextEventInRangeIter(long jarg1, MidiRegion jarg1_);
  public final static native double MidiRegion_getRealEndTime(long jarg1, MidiRegion jarg1_);
  public final static native double MidiRegion_getStartTimeBeats(long jarg1, MidiRegion jarg1_);
  /**
   * A region's UID is a long. reserveMIDIRegionUID near the end of the class is the static call
   * that hands out such values.
   */
  public final static native long MidiRegion_getUID(long jarg1, MidiRegion jarg1_);
  public final static native long MidiRegion_lookUpEvent(long jarg1, MidiRegion jarg1_, long jarg2, MIDIEvent jarg2_);
  public final static native void MidiRegion_moveToBeats(long jarg1, MidiRegion jarg1_, double jarg2);
  public final static native void MidiRegion_moveToFrames(long jarg1, MidiRegion jarg1_, int jarg2);
  /**
   * offerEvent takes a PmEvent rather than a MIDIEvent, so raw input can be given to a region
   * without building a MIDIEvent first.
   */
  public final static native void MidiRegion_offerEvent__SWIG_0(long jarg1, MidiRegion jarg1_, long jarg2, PmEvent jarg2_);
  public final static native void MidiRegion_selectAllEvents(long jarg1, MidiRegion jarg1_);
  public final static native void MidiRegion_setEndTimeBeats(long jarg1, MidiRegion jarg1_, double jarg2);
  public final static native void MidiRegion_setEndTimeFrames(long jarg1, MidiRegion jarg1_, int jarg2);
  public final static native void MidiRegion_setEventList(long jarg1, MidiRegion jarg1_, long jarg2, MIDIEventPtrVector jarg2_);
  /**
   * These two calls take a list of events and one short value each. They are the batch form of
   * MIDIEvent_SetData1 and MIDIEvent_SetData2.
   */
  public final static native void MidiRegion_setEvents1stValue(long jarg1, MidiRegion jarg1_, long jarg2, MIDIEventPtrVector jarg2_, short jarg3);
  public final static native void MidiRegion_setEvents2ndValue(long jarg1, MidiRegion jarg1_, long jarg2, MIDIEventPtrVector jarg2_, short jarg3);
  public final static native void MidiRegion_setStartTimeBeats(long jarg1, MidiRegion jarg1_, double jarg2);
  public final static native void MidiRegion_setStartTimeFrames(long jarg1, MidiRegion jarg1_, int jarg2);
  public final static native void MidiRegion_setVelocityOfNote(long jarg1, MidiRegion jarg1_, int jarg2, int jarg3);
  public final static native void MidiRegion_sort(long jarg1, MidiRegion jarg1_);
  public final static native void MidiRegion_unselectAllEvents(long jarg1, MidiRegion jarg1_);
  /**
   * GetTopNote and GetBottomNote read the values that this call works out, so it should run after
   * the track's events change and before those getters are used.
   */
  public final static native void MidiTrack_CalculateTopAndBottomNote(long jarg1, MidiTrack jarg1_);
  public final static native int MidiTrack_EDIT_NOTE_EVENT_get();
  /**
   * The editor's event-type int is converted to a MIDI event type through this static call, rather
   * than being used directly where a MIDI type is expected.
   */
  public final static native int MidiTrack_EditEventTypeToMIDIEventType(int jarg1);
  /**
   * FindFirstEventInRange takes a list, a time range and a boolean, and returns an int rather than
   * an event address.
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
   * GetNoteName is static and works from an int note number and a boolean, so no track is needed.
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
  /**
   * addRegion has two overloads: one creates a region from two doubles and a long and returns its
   * address, the other adds an existing region passed by address plus proxy.
   */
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
  /**
   * Ghost tracks are exchanged as a StdStringVector. A separate flag, getGhostTracksAll and
   * setGhostTracksAll, sits alongside the list.
   */
  public final static native long MidiTrack_getGhostTracks(long jarg1, MidiTrack jarg1_);
  public final static native boolean MidiTrack_getGhostTracksAll(long jarg1, MidiTrack jarg1_);
  public final static native boolean MidiTrack_getIgnoreOtherMIDICCs(long jarg1, MidiTrack jarg1_);
  public final static native boolean MidiTrack_getIgnoreSustainPedal(long jarg1, MidiTrack jarg1_);
  public final static native boolean MidiTrack_getIgnoreVelocity(long jarg1, MidiTrack jarg1_);
  public final static native int MidiTrack_getInputMethod(long jarg1, MidiTrack jarg1_);
  public final static native int MidiTrack_getMidiChannelFilter(long jarg1, MidiTrack jarg1_);
  public final static native int MidiTrack_getMidiOutputChannelModifier(long jarg1, MidiTrack jarg1_);
  /**
   * Regions are read by int index, with getNrOfMidiRegions as the bound. getRegionNr gives the
   * index of a given region.
   */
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
  public final static native void MidiTrack_openGhostTrackSelectionDialog(long jarg1, MidiTrack jarg1_, Object jarg2);
  /**
   * There are two ways to take a region out of a track. removeRegionFromListWithoutDelete leaves
   * the region alive, so its address stays usable and the region must then be owned somewhere else
   * or freed with delete_MidiRegion.
   */
  public final static native void MidiTrack_removeRegion(long jarg1, MidiTrack jarg1_, long jarg2, MidiRegion jarg2_);
  public final static native void MidiTrack_removeRegionFromListWithoutDelete(long jarg1, MidiTrack jarg1_, long jarg2, MidiRegion jarg2_);
  public final static native void MidiTrack_setGhostTracks(long jarg1, MidiTrack jarg1_, long jarg2, StdStringVector jarg2_);
  public final static native void MidiTrack_setGhostTracksAll(long jarg1, MidiTrack jarg1_, boolean jarg2);
  public final static native void MidiTrack_setIgnoreOtherMIDICCs(long jarg1, MidiTrack jarg1_, boolean jarg2);
  public final static native void MidiTrack_setIgnoreSustainPedal(long jarg1, MidiTrack jarg1_, boolean jarg2);
  public final static native void MidiTrack_setIgnoreVelocity(long jarg1, MidiTrack jarg1_, boolean jarg2);
  /**
   * Key range and output velocity range are each set as an int pair in one call, but read back
   * through separate start and end getters.
   */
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
   * deserialize takes a Parm proxy and a StringStringMap, and serialize writes a ModifierClient
   * into a StringStringMap. The map is created beforehand with new_StringStringMap__SWIG_0 and
   * freed with delete_StringStringMap.
   */
  public final static native void ModifierClient_deserialize(long jarg1, Parm jarg1_, long jarg2, StringStringMap jarg2_);
  public final static native boolean ModifierClient_getInvert(long jarg1, ModifierClient jarg1_);
  public final static native float ModifierClient_getMax(long jarg1, ModifierClient jarg1_);
  public final static native float ModifierClient_getMin(long jarg1, ModifierClient jarg1_);
  public final static native long ModifierClient_getModifier(long jarg1, ModifierClient jarg1_);
  public final static native String ModifierClient_getName(long jarg1, ModifierClient jarg1_);
  public final static native void ModifierClient_serialize(long jarg1, ModifierClient jarg1_, long jarg2, StringStringMap jarg2_);
  public final static native void ModifierClient_setInvert(long jarg1, ModifierClient jarg1_, boolean jarg2);

	/**
	 * getModifierClient returns an address, which is 0 when there is no client. setModifier and
	 * deleteModifier further down change what this call can return.
	 */
	public final static native long Parm_getModifierClient(long jCPtr, Parm jarg1);
	public final static native void ModifierClient_setMax(long jCPtr, ModifierClient jarg1, float jarg2);
	public final static native void ModifierClient_setMin(long jCPtr, ModifierClient jarg1, float jarg2);
	/**
	 * getModifierType returns an int. The specific modifier view is obtained through casts such as
	 * ESDLFO_cast or LockToTempoModifierClient_cast.
	 */
	public final static native int Modifier_getModifierType(long jCPtr, Modifier jarg1);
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
	 * MultiChannelSplitter takes a file name and a StdStringVector and returns a boolean. The
	 * vector is created by the caller before the call.
	 */
	public final static native boolean MultiChannelSplitter(String jarg1, long jCPtr, StdStringVector jarg2);
	public final static native long MultiCutCommand_SWIGUpcast(long jCPtr);
	public final static native boolean MultiCutCommand__Execute(long jCPtr, MultiCutCommand jarg1);
	public final static native String MultiCutCommand_getLog(long jCPtr, MultiCutCommand jarg1);
	public final static native long PanningParm_SWIGUpcast(long jCPtr);
	public final static native void PanningParm_SetValue__SWIG_1(long jCPtr, PanningParm jarg1, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5);
	public final static native void PanningParm_SetValue__SWIG_3(long jCPtr, PanningParm jarg1, double jarg2, boolean jarg3);
	/**
	 * addParm registers a parameter, passed as address plus proxy, with the handler that
	 * Project_getParmMidiInHandler returns.
	 */
	public final static native void ParmMidiInHandler_addParm(long jCPtr, ParmMidiInHandler jarg1, long jCPtr3, Parm jarg2);
	/**
	 * ParmVector holds Parm addresses. It is what getters such as Bus_GetParmList, Insert_GetParms
	 * and VirtualInstrument_getParms are read into after wrapping.
	 */
	public final static native void ParmVector_clear(long jCPtr, ParmVector jarg1);
	public final static native void ParmVector_doAdd__SWIG_0(long jCPtr, ParmVector jarg1, long jCPtr3, Parm jarg2);
	public final static native void ParmVector_doAdd__SWIG_1(long jCPtr, ParmVector jarg1, int jarg2, long jCPtr3, Parm jarg3);
	public final static native long ParmVector_doGet(long jCPtr, ParmVector jarg1, int jarg2);
	public final static native long ParmVector_doRemove(long jCPtr, ParmVector jarg1, int jarg2);
	public final static native void ParmVector_doRemoveRange(long jCPtr, ParmVector jarg1, int jarg2, int jarg3);
	public final static native long ParmVector_doSet(long jCPtr, ParmVector jarg1, int jarg2, long jCPtr3, Parm jarg3);
	public final static native int ParmVector_doSize(long jCPtr, ParmVector jarg1);
	public final static native boolean ParmVector_isEmpty(long jCPtr, ParmVector jarg1);
	/**
	 * AddAutomationEntry takes two doubles and returns the new entry's address, while
	 * AddAutomationRecordingEntry returns nothing.
	 */
	public final static native long Parm_AddAutomationEntry(long jCPtr, Parm jarg1, double jarg2, double jarg3);
	public final static native void Parm_AddAutomationRecordingEntry(long jCPtr, Parm jarg1, double jarg2, double jarg3);
	public final static native long Parm_FindAutomationEvent(long jCPtr, Parm jarg1, double jarg2, double jarg3, double jarg4, double jarg5);
	/**
	 * GetIndexOfAutomationEntry returns an int index for an entry address. That index is the form
	 * RemoveEventEntryByIndex takes.
	 */
	public final static native int Parm_GetIndexOfAutomationEntry(long jCPtr, Parm jarg1, long jCPtr3, AutomationEntry jarg2);
	public final static native String Parm_GetName(long jCPtr, Parm jarg1);
	public final static native double Parm_GetValue(long jCPtr, Parm jarg1);
	public final static native void Parm_HandleAutoChange(long jCPtr, Parm jarg1, long jCPtr3, AutomationEntry jarg2, double jarg3, double jarg4);
	/**
	 * The parameter keeps a position among its automation entries. SetAutoIterator sets it by int,
	 * IncrementAutoIterator moves it on, and getAutoEntry and getCurrentAutoEntry read entries.
	 */
	public final static native void Parm_IncrementAutoIterator(long jCPtr, Parm jarg1);
	public final static native boolean Parm_IsSwitched(long jCPtr, Parm jarg1);
	public final static native boolean Parm_IsdB(long jCPtr, Parm jarg1);
	public final static native void Parm_RemoveEventEntryByIndex(long jCPtr, Parm jarg1, int jarg2);
	public final static native void Parm_SetAutoIterator(long jCPtr, Parm jarg1, int jarg2);
	/**
	 * These are the same default-argument overload pattern as on the other parameter classes: the
	 * three-flag and one-flag forms of SetValue.
	 */
	public final static native void Parm_SetValue__SWIG_1(long jCPtr, Parm jarg1, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5);
	public final static native void Parm_SetValue__SWIG_3(long jCPtr, Parm jarg1, double jarg2, boolean jarg3);
	public final static native void Parm_deleteModifier(long jCPtr, Parm jarg1);
	/**
	 * Two value families are exposed: getMin, getMax and getValue alongside getActualMinValue,
	 * getActualMaxValue and getActualValue, with setActualValue as the writer for the latter. A
	 * value read from one family should not be fed to the other family's setter.
	 */
	public final static native double Parm_getActualMaxValue(long jCPtr, Parm jarg1);
	public final static native double Parm_getActualMinValue(long jCPtr, Parm jarg1);
	public final static native double Parm_getActualValue(long jCPtr, Parm jarg1);
	public final static native long Parm_getAutoEntry(long jCPtr, Parm jarg1);
	public final static native long Parm_getCurrentAutoEntry(long jCPtr, Parm jarg1);
	public final static native double Parm_getDefaultValue(long jCPtr, Parm jarg1);
	public final static native boolean Parm_getDisplay(long jCPtr, Parm jarg1);
	public final static native double Parm_getExp(long jCPtr, Parm jarg1);
	public final static native long Parm_getInsert(long jCPtr, Parm jarg1);
	/**
	 * MIDI control of a parameter is described by a channel, an event type, a first value and a
	 * start and end value. Each has its own getter and setter.
	 */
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
	 * setActualValue takes four adjacent booleans after the value, so they must be passed in the
	 * native order.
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
	/**
	 * Apart from CompositeCommand, PasteCommand is the only command here with its own Undo
	 * binding. verifyIfPasteIsPossible is static and can be asked before any PasteCommand is
	 * built.
	 */
	public final static native long PasteCommand_SWIGUpcast(long jCPtr);
	public final static native boolean PasteCommand_Undo(long jCPtr, PasteCommand jarg1);
	public final static native boolean PasteCommand__Execute(long jCPtr, PasteCommand jarg1);
	public final static native String PasteCommand_getLog(long jCPtr, PasteCommand jarg1);
	public final static native boolean PasteCommand_verifyIfPasteIsPossible(int jarg1, boolean jarg2);
	public final static native double PixelTodB(int jarg1, int jarg2);
	/**
	 * The PmEvent message can be read and written, while the timestamp has only a setter here.
	 * SecondsToPmTimestamp returns an int that fits that setter.
	 */
	public final static native int PmEvent_message_get(long jCPtr, PmEvent jarg1);
	public final static native void PmEvent_message_set(long jCPtr, PmEvent jarg1, int jarg2);
	public final static native void PmEvent_timestamp_set(long jCPtr, PmEvent jarg1, int jarg2);
	public final static native long PostMIDIRecordCommand_SWIGUpcast(long jCPtr);
	public final static native boolean PostMIDIRecordCommand__Execute(long jCPtr, PostMIDIRecordCommand jarg1);
	public final static native String PostMIDIRecordCommand_getLog(long jCPtr, PostMIDIRecordCommand jarg1);
	/**
	 * These two are static, so the flag set here and the result read by wasMidiRecorded are shared
	 * by every PostMIDIRecordCommand rather than held per instance.
	 */
	public final static native void PostMIDIRecordCommand_m_createNewMidiRegion_set(boolean jarg1);
	public final static native boolean PostMIDIRecordCommand_wasMidiRecorded();
	public final static native long PostRecordCommand_SWIGUpcast(long jCPtr);
	public final static native boolean PostRecordCommand__Execute(long jCPtr, PostRecordCommand jarg1);
	/**
	 * deleteFailedRecordings and wasAudioRecorded are static, so they act on state shared across
	 * all PostRecordCommand instances.
	 */
	public final static native void PostRecordCommand_deleteFailedRecordings();
	public final static native String PostRecordCommand_getLog(long jCPtr, PostRecordCommand jarg1);
	public final static native boolean PostRecordCommand_wasAudioRecorded();
	public final static native boolean PrepareWAVFile(String jarg1, int jarg2, int jarg3);
	/**
	 * A preset is a name, a FloatVector of values and an IntStringStringMapMap of modifier
	 * settings, each with a field getter and setter. getNewPreset is a static factory returning an
	 * address.
	 */
	public final static native long Preset_getNewPreset();
	public final static native long Preset_m_modifierMap_get(long jCPtr, Preset jarg1);
	public final static native void Preset_m_modifierMap_set(long jCPtr, Preset jarg1, long jCPtr3, IntStringStringMapMap jarg2);
	public final static native String Preset_m_presetName_get(long jCPtr, Preset jarg1);
	public final static native void Preset_m_presetName_set(long jCPtr, Preset jarg1, String jarg2);
	public final static native long Preset_m_presetValues_get(long jCPtr, Preset jarg1);
	public final static native void Preset_m_presetValues_set(long jCPtr, Preset jarg1, long jCPtr3, FloatVector jarg2);

    /**
     * The project hands out its Transport and Automation objects by address. The Transport_ and
     * Automation_ bindings take those addresses as their first argument.
     */
    public final static native long Project_getTransport(long cPtr, Project jarg1);
	public final static native long Project_getAutomation(long cPtr, Project jarg1);
	/**
	 * Sample lookups return addresses, where 0 means no such sample. GetFirstSample and
	 * GetLastSample give the ends of the project's sample list.
	 */
	public final static native long Project_FindSampleByName(long cPtr, Project jarg1, String jarg2);
	public final static native long Project_GetFirstSample(long cPtr, Project jarg1);
	public final static native long Project_GetLastSample(long cPtr, Project jarg1);
	public final static native long Project_GetUsedSamples(long cPtr, Project jarg1);
	/**
	 * Project_NO_GRID_get reads a native constant. It is compared against the grid option ints
	 * returned by getGridOption and getPianoRollGridOption.
	 */
	public final static native int Project_NO_GRID_get();
	public final static native void Project_RemoveSampleByFileName(long cPtr, Project jarg1, String jarg2);
	public final static native void Project_RemoveSampleFromList(long cPtr, Project jarg1, long jCPtr3, Sample jarg2);
	public final static native void Project_SetNewDirectoryForSamples(long cPtr, Project jarg1, String jarg2, String jarg3);
	/**
	 * UUIDToTrack maps a String back to a track address. A 0 result means no track matched, so it
	 * must be checked before wrapping.
	 */
	public final static native long Project_UUIDToTrack(long cPtr, Project jarg1, String jarg2);
	public final static native long Project_addAudioTrack(long cPtr, Project jarg1);
	public final static native void Project_allocateCache(long cPtr, Project jarg1);
	public final static native void Project_clearClipBoard(long cPtr, Project jarg1, boolean jarg2);
	/**
	 * createMIDITrackFromSFTrack returns a new track's address. convertMIDIToSFTrack, further
	 * down, goes in the other direction by track number.
	 */
	public final static native long Project_createMIDITrackFromSFTrack(long cPtr, Project jarg1, long jCPtr3, SFTrack jarg2);
	/**
	 * createNewAudioBus returns an address, while deleteAudioBus takes the bus address alone with
	 * no proxy. After deletion, any AudioBus wrapper still holding that address must not be used.
	 */
	public final static native long Project_createNewAudioBus(long cPtr, Project jarg1, boolean jarg2);
	public final static native void Project_deleteAudioBus(long cPtr, Project jarg1, long jCPtr3);
	public final static native int Project_findTrackNrByClip(long cPtr, Project jarg1, long jCPtr3, Clip jarg2);
	/**
	 * freezeTrack and unfreezeTrack both take a TimeLineDisplayWrapper proxy plus ints, so a
	 * display wrapper must exist before either is called.
	 */
	public final static native void Project_freezeTrack(long cPtr, Project jarg1, long jCPtr3, TimeLineDisplayWrapper jarg2, int jarg3, int jarg4);
	public final static native long Project_getAudioTrack(long cPtr, Project jarg1, int jarg2, boolean jarg3);
	public final static native long Project_getBusByNumberIncludingGroups(long cPtr, Project jarg1, int jarg2);
	public final static native long Project_getChangeManager(long cPtr, Project jarg1);
	/**
	 * The clipboard length is read both in beats and in frames, and setClipBoardLength sets both
	 * at once from an int and a double.
	 */
	public final static native double Project_getClipBoardLengthBeats(long cPtr, Project jarg1);
	public final static native int Project_getClipBoardLengthFrames(long cPtr, Project jarg1);
	public final static native long Project_getClipboardTracks(long cPtr, Project jarg1);
	public final static native boolean Project_getCountInMuteState(long cPtr, Project jarg1);
	public final static native boolean Project_getCountInState(long cPtr, Project jarg1);
	public final static native int Project_getCountInTimeOption(long cPtr, Project jarg1);
	public final static native double Project_getDynamicPianoRollGridSeconds(long cPtr, Project jarg1);
	public final static native int Project_getGridOption(long cPtr, Project jarg1);
	public final static native int Project_getGridSize(long cPtr, Project jarg1);
	/**
	 * Grid size in beats depends on a TempoMarkerEntry as well as the int option, so the same
	 * option can give different beat sizes under different tempo segments.
	 */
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
	 * getSecondsPerGridLine returns a double and also fills a caller-allocated int array, giving a
	 * second result from the same call.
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
	/**
	 * isPaidEffectPresent and isPaidEffectPresentOnTrack return a String rather than a boolean.
	 */
	public final static native boolean Project_isEffectAlreadyPresentOnOtherTrack(long cPtr, Project jarg1, String jarg2, int jarg3);
	public final static native boolean Project_isMetronomeModeOn(long cPtr, Project jarg1);
	public final static native String Project_isPaidEffectPresent(long cPtr, Project jarg1);
	public final static native String Project_isPaidEffectPresentOnTrack(long cPtr, Project jarg1, int jarg2);
	/**
	 * These two export calls form a pair taking the same int. A prepare call should be matched by
	 * restoreSinkForExportStem with the same value.
	 */
	public final static native void Project_prepareSinkForExportStem(long cPtr, Project jarg1, int jarg2);
	public final static native void Project_restoreSinkForExportStem(long cPtr, Project jarg1, int jarg2);
	public final static native void Project_rethinkGraphicsFiles(long cPtr, Project jarg1, Object jarg2);
	public final static native void Project_rethinkMidiConnections(long cPtr, Project jarg1, boolean jarg2, boolean jarg3);
	public final static native void Project_setClipBoardLength(long cPtr, Project jarg1, int jarg2, double jarg3);
	public final static native void Project_setCountInMuteState(long cPtr, Project jarg1, boolean jarg2);
	public final static native void Project_setCountInState(long cPtr, Project jarg1, boolean jarg2);
	public final static native void Project_setCountInTimeOption(long cPtr, Project jarg1, int jarg2);
	/**
	 * setExtraSnapToGridValues takes a LongVector, whose elements cross as Java int, so each value
	 * must fit in 32 bits.
	 */
	public final static native void Project_setDecodeQuality(long cPtr, Project jarg1, long jCPtr3, IntVector jarg2);
	public final static native void Project_setDynamicPianoRollGridSeconds(long cPtr, Project jarg1, double jarg2);
	public final static native void Project_setExtraSnapToGridValues(long cPtr, Project jarg1, long jCPtr3, LongVector jarg2);
	public final static native void Project_setGridOption(long cPtr, Project jarg1, int jarg2);
	public final static native void Project_setGridSize(long cPtr, Project jarg1, int jarg2);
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
	 * setSoloRealTime takes the boolean before the bus, which is passed as address plus proxy.
	 */
	public final static native void Project_setSoloRealTime(long cPtr, Project jarg1, boolean jarg2, long jCPtr3, Bus jarg2_);
	public final static native void Project_setTempo(long cPtr, Project jarg1, double jarg2);
	/**
	 * The snap calls differ in units: snapToBars, snapToGridSeconds and snapToPianoRollGridSeconds
	 * work on doubles, while snapToGrid takes and returns int values together with a Clip.
	 */
	public final static native double Project_snapToBars(long cPtr, Project jarg1, double jarg2, boolean jarg3);
	public final static native int Project_snapToGrid(long cPtr, Project jarg1, int jarg2, int jarg3, long jCPtr3, Clip jarg3_);
	public final static native double Project_snapToGridSeconds(long cPtr, Project jarg1, double jarg2, int jarg3);
	public final static native double Project_snapToPianoRollGridSeconds(long cPtr, Project jarg1, double jarg2);
	public final static native void Project_turnOffAllMute(long cPtr, Project jarg1);
	public final static native void Project_turnOffAllSolo(long cPtr, Project jarg1);
	public final static native void Project_unfreezeTrack(long cPtr, Project jarg1, long jCPtr3, TimeLineDisplayWrapper jarg2, int jarg3);
	public final static native void Project_copySelectedMIDIEventsToClipboard(long jCPtr, Project jarg1, long jCPtr3, MIDIEventPtrVector jarg2, double jarg3, int jarg4);
	public final static native void Project_convertMIDIToSFTrack(long jCPtr, Project jarg1, int jarg2);
	/**
	 * The elements here are RemoteControlSetup.RTAction, the nested class, not the top-level
	 * RTAction taken by ChangeManager_addRTAction. The two types have separate frees:
	 * delete_RemoteControlSetup_RTAction and delete_RTAction.
	 */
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
	 * Two arguments are named as native pointers but travel as bare longs without proxies, so
	 * nothing in this call keeps their Java wrappers reachable. The caller must hold those
	 * wrappers until the call returns.
	 */
	public final static native boolean RangeToDisk(String jarg1, int jarg2, long jCPtr3, long jCPtr4, boolean jarg3, String jarg4, int jarg5);
	public final static native long RealCompositeCommand_SWIGUpcast(long jCPtr);
	public final static native boolean RealCompositeCommand__Execute(long jCPtr, RealCompositeCommand jarg1);
	public final static native String RealCompositeCommand_getLog(long jCPtr, RealCompositeCommand jarg1);
	/**
	 * Regionize takes a piece, three floats and a boolean, and returns nothing, so its effect can
	 * only be seen through the piece and track afterwards.
	 */
	public final static native void Regionize(long jCPtr, SamplePiece jarg1, float jarg2, float jarg3, float jarg4, boolean jarg5);
	public final static native long RelocateClipsCommand_SWIGUpcast(long jCPtr);
	public final static native boolean RelocateClipsCommand__Execute(long jCPtr, RelocateClipsCommand jarg1);
	public final static native String RelocateClipsCommand_getLog(long jCPtr, RelocateClipsCommand jarg1);
	public final static native void RelocateClipsCommand_setCopySelectedState(long jCPtr, RelocateClipsCommand jarg1, boolean jarg2);
	/**
	 * Each remote action has a CC number that can be read and written, and a name that can only be
	 * read.
	 */
	public final static native int RemoteControlSetup_RTAction_m_cc_get(long jCPtr, RemoteControlSetup.RTAction jarg1);
	public final static native void RemoteControlSetup_RTAction_m_cc_set(long jCPtr, RemoteControlSetup.RTAction jarg1, int jarg2);
	public final static native String RemoteControlSetup_RTAction_m_name_get(long jCPtr, RemoteControlSetup.RTAction jarg1);
	/**
	 * RemoteControlSetup objects come from two static calls, createInstance and load, which both
	 * take a String and return an address. save writes the setup back under a String with a
	 * boolean.
	 */
	public final static native boolean RemoteControlSetup_armToggles(long jCPtr, RemoteControlSetup jarg1);
	public final static native void RemoteControlSetup_associateMidiInputDevice(long jCPtr, RemoteControlSetup jarg1, long jCPtr3, MidiDevice jarg2);
	public final static native void RemoteControlSetup_associateMidiOutputDevice(long jCPtr, RemoteControlSetup jarg1, long jCPtr3, MidiDevice jarg2);
	public final static native long RemoteControlSetup_createInstance(String jarg1);
	/**
	 * The boolean picks which of two bank sizes is read, and setBankSize takes the same boolean,
	 * so a get and set meant for the same bank size must pass the same flag.
	 */
	public final static native int RemoteControlSetup_getBankSize(long jCPtr, RemoteControlSetup jarg1, boolean jarg2);
	/**
	 * The bus, command, instrument and track action lists each come back as an RTActionVector
	 * address.
	 */
	public final static native long RemoteControlSetup_getBusActions(long jCPtr, RemoteControlSetup jarg1);
	public final static native int RemoteControlSetup_getCCNrForSwitchingBetweenTracksAndBusses(long jCPtr, RemoteControlSetup jarg1);
	public final static native int RemoteControlSetup_getChannelIncreaseMethod(long jCPtr, RemoteControlSetup jarg1);
	public final static native long RemoteControlSetup_getCommandActions(long jCPtr, RemoteControlSetup jarg1);
	public final static native String RemoteControlSetup_getFileName(long jCPtr, RemoteControlSetup jarg1);
	public final static native long RemoteControlSetup_getInstrumentActions(long jCPtr, RemoteControlSetup jarg1);

  public final static native long RemoteControlSetup_getTrackActions(long jarg1, RemoteControlSetup jarg1_);
  public final static native String RemoteControlSetup_getPreferredInputDeviceName(long jarg1, RemoteControlSetup jarg1_);
  public final static native String RemoteControlSetup_getPreferredOutputDeviceName(long jarg1, RemoteControlSetup jarg1_);
  public final static native long RemoteControlSetup_load(String jarg1);
  public final static native boolean RemoteControlSetup_save(long jarg1, RemoteControlSetup jarg1_, String jarg2, boolean jarg3);
  /**
   * setCCNr takes three ints with no names to tell them apart, so the native argument order must
   * be followed.
   */
  public final static native void RemoteControlSetup_setCCNr(long jarg1, RemoteControlSetup jarg1_, int jarg2, int jarg3, int jarg4);
  public final static native void RemoteControlSetup_setBankSize(long jarg1, RemoteControlSetup jarg1_, boolean jarg2, int jarg3);
  public final static native void RemoteControlSetup_setChannelIncreaseMethod(long jarg1, RemoteControlSetup jarg1_, int jarg2);
  public final static native void RemoteControlSetup_setPreferredInputAndOutputDevice(long jarg1, RemoteControlSetup jarg1_, String jarg2, String jarg3);
  /**
   * Feedback can be sent for everything or for one int pair and a bus. setSendParmFeedback and
   * getSendParmFeedback hold the on/off state.
   */
  public final static native void RemoteControlSetup_sendAllParmFeedback(long jarg1, RemoteControlSetup jarg1_);
  public final static native void RemoteControlSetup_sendParmFeedback(long jarg1, RemoteControlSetup jarg1_, int jarg2, int jarg3, long jarg4, Bus jarg4_);
  public final static native void RemoteControlSetup_setArmToggles(long jarg1, RemoteControlSetup jarg1_, boolean jarg2);
  public final static native void RemoteControlSetup_setSendParmFeedback(long jarg1, RemoteControlSetup jarg1_, boolean jarg2);
  public final static native boolean RemoteControlSetup_getSendParmFeedback(long jarg1, RemoteControlSetup jarg1_);
  public final static native void RemoteControlSetup_setPlayTriggersOn127Only(long jarg1, RemoteControlSetup jarg1_, boolean jarg2);
  public final static native void RemoteControlSetup_setSwitchBetweenTracksAndBussesWithCC(long jarg1, RemoteControlSetup jarg1_, boolean jarg2);
  public final static native boolean RemoteControlSetup_getSwitchBetweenTracksAndBussesWithCC(long jarg1, RemoteControlSetup jarg1_);
  public final static native boolean RemoteControlSetup_getPlayTriggersOn127Only(long jarg1, RemoteControlSetup jarg1_);
  public final static native void RemoteControlSetup_setCCNrForSwitchingBetweenTracksAndBusses(long jarg1, RemoteControlSetup jarg1_, int jarg2);
  /**
   * RemovePieceCommand, RemoveMultiDrumLaneCommand, RepeatMIDIRegionCommand and RepeatPieceCommand
   * each follow the same upcast, _Execute and getLog pattern.
   */
  public final static native long RemovePieceCommand_SWIGUpcast(long jarg1);
  public final static native boolean RemovePieceCommand__Execute(long jarg1, RemovePieceCommand jarg1_);
  public final static native String RemovePieceCommand_getLog(long jarg1, RemovePieceCommand jarg1_);
  public final static native long RemoveMultiDrumLaneCommand_SWIGUpcast(long jarg1);
  public final static native boolean RemoveMultiDrumLaneCommand__Execute(long jarg1, RemoveMultiDrumLaneCommand jarg1_);
  public final static native String RemoveMultiDrumLaneCommand_getLog(long jarg1, RemoveMultiDrumLaneCommand jarg1_);
  public final static native long RepeatMIDIRegionCommand_SWIGUpcast(long jarg1);
  public final static native boolean RepeatMIDIRegionCommand__Execute(long jarg1, RepeatMIDIRegionCommand jarg1_);
  public final static native String RepeatMIDIRegionCommand_getLog(long jarg1, RepeatMIDIRegionCommand jarg1_);
  public final static native long RepeatPieceCommand_SWIGUpcast(long jarg1);
  public final static native boolean RepeatPieceCommand__Execute(long jarg1, RepeatPieceCommand jarg1_);
  public final static native String RepeatPieceCommand_getLog(long jarg1, RepeatPieceCommand jarg1_);
  /**
   * Unlike the map iterators, incrementUnchecked advances this iterator in place and returns
   * nothing. derefUnchecked reads the Sample address at the current position.
   */
  public final static native long SampleSet_Iterator_derefUnchecked(long jarg1, SampleSet.Iterator jarg1_);
  public final static native void SampleSet_Iterator_incrementUnchecked(long jarg1, SampleSet.Iterator jarg1_);
  public final static native boolean SampleSet_Iterator_isNot(long jarg1, SampleSet.Iterator jarg1_, long jarg2, SampleSet.Iterator jarg2_);
  public final static native long SampleSet_begin(long jarg1, SampleSet jarg1_);
  public final static native long SampleSet_end(long jarg1, SampleSet jarg1_);
  public final static native void SampleSet_clear(long jarg1, SampleSet jarg1_);
  public final static native int SampleSet_sizeImpl(long jarg1, SampleSet jarg1_);
  public final static native boolean SampleSet_isEmpty(long jarg1, SampleSet jarg1_);
  /**
   * containsImpl, addImpl and removeImpl each take a Sample and return a boolean. Being a set, it
   * reports a duplicate add through that boolean rather than storing the sample twice.
   */
  public final static native boolean SampleSet_containsImpl(long jarg1, SampleSet jarg1_, long jarg2, Sample jarg2_);
  public final static native boolean SampleSet_addImpl(long jarg1, SampleSet jarg1_, long jarg2, Sample jarg2_);
  public final static native boolean SampleSet_removeImpl(long jarg1, SampleSet jarg1_, long jarg2, Sample jarg2_);
  /**
   * Next and Ref are read-only links. Together with AudioTrack_getFirstSample they let a caller
   * step from one piece to the next, with a 0 address meaning there is no further piece.
   */
  public final static native long SamplePiece_Next_get(long jarg1, SamplePiece jarg1_);
  public final static native long SamplePiece_Ref_get(long jarg1, SamplePiece jarg1_);
  public final static native int SamplePiece_Channel_get(long jarg1, SamplePiece jarg1_);
  public final static native void SamplePiece_Channel_set(long jarg1, SamplePiece jarg1_, int jarg2);
  public final static native long SamplePiece_SWIGUpcast(long jarg1);
  /**
   * The offset is an int, while the begin and end positions in the sample are long. Their setters
   * take a boolean after the value.
   */
  public final static native int SamplePiece_getOffsetFrames(long jarg1, SamplePiece jarg1_);
  public final static native long SamplePiece_getBeginInSampleFrames(long jarg1, SamplePiece jarg1_);
  public final static native void SamplePiece_setBeginInSampleFrames(long jarg1, SamplePiece jarg1_, long jarg2, boolean jarg3);
  public final static native long SamplePiece_getEndInSampleFrames(long jarg1, SamplePiece jarg1_);
  public final static native void SamplePiece_setEndInSampleFrames(long jarg1, SamplePiece jarg1_, long jarg2, boolean jarg3);
  public final static native long SamplePiece_getVocalTuneStudio(long jarg1, SamplePiece jarg1_);
  public final static native void SamplePiece_setVocalTuneStudio(long jarg1, SamplePiece jarg1_, long jarg2, VocalTuneStudio jarg2_);
  /**
   * Sample fields are exposed with getters only, mixing long and int types. Sample_getLengthFrames
   * returns int even though OrigOffsetFrames is a long.
   */
  public final static native long Sample_Next_get(long jarg1, Sample jarg1_);
  public final static native long Sample_OrigOffsetFrames_get(long jarg1, Sample jarg1_);
  public final static native int Sample_SampleRate_get(long jarg1, Sample jarg1_);
  public final static native int Sample_PCGFactor_get(long jarg1, Sample jarg1_);
  public final static native int Sample_AantalPixelsPCG_get(long jarg1, Sample jarg1_);
  public final static native boolean Sample_PCGDataNeedsResize_get(long jarg1, Sample jarg1_);
  public final static native int Sample_Tracks_get(long jarg1, Sample jarg1_);
  /**
   * getFileName returns an address rather than a String, while getOnlyFileName returns a String
   * directly.
   */
  public final static native long Sample_getFileName(long jarg1, Sample jarg1_);
  public final static native String Sample_getOnlyFileName(long jarg1, Sample jarg1_);
  public final static native boolean Sample_IsGraphicalSampleDataCalculated(long jarg1, Sample jarg1_);
  public final static native int Sample_getLengthFrames(long jarg1, Sample jarg1_);
  /**
   * These setters take no object argument, so they change native global state shared by every
   * caller.
   */
  public final static native void SetSampleBufferSize(int jarg1);
  public final static native void SetRecFileType(String jarg1);
  public final static native void SetRecResolution(long jarg1, long jarg2);
  public final static native void SetDiskBufferSize(int jarg1);
  public final static native void SetRecordBufferSizeFrames(int jarg1);
  public final static native void SetSeconds(double jarg1, boolean jarg2, boolean jarg3);
  public final static native void SetKey(int jarg1);
  /**
   * SecondsToFrames returns a long. Narrowing it with an (int) cast keeps only the low 32 bits, so
   * 2147483648L becomes -2147483648 and a caller must range-check before passing it to an int
   * frame parameter.
   */
  public final static native long SecondsToFrames(double jarg1);
  public final static native int SecondsToPmTimestamp(double jarg1);
  /**
   * isMultiDrumTrack returns a boolean. The switchType calls below move a track between
   * instrument, drum pattern and multi-drum pattern forms.
   */
  public final static native boolean SFTrack_isMultiDrumTrack(long jarg1, SFTrack jarg1_);
  public final static native long SFTrack_getFrozenEffectNames(long jarg1, SFTrack jarg1_);
  public final static native void SFTrack_addMultiBus(long jarg1, SFTrack jarg1_);
  public final static native long SFTrack_getMultiBusses(long jarg1, SFTrack jarg1_);
  public final static native long SFTrack_SWIGUpcast(long jarg1);
  public final static native void SFTrack_findAndRemovePC(long jarg1, SFTrack jarg1_);
  /**
   * getNewSourceNoteNumber returns a short chosen natively, based on the boolean passed in.
   */
  public final static native short SFTrack_getNewSourceNoteNumber(long jarg1, SFTrack jarg1_, boolean jarg2);
  public final static native void SFTrack_sendEventNow(long jarg1, SFTrack jarg1_, long jarg2, PmEvent jarg2_);
  public final static native void SFTrack_switchTypeToDrumPattern(long jarg1, SFTrack jarg1_);
  public final static native void SFTrack_switchTypeToMultiDrumPattern(long jarg1, SFTrack jarg1_, boolean jarg2, int jarg3);
  /**
   * Drum pad sounds and velocities are addressed by an int index. Setters take the index and the
   * new int value, and getters take the index alone.
   */
  public final static native void SFTrack_changeDrumPadSound(long jarg1, SFTrack jarg1_, int jarg2, int jarg3);
  public final static native void SFTrack_setDrumPadVelocity(long jarg1, SFTrack jarg1_, int jarg2, int jarg3);
  public final static native int SFTrack_getDrumPadVelocity(long jarg1, SFTrack jarg1_, int jarg2);
  public final static native void SFTrack_setDrumPatternResolution(long jarg1, SFTrack jarg1_, int jarg2, boolean jarg3);
  public final static native int SFTrack_getDrumPatternResolution(long jarg1, SFTrack jarg1_);
  public final static native long SFTrack_getDrumPadsSoundNumbers(long jarg1, SFTrack jarg1_);
  public final static native long SFTrack_getDrumPatternSoundNumbers(long jarg1, SFTrack jarg1_);
  public final static native long SFTrack_getDrumPatternVelocities(long jarg1, SFTrack jarg1_);
  public final static native void SFTrack_setDrumPatternVelocity(long jarg1, SFTrack jarg1_, int jarg2, int jarg3);
  public final static native int SFTrack_getDrumPatternVelocity(long jarg1, SFTrack jarg1_, int jarg2);
  /**
   * The global drum sounds are shared: copyDrumSoundsToGlobal writes from one track,
   * setGlobalDrumSounds is static and takes an IntVector, and getGlobalsDrumPadsSoundNumbers is
   * static too.
   */
  public final static native void SFTrack_copyDrumSoundsToGlobal(long jarg1, SFTrack jarg1_);
  public final static native void SFTrack_setGlobalDrumSounds(long jarg1, IntVector jarg1_);
  public final static native long SFTrack_getGlobalsDrumPadsSoundNumbers();
  /**
   * clearDrumPatternSounds and addDrumPatternSoundNumber together rebuild a pattern's sound list:
   * clear it, then add one int per sound.
   */
  public final static native void SFTrack_clearDrumPatternSounds(long jarg1, SFTrack jarg1_);
  public final static native void SFTrack_addDrumPatternSoundNumber(long jarg1, SFTrack jarg1_, int jarg2);
  public final static native void SFTrack_switchTypeToInstrument(long jarg1, SFTrack jarg1_);
  public final static native void SFTrack_setFrozenVirtualInstrumentName(long jarg1, SFTrack jarg1_, String jarg2);
  public final static native String SFTrack_getFrozenVirtualInstrumentName(long jarg1, SFTrack jarg1_);
  public final static native String SFTrack_getNameForDrumPatternSoundNumber(int jarg1);
  public final static native long SFTrack_GetSFBus(long jarg1, SFTrack jarg1_);
  /**
   * An SFBus exposes its mapper filter, its virtual instrument address and per-index cut group
   * flags. setCutGroupValue takes an int index and a boolean.
   */
  public final static native long SFBus_getMIDIMapperFilter(long jarg1, SFBus jarg1_);
  public final static native long SFBus_getVirtualInstrumentPtr(long jarg1, SFBus jarg1_);
  public final static native void SFBus_setMIDIMapperFilterFromValues(long jarg1, SFBus jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
  public final static native boolean SFBus_getCutGroupValue(long jarg1, SFBus jarg1_, int jarg2);
  public final static native void SFBus_setCutGroupValue(long jarg1, SFBus jarg1_, int jarg2, boolean jarg3);
  public final static native void SFBus_updatePresetName(long jarg1, SFBus jarg1_);
  public final static native long SFBus_SWIGUpcast(long jarg1);
  /**
   * SFBusVector holds SFBus addresses, such as the multi-bus list returned by
   * SFTrack_getMultiBusses.
   */
  public final static native void SFBusVector_clear(long jarg1, SFBusVector jarg1_);
  public final static native void SFBusVector_doAdd__SWIG_0(long jarg1, SFBusVector jarg1_, long jarg2, SFBus jarg2_);
  public final static native void SFBusVector_doAdd__SWIG_1(long jarg1, SFBusVector jarg1_, int jarg2, long jarg3, SFBus jarg3_);
  public final static native long SFBusVector_doRemove(long jarg1, SFBusVector jarg1_, int jarg2);
  public final static native long SFBusVector_doGet(long jarg1, SFBusVector jarg1_, int jarg2);
  public final static native long SFBusVector_doSet(long jarg1, SFBusVector jarg1_, int jarg2, long jarg3, SFBus jarg3_);
  public final static native int SFBusVector_doSize(long jarg1, SFBusVector jarg1_);
  public final static native boolean SFBusVector_isEmpty(long jarg1, SFBusVector jarg1_);
  public final static native void SFBusVector_doRemoveRange(long jarg1, SFBusVector jarg1_, int jarg2, int jarg3);
  public final static native String SynthVirtualInstrument_getBankName(long jarg1, SynthVirtualInstrument jarg1_);
  public final static native boolean SynthVirtualInstrument_getIsUserPreset(long jarg1, SynthVirtualInstrument jarg1_);
  public final static native boolean SynthVirtualInstrument_isLoadingImages(long jarg1, SynthVirtualInstrument jarg1_);
  /**
   * loadPreset takes two Strings and a boolean. isLoadingImages can be polled afterwards.
   */
  public final static native void SynthVirtualInstrument_loadPreset(long jarg1, SynthVirtualInstrument jarg1_, String jarg2, String jarg3, boolean jarg4);
  public final static native void SynthVirtualInstrument_setPortamentoReached(long jarg1, SynthVirtualInstrument jarg1_);
  public final static native void SynthVirtualInstrument_showEditor(long jarg1, SynthVirtualInstrument jarg1_, Object jarg2, int jarg3, int jarg4, int jarg5, boolean jarg6);
  public final static native void SynthVirtualInstrument_removeEditor(long jarg1, SynthVirtualInstrument jarg1_);
  public final static native long SynthVirtualInstrument_SWIGUpcast(long jarg1);
  /**
   * TempoMarkerEntryVector's doSize and isEmpty are declared further down, after the director
   * callbacks, but they belong to the same list type.
   */
  public final static native void TempoMarkerEntryVector_clear(long jarg1, TempoMarkerEntryVector jarg1_);
  public final static native void TempoMarkerEntryVector_doAdd__SWIG_0(long jarg1, TempoMarkerEntryVector jarg1_, long jarg2, TempoMarkerEntry jarg2_);
  public final static native void TempoMarkerEntryVector_doAdd__SWIG_1(long jarg1, TempoMarkerEntryVector jarg1_, int jarg2, long jarg3, TempoMarkerEntry jarg3_);
  public final static native void TempoMarkerEntryVector_doRemoveRange(long jarg1, TempoMarkerEntryVector jarg1_, int jarg2, int jarg3);
  public final static native long TempoMarkerEntryVector_doRemove(long jarg1, TempoMarkerEntryVector jarg1_, int jarg2);
  public final static native long TempoMarkerEntryVector_doGet(long jarg1, TempoMarkerEntryVector jarg1_, int jarg2);
  public final static native long TempoMarkerEntryVector_doSet(long jarg1, TempoMarkerEntryVector jarg1_, int jarg2, long jarg3, TempoMarkerEntry jarg3_);
  /**
   * Effect slots are addressed by two ints, as isSlotOccupied and getSignalChainBlock show. The
   * four-int calls isConnected, moveEffect, swapEffect, connect and disconnect therefore take two
   * such positions.
   */
  public final static native boolean SignalChain_isConnected(long jarg1, SignalChain jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
  public final static native boolean SignalChain_isSlotOccupied(long jarg1, SignalChain jarg1_, int jarg2, int jarg3);
  public final static native boolean SignalChain_moveEffect(long jarg1, SignalChain jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
  public final static native boolean SignalChain_swapEffect(long jarg1, SignalChain jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
  public final static native boolean SignalChain_connect(long jarg1, SignalChain jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
  public final static native void SignalChain_disconnect(long jarg1, SignalChain jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
  public final static native long SignalChain_getSignalChainBlock(long jarg1, SignalChain jarg1_, int jarg2, int jarg3);
  /**
   * Rows and columns bound the slot positions. insertColumn and removeColumn change the column
   * count, so positions read before either call may no longer refer to the same blocks.
   */
  public final static native int SignalChain_getNrOfRows(long jarg1, SignalChain jarg1_);
  public final static native int SignalChain_getNrOfColumns(long jarg1, SignalChain jarg1_);
  public final static native long SignalChainBlock_getInsert(long jarg1, SignalChainBlock jarg1_);
  public final static native boolean SignalChainBlock_isConnected(long jarg1, SignalChainBlock jarg1_, int jarg2);
  public final static native boolean SignalChain_verifyConnections(long jarg1, SignalChain jarg1_, String jarg2);
  public final static native long SignalChain_getLastInsert(long jarg1, SignalChain jarg1_);
  public final static native int SignalChain_getFxNrForIdenticalNames(long jarg1, SignalChain jarg1_, long jarg2, Insert jarg2_);
  /**
   * Two caller-allocated one-slot arrays receive the position for an int effect number. After the
   * call, the first element of each holds the two ints that getSignalChainBlock takes.
   */
  public final static native void SignalChain_getInsertFxRowColumnByNr(long jarg1, SignalChain jarg1_, int jarg2, int[] jarg3, int[] jarg4);
  public final static native boolean SignalChainBlock_isMovable(long jarg1, SignalChainBlock jarg1_);
  /**
   * isMovable and isDeletable report what a block allows before moveEffect or removal is attempted
   * on it.
   */
  public final static native boolean SignalChainBlock_isDeletable(long jarg1, SignalChainBlock jarg1_);
  public final static native void SignalChain_insertColumn(long jarg1, SignalChain jarg1_, int jarg2);
  public final static native void SignalChain_removeColumn(long jarg1, SignalChain jarg1_, int jarg2);
  public final static native void SoloParm_SetValue__SWIG_1(long jarg1, SoloParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5);
  public final static native void SoloParm_SetValue__SWIG_3(long jarg1, SoloParm jarg1_, double jarg2, boolean jarg3);
  public final static native long SoloParm_SWIGUpcast(long jarg1);
  public final static native long SplitDrumTrackCommand_SWIGUpcast(long jarg1);
  /**
   * canPerformSplit is static and takes a track number, so it can be checked before a
   * SplitDrumTrackCommand is built.
   */
  public final static native boolean SplitDrumTrackCommand_canPerformSplit(int jarg1);
  public final static native boolean SplitDrumTrackCommand__Execute(long jarg1, SplitDrumTrackCommand jarg1_);
  public final static native String SplitDrumTrackCommand_getLog(long jarg1, SplitDrumTrackCommand jarg1_);
  public final static native long SplitMIDIRegionCommand_SWIGUpcast(long jarg1);
  public final static native boolean SplitMIDIRegionCommand__Execute(long jarg1, SplitMIDIRegionCommand jarg1_);
  public final static native String SplitMIDIRegionCommand_getLog(long jarg1, SplitMIDIRegionCommand jarg1_);
  public final static native long SplitMidiChannelsCommand_SWIGUpcast(long jarg1);
  public final static native boolean SplitMidiChannelsCommand__Execute(long jarg1, SplitMidiChannelsCommand jarg1_);
  public final static native String SplitMidiChannelsCommand_getLog(long jarg1, SplitMidiChannelsCommand jarg1_);
  public final static native long SplitPieceCommand_SWIGUpcast(long jarg1);
  public final static native boolean SplitPieceCommand__Execute(long jarg1, SplitPieceCommand jarg1_);
  public final static native String SplitPieceCommand_getLog(long jarg1, SplitPieceCommand jarg1_);
  public final static native long SplitTrackCommand_SWIGUpcast(long jarg1);
  public final static native boolean SplitTrackCommand__Execute(long jarg1, SplitTrackCommand jarg1_);
  public final static native String SplitTrackCommand_getLog(long jarg1, SplitTrackCommand jarg1_);
  /**
   * StdStringVector carries Java Strings directly: doGet and doRemove return the String, and doSet
   * returns the String it replaced.
   */
  public final static native void StdStringVector_clear(long jarg1, StdStringVector jarg1_);
  public final static native void StdStringVector_doAdd__SWIG_0(long jarg1, StdStringVector jarg1_, String jarg2);
  public final static native void StdStringVector_doAdd__SWIG_1(long jarg1, StdStringVector jarg1_, int jarg2, String jarg3);
  public final static native String StdStringVector_doRemove(long jarg1, StdStringVector jarg1_, int jarg2);
  public final static native String StdStringVector_doGet(long jarg1, StdStringVector jarg1_, int jarg2);
  public final static native String StdStringVector_doSet(long jarg1, StdStringVector jarg1_, int jarg2, String jarg3);
  public final static native int StdStringVector_doSize(long jarg1, StdStringVector jarg1_);
  public final static native boolean StdStringVector_isEmpty(long jarg1, StdStringVector jarg1_);
  public final static native void StdStringVector_doRemoveRange(long jarg1, StdStringVector jarg1_, int jarg2, int jarg3);
  public final static native long StretchPieceCommand_SWIGUpcast(long jarg1);
  public final static native boolean StretchPieceCommand__Execute(long jarg1, StretchPieceCommand jarg1_);
  public final static native String StretchPieceCommand_getLog(long jarg1, StretchPieceCommand jarg1_);
  /**
   * Iteration over a String-to-String map works through iterator addresses, with String keys and
   * values. setValue changes the value under the current iterator without going through a key
   * lookup.
   */
  public final static native long StringStringMap_Iterator_getNextUnchecked(long jarg1, StringStringMap.Iterator jarg1_);
  public final static native boolean StringStringMap_Iterator_isNot(long jarg1, StringStringMap.Iterator jarg1_, long jarg2, StringStringMap.Iterator jarg2_);
  public final static native void StringStringMap_Iterator_setValue(long jarg1, StringStringMap.Iterator jarg1_, String jarg2);
  public final static native String StringStringMap_Iterator_getKey(long jarg1, StringStringMap.Iterator jarg1_);
  public final static native String StringStringMap_Iterator_getValue(long jarg1, StringStringMap.Iterator jarg1_);
  public final static native long StringStringMap_begin(long jarg1, StringStringMap jarg1_);
  public final static native long StringStringMap_end(long jarg1, StringStringMap jarg1_);
  /**
   * find returns an iterator address for a String key. Comparing it with end tells whether the key
   * is present, and containsImpl gives the same answer as a boolean.
   */
  public final static native long StringStringMap_find(long jarg1, StringStringMap jarg1_, String jarg2);
  public final static native void StringStringMap_clear(long jarg1, StringStringMap jarg1_);
  public final static native int StringStringMap_sizeImpl(long jarg1, StringStringMap jarg1_);
  public final static native boolean StringStringMap_isEmpty(long jarg1, StringStringMap jarg1_);
  public final static native boolean StringStringMap_containsImpl(long jarg1, StringStringMap jarg1_, String jarg2);
  public final static native void StringStringMap_putUnchecked(long jarg1, StringStringMap jarg1_, String jarg2, String jarg3);
  public final static native void StringStringMap_removeUnchecked(long jarg1, StringStringMap jarg1_, long jarg2, StringStringMap.Iterator jarg2_);
  public final static native void SendAllNotesOff();
  public final static native void SetUpDirectories(String jarg1, String jarg2);

  // Called from native code to dispatch director callbacks to the Java objects.
  public static boolean SwigDirector_Command_Execute(Command jself, boolean showdialog) {
    // Forwards the showdialog flag unchanged to the Java object's Execute and returns its result
    // to the native caller. A null jself throws NullPointerException here, before any Java code
    // runs.
    return jself.Execute(showdialog);
  }

  public static String SwigDirector_Command_GetClassString(Command jself) {
    // Whatever the Java object returns from GetClassString goes back to native code unchanged, so
    // an override decides the class string that native code sees.
    return jself.GetClassString();
  }

  public static String SwigDirector_Command_GetLog(Command jself) {
    // GetLog and getLog differ only in letter case but are separate virtual methods, each with its
    // own director entry and its own Java method.
    return jself.GetLog();
  }

  public static boolean SwigDirector_Command_Redo(Command jself) {
    // Native Redo calls on a connected command land here, and the boolean from the Java Redo
    // becomes the native result.
    return jself.Redo();
  }

  public static boolean SwigDirector_Command_Undo(Command jself) {
    // Native Undo calls land here in the same way as Redo, passing the Java method's boolean
    // straight back.
    return jself.Undo();
  }

  public static boolean SwigDirector_Command__Execute(Command jself) {
    // _Execute is the step that command subclasses define. Native code reaches a Java subclass's
    // version through this forwarder.
    return jself._Execute();
  }

  public static String SwigDirector_Command_getLog(Command jself) {
    // getLog forwards with no arguments and returns the Java String to native code.
    return jself.getLog();
  }

  public static void SwigDirector_IChangedListener_onChanged(IChangedListener jself) {
    // onChanged returns nothing, so this call only tells the Java listener; no result flows back
    // to native code.
    jself.onChanged();
  }

    public final static native int TempoMarkerEntryVector_doSize(long jarg1, TempoMarkerEntryVector jarg1_);
    public final static native boolean TempoMarkerEntryVector_isEmpty(long jarg1, TempoMarkerEntryVector jarg1_);
    /**
     * A tempo marker exposes bpm, signature, slope flag, start bars, start seconds and
     * signature-change flag with setters. End beats, end seconds and bar count have getters only,
     * and Markers_recalcDerivedTempoMarkerValues is the call named for bringing derived values up
     * to date after edits.
     */
    public final static native long TempoMarkerEntry_SWIGUpcast(long jCPtr);
    public final static native double TempoMarkerEntry_m_bpm_get(long jarg1, TempoMarkerEntry jarg1_);
    public final static native void TempoMarkerEntry_m_bpm_set(long jarg1, TempoMarkerEntry jarg1_, double jarg2);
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
    /**
     * setTimeFramesForMarkerMove takes an int frame position, so it shares the int frame range
     * limits of the Clip and Marker calls.
     */
    public final static native void TempoMarkerEntry_setTimeFramesForMarkerMove(long jarg1, TempoMarkerEntry jarg1_, int jarg2);
    /**
     * TrackPtrVector holds Track addresses. It is the list that MidiExport_ConvertToMidiFile and
     * MidiImport_ConvertMidiFile take.
     */
    public final static native void TrackPtrVector_clear(long jarg1, TrackPtrVector jarg1_);
    public final static native void TrackPtrVector_doAdd__SWIG_0(long jarg1, TrackPtrVector jarg1_, long jarg2, Track jarg2_);
    public final static native void TrackPtrVector_doAdd__SWIG_1(long jarg1, TrackPtrVector jarg1_, int jarg2, long jarg3, Track jarg3_);
    public final static native long TrackPtrVector_doGet(long jarg1, TrackPtrVector jarg1_, int jarg2);
    public final static native long TrackPtrVector_doRemove(long jarg1, TrackPtrVector jarg1_, int jarg2);
    public final static native void TrackPtrVector_doRemoveRange(long jarg1, TrackPtrVector jarg1_, int jarg2, int jarg3);
    public final static native long TrackPtrVector_doSet(long jarg1, TrackPtrVector jarg1_, int jarg2, long jarg3, Track jarg3_);
    public final static native int TrackPtrVector_doSize(long jarg1, TrackPtrVector jarg1_);
    public final static native boolean TrackPtrVector_isEmpty(long jarg1, TrackPtrVector jarg1_);
    public final static native long Track_GetBus(long jarg1, Track jarg1_);
    public final static native double Track_GetEndTime(long jarg1, Track jarg1_);
    public final static native int Track_GetHeight(long jarg1, Track jarg1_);
    public final static native void Track_InitRecLevels(long jarg1, Track jarg1_);
    /**
     * Recording levels come out as whole float arrays but go back in one element at a time through
     * the Set calls, which take an int position and a float.
     */
    public final static native float[] Track_RecLevel_get(long jarg1, Track jarg1_);
    public final static native float[] Track_RecPeakHoldValues_get(long jarg1, Track jarg1_);
    public final static native float[] Track_RecPeakValues_get(long jarg1, Track jarg1_);
    public final static native float[] Track_RecReductionFactor_get(long jarg1, Track jarg1_);
    public final static native void Track_SetHeight(long jarg1, Track jarg1_, int jarg2);
    public final static native void Track_SetRecLevel(long jarg1, Track jarg1_, int jarg2, float jarg3);
    public final static native void Track_SetRecPeakHoldValue(long jarg1, Track jarg1_, int jarg2, float jarg3);
    public final static native void Track_SetRecPeakValue(long jarg1, Track jarg1_, int jarg2, float jarg3);
    public final static native void Track_SetRecReductionFactor(long jarg1, Track jarg1_, int jarg2, float jarg3);
    public final static native int Track_TrackNr_get(long jarg1, Track jarg1_);
    public final static native int Track_getColor(long jarg1, Track jarg1_);
    public final static native int Track_getFreezeID(long jarg1, Track jarg1_);
    public final static native int Track_getType(long jarg1, Track jarg1_);
    public final static native String Track_getUUID(long jarg1, Track jarg1_);
    /**
     * getXMLForTrackFreeze returns a Java Object straight from native code rather than an address
     * to wrap.
     */
    public final static native Object Track_getXMLForTrackFreeze(long jarg1, Track jarg1_);
    public final static native boolean Track_isClipPresentAtOrAfter(long jarg1, Track jarg1_, int jarg2);
    /**
     * isFrozen returns an int rather than a boolean, and setFrozen takes an int, an Object and
     * another int.
     */
    public final static native int Track_isFrozen(long jarg1, Track jarg1_);
    public final static native void Track_setColor(long jarg1, Track jarg1_, int jarg2);
    public final static native void Track_setFrozen(long jarg1, Track jarg1_, int jarg2, Object jarg2_, int jarg3);
    public final static native void Track_setUUID(long jarg1, Track jarg1_, String jarg2);
    /**
     * InitTransport takes sixteen positional arguments, mostly booleans. Any two adjacent flags
     * can be swapped without a compile error, so each must line up with the native order.
     */
    public final static native boolean Transport_InitTransport(long jarg1, Transport jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5, int jarg6, double jarg7, int jarg8, boolean jarg9, boolean jarg10, boolean jarg11, boolean jarg12, boolean jarg13, boolean jarg14, int jarg15, boolean jarg16);
    public final static native void Transport_SetMasterOptions(long jarg1, Transport jarg1_, String jarg2, int jarg3, String jarg4, int jarg5, boolean jarg6, boolean jarg7, boolean jarg8, boolean jarg9);
    /**
     * Start and stop calls come in pairs per audio path: Oboe, OpenSL ES and USB transfers. The
     * stop calls return an int; StopOboe and StopOpenSLES take one boolean, and StopUSBTransfers
     * takes none.
     */
    public final static native boolean Transport_StartOboe(long jarg1, Transport jarg1_, boolean jarg2, boolean jarg3, boolean jarg4);
    /**
     * StartOpenSLES ends with two bare long values after its flags, passed without proxies.
     */
    public final static native boolean Transport_StartOpenSLES(long jarg1, Transport jarg1_, boolean jarg2, boolean jarg3, long jarg4, StdStringVector jarg4_, double jarg5, boolean jarg6, int jarg7, boolean jarg8, boolean jarg9, long jarg10, long jarg11);
    public final static native int Transport_StartUSBTransfers(long jarg1, Transport jarg1_, boolean jarg2, boolean jarg3, long jarg4, StdStringVector jarg4_, double jarg5, boolean jarg6, boolean jarg7, boolean jarg8, boolean jarg9, boolean jarg10, boolean jarg11, boolean jarg12, int jarg13, boolean jarg14, boolean jarg15);
    public final static native int Transport_StopOboe(long jarg1, Transport jarg1_, boolean jarg2);
    public final static native int Transport_StopOpenSLES(long jarg1, Transport jarg1_, boolean jarg2);
    public final static native void Transport_StopTransport(long jarg1, Transport jarg1_, boolean jarg2, boolean jarg3);
    public final static native int Transport_StopUSBTransfers(long jarg1, Transport jarg1_);
    public final static native int Transport_getAudioStreamTimeForMIDI(long jarg1, Transport jarg1_);
    public final static native float Transport_getLastMasteredMaxAbsValue(long jarg1, Transport jarg1_);
    public final static native double Transport_getSecondsBasedOnRecording(long jarg1, Transport jarg1_);
    /**
     * These state queries each return a boolean read at the moment of the call. isMonitoringOnly
     * takes an extra boolean argument.
     */
    public final static native boolean Transport_isInternalCounterRunning(long jarg1, Transport jarg1_);
    public final static native boolean Transport_isMonitoringOnly(long jarg1, Transport jarg1_, boolean jarg2);
    public final static native boolean Transport_isOboeIdling(long jarg1, Transport jarg1_);
    public final static native boolean Transport_isPlaying(long jarg1, Transport jarg1_);
    public final static native boolean Transport_isRecording(long jarg1, Transport jarg1_);
    public final static native boolean Transport_isRecordingToStorage(long jarg1, Transport jarg1_);
    /**
     * prepareOboe and prepareStart, near the end of the class, take the same twelve argument types
     * in the same order, so a call to one can mirror the other's argument list.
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
     * The transport takes the same TimeLineDisplayWrapper kind that the command constructors
     * receive.
     */
    public final static native void Transport_setTimeLineDisplay(long jarg1, Transport jarg1_, long jarg2, TimeLineDisplayWrapper jarg2_);
    public final static native void Transport_startMidiRemoteControl(long jarg1, Transport jarg1_);
    public final static native long TrimMIDIRegionCommand_SWIGUpcast(long jCPtr);
    public final static native boolean TrimMIDIRegionCommand__Execute(long jarg1, TrimMIDIRegionCommand jarg1_);
    public final static native String TrimMIDIRegionCommand_getLog(long jarg1, TrimMIDIRegionCommand jarg1_);
    /**
     * DoTrim is static and works on a SamplePiece directly, with two ints and two booleans,
     * without building a TrimPieceCommand.
     */
    public final static native void TrimPieceCommand_DoTrim(long jarg1, SamplePiece jarg1_, int jarg2, int jarg3, boolean jarg4, boolean jarg5);
    public final static native long TrimPieceCommand_SWIGUpcast(long jCPtr);
    public final static native boolean TrimPieceCommand__Execute(long jarg1, TrimPieceCommand jarg1_);
    public final static native String TrimPieceCommand_getLog(long jarg1, TrimPieceCommand jarg1_);
    /**
     * TryToLoadSample2 takes a path, a bare long and two booleans, and returns a boolean.
     */
    public final static native boolean TryToLoadSample2(String jarg1, long jarg2, boolean jarg3, boolean jarg4);
    public final static native void USBAudioManager_doThreadMagic(long jarg1, USBAudioManager jarg1_, int jarg2);
    public final static native long USBAudioManager_getCurrentAudioDeviceAsAudioDevice(long jarg1, USBAudioManager jarg1_);
    /**
     * Audio presence, MIDI input presence and MIDI output presence are three separate boolean
     * queries on the USB manager.
     */
    public final static native boolean USBAudioManager_isAudioDevicePresent(long jarg1, USBAudioManager jarg1_);
    public final static native boolean USBAudioManager_isMidiDevicePresent(long jarg1, USBAudioManager jarg1_);
    public final static native boolean USBAudioManager_isMidiOutputDevicePresent(long jarg1, USBAudioManager jarg1_);
    public final static native boolean USBAudioManager_isUltraLowLatency(long jarg1, USBAudioManager jarg1_);
    public final static native void USBAudioManager_setFirmwareDirectory(long jarg1, USBAudioManager jarg1_, String jarg2);
    public final static native void USBAudioManager_setUseCPUBooster(long jarg1, USBAudioManager jarg1_, boolean jarg2);
    /**
     * USBSelectorUnitVector holds selector unit addresses. Each unit reports its number of inputs,
     * maps an int to an input number and selects an input by int.
     */
    public final static native void USBSelectorUnitVector_clear(long jarg1, USBSelectorUnitVector jarg1_);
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
    /**
     * VIPresetVector holds VIPreset addresses. Each preset exposes its name and number through
     * getters only.
     */
    public final static native void VIPresetVector_clear(long jarg1, VIPresetVector jarg1_);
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
    /**
     * Each assign call returns a boolean. assignPresetToSFBus is overloaded: one form takes a
     * VIPreset proxy, the other takes a String and two ints.
     */
    public final static native boolean VirtualInstrumentManager_assignDefaultInstrumentToSFBus(long jarg1, VirtualInstrumentManager jarg1_, int jarg2, boolean jarg3, long jarg4, SFBus jarg4_);
    public final static native boolean VirtualInstrumentManager_assignFlowtonesToSFBus(long jarg1, VirtualInstrumentManager jarg1_, long jarg2, SFTrack jarg2_, int jarg3, int jarg4, boolean jarg5);
    public final static native boolean VirtualInstrumentManager_assignLowtoneToSFBus(long jarg1, VirtualInstrumentManager jarg1_, long jarg2, SFTrack jarg2_, int jarg3, int jarg4, boolean jarg5);
    public final static native boolean VirtualInstrumentManager_assignPresetToSFBus__SWIG_0(long jarg1, VirtualInstrumentManager jarg1_, long jarg2, VIPreset jarg2_, long jarg3, SFBus jarg3_);
    public final static native boolean VirtualInstrumentManager_assignPresetToSFBus__SWIG_1(long jarg1, VirtualInstrumentManager jarg1_, String jarg2, int jarg3, int jarg4, long jarg5, SFBus jarg5_);
    public final static native boolean VirtualInstrumentManager_assignSampleToSFBus(long jarg1, VirtualInstrumentManager jarg1_, long jarg2, SFBus jarg2_, String jarg3);
    public final static native boolean VirtualInstrumentManager_assignSynthToSFBus(long jarg1, VirtualInstrumentManager jarg1_, long jarg2, SFBus jarg2_, int jarg3, int jarg4, boolean jarg5);
    public final static native void VirtualInstrumentManager_displayDrumSoundSelectionDialog(long jarg1, VirtualInstrumentManager jarg1_, long jarg2, SFTrack jarg2_, int jarg3, Object jarg3_, boolean jarg4);
    public final static native void VirtualInstrumentManager_displayMIDIParameterRemoteDialog(long jarg1, Insert jarg1_, long jarg2, VirtualInstrument jarg2_);
    public final static native String VirtualInstrumentManager_getA(long jarg1, VirtualInstrumentManager jarg1_);
    public final static native String VirtualInstrumentManager_getB(long jarg1, VirtualInstrumentManager jarg1_);
    /**
     * getBankNrsForSoundFont and getPresetsForSoundFontBank both take a file name String, and the
     * second adds an int bank number, so bank numbers read from the first can be passed to the
     * second.
     */
    public final static native long VirtualInstrumentManager_getBankNrsForSoundFont(long jarg1, VirtualInstrumentManager jarg1_, String jarg2);
    public final static native String VirtualInstrumentManager_getC(long jarg1, VirtualInstrumentManager jarg1_);
    public final static native long VirtualInstrumentManager_getPresetsForSoundFontBank(long jarg1, VirtualInstrumentManager jarg1_, String jarg2, int jarg3);
    public final static native void VirtualInstrumentManager_setDefaultSoundFontFileName(long jarg1, VirtualInstrumentManager jarg1_, String jarg2);
    /**
     * enableFX takes a boolean. The bank and preset getters read the instrument's current
     * selection.
     */
    public final static native void VirtualInstrument_enableFX(long jarg1, VirtualInstrument jarg1_, boolean jarg2);
    public final static native int VirtualInstrument_getBankNr(long jarg1, VirtualInstrument jarg1_);
    public final static native String VirtualInstrument_getDrumsNoteNameFromMIDIMapper(long jarg1, VirtualInstrument jarg1_, long jarg2, MIDIMapperFilter jarg2_);
    public final static native String VirtualInstrument_getInstrumentFileName(long jarg1, VirtualInstrument jarg1_);
    public final static native long VirtualInstrument_getParms(long jarg1, VirtualInstrument jarg1_);
    public final static native String VirtualInstrument_getPresetName(long jarg1, VirtualInstrument jarg1_);
    public final static native int VirtualInstrument_getPresetNr(long jarg1, VirtualInstrument jarg1_);
    public final static native long VocalTuneStudio_create(long jarg1, SamplePiece jarg1_, String jarg2);
    public final static native int VocalTuneStudio_getCorrectionMode(long jarg1, VocalTuneStudio jarg1_);
    public final static native String VocalTuneStudio_getState(long jarg1, VocalTuneStudio jarg1_);
    public final static native void VocalTuneStudio_openVTSTypeSelectionDialog(Object jarg1, int jarg2, int jarg3, int jarg4, int jarg5, boolean jarg6, boolean jarg7, Object jarg8, long jarg9, SamplePiece jarg9_, Object jarg10, Object jarg11, double jarg12);
    public final static native void VocalTuneStudio_removeEditor(long jarg1, VocalTuneStudio jarg1_);
    public final static native void VocalTuneStudio_showEditor(long jarg1, VocalTuneStudio jarg1_, Object jarg2, int jarg3, int jarg4, int jarg5, int jarg6, boolean jarg7, boolean jarg8, boolean jarg9, Object jarg10, double jarg11);
    public final static native void VocalTuneStudio_updateTimeInVTSPluginEditor(long jarg1, VocalTuneStudio jarg1_);
    /**
     * VolumeParm has the full set of SetValue overloads: four flags, three flags and one flag.
     */
    public final static native long VolumeParm_SWIGUpcast(long jCPtr);
    public final static native void VolumeParm_SetValue__SWIG_0(long jarg1, VolumeParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5, boolean jarg6);
    public final static native void VolumeParm_SetValue__SWIG_1(long jarg1, VolumeParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5);
    public final static native void VolumeParm_SetValue__SWIG_3(long jarg1, VolumeParm jarg1_, double jarg2, boolean jarg3);
    public final static native void b_m(Object jarg1, Object jarg1_, Object jarg2_);
    /**
     * The conversions take source and destination paths and return a boolean, so the destination
     * file should only be relied on after a true result.
     */
    public final static native boolean canOpenMp3(String jarg1);
    public final static native boolean convertMp3ToWav(String jarg1, String jarg2);
    public final static native boolean convertTo16bitWav(String jarg1, String jarg2);
    /**
     * createAndroidMidiDevice returns an address built from a boolean, a String and a Java Object.
     * removeAndroidMIDIDevice, further down, removes a device by String.
     */
    public final static native long createAndroidMidiDevice(boolean jarg1, String jarg2, Object jarg3);
    public final static native double dBToLinear(double jarg1);
    public final static native int dBToPixel(int jarg1, double jarg2);
    /**
     * deleteMIDIEvent takes the address plus the proxy, while delete_MIDIEvent further down takes
     * only the address. They are separate native functions.
     */
    public final static native void deleteMIDIEvent(long jarg1, MIDIEvent jarg1_);
    /**
     * Each delete_ call frees the native object at the given address. It may run at most once per
     * address, and only for an object the caller owns, since a second call or a call on a borrowed
     * address frees memory that is still in use.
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

  // Native declarations for freeing wrapped objects, creating commands and MIDI events, and calling
  // into the vector, parameter and insert wrappers.
  public final static native long new_StringStringMap__SWIG_0();
  /**
   * The position of this declaration after its use in the static block does not matter, because
   * native methods are bound by name when they are first called.
   */
  private final static native void swig_module_init();

  /**
   * The new_ container constructors take no arguments and return the address of an empty container
   * that the caller owns. Each must eventually be freed with the matching delete_ call, such as
   * delete_IntVector for new_IntVector__SWIG_0.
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
  /**
   * The display wrapper is built from three Java Objects. It is freed with
   * delete_TimeLineDisplayWrapper and must outlive every command constructed with it.
   */
  public final static native long new_TimeLineDisplayWrapper(Object jarg1, Object jarg2, Object jarg3);
  public final static native void delete_TimeLineDisplayWrapper(long jarg1);
  /**
   * Command constructors take the TimeLineDisplayWrapper as an address followed by its proxy, and
   * most end with a boolean. The returned address is a new command owned by the caller until
   * ownership moves with Command_change_ownership.
   */
  public final static native long new_AddMIDIRegionCommand__SWIG_0(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, double jarg4, double jarg5, boolean jarg6);
  public final static native long new_AddMIDIRegionCommand__SWIG_1(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, long jarg4, MidiRegion jarg5, long jarg6, boolean jarg7);
  public final static native long new_DeleteMIDIRegionCommand__SWIG_1(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, long jarg4, MidiRegion jarg5, long jarg6, boolean jarg7);
  public final static native long new_MoveMIDIRegionCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, int jarg4, double jarg5, double jarg6, boolean jarg7);
  public final static native long new_TrimMIDIRegionCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, double jarg4, double jarg5, double jarg6, double jarg7, boolean jarg8);
  public final static native long new_AddAutomationEventCommand__SWIG_1(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, long jarg4, Parm jarg5, double jarg6, double jarg7, boolean jarg8);
  public final static native long new_MoveAutomationEventCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, long jarg4, Parm jarg5, long jarg6, AutomationEntry jarg7, double jarg8, double jarg9, double jarg10, double jarg11, boolean jarg12);
  public final static native long new_DeleteAutomationEventCommand__SWIG_1(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, long jarg4, Parm jarg5, long jarg6, AutomationEntry jarg7, boolean jarg8);
  public final static native long new_ClearAutomationEventsCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, long jarg4, Parm jarg5, boolean jarg6);
  public final static native long new_DynamicCompositeCommand(long jarg1, TimeLineDisplayWrapper jarg2, String jarg3, boolean jarg4);
  public final static native long new_SplitDrumTrackCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, boolean jarg4);
  public final static native long new_SplitPieceCommand(long jarg1, TimeLineDisplayWrapper jarg2, long jarg3, SamplePiece jarg4, int jarg5, boolean jarg6);
  public final static native long new_SplitMidiChannelsCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, boolean jarg4);
  public final static native long new_SplitMIDIRegionCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, double jarg4, boolean jarg5);
  public final static native long new_SplitTrackCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, boolean jarg4);
  /**
   * new_Command takes a String between the wrapper and the boolean. It is the base constructor,
   * for which director_connect can link a Java subclass.
   */
  public final static native long new_Command(long jarg1, TimeLineDisplayWrapper jarg2, String jarg3, boolean jarg4);
  public final static native long new_TrimPieceCommand(long jarg1, TimeLineDisplayWrapper jarg2, long jarg3, SamplePiece jarg4, int jarg5, boolean jarg6, boolean jarg7);
  public final static native long new_PasteCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, int jarg4, double jarg5, int jarg6, boolean jarg7, boolean jarg8);
  /**
   * new_CutCommand has eleven arguments ending in three booleans, so the native order must be
   * followed exactly.
   */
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
  /**
   * Unlike most constructors here, new_LoadSampleAndPlacePieceCommand__SWIG_0 ends with two ints
   * rather than a boolean.
   */
  public final static native long new_LoadSampleAndPlacePieceCommand__SWIG_0(long jarg1, TimeLineDisplayWrapper jarg2, String jarg3, int jarg4, int jarg5, boolean jarg6, int jarg7, int jarg8);
  public final static native long new_AddTrackCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, int jarg4, boolean jarg5);
  public final static native long new_DeleteTrackCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, boolean jarg4);
  public final static native long new_AddMIDIEventCommand(long jarg1, TimeLineDisplayWrapper jarg2, long jarg3, MIDIEvent jarg4, int jarg5, int jarg6, boolean jarg7);
  public final static native long new_AddMIDIEventsCommand(long jarg1, TimeLineDisplayWrapper jarg2, long jarg3, MIDIEventPtrVector jarg4, int jarg5, int jarg6, boolean jarg7);
  /**
   * new_ChangeMIDIEventsCommand takes a MIDIEventMap built with new_MIDIEventMap__SWIG_0 and
   * filled with MIDIEventMap_putUnchecked.
   */
  public final static native long new_ChangeMIDIEventsCommand(long jarg1, TimeLineDisplayWrapper jarg2, long jarg3, MIDIEventMap jarg4, int jarg5, int jarg6, boolean jarg7);
  public final static native long new_DeleteMIDIEventCommand(long jarg1, TimeLineDisplayWrapper jarg2, long jarg3, MIDIEvent jarg4, int jarg5, int jarg6, boolean jarg7);
  public final static native long new_DeleteMIDIEventsCommand(long jarg1, TimeLineDisplayWrapper jarg2, long jarg3, MIDIEventPtrVector jarg4, int jarg5, int jarg6, boolean jarg7);
  public final static native long new_MergeAllMIDIRegionsCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, boolean jarg4);
  public final static native long new_MergeMIDIRegionsCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, int jarg4, int jarg5, boolean jarg6);
  public final static native long new_MoveMIDIEventsCommand(long jarg1, TimeLineDisplayWrapper jarg2, long jarg3, MIDIEventPtrVector jarg4, double jarg5, int jarg6, int jarg7, boolean jarg8);
  /**
   * Alongside the event list, this constructor takes a DoubleVector of offsets, so the caller
   * builds both lists before construction.
   */
  public final static native long new_MoveMIDIEventsDifferentOffsetsCommand(long jarg1, TimeLineDisplayWrapper jarg2, long jarg3, MIDIEventPtrVector jarg4, long jarg5, DoubleVector jarg6, int jarg7, int jarg8, boolean jarg9);
  public final static native long new_ImportMIDIFileCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, int jarg4, long jarg5, MidiRegionVector jarg6, boolean jarg7);
  public final static native long new_LoadSampleCommand(long jarg1, TimeLineDisplayWrapper jarg2, String jarg3, boolean jarg4);
  public final static native long new_DuplicateTrackCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, boolean jarg4);
  /**
   * MultiCut and RelocateClips each take a ClipVector with an IntVector, so both lists are built
   * with the new_ vector constructors first.
   */
  public final static native long new_MultiCutCommand(long jarg1, TimeLineDisplayWrapper jarg2, long jarg3, ClipVector jarg4, long jarg5, IntVector jarg6, boolean jarg7, boolean jarg8, boolean jarg9);
  public final static native long new_RelocateClipsCommand(long jarg1, TimeLineDisplayWrapper jarg2, long jarg3, ClipVector jarg4, long jarg5, IntVector jarg6, int jarg7, double jarg8, int jarg9, boolean jarg10);
  public final static native long new_MovePieceCommand__SWIG_0(long jarg1, TimeLineDisplayWrapper jarg2, long jarg3, SamplePiece jarg4, int jarg5, boolean jarg6);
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
  /**
   * new_ActivityMirror takes a Java Object and returns an address that is freed by
   * delete_ActivityMirror.
   */
  public final static native long new_ActivityMirror(Object jarg1);
  public final static native void delete_MidiVolumeParm(long jarg1);
  public final static native void delete_MidiPanningParm(long jarg1);
  public final static native void delete_MidiMuteParm(long jarg1);
  public final static native void delete_SoloParm(long jarg1);
  public final static native int querySampleRates(int jarg1);
  public final static native void delete_SFBusVector(long jarg1);
  /**
   * descriptionOfFeature and functionOfFeature both take a short, so the same feature value can be
   * passed to either.
   */
  public final static native String descriptionOfFeature(short jarg1);
  /**
   * Logging is configured through global calls: setLogFileName with two Strings, setLogMethod with
   * an int, and getAllErrorLogs to read everything back as one String.
   */
  public final static native void setLogFileName(String jarg1, String jarg2);
  public final static native String getAllErrorLogs();
  public final static native void setPackageName(String jarg1);
  public final static native int getSampleRateOfFile(String jarg1);
  public final static native void setLogMethod(int jarg1);
  /**
   * setSystemInitialized and getSystemInitialized read and write one native global flag, shared by
   * all callers.
   */
  public final static native void setSystemInitialized(boolean jarg1);
  public final static native boolean getSystemInitialized();
  /**
   * These file queries take a path and return the channel count, sample rate, frame length and
   * broadcast offset. Only getBroadcastOffset returns a long.
   */
  public final static native int nrOfChannelsOfAudioFile(String jarg1);
  public final static native long getBroadcastOffset(String jarg1);
  public final static native void removeAndroidMIDIDevice(String jarg1);
  public final static native void updateMidiPorts(boolean jarg1, boolean jarg2);
  /**
   * This static getCurrentProject needs no session address, unlike
   * GlobalSession_getCurrentProject.
   */
  public final static native long getCurrentProject();

  public final static native void delete_Project(long jarg1);
  public final static native void delete_SFTrack(long jarg1);
  public final static native void delete_MidiDevice(long jarg1);
  /**
   * getFreeMemory returns a long while getAvailableDiskSpace returns an int, so the two are in
   * different Java ranges.
   */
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
   * newMIDIEvent has four overloads: from two PmEvents, from two doubles and three ints, from an
   * existing MIDIEvent, and, further down, from one PmEvent.
   */
  public final static native long newMIDIEvent__SWIG_0(long jarg1, PmEvent jarg2, long jarg3, PmEvent jarg4);
  public final static native long newMIDIEvent__SWIG_1(double jarg1, double jarg2, int jarg3, int jarg4, int jarg5);
  public final static native long newMIDIEvent__SWIG_3(long jarg1, MIDIEvent jarg2);

  public final static native void delete_eXtreamInsert(long jarg1);
  public final static native String eXtreamInsert_getUIClassName(long jarg1, eXtreamInsert jarg2);
  public final static native String eXtreamInsert_getPC(long jarg1, eXtreamInsert jarg2);
  public final static native boolean eXtreamInsert_isReadable(long jarg1, eXtreamInsert jarg2, String jarg3);
  public final static native long eXtreamInsert_SWIGUpcast(long jarg1);
  public final static native double eXtreamParm_getActualMinValue(long jarg1, eXtreamParm jarg2);
  public final static native double eXtreamParm_getActualMaxValue(long jarg1, eXtreamParm jarg2);
  public final static native double eXtreamParm_getActualValue(long jarg1, eXtreamParm jarg2);
  public final static native double eXtreamParm_GetValue(long jarg1, eXtreamParm jarg2);

  public final static native long eXtreamParm_SWIGUpcast(long jarg1);
  /**
   * getFxName and isMonoEffect are static and take a String, so they need no insert instance.
   */
  public final static native String eXtreamInsert_getFxName(String jarg1);
  public final static native boolean eXtreamInsert_isMonoEffect(String jarg1);
  public final static native String eXtreamInsert_getFxButtonName(long jarg1, eXtreamInsert jarg2);
  /**
   * This parameter vector follows the usual list shape, but its declarations are spread over
   * several places in the class.
   */
  public final static native void delete_eXtreamParmVector(long jarg1);
  public final static native void eXtreamParmVector_doAdd__SWIG_1(long jarg1, eXtreamParmVector jarg2, int jarg3, long jarg4, eXtreamParm jarg5);
  public final static native long eXtreamParmVector_doRemove(long jarg1, eXtreamParmVector jarg2, int jarg3);
  public final static native long eXtreamParmVector_doGet(long jarg1, eXtreamParmVector jarg2, int jarg3);
  public final static native int eXtreamParmVector_doSize(long jarg1, eXtreamParmVector jarg2);
  public final static native void delete_USBAudioManager(long jarg1);
  public final static native void delete_USBSelectorUnitVector(long jarg1);
  public final static native void delete_USBSelectorUnit(long jarg1);
  /**
   * getAllVolumeControllers and getAllSelectorUnits are static and return list addresses. Those
   * addresses are freed by delete_IVolumeControllerVector and delete_USBSelectorUnitVector when
   * owned.
   */
  public final static native long getAllVolumeControllers();
  public final static native void delete_IVolumeControllerVector(long jarg1);
  public final static native long getAllSelectorUnits();
  /**
   * selectUSBInput and selectUSBOutput each take an AudioMode proxy and return a boolean.
   */
  public final static native boolean selectUSBInput__SWIG_0(long jarg1, AudioMode jarg2);
  public final static native boolean selectUSBOutput__SWIG_0(long jarg1, AudioMode jarg2);
  public final static native boolean eXtreamParmVector_isEmpty(long jarg1, eXtreamParmVector jarg2);
  /**
   * The trace getters return an int or a String each, with no arguments.
   */
  public final static native int getIterationTraceIDTransport();
  public final static native int getStackTrace();
  public final static native String getStackTraceText();
  public final static native String getIterationTraceText();

  public final static native void eXtreamParmVector_doRemoveRange(long jarg1, eXtreamParmVector jarg2, int jarg3, int jarg4);
  public final static native void eXtreamParmVector_doAdd__SWIG_0(long jarg1, eXtreamParmVector jarg2, long jarg3, eXtreamParm jarg4);
  /**
   * Special values are read by int index, bounded by getNumberOfSpecialValues, and written through
   * setSpecialValue with an index and a String.
   */
  public final static native int eXtreamInsert_getNumberOfSpecialValues(long jarg1, eXtreamInsert jarg2);
  public final static native String eXtreamInsert_getSpecialValue(long jarg1, eXtreamInsert jarg2, int jarg3);
  public final static native long eXtreamParm_m_eXtreamInsert_get(long jarg1, eXtreamParm jarg2);
  public final static native int eXtreamParm_m_parmNr_get(long jarg1, eXtreamParm jarg2);
  public final static native void delete_Markers(long jarg1);
  public final static native int functionOfFeature(short jarg1);
  public final static native void delete_VirtualInstrument(long jarg1);
  public final static native void delete_VirtualInstrumentManager(long jarg1);

  public final static native long eXtreamInsert_GetPlugInFileName(long jarg1, eXtreamInsert jarg2);
  /**
   * These frees take only the address. For PmEvent, it is the counterpart of new_PmEvent.
   */
  public final static native void delete_PmEvent(long pointer);
  public final static native void delete_SampleSet_Iterator(long pointer);
  public final static native void delete_SampleSet(long pointer);

  public final static native void delete_LockToTempoModifierClient(long pointer);

  public final static native void delete_Modifier(long pointer);

  public final static native void delete_InternalAudioDevice(long pointer);

  public final static native void delete_IntStringStringMapMap_Iterator(long pointer);

  public final static native void delete_StringStringMap_Iterator(long pointer);

  /**
   * delete_SamplePiece and delete_MidiRegion take only an address. A region removed with
   * MidiTrack_removeRegionFromListWithoutDelete is one case where the caller may need to free it.
   */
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
   * addJuceComponent and removeJuceComponent form a pair on an insert. The add takes a Java
   * Object, while the remove takes only the insert.
   */
  public final static native void eXtreamInsert_addJuceComponent(long jarg1, eXtreamInsert jarg2, Object jarg3);
  /**
   * The per-insert CPU usage is a float, separate from GlobalSession_getCPUUsage.
   */
  public final static native float eXtreamInsert_getCPUUsage(long jarg1, eXtreamInsert jarg2);
  public final static native void eXtreamInsert_removeJuceComponent(long jarg1, eXtreamInsert jarg2);
  public final static native void eXtreamInsert_setSpecialValue(long jarg1, eXtreamInsert jarg2, int jarg3, String jarg4);
  public final static native void eXtreamParmVector_clear(long jarg1, eXtreamParmVector jarg2);
  public final static native long eXtreamParmVector_doSet(long jarg1, eXtreamParmVector jarg2, int jarg3, long jarg4, eXtreamParm jarg5);

  public final static native long newMIDIEvent__SWIG_2(long jarg1, PmEvent jarg2);
  /**
   * new_ChangeDrumPatternSoundsCommand takes two IntVectors, each given as an address with its
   * proxy.
   */
  public final static native long new_ChangeDrumPatternSoundsCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, long jarg4, IntVector jarg5, long jarg6, IntVector jarg7, boolean jarg8);
  public final static native long new_ESDFileName__SWIG_0(String jarg1);
  /**
   * new_IChangedListener takes no arguments. IChangedListener_director_connect links the Java
   * object to the returned address.
   */
  public final static native long new_IChangedListener();
  /**
   * MidiExport and MidiImport instances come from these constructors and are freed with
   * delete_MidiExport and delete_MidiImport.
   */
  public final static native long new_MidiExport();
  public final static native long new_MidiImport();
  public final static native long new_RemoveMultiDrumLaneCommand(long jarg1, TimeLineDisplayWrapper jarg2, int jarg3, int jarg4, Object jarg5, boolean jarg6);
  public final static native long new_RemovePieceCommand(long jarg1, TimeLineDisplayWrapper jarg2, long jarg3, SamplePiece jarg4, boolean jarg5);
  /**
   * reserveMIDIRegionUID is static and returns a long, the same type as MidiRegion_getUID.
   */
  public final static native long reserveMIDIRegionUID();
  /**
   * SampleVector has the usual list shape over Sample addresses, with its own new_ and delete_
   * calls.
   */
  public final static native long new_SampleVector__SWIG_0();
  public final static native void SampleVector_clear(long jarg1, SampleVector jarg1_);
  public final static native void SampleVector_doAdd__SWIG_0(long jarg1, SampleVector jarg1_, long jarg2, Sample jarg2_);
  public final static native void SampleVector_doAdd__SWIG_1(long jarg1, SampleVector jarg1_, int jarg2, long jarg3, Sample jarg3_);
  public final static native long SampleVector_doGet(long jarg1, SampleVector jarg1_, int jarg2);
  public final static native long SampleVector_doRemove(long jarg1, SampleVector jarg1_, int jarg2);
  public final static native void SampleVector_doRemoveRange(long jarg1, SampleVector jarg1_, int jarg2, int jarg3);
  public final static native long SampleVector_doSet(long jarg1, SampleVector jarg1_, int jarg2, long jarg3, Sample jarg3_);
  public final static native int SampleVector_doSize(long jarg1, SampleVector jarg1_);
  public final static native boolean SampleVector_isEmpty(long jarg1, SampleVector jarg1_);
  public final static native void delete_SampleVector(long jarg1);
  public final static native int VirtualInstrumentManager_size(long jarg1, VirtualInstrumentManager jarg1_);
  /**
   * This project-level form returns a String, while the free IsAtLeastOneTrackArmedOrMonitoring
   * returns a boolean.
   */
  public final static native String Project_isAtLeastOneTrackArmedOrMonitoring(long jarg1, Project jarg1_);
  /**
   * Write enabling of automation is a separate boolean from touch mode, with its own getter and
   * setter.
   */
  public final static native boolean Automation_isWriteEnabled(long jarg1, Automation jarg1_);
  public final static native void Automation_setWriteEnabled(long jarg1, Automation jarg1_, boolean jarg2);
  /**
   * These project state queries each return a boolean read at the time of the call.
   */
  public final static native boolean Project_isLocked(long jarg1, Project jarg1_);
  public final static native boolean Project_hasInputAudio(long jarg1, Project jarg1_);
  public final static native boolean Project_needsProcessing(long jarg1, Project jarg1_);
  public final static native boolean Project_hasInputMonitoring(long jarg1, Project jarg1_);
  /**
   * getBaseDirectory is the reader matching GlobalSession_setBaseDirectory.
   */
  public final static native String GlobalSession_getBaseDirectory(long jarg1, GlobalSession jarg1_);
  /**
   * acquireWakeLock takes a String and releaseWakeLock takes nothing, so a release is not tied to
   * any particular acquire.
   */
  public final static native void GlobalSession_acquireWakeLock(String jarg1);
  public final static native void GlobalSession_releaseWakeLock();
  public final static native String VirtualInstrumentManager_getCredentials(long jarg1, VirtualInstrumentManager jarg1_);
  public final static native String VirtualInstrumentManager_getDownloadBaseUrl(long jarg1, VirtualInstrumentManager jarg1_);
  public final static native String VirtualInstrumentManager_getGeneralUserSoundFontUrl(long jarg1, VirtualInstrumentManager jarg1_);
  /**
   * prepareStart has the same argument types as Transport_prepareOboe.
   */
  public final static native boolean Transport_prepareStart(long jarg1, Transport jarg1_, boolean jarg2, int jarg3, double jarg4, int jarg5, long jarg6, int jarg7, int jarg8, int jarg9, boolean jarg10, int jarg11, int jarg12);
  /**
   * This clipboard length overload takes only a boolean, unlike the frames-and-beats form.
   */
  public final static native void Project_setClipBoardLength__SWIG_1(long jarg1, Project jarg1_, boolean jarg2);
  /**
   * isCountingIn and canStartPlayback take a boolean, and restorePosition takes none.
   */
  public final static native boolean Transport_isCountingIn(long jarg1, Transport jarg1_, boolean jarg2);
  public final static native boolean Transport_canStartPlayback(long jarg1, Transport jarg1_, boolean jarg2);
  public final static native void Transport_restorePosition(long jarg1, Transport jarg1_);
  public final static native boolean AudioDeviceManager_isAudioDeviceManagerReady(long jarg1, AudioDeviceManager jarg1_);
  /**
   * HandleIdleStop and SetAutoMasterReduction are global calls with no object argument.
   */
  public final static native void HandleIdleStop();
  public final static native void SetAutoMasterReduction(boolean jarg1);
  /**
   * SignalChain_unlock and AudioBus_refresh act on one chain or bus each.
   */
  public final static native void SignalChain_unlock(long jarg1, SignalChain jarg1_);
  public final static native void AudioBus_refresh(long jarg1, AudioBus jarg1_);
  /**
   * prepare and onProjectChanged act on a RemoteControlSetup instance.
   */
  public final static native void RemoteControlSetup_prepare(long jarg1, RemoteControlSetup jarg1_);
  /**
   * getSampleNamesInUse and checkRoutingLoop each take an int and return a String.
   */
  public final static native String Project_getSampleNamesInUse(long jarg1, Project jarg1_, int jarg2);
  public final static native String Project_checkRoutingLoop(long jarg1, Project jarg1_, int jarg2);
  public final static native void Project_setOutputActive(long jarg1, Project jarg1_, boolean jarg2);
  public final static native void Project_updateMidiState(long jarg1, Project jarg1_);
  public final static native boolean Project_isSampleRateLocked(long jarg1, Project jarg1_);
  /**
   * clampTime takes a double and a boolean, and returns a double.
   */
  public final static native double Project_clampTime(long jarg1, Project jarg1_, double jarg2, boolean jarg3);
  /**
   * deleteClips takes a TimeLineDisplayWrapper proxy and two ints.
   */
  public final static native void Project_deleteClips(long jarg1, Project jarg1_, long jarg2, TimeLineDisplayWrapper jarg2_, int jarg3, int jarg4);
  /**
   * isBeingDeleted reports a boolean on a track, which can be checked before the track's address
   * is used.
   */
  public final static native boolean Track_isBeingDeleted(long jarg1, Track jarg1_);
  public final static native double Project_findMarkerTime(long jarg1, Project jarg1_, double jarg2, boolean jarg3);
  public final static native void Project_setVersionList(long jarg1, Project jarg1_, long jarg2, IntVector jarg2_);
  public final static native boolean Project_isSaved(long jarg1, Project jarg1_);
  /**
   * requestStop returns a boolean, unlike Transport_StopTransport, which returns nothing.
   */
  public final static native boolean Transport_requestStop(long jarg1, Transport jarg1_, boolean jarg2);
  /**
   * GetMaxZoom and GetDrawOffset are global doubles with no arguments.
   */
  public final static native double GetMaxZoom();
  public final static native double GetDrawOffset();
  public final static native void RemoteControlSetup_onProjectChanged(long jarg1, RemoteControlSetup jarg1_);
  /**
   * isHighlighted reports a boolean for a SamplePiece.
   */
  public final static native boolean SamplePiece_isHighlighted(long jarg1, SamplePiece jarg1_);
}
