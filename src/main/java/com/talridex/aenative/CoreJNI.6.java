package com.talridex.aenative;

/**
 * Static JNI entry points behind the native proxy classes. Each instance method takes the native
 * object's address as a long plus the Java proxy that owns it. The proxy argument keeps that proxy
 * reachable for the whole call, so the garbage collector cannot finalize it and free the native
 * object while native code is still using it. If the native library is not loaded, any call here
 * throws UnsatisfiedLinkError.
 */
public class CoreJNI {
  /**
   * Object results come back as a raw native address. A value of 0 stands for a null native
   * pointer, and the caller must check for it before wrapping the address in a proxy.
   */
  public final static native long RemoteControlSetup_getTrackActions(long jarg1, RemoteControlSetup jarg1_);
  public final static native String RemoteControlSetup_getPreferredInputDeviceName(long jarg1, RemoteControlSetup jarg1_);
  public final static native String RemoteControlSetup_getPreferredOutputDeviceName(long jarg1, RemoteControlSetup jarg1_);
  public final static native long RemoteControlSetup_load(String jarg1);
  /**
   * The boolean is the native success flag. A false result means nothing was reported as saved.
   */
  public final static native boolean RemoteControlSetup_save(long jarg1, RemoteControlSetup jarg1_, String jarg2, boolean jarg3);
  public final static native void RemoteControlSetup_setCCNr(long jarg1, RemoteControlSetup jarg1_, int jarg2, int jarg3, int jarg4);
  public final static native void RemoteControlSetup_setBankSize(long jarg1, RemoteControlSetup jarg1_, boolean jarg2, int jarg3);
  public final static native void RemoteControlSetup_setChannelIncreaseMethod(long jarg1, RemoteControlSetup jarg1_, int jarg2);
  public final static native void RemoteControlSetup_setPreferredInputAndOutputDevice(long jarg1, RemoteControlSetup jarg1_, String jarg2, String jarg3);
  public final static native void RemoteControlSetup_sendAllParmFeedback(long jarg1, RemoteControlSetup jarg1_);
  /**
   * A proxy argument is passed together with its address for the same reason as the receiver: the
   * Bus must stay alive until the call returns.
   */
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
   * Converts a derived-class address into the base-class address. Always pass addresses through
   * this before handing them to base-class calls, because with multiple inheritance the two
   * addresses can differ.
   */
  public final static native long RemovePieceCommand_SWIGUpcast(long jarg1);
  /**
   * Runs the command's native body and reports success as a boolean. GetLog and getLog return the
   * text describing what it did.
   */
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
   * Unchecked means there is no end test here. Only call this when isNot against end() is true,
   * otherwise native memory past the set is read.
   */
  public final static native long SampleSet_Iterator_derefUnchecked(long jarg1, SampleSet.Iterator jarg1_);
  /**
   * Also unchecked: never advance an iterator that already equals end().
   */
  public final static native void SampleSet_Iterator_incrementUnchecked(long jarg1, SampleSet.Iterator jarg1_);
  /**
   * Compares iterator positions. Its result is the only loop guard, so both iterators must come
   * from the same set.
   */
  public final static native boolean SampleSet_Iterator_isNot(long jarg1, SampleSet.Iterator jarg1_, long jarg2, SampleSet.Iterator jarg2_);
  /**
   * begin and end return new native iterators. They are only valid while the set is not modified.
   */
  public final static native long SampleSet_begin(long jarg1, SampleSet jarg1_);
  public final static native long SampleSet_end(long jarg1, SampleSet jarg1_);
  public final static native void SampleSet_clear(long jarg1, SampleSet jarg1_);
  /**
   * The native count is narrowed to a Java int, so sizes above Integer.MAX_VALUE cannot be
   * represented.
   */
  public final static native int SampleSet_sizeImpl(long jarg1, SampleSet jarg1_);
  public final static native boolean SampleSet_isEmpty(long jarg1, SampleSet jarg1_);
  public final static native boolean SampleSet_containsImpl(long jarg1, SampleSet jarg1_, long jarg2, Sample jarg2_);
  /**
   * Follows set semantics: a duplicate Sample is not inserted twice, and the boolean tells whether
   * an element was added.
   */
  public final static native boolean SampleSet_addImpl(long jarg1, SampleSet jarg1_, long jarg2, Sample jarg2_);
  public final static native boolean SampleSet_removeImpl(long jarg1, SampleSet jarg1_, long jarg2, Sample jarg2_);
  public final static native long SamplePiece_Next_get(long jarg1, SamplePiece jarg1_);
  public final static native long SamplePiece_Ref_get(long jarg1, SamplePiece jarg1_);
  public final static native int SamplePiece_Channel_get(long jarg1, SamplePiece jarg1_);
  public final static native void SamplePiece_Channel_set(long jarg1, SamplePiece jarg1_, int jarg2);
  public final static native long SamplePiece_SWIGUpcast(long jarg1);
  public final static native int SamplePiece_getOffsetFrames(long jarg1, SamplePiece jarg1_);
  public final static native long SamplePiece_getBeginInSampleFrames(long jarg1, SamplePiece jarg1_);
  public final static native void SamplePiece_setBeginInSampleFrames(long jarg1, SamplePiece jarg1_, long jarg2, boolean jarg3);
  public final static native long SamplePiece_getEndInSampleFrames(long jarg1, SamplePiece jarg1_);
  public final static native void SamplePiece_setEndInSampleFrames(long jarg1, SamplePiece jarg1_, long jarg2, boolean jarg3);
  public final static native long SamplePiece_getVocalTuneStudio(long jarg1, SamplePiece jarg1_);
  public final static native void SamplePiece_setVocalTuneStudio(long jarg1, SamplePiece jarg1_, long jarg2, VocalTuneStudio jarg2_);
  public final static native long Sample_Next_get(long jarg1, Sample jarg1_);
  public final static native long Sample_OrigOffsetFrames_get(long jarg1, Sample jarg1_);
  public final static native int Sample_SampleRate_get(long jarg1, Sample jarg1_);
  public final static native int Sample_PCGFactor_get(long jarg1, Sample jarg1_);
  public final static native int Sample_AantalPixelsPCG_get(long jarg1, Sample jarg1_);
  public final static native boolean Sample_PCGDataNeedsResize_get(long jarg1, Sample jarg1_);
  public final static native int Sample_Tracks_get(long jarg1, Sample jarg1_);
  /**
   * Returns an address, not a String, unlike getOnlyFileName below. The result has to be wrapped
   * in its proxy type before use.
   */
  public final static native long Sample_getFileName(long jarg1, Sample jarg1_);
  public final static native String Sample_getOnlyFileName(long jarg1, Sample jarg1_);
  public final static native boolean Sample_IsGraphicalSampleDataCalculated(long jarg1, Sample jarg1_);
  public final static native int Sample_getLengthFrames(long jarg1, Sample jarg1_);
  public final static native void SetSampleBufferSize(int jarg1);
  public final static native void SetRecFileType(String jarg1);
  public final static native void SetRecResolution(long jarg1, long jarg2);
  public final static native void SetDiskBufferSize(int jarg1);
  public final static native void SetRecordBufferSizeFrames(int jarg1);
  public final static native void SetSeconds(double jarg1, boolean jarg2, boolean jarg3);
  public final static native void SetKey(int jarg1);
  public final static native long SecondsToFrames(double jarg1);
  /**
   * The int result fits the 32-bit PortMidi timestamp type, so very large second values cannot be
   * represented.
   */
  public final static native int SecondsToPmTimestamp(double jarg1);
  public final static native boolean SFTrack_isMultiDrumTrack(long jarg1, SFTrack jarg1_);
  public final static native long SFTrack_getFrozenEffectNames(long jarg1, SFTrack jarg1_);
  public final static native void SFTrack_addMultiBus(long jarg1, SFTrack jarg1_);
  public final static native long SFTrack_getMultiBusses(long jarg1, SFTrack jarg1_);
  public final static native long SFTrack_SWIGUpcast(long jarg1);
  public final static native void SFTrack_findAndRemovePC(long jarg1, SFTrack jarg1_);
  public final static native short SFTrack_getNewSourceNoteNumber(long jarg1, SFTrack jarg1_, boolean jarg2);
  public final static native void SFTrack_sendEventNow(long jarg1, SFTrack jarg1_, long jarg2, PmEvent jarg2_);
  public final static native void SFTrack_switchTypeToDrumPattern(long jarg1, SFTrack jarg1_);
  public final static native void SFTrack_switchTypeToMultiDrumPattern(long jarg1, SFTrack jarg1_, boolean jarg2, int jarg3);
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
  public final static native void SFTrack_copyDrumSoundsToGlobal(long jarg1, SFTrack jarg1_);
  /**
   * Static with no track argument: the drum sound list is shared by all tracks.
   * copyDrumSoundsToGlobal and getGlobalsDrumPadsSoundNumbers act on the same shared list.
   */
  public final static native void SFTrack_setGlobalDrumSounds(long jarg1, IntVector jarg1_);
  public final static native long SFTrack_getGlobalsDrumPadsSoundNumbers();
  public final static native void SFTrack_clearDrumPatternSounds(long jarg1, SFTrack jarg1_);
  public final static native void SFTrack_addDrumPatternSoundNumber(long jarg1, SFTrack jarg1_, int jarg2);
  public final static native void SFTrack_switchTypeToInstrument(long jarg1, SFTrack jarg1_);
  public final static native void SFTrack_setFrozenVirtualInstrumentName(long jarg1, SFTrack jarg1_, String jarg2);
  public final static native String SFTrack_getFrozenVirtualInstrumentName(long jarg1, SFTrack jarg1_);
  public final static native String SFTrack_getNameForDrumPatternSoundNumber(int jarg1);
  public final static native long SFTrack_GetSFBus(long jarg1, SFTrack jarg1_);
  public final static native long SFBus_getMIDIMapperFilter(long jarg1, SFBus jarg1_);
  public final static native long SFBus_getVirtualInstrumentPtr(long jarg1, SFBus jarg1_);
  public final static native void SFBus_setMIDIMapperFilterFromValues(long jarg1, SFBus jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
  public final static native boolean SFBus_getCutGroupValue(long jarg1, SFBus jarg1_, int jarg2);
  public final static native void SFBus_setCutGroupValue(long jarg1, SFBus jarg1_, int jarg2, boolean jarg3);
  public final static native void SFBus_updatePresetName(long jarg1, SFBus jarg1_);
  public final static native long SFBus_SWIGUpcast(long jarg1);
  public final static native void SFBusVector_clear(long jarg1, SFBusVector jarg1_);
  /**
   * Overload _0 appends to the end. Overload _1 inserts before the given index, shifting later
   * elements up by one.
   */
  public final static native void SFBusVector_doAdd__SWIG_0(long jarg1, SFBusVector jarg1_, long jarg2, SFBus jarg2_);
  public final static native void SFBusVector_doAdd__SWIG_1(long jarg1, SFBusVector jarg1_, int jarg2, long jarg3, SFBus jarg3_);
  /**
   * Removes the element at the index and returns the address of the removed element, matching
   * List.remove.
   */
  public final static native long SFBusVector_doRemove(long jarg1, SFBusVector jarg1_, int jarg2);
  public final static native long SFBusVector_doGet(long jarg1, SFBusVector jarg1_, int jarg2);
  /**
   * Replaces the element at the index and returns the previous one, matching List.set.
   */
  public final static native long SFBusVector_doSet(long jarg1, SFBusVector jarg1_, int jarg2, long jarg3, SFBus jarg3_);
  public final static native int SFBusVector_doSize(long jarg1, SFBusVector jarg1_);
  public final static native boolean SFBusVector_isEmpty(long jarg1, SFBusVector jarg1_);
  /**
   * The range is half-open, from the first index up to but not including the second. For example,
   * (2, 5) removes elements 2, 3 and 4.
   */
  public final static native void SFBusVector_doRemoveRange(long jarg1, SFBusVector jarg1_, int jarg2, int jarg3);
  public final static native String SynthVirtualInstrument_getBankName(long jarg1, SynthVirtualInstrument jarg1_);
  public final static native boolean SynthVirtualInstrument_getIsUserPreset(long jarg1, SynthVirtualInstrument jarg1_);
  public final static native boolean SynthVirtualInstrument_isLoadingImages(long jarg1, SynthVirtualInstrument jarg1_);
  public final static native void SynthVirtualInstrument_loadPreset(long jarg1, SynthVirtualInstrument jarg1_, String jarg2, String jarg3, boolean jarg4);
  public final static native void SynthVirtualInstrument_setPortamentoReached(long jarg1, SynthVirtualInstrument jarg1_);
  /**
   * The Object argument is handed to native code as a JNI object reference.
   */
  public final static native void SynthVirtualInstrument_showEditor(long jarg1, SynthVirtualInstrument jarg1_, Object jarg2, int jarg3, int jarg4, int jarg5, boolean jarg6);
  public final static native void SynthVirtualInstrument_removeEditor(long jarg1, SynthVirtualInstrument jarg1_);
  public final static native long SynthVirtualInstrument_SWIGUpcast(long jarg1);
  public final static native void TempoMarkerEntryVector_clear(long jarg1, TempoMarkerEntryVector jarg1_);
  public final static native void TempoMarkerEntryVector_doAdd__SWIG_0(long jarg1, TempoMarkerEntryVector jarg1_, long jarg2, TempoMarkerEntry jarg2_);
  public final static native void TempoMarkerEntryVector_doAdd__SWIG_1(long jarg1, TempoMarkerEntryVector jarg1_, int jarg2, long jarg3, TempoMarkerEntry jarg3_);
  public final static native void TempoMarkerEntryVector_doRemoveRange(long jarg1, TempoMarkerEntryVector jarg1_, int jarg2, int jarg3);
  public final static native long TempoMarkerEntryVector_doRemove(long jarg1, TempoMarkerEntryVector jarg1_, int jarg2);
  public final static native long TempoMarkerEntryVector_doGet(long jarg1, TempoMarkerEntryVector jarg1_, int jarg2);
  public final static native long TempoMarkerEntryVector_doSet(long jarg1, TempoMarkerEntryVector jarg1_, int jarg2, long jarg3, TempoMarkerEntry jarg3_);
  public final static native boolean SignalChain_isConnected(long jarg1, SignalChain jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
  public final static native boolean SignalChain_isSlotOccupied(long jarg1, SignalChain jarg1_, int jarg2, int jarg3);
  public final static native boolean SignalChain_moveEffect(long jarg1, SignalChain jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
  public final static native boolean SignalChain_swapEffect(long jarg1, SignalChain jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
  public final static native boolean SignalChain_connect(long jarg1, SignalChain jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
  public final static native void SignalChain_disconnect(long jarg1, SignalChain jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
  public final static native long SignalChain_getSignalChainBlock(long jarg1, SignalChain jarg1_, int jarg2, int jarg3);
  public final static native int SignalChain_getNrOfRows(long jarg1, SignalChain jarg1_);
  public final static native int SignalChain_getNrOfColumns(long jarg1, SignalChain jarg1_);
  public final static native long SignalChainBlock_getInsert(long jarg1, SignalChainBlock jarg1_);
  public final static native boolean SignalChainBlock_isConnected(long jarg1, SignalChainBlock jarg1_, int jarg2);
  public final static native boolean SignalChain_verifyConnections(long jarg1, SignalChain jarg1_, String jarg2);
  public final static native long SignalChain_getLastInsert(long jarg1, SignalChain jarg1_);
  public final static native int SignalChain_getFxNrForIdenticalNames(long jarg1, SignalChain jarg1_, long jarg2, Insert jarg2_);
  /**
   * Out parameters: native code writes the row into element 0 of the first array and the column
   * into element 0 of the second. Each array must have a length of at least 1.
   */
  public final static native void SignalChain_getInsertFxRowColumnByNr(long jarg1, SignalChain jarg1_, int jarg2, int[] jarg3, int[] jarg4);
  public final static native boolean SignalChainBlock_isMovable(long jarg1, SignalChainBlock jarg1_);
  public final static native boolean SignalChainBlock_isDeletable(long jarg1, SignalChainBlock jarg1_);
  public final static native void SignalChain_insertColumn(long jarg1, SignalChain jarg1_, int jarg2);
  public final static native void SignalChain_removeColumn(long jarg1, SignalChain jarg1_, int jarg2);
  public final static native void SoloParm_SetValue__SWIG_1(long jarg1, SoloParm jarg1_, double jarg2, boolean jarg3, boolean jarg4, boolean jarg5);
  public final static native void SoloParm_SetValue__SWIG_3(long jarg1, SoloParm jarg1_, double jarg2, boolean jarg3);
  public final static native long SoloParm_SWIGUpcast(long jarg1);
  public final static native long SplitDrumTrackCommand_SWIGUpcast(long jarg1);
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
   * Strings are copied across the JNI boundary in both directions. Changing a returned String
   * never changes the vector.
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
   * Unchecked: only call this while isNot(end()) is true.
   */
  public final static native long StringStringMap_Iterator_getNextUnchecked(long jarg1, StringStringMap.Iterator jarg1_);
  public final static native boolean StringStringMap_Iterator_isNot(long jarg1, StringStringMap.Iterator jarg1_, long jarg2, StringStringMap.Iterator jarg2_);
  /**
   * Writes through to the map entry that this iterator points at.
   */
  public final static native void StringStringMap_Iterator_setValue(long jarg1, StringStringMap.Iterator jarg1_, String jarg2);
  public final static native String StringStringMap_Iterator_getKey(long jarg1, StringStringMap.Iterator jarg1_);
  public final static native String StringStringMap_Iterator_getValue(long jarg1, StringStringMap.Iterator jarg1_);
  public final static native long StringStringMap_begin(long jarg1, StringStringMap jarg1_);
  public final static native long StringStringMap_end(long jarg1, StringStringMap jarg1_);
  /**
   * When the key is absent, the result compares equal to end(). Test it with isNot before reading
   * the key or value.
   */
  public final static native long StringStringMap_find(long jarg1, StringStringMap jarg1_, String jarg2);
  public final static native void StringStringMap_clear(long jarg1, StringStringMap jarg1_);
  public final static native int StringStringMap_sizeImpl(long jarg1, StringStringMap jarg1_);
  public final static native boolean StringStringMap_isEmpty(long jarg1, StringStringMap jarg1_);
  public final static native boolean StringStringMap_containsImpl(long jarg1, StringStringMap jarg1_, String jarg2);
  /**
   * Unchecked refers to the Java-side presence test. Callers decide whether an existing key may be
   * overwritten.
   */
  public final static native void StringStringMap_putUnchecked(long jarg1, StringStringMap jarg1_, String jarg2, String jarg3);
  /**
   * The iterator must point at an element of this map and must not equal end(). Once the entry is
   * removed, the iterator can no longer be used.
   */
  public final static native void StringStringMap_removeUnchecked(long jarg1, StringStringMap jarg1_, long jarg2, StringStringMap.Iterator jarg2_);
  public final static native void SendAllNotesOff();
  public final static native void SetUpDirectories(String jarg1, String jarg2);

  // Called from native code to dispatch director callbacks to the Java objects.
  public static boolean SwigDirector_Command_Execute(Command jself, boolean showdialog) {
    // Native code finds these static methods by name and signature through JNI. Renaming one or
    // changing its parameters breaks dispatch of the matching virtual call to Java overrides at
    // run time.
    return jself.Execute(showdialog);
  }

  public static String SwigDirector_Command_GetClassString(Command jself) {
    return jself.GetClassString();
  }

  public static String SwigDirector_Command_GetLog(Command jself) {
    return jself.GetLog();
  }

  public static boolean SwigDirector_Command_Redo(Command jself) {
    return jself.Redo();
  }

  public static boolean SwigDirector_Command_Undo(Command jself) {
    return jself.Undo();
  }

  /**
   * Routes to the Java _Execute override, so a Command subclass written in Java supplies the body
   * that the native Execute path runs.
   */
  public static boolean SwigDirector_Command__Execute(Command jself) {
    return jself._Execute();
  }

  public static String SwigDirector_Command_getLog(Command jself) {
    return jself.getLog();
  }

  public static void SwigDirector_IChangedListener_onChanged(IChangedListener jself) {
    // Runs on whatever thread the native side calls from, so listeners must not assume a
    // particular thread.
    jself.onChanged();
  }
}
