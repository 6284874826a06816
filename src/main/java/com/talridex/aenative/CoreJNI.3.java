package com.talridex.aenative;

/**
 * All methods here are static natives. Instance calls take the object's native address as a long,
 * followed by its Java wrapper. The wrapper argument keeps the Java object reachable for the whole
 * call, so its finalizer cannot free the native object while native code is still using the
 * address. Calling any of these before the native library is loaded throws UnsatisfiedLinkError.
 */
public class CoreJNI {
	
	/**
	 * Methods that return long give a native address that the caller wraps; 0 stands for a null
	 * pointer.
	 */
	public static final native long GlobalSession_getVirtualInstrumentManager(long jarg1, GlobalSession jarg1_);

	public static final native long GlobalSession_getCurrentProjectNoCheck(long jarg1, GlobalSession jarg1_);

	/**
	 * Static, so unlike the other GlobalSession calls it needs no session address.
	 */
	public static final native long GlobalSession_getInstance();

	public static final native String GlobalSession_getOpenDeviceErrorMessage(long jarg1, GlobalSession jarg1_);

	public static final native boolean GlobalSession_hasNewInstance();

	public static final native long GlobalSession_getRemoteControlSetup(long jarg1, GlobalSession jarg1_);

	public static final native void GlobalSession_setRemoteControlSetup(long jarg1, GlobalSession jarg1_, long jarg2, RemoteControlSetup jarg2_);

	public static final native void GlobalSession_setIgnoreMIDICC11(long jarg1, GlobalSession jarg1_, boolean jarg2);

	public static final native boolean GlobalSession_hasAndroidMIDIDevices(long jarg1, GlobalSession jarg1_);

	public static final native long GlobalSession_getUSBAudioManager(long jarg1, GlobalSession jarg1_);

	public static final native boolean GlobalSession_isAudioDevicePresentForLinux(long jarg1, GlobalSession jarg1_);

	public static final native void GlobalSession_setDisplayInfo(int jarg1, int jarg2, int jarg3, int jarg4);

	public static final native void GlobalSession_setBaseDirectory(long jarg1, GlobalSession jarg1_, String jarg2);

	public static final native void GlobalSession_setPresetsDirectory(long jarg1, GlobalSession jarg1_, String jarg2);

	public static final native void GlobalSession_setReverseSustainPedal(long jarg1, GlobalSession jarg1_, boolean jarg2);

	public static final native void GlobalSession_removeUSBDevice(long jarg1, GlobalSession jarg1_, int jarg2, int jarg3);

	public static final native void GlobalSession_removeClipboardChangedListener(long jarg1, GlobalSession jarg1_, long jarg2, IChangedListener jarg2_);

	public static final native boolean GlobalSession_m_dontSaveOnExit_get(long jarg1, GlobalSession jarg1_);

	public static final native void GlobalSession_m_channelPressure_set(long jarg1, GlobalSession jarg1_, boolean jarg2);

	public static final native void GlobalSession_initRemoteControl(long jarg1, GlobalSession jarg1_, Object jarg2, long jarg3, TimeLineDisplayWrapper jarg3_);

	public static final native void GlobalSession_removeMIDILearnHandler(long jarg1, GlobalSession jarg1_);

	public static final native void GlobalSession_removeTidFromLogStack();

	/**
	 * Binds a Java listener to its native director so native code can call back into the Java
	 * override of onChanged. mem says whether the Java side owns the native object.
	 */
	public static final native void IChangedListener_director_connect(IChangedListener obj, long cptr, boolean mem, boolean nativeMethods);

	/**
	 * Hands ownership of the native listener between Java and native code. After a call with mem
	 * false, native code owns the object, and the Java side must not free it.
	 */
	public static final native void IChangedListener_change_ownership(IChangedListener obj, long cptr, boolean mem);

	public static final native void IChangedListener_onChanged(long jarg1, IChangedListener jarg1_);

	/**
	 * The __SWIG_0 and __SWIG_1 suffixes give each native overload of one method its own entry
	 * point; this one also takes a tempo marker entry.
	 */
	public static final native double ITempoMapper_SecondsToBeats__SWIG_1(long jarg1, ITempoMapper jarg1_, double jarg2, long jarg3, TempoMarkerEntry jarg3_);

	public static final native double ITempoMapper_SecondsToBeats__SWIG_0(long jarg1, ITempoMapper jarg1_, double jarg2);

	public static final native double ITempoMapper_BeatsToSeconds(long jarg1, ITempoMapper jarg1_, double jarg2);

	public static final native long ITempoMapper_getSegment(long jarg1, ITempoMapper jarg1_, double jarg2);

	public static final native long ITempoMapper_getSegmentBeats(long jarg1, ITempoMapper jarg1_, double jarg2);

	public static final native long ITempoMapper_getSegmentNr(long jarg1, ITempoMapper jarg1_, int jarg2);

	public static final native int ITempoMapper_secondsToBars(long jarg1, ITempoMapper jarg1_, double jarg2);

	/**
	 * doAdd__SWIG_0 appends at the end.
	 */
	public static final native void IVolumeControllerVector_doAdd__SWIG_0(long jarg1, IVolumeControllerVector jarg1_, long jarg2, IVolumeController jarg2_);

	/**
	 * Inserts before the given index, which may run from 0 to size inclusive; an index equal to
	 * size appends.
	 */
	public static final native void IVolumeControllerVector_doAdd__SWIG_1(long jarg1, IVolumeControllerVector jarg1_, int jarg2, long jarg3, IVolumeController jarg3_);

	/**
	 * doRemove, doGet and doSet accept indexes from 0 to size minus 1; outside that range the
	 * native side throws IndexOutOfBoundsException. doRemove returns the removed element and doSet
	 * the one it replaced.
	 */
	public static final native long IVolumeControllerVector_doRemove(long jarg1, IVolumeControllerVector jarg1_, int jarg2);

	public static final native long IVolumeControllerVector_doGet(long jarg1, IVolumeControllerVector jarg1_, int jarg2);

	public static final native long IVolumeControllerVector_doSet(long jarg1, IVolumeControllerVector jarg1_, int jarg2, long jarg3, IVolumeController jarg3_);

	public static final native int IVolumeControllerVector_doSize(long jarg1, IVolumeControllerVector jarg1_);

	public static final native boolean IVolumeControllerVector_isEmpty(long jarg1, IVolumeControllerVector jarg1_);

	public static final native void IVolumeControllerVector_clear(long jarg1, IVolumeControllerVector jarg1_);

	/**
	 * Removes the half-open range from jarg2 up to but not including jarg3, and requires 0 <=
	 * jarg2 <= jarg3 <= size. Example: on a vector of size 5, (1, 3) removes elements 1 and 2 and
	 * leaves 3.
	 */
	public static final native void IVolumeControllerVector_doRemoveRange(long jarg1, IVolumeControllerVector jarg1_, int jarg2, int jarg3);

	public static final native void IVolumeController_setMute(long jarg1, IVolumeController jarg1_, boolean jarg2);

	public static final native void IVolumeController_setCurrentVolume(long jarg1, IVolumeController jarg1_, int jarg2);

	public static final native boolean IVolumeController_hasMute(long jarg1, IVolumeController jarg1_);

	public static final native boolean IVolumeController_hasVolume(long jarg1, IVolumeController jarg1_);

	/**
	 * The boolean[] arguments here and in similar methods are out-parameters. Native code writes
	 * the result into element 0, so callers pass an array of at least one element and read element
	 * 0 afterwards.
	 */
	public static final native int IVolumeController_getMaxVolume(long jarg1, IVolumeController jarg1_, boolean[] jarg2);

	public static final native int IVolumeController_getMinVolume(long jarg1, IVolumeController jarg1_, boolean[] jarg2);

	public static final native int IVolumeController_getCurrentVolume(long jarg1, IVolumeController jarg1_, boolean[] jarg2);

	public static final native boolean IVolumeController_getMute(long jarg1, IVolumeController jarg1_);

	public static final native String IVolumeController_getName(long jarg1, IVolumeController jarg1_);

	public static final native short IVolumeController_getID(long jarg1, IVolumeController jarg1_);

	public static final native boolean ImportMIDIFileCommand__Execute(long jarg1, ImportMIDIFileCommand jarg1_);

	/**
	 * Converts a pointer to this command into a pointer to its base class. With more than one
	 * native base, the returned address can differ from the input, so pass the upcast value on
	 * rather than reusing the original address.
	 */
	public static final native long ImportMIDIFileCommand_SWIGUpcast(long jarg1);

	public static final native String ImportMIDIFileCommand_getLog(long jarg1, ImportMIDIFileCommand jarg1_);

	public static final native boolean LoadSampleAndPlacePieceCommand__Execute(long jarg1, LoadSampleAndPlacePieceCommand jarg1_);

	public static final native long LoadSampleAndPlacePieceCommand_SWIGUpcast(long jarg1);

	public static final native String LoadSampleAndPlacePieceCommand_getLog(long jarg1, LoadSampleAndPlacePieceCommand jarg1_);

	public static final native boolean LoadSampleCommand__Execute(long jarg1, LoadSampleCommand jarg1_);

	public static final native long LoadSampleCommand_SWIGUpcast(long jarg1);

	public static final native String LoadSampleCommand_getLog(long jarg1, LoadSampleCommand jarg1_);

	/**
	 * jarg2 and jarg3 receive their results in element 0, so each needs at least one element.
	 */
	public static final native boolean InRange(long jarg1, long jarg1_, boolean[] jarg2, boolean[] jarg3, long jarg4, SamplePiece jarg4_);

	public static final native void InitPrefs();

	public static final native long Insert_GetParms(long jarg1, Insert jarg1_);

	public static final native String Insert_getCurrentValueLabel(long jarg1, Insert jarg1_, int jarg2);

	public static final native boolean Insert_getDisplayOtherValue(long jarg1, Insert jarg1_, int jarg2);

	public static final native long Insert_getFxSendData(long jarg1, Insert jarg1_);

	/**
	 * jarg3 and jarg4 are out-arrays; each receives its volume in element 0, so both need at least
	 * one element.
	 */
	public static final native void Insert_getInOutVolume(long jarg1, Insert jarg1_, int jarg2, double[] jarg3, double[] jarg4);

	public static final native void Insert_getLargeBlock(long jarg1, Insert jarg1_, float[] jarg2, int jarg3);

	public static final native boolean Insert_getMute(long jarg1, Insert jarg1_);

	public static final native String Insert_getName(long jarg1, Insert jarg1_);

	public static final native int Insert_getNrOfPresets(long jarg1, Insert jarg1_);

	public static final native long Insert_getOtherValues(long jarg1, Insert jarg1_);

	/**
	 * The minimum and maximum come back in element 0 of jarg3 and jarg4; both arrays need at least
	 * one element.
	 */
	public static final native void Insert_getParameterMinMaxFloat(long jarg1, Insert jarg1_, int jarg2, float[] jarg3, float[] jarg4);

	public static final native void Insert_getParameterMinMaxInt(long jarg1, Insert jarg1_, int jarg2, int[] jarg3, int[] jarg4);

	public static final native int Insert_getParameterType(long jarg1, Insert jarg1_, int jarg2);

	public static final native String Insert_getParmName(long jarg1, Insert jarg1_, int jarg2);

	public static final native long Insert_getPreset(long jarg1, Insert jarg1_, int jarg2);

	public static final native long Insert_getSideChainConnectedInsert(long jarg1, Insert jarg1_);

	/**
	 * Besides the returned track number, jarg2 and jarg3 receive further results in element 0.
	 */
	public static final native int Insert_getSideChainConnectedTrackNr(long jarg1, Insert jarg1_, int[] jarg2, int[] jarg3);

	public static final native String Insert_getUnitName(long jarg1, Insert jarg1_, int jarg2);

	public static final native boolean Insert_hasSideChain(long jarg1, Insert jarg1_);

	public static final native boolean Insert_isSideChainActive(long jarg1, Insert jarg1_);

	public static final native void Insert_setMute(long jarg1, Insert jarg1_, boolean jarg2);

	public static final native String Insert_setParmValue(long jarg1, Insert jarg1_, int jarg2, double jarg3);

	public static final native void Insert_setSideChainTarget(long jarg1, Insert jarg1_, int jarg2, long jarg3, Insert jarg3_);

	public static final native void Insert_setVisible(long jarg1, Insert jarg1_, boolean jarg2);

	public static final native int IntStringStringMapMap_Iterator_getKey(long jarg1, IntStringStringMapMap.Iterator jarg1_);

	/**
	 * Returns an iterator to the following entry without comparing it to end(). Callers must test
	 * the current iterator with isNot against end() before advancing or reading it.
	 */
	public static final native long IntStringStringMapMap_Iterator_getNextUnchecked(long jarg1, IntStringStringMapMap.Iterator jarg1_);

	public static final native long IntStringStringMapMap_Iterator_getValue(long jarg1, IntStringStringMapMap.Iterator jarg1_);

	public static final native boolean IntStringStringMapMap_Iterator_isNot(long jarg1, IntStringStringMapMap.Iterator jarg1_, long jarg2, IntStringStringMapMap.Iterator jarg2_);

	public static final native void IntStringStringMapMap_Iterator_setValue(long jarg1, IntStringStringMapMap.Iterator jarg1_, long jarg2, StringStringMap jarg2_);

	/**
	 * begin and end each return a fresh native iterator. A loop runs while isNot(current, end)
	 * holds; for an empty map, begin already equals end.
	 */
	public static final native long IntStringStringMapMap_begin(long jarg1, IntStringStringMapMap jarg1_);

	public static final native void IntStringStringMapMap_clear(long jarg1, IntStringStringMapMap jarg1_);

	public static final native boolean IntStringStringMapMap_containsImpl(long jarg1, IntStringStringMapMap jarg1_, int jarg2);

	public static final native long IntStringStringMapMap_end(long jarg1, IntStringStringMapMap jarg1_);

	public static final native long IntStringStringMapMap_find(long jarg1, IntStringStringMapMap jarg1_, int jarg2);

	public static final native boolean IntStringStringMapMap_isEmpty(long jarg1, IntStringStringMapMap jarg1_);

	/**
	 * Stores the value under the key, replacing any value already there.
	 */
	public static final native void IntStringStringMapMap_putUnchecked(long jarg1, IntStringStringMapMap jarg1_, int jarg2, long jarg3, StringStringMap jarg3_);

	/**
	 * Erases the entry the iterator points at; that iterator must not be used afterwards.
	 */
	public static final native void IntStringStringMapMap_removeUnchecked(long jarg1, IntStringStringMapMap jarg1_, long jarg2, IntStringStringMapMap.Iterator jarg2_);

	public static final native int IntStringStringMapMap_sizeImpl(long jarg1, IntStringStringMapMap jarg1_);

	public static final native void IntVector_clear(long jarg1, IntVector jarg1_);

	public static final native void IntVector_doAdd__SWIG_0(long jarg1, IntVector jarg1_, int jarg2);

	public static final native void IntVector_doAdd__SWIG_1(long jarg1, IntVector jarg1_, int jarg2, int jarg3);

	public static final native int IntVector_doGet(long jarg1, IntVector jarg1_, int jarg2);

	public static final native int IntVector_doRemove(long jarg1, IntVector jarg1_, int jarg2);

	/**
	 * Same half-open rule: (2, 2) removes nothing, and (0, size) empties the vector.
	 */
	public static final native void IntVector_doRemoveRange(long jarg1, IntVector jarg1_, int jarg2, int jarg3);

	public static final native int IntVector_doSet(long jarg1, IntVector jarg1_, int jarg2, int jarg3);

	public static final native int IntVector_doSize(long jarg1, IntVector jarg1_);

	public static final native boolean IntVector_isEmpty(long jarg1, IntVector jarg1_);

	public static final native long InternalAudioDevice_SWIGUpcast(long jarg1);

	public static final native int InternalAudioDevice_getFromTrack(long jarg1, InternalAudioDevice jarg1_);

	public static final native String InternalAudioDevice_getFromTrackUUID(long jarg1, InternalAudioDevice jarg1_);

	public static final native boolean InternalAudioDevice_isBus(long jarg1, InternalAudioDevice jarg1_);

	public static final native boolean IsAtLeastOneTrackArmedOrMonitoring();

	public static final native boolean IsBlackNote(int jarg1);

	public static final native boolean IsFileAlreadyPresent(String jarg1);

	public static final native double LinearTodB(double jarg1);

	public static final native long LockParmRTAction_SWIGUpcast(long jarg1);

	public static final native long LockParmRTAction_createInstance(long jarg1, Parm jarg1_);

	public static final native long LockToTempoModifierClient_SWIGUpcast(long jarg1);

	public static final native void LockToTempoModifierClient_calculate(long jarg1, LockToTempoModifierClient jarg1_);

	public static final native long LockToTempoModifierClient_cast(long jarg1, ModifierClient jarg1_);

	public static final native int LockToTempoModifierClient_getType(long jarg1, LockToTempoModifierClient jarg1_);

	public static final native void LockToTempoModifierClient_setType(long jarg1, LockToTempoModifierClient jarg1_, int jarg2);

	public static final native int LockToTempoModifierClient_getTempoLockFactor(long jarg1, LockToTempoModifierClient jarg1_);

	public static final native void LockToTempoModifierClient_setTempoLockFactor(long jarg1, LockToTempoModifierClient jarg1_, int jarg2);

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
	 * Same rule as the other map: compare with end() through isNot before calling this, because it
	 * does not check for the end.
	 */
	public static final native long MIDIEventMap_Iterator_getNextUnchecked(long jarg1, MIDIEventMap.Iterator jarg1_);

	public static final native long MIDIEventMap_Iterator_getKey(long jarg1, MIDIEventMap.Iterator jarg1_);

	public static final native long MIDIEventMap_Iterator_getValue(long jarg1, MIDIEventMap.Iterator jarg1_);

	public static final native void MIDIEventMap_Iterator_setValue(long jarg1, MIDIEventMap.Iterator jarg1_, long jarg2, MIDIEvent jarg2_);

	public static final native boolean MIDIEventMap_Iterator_isNot(long jarg1, MIDIEventMap.Iterator jarg1_, long jarg2, MIDIEventMap.Iterator jarg2_);

	public static final native long MIDIEventMap_begin(long jarg1, MIDIEventMap jarg1_);

	public static final native long MIDIEventMap_end(long jarg1, MIDIEventMap jarg1_);

	public static final native boolean MIDIEventMap_containsImpl(long jarg1, MIDIEventMap jarg1_, long jarg2, MIDIEvent jarg2_);

	public static final native void MIDIEventMap_putUnchecked(long jarg1, MIDIEventMap jarg1_, long jarg2, MIDIEvent jarg2_, long jarg3, MIDIEvent jarg3_);

	public static final native long MIDIEventMap_find(long jarg1, MIDIEventMap jarg1_, long jarg2, MIDIEvent jarg2_);

	public static final native boolean MIDIEventMap_isEmpty(long jarg1, MIDIEventMap jarg1_);

	public static final native void MIDIEventMap_clear(long jarg1, MIDIEventMap jarg1_);

	/**
	 * The iterator passed here is no longer usable once its entry is erased.
	 */
	public static final native void MIDIEventMap_removeUnchecked(long jarg1, MIDIEventMap jarg1_, long jarg2, MIDIEventMap.Iterator jarg2_);

	public static final native int MIDIEventMap_sizeImpl(long jarg1, MIDIEventMap jarg1_);

	public static final native void MIDIEventPtrVector_doAdd__SWIG_0(long jarg1, MIDIEventPtrVector jarg1_, long jarg2, MIDIEvent jarg2_);

	public static final native void MIDIEventPtrVector_doAdd__SWIG_1(long jarg1, MIDIEventPtrVector jarg1_, int jarg2, long jarg3, MIDIEvent jarg3_);

	public static final native long MIDIEventPtrVector_doRemove(long jarg1, MIDIEventPtrVector jarg1_, int jarg2);

	public static final native long MIDIEventPtrVector_doGet(long jarg1, MIDIEventPtrVector jarg1_, int jarg2);

	public static final native long MIDIEventPtrVector_doSet(long jarg1, MIDIEventPtrVector jarg1_, int jarg2, long jarg3, MIDIEvent jarg3_);

	public static final native int MIDIEventPtrVector_doSize(long jarg1, MIDIEventPtrVector jarg1_);

	public static final native boolean MIDIEventPtrVector_isEmpty(long jarg1, MIDIEventPtrVector jarg1_);

	public static final native void MIDIEventPtrVector_clear(long jarg1, MIDIEventPtrVector jarg1_);

	public static final native void MIDIEventPtrVector_doRemoveRange(long jarg1, MIDIEventPtrVector jarg1_, int jarg2, int jarg3);

	public static final native double MIDIEvent_GetBeats(long jarg1, MIDIEvent jarg1_);

	public static final native void MIDIEvent_Move(long jarg1, MIDIEvent jarg1_, double jarg2);

	public static final native double MIDIEvent_GetSeconds(long jarg1, MIDIEvent jarg1_);

	public static final native double MIDIEvent_GetDuration(long jarg1, MIDIEvent jarg1_);

	public static final native double MIDIEvent_GetEndBeats(long jarg1, MIDIEvent jarg1_);

	public static final native double MIDIEvent_GetEndSeconds(long jarg1, MIDIEvent jarg1_);

	/**
	 * Returned as short under the same unsigned-byte convention as the status and data bytes.
	 */
	public static final native short MIDIEvent_GetMIDIChannel(long jarg1, MIDIEvent jarg1_);

	public static final native long MIDIEvent_GetPmEvent(long jarg1, MIDIEvent jarg1_);

	public static final native long MIDIEvent_GetPmEventNoteOff(long jarg1, MIDIEvent jarg1_);

	public static final native int MIDIEvent_GetType(long jarg1, MIDIEvent jarg1_);

	/**
	 * MIDI bytes are unsigned, 0 to 255, so a Java byte cannot hold them and they come back as
	 * short. For example, a byte of 0xC8 arrives as 200, not -56.
	 */
	public static final native short MIDIEvent_GetStatus(long jarg1, MIDIEvent jarg1_);

	/**
	 * Same widening as GetStatus: both data bytes arrive as non-negative shorts.
	 */
	public static final native short MIDIEvent_GetData1(long jarg1, MIDIEvent jarg1_);

	public static final native short MIDIEvent_GetData2(long jarg1, MIDIEvent jarg1_);

	/**
	 * Takes a short for the same reason, so values from 128 to 255 can be passed without going
	 * negative.
	 */
	public static final native void MIDIEvent_SetData1(long jarg1, MIDIEvent jarg1_, short jarg2);

	public static final native void MIDIEvent_SetData2(long jarg1, MIDIEvent jarg1_, short jarg2);

	public static final native void MIDIEvent_SetBeats(long jarg1, MIDIEvent jarg1_, double jarg2);

	public static final native void MIDIEvent_SetEndBeats(long jarg1, MIDIEvent jarg1_, double jarg2);

	public static final native void MIDIEvent_SetSeconds(long jarg1, MIDIEvent jarg1_, double jarg2);

	public static final native void MIDIEvent_SetEndSeconds(long jarg1, MIDIEvent jarg1_, double jarg2);

	public static final native boolean MIDIEvent_isEventInRange(long jarg1, MIDIEvent jarg1_, double jarg2, double jarg3);

	public static final native boolean MIDIEvent_getSelected(long jarg1, MIDIEvent jarg1_);

	/**
	 * jarg4 and jarg5 are out-arrays that receive extra results in element 0, apart from the
	 * returned flag.
	 */
	public static final native boolean MIDIEvent_isNoteEventInRange(long jarg1, MIDIEvent jarg1_, double jarg2, double jarg3, boolean[] jarg4, boolean[] jarg5);

	public static final native void MIDIEvent_transpose(long jarg1, MIDIEvent jarg1_, int jarg2);

	public static final native void MIDIEvent_setSelected(long jarg1, MIDIEvent jarg1_, boolean jarg2);

	public static final native short MIDIMapperFilter_getStartNoteIn(long jarg1, MIDIMapperFilter jarg1_);

	public static final native short MIDIMapperFilter_getEndNoteIn(long jarg1, MIDIMapperFilter jarg1_);

	public static final native short MIDIMapperFilter_getStartNoteOut(long jarg1, MIDIMapperFilter jarg1_);

	public static final native short MIDIMapperFilter_getEndNoteOut(long jarg1, MIDIMapperFilter jarg1_);

	public static final native void MarkerEntryVector_clear(long jarg1, MarkerEntryVector jarg1_);

}
