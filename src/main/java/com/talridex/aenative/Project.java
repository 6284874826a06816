/*
 * Project wraps a native project object held as an address in nativePtr, and nearly every method
 * forwards to a static CoreJNI function, passing that address plus this wrapper, then returns the
 * native result either unchanged or wrapped. Objects returned by getters are new wrapper instances
 * around native addresses. Most are built as non-owning, so they stay valid only as long as the
 * native side keeps them, while getUsedSamples and getTrackBusList hand the caller an owning
 * result. Native memory is released through deleteNative, called directly or from finalize, and
 * only when this wrapper was built as owner. The nested GridOption class maps grid modes to the
 * integers the native calls exchange.
 */
package com.talridex.aenative;

public class Project {
  /**
   * Address of the native project; 0 means no native object is attached, either because the
   * constructor received 0 or because deleteNative has run. Being transient keeps a raw address
   * out of any serialized form.
   */
  private transient long nativePtr;
  /**
   * True when this wrapper must free the native project; deleteNative clears it before freeing, so
   * the free happens at most once.
   */
  protected transient boolean cMemOwn;

  /**
   * Wraps an existing address without copying the native object; pass true for cMemoryOwn only
   * when nothing else frees that object, because deleteNative will.
   */
  public Project(long cPtr, boolean cMemoryOwn) {
    cMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  /**
   * Synchronized so an explicit call and the finalizer cannot both see a non-zero address and free
   * twice. A non-owning wrapper only forgets the address, and a repeated call finds 0 and does
   * nothing.
   */
  public synchronized void deleteNative() {
    if (nativePtr != 0) {
      if (cMemOwn) {
        // Cleared before the native delete so that a repeated or reentrant call cannot reach the
        // delete again.
        cMemOwn = false;
        CoreJNI.delete_Project(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public boolean isSaved() {
    return CoreJNI.Project_isSaved(nativePtr, this);
  }

  public void setVersionList(IntVector versions) {
    // The vector's address and the vector object are both passed; holding the Java object as an
    // argument keeps it reachable for the whole call, so its finalizer cannot free the native
    // vector mid-call.
    CoreJNI.Project_setVersionList(nativePtr, this, IntVector.getCPtr(versions), versions);
  }

  public double findMarkerTime(double positionSeconds, boolean forward) {
    return CoreJNI.Project_findMarkerTime(nativePtr, this, positionSeconds, forward);
  }

  public void deleteClips(TimeLineDisplayWrapper display, int trackNr, int clipTypes) {
    CoreJNI.Project_deleteClips(nativePtr, this, TimeLineDisplayWrapper.getCPtr(display), display, trackNr, clipTypes);
  }

  public double clampTime(double positionSeconds, boolean snapToBars) {
    return CoreJNI.Project_clampTime(nativePtr, this, positionSeconds, snapToBars);
  }

  public boolean isSampleRateLocked() {
    return CoreJNI.Project_isSampleRateLocked(nativePtr, this);
  }

  public void updateMidiState() {
    CoreJNI.Project_updateMidiState(nativePtr, this);
  }

  public void setOutputActive(boolean active) {
    CoreJNI.Project_setOutputActive(nativePtr, this, active);
  }

  public String checkRoutingLoop(int trackNr) {
    return CoreJNI.Project_checkRoutingLoop(nativePtr, this, trackNr);
  }

  public String getSampleNamesInUse(int trackNr) {
    return CoreJNI.Project_getSampleNamesInUse(nativePtr, this, trackNr);
  }

  public void setClipBoardLength(boolean fromMidiEvents) {
    // This overload and setClipBoardLength(int, double) reach different native entry points: this
    // one takes only the boolean flag, the other a length and a tempo.
    CoreJNI.Project_setClipBoardLength__SWIG_1(nativePtr, this, fromMidiEvents);
  }

  public boolean hasInputMonitoring() {
    return CoreJNI.Project_hasInputMonitoring(nativePtr, this);
  }

  public boolean needsProcessing() {
    return CoreJNI.Project_needsProcessing(nativePtr, this);
  }

  public boolean hasInputAudio() {
    return CoreJNI.Project_hasInputAudio(nativePtr, this);
  }

  public boolean isLocked() {
    return CoreJNI.Project_isLocked(nativePtr, this);
  }

  public String isAtLeastOneTrackArmedOrMonitoring() {
    return CoreJNI.Project_isAtLeastOneTrackArmedOrMonitoring(nativePtr, this);
  }

  /**
   * Runs when the collector reclaims an unreachable Project and frees an owned native object;
   * calling deleteNative earlier gives deterministic release and turns this into a no-op.
   */
  protected void finalize() {
    deleteNative();
  }

  public void prepareSinkForExportStem(int index) {
    CoreJNI.Project_prepareSinkForExportStem(nativePtr, this, index);
  }

  public void restoreSinkForExportStem(int trackNr) {
    CoreJNI.Project_restoreSinkForExportStem(nativePtr, this, trackNr);
  }

  public void setCountInMuteState(boolean newValue) {
    CoreJNI.Project_setCountInMuteState(nativePtr, this, newValue);
  }

  public boolean getCountInMuteState() {
    return CoreJNI.Project_getCountInMuteState(nativePtr, this);
  }

  public void setCountInState(boolean newValue) {
    CoreJNI.Project_setCountInState(nativePtr, this, newValue);
  }

  public Markers getMarkers() {
    long cPtr = CoreJNI.Project_getMarkers(nativePtr, this);
    // A native address of 0 becomes null instead of a wrapper around nothing; the Markers wrapper
    // is non-owning, so deleting or dropping it never frees the project's markers.
    return (cPtr == 0) ? null : new Markers(cPtr, false);
  }

  public Transport getTransport() {
    long cPtr = CoreJNI.Project_getTransport(nativePtr, this);
    // Same rule as getMarkers: null for address 0, otherwise a non-owning Transport.
    return (cPtr == 0) ? null : new Transport(cPtr, false);
  }

  public boolean getCountInState() {
    return CoreJNI.Project_getCountInState(nativePtr, this);
  }

  public void setCountInTimeOption(int newValue) {
    CoreJNI.Project_setCountInTimeOption(nativePtr, this, newValue);
  }

  public int getCountInTimeOption() {
    return CoreJNI.Project_getCountInTimeOption(nativePtr, this);
  }

  public Sample getFirstSample() {
    long cPtr = CoreJNI.Project_GetFirstSample(nativePtr, this);
    // Null on address 0; the Sample is a non-owning view.
    return (cPtr == 0) ? null : new Sample(cPtr, false);
  }

  public Sample getLastSample() {
    long cPtr = CoreJNI.Project_GetLastSample(nativePtr, this);
    return (cPtr == 0) ? null : new Sample(cPtr, false);
  }

  public Sample findSampleByName(String fileName) {
    long cPtr = CoreJNI.Project_FindSampleByName(nativePtr, this, fileName);
    // Returns null whenever the native lookup for fileName yields address 0.
    return (cPtr == 0) ? null : new Sample(cPtr, false);
  }

  public SampleSet getUsedSamples() {
    // No 0 check is made here, and the SampleSet is built as owner, so the caller's wrapper frees
    // the native set when deleted or finalized.
    return new SampleSet(CoreJNI.Project_GetUsedSamples(nativePtr, this), true);
  }

  public void setDynamicPianoRollGridSeconds(double value) {
    CoreJNI.Project_setDynamicPianoRollGridSeconds(nativePtr, this, value);
  }

  public double getDynamicPianoRollGridSeconds() {
    return CoreJNI.Project_getDynamicPianoRollGridSeconds(nativePtr, this);
  }

  public boolean isMetronomeModeOn() {
    return CoreJNI.Project_isMetronomeModeOn(nativePtr, this);
  }

  public void setExtraSnapToGridValues(LongVector value) {
    CoreJNI.Project_setExtraSnapToGridValues(nativePtr, this, LongVector.getCPtr(value), value);
  }

  public BusVector getTrackBusList() {
    // Owning result: the BusVector frees its native list on deletion, unlike getMasterBusList
    // below, whose AudioBusVector is non-owning.
    return new BusVector(CoreJNI.Project_getTrackBusList(nativePtr, this), true);
  }

  public AudioBusVector getMasterBusList() {
    return new AudioBusVector(CoreJNI.Project_getMasterBusList(nativePtr, this), false);
  }

  public Bus getBusByNumberIncludingGroups(int busNr) {
    long cPtr = CoreJNI.Project_getBusByNumberIncludingGroups(nativePtr, this, busNr);
    return (cPtr == 0) ? null : new Bus(cPtr, false);
  }

  public boolean isBusPartOfAGroup(Bus aBus) {
    return CoreJNI.Project_isBusPartOfAGroup(nativePtr, this, Bus.getCPtr(aBus), aBus);
  }

  public int getGridSize() {
    return CoreJNI.Project_getGridSize(nativePtr, this);
  }

  public double getPianoRollGridSizeInSeconds(double baseGridSeconds) {
    return CoreJNI.Project_getPianoRollGridSizeInSeconds(nativePtr, this, baseGridSeconds);
  }

  public int getPianoRollGridSize() {
    return CoreJNI.Project_getPianoRollGridSize(nativePtr, this);
  }

  public TrackPtrVector getTracks() {
    // Non-owning and not checked for 0; the same holds for getClipboardTracks.
    return new TrackPtrVector(CoreJNI.Project_getTracks(nativePtr, this), false);
  }

  public TrackPtrVector getClipboardTracks() {
    return new TrackPtrVector(CoreJNI.Project_getClipboardTracks(nativePtr, this), false);
  }

  public double getClipBoardLengthBeats() {
    return CoreJNI.Project_getClipBoardLengthBeats(nativePtr, this);
  }

  public int getClipBoardLengthFrames() {
    return CoreJNI.Project_getClipBoardLengthFrames(nativePtr, this);
  }

  public AudioTrack getAudioTrack(int nr, boolean inClipBoard) {
    long cPtr = CoreJNI.Project_getAudioTrack(nativePtr, this, nr, inClipBoard);
    // The inClipBoard flag is forwarded as is; null comes back when native returns address 0.
    return (cPtr == 0) ? null : new AudioTrack(cPtr, false);
  }

  public void deleteAudioBus(long trackNumber) {
    CoreJNI.Project_deleteAudioBus(nativePtr, this, trackNumber);
  }

  public void setDecodeQuality(IntVector newStretchFactor) {
    CoreJNI.Project_setDecodeQuality(nativePtr, this, IntVector.getCPtr(newStretchFactor), newStretchFactor);
  }

  public ParmMidiInHandler getParmMidiInHandler() {
    long cPtr = CoreJNI.Project_getParmMidiInHandler(nativePtr, this);
    return (cPtr == 0) ? null : new ParmMidiInHandler(cPtr, false);
  }

  public AudioBus getMasterBus() {
    long cPtr = CoreJNI.Project_getMasterBus(nativePtr, this);
    return (cPtr == 0) ? null : new AudioBus(cPtr, false);
  }

  public void allocateCache() {
    CoreJNI.Project_allocateCache(nativePtr, this);
  }

  public void rethinkGraphicsFiles(Object mainWindow) {
    CoreJNI.Project_rethinkGraphicsFiles(nativePtr, this, mainWindow);
  }

  public void setGridOption(GridOption newGridSetting) {
    // getValue() runs before the native call, so a null option throws NullPointerException in Java
    // and nothing reaches native code.
    CoreJNI.Project_setGridOption(nativePtr, this, newGridSetting.getValue());
  }

  public GridOption getPianoRollGridOption() {
    // fromValue throws IllegalArgumentException if native returns an integer that matches none of
    // the four options; getGridOption behaves the same.
    return GridOption.fromValue(CoreJNI.Project_getPianoRollGridOption(nativePtr, this));
  }

  public void setPianoRollGridOption(GridOption newGridSetting) {
    CoreJNI.Project_setPianoRollGridOption(nativePtr, this, newGridSetting.getValue());
  }

  public void setGridSize(int gridSize) {
    CoreJNI.Project_setGridSize(nativePtr, this, gridSize);
  }

  public void setLargestTrackDuration(double duration) {
    CoreJNI.Project_setLargestTrackDuration(nativePtr, this, duration);
  }

  public void setClipBoardLength(int length, double tempo) {
    CoreJNI.Project_setClipBoardLength(nativePtr, this, length, tempo);
  }

  public void setPianoRollGridSize(int gridSize) {
    CoreJNI.Project_setPianoRollGridSize(nativePtr, this, gridSize);
  }

  public GridOption getGridOption() {
    return GridOption.fromValue(CoreJNI.Project_getGridOption(nativePtr, this));
  }

  public void copySelectedMidiEventsToClipboard(MIDIEventPtrVector events, double currentHorizontalOffsetSeconds, TrackType dt) {
    // The track type is sent as dt.getOrdinal(), so a null dt throws before the native call.
    CoreJNI.Project_copySelectedMIDIEventsToClipboard(nativePtr, this, MIDIEventPtrVector.getCPtr(events), events, currentHorizontalOffsetSeconds, dt.getOrdinal());
  }

  public void setSoloRealTime(boolean flag, Bus aBus) {
    CoreJNI.Project_setSoloRealTime(nativePtr, this, flag, Bus.getCPtr(aBus), aBus);
  }

  public void setProjectName(String name) {
    CoreJNI.Project_setProjectName(nativePtr, this, name);
  }

  public String getProjectName() {
    return CoreJNI.Project_getProjectName(nativePtr, this);
  }

  public int findTrackNrByClip(Clip aClip) {
    return CoreJNI.Project_findTrackNrByClip(nativePtr, this, Clip.getCPtr(aClip), aClip);
  }

  public void setProjectNotes(String notes) {
    CoreJNI.Project_setProjectNotes(nativePtr, this, notes);
  }

  public String getProjectNotes() {
    return CoreJNI.Project_getProjectNotes(nativePtr, this);
  }

  public void setSignatureLow(int low) {
    CoreJNI.Project_setSignatureLow(nativePtr, this, low);
  }

  public int getSignatureLow() {
    return CoreJNI.Project_getSignatureLow(nativePtr, this);
  }

  public void setSignatureHigh(int high) {
    CoreJNI.Project_setSignatureHigh(nativePtr, this, high);
  }

  public int getSignatureHigh() {
    return CoreJNI.Project_getSignatureHigh(nativePtr, this);
  }

  public void setMetronomeVolume(double volume) {
    CoreJNI.Project_setMetronomeVolume(nativePtr, this, volume);
  }

  public double getMetronomeVolume() {
    return CoreJNI.Project_getMetronomeVolume(nativePtr, this);
  }

  public void setMetronomeModeOn(boolean newState) {
    CoreJNI.Project_setMetronomeModeOn(nativePtr, this, newState);
  }

  public double getLargestTrackDuration() {
    return CoreJNI.Project_getLargestTrackDuration(nativePtr, this);
  }

  public void rethinkMidiConnections(boolean addConnection, boolean addPluginConnectionNow) {
    CoreJNI.Project_rethinkMidiConnections(nativePtr, this, addConnection, addPluginConnectionNow);
  }

  public void handleTempoChange() {
    CoreJNI.Project_handleTempoChange(nativePtr, this);
  }

  public void turnOffAllMute() {
    CoreJNI.Project_turnOffAllMute(nativePtr, this);
  }

  public void turnOffAllSolo() {
    CoreJNI.Project_turnOffAllSolo(nativePtr, this);
  }

  public void removeSampleFromList(Sample aSample) {
    CoreJNI.Project_RemoveSampleFromList(nativePtr, this, Sample.getCPtr(aSample), aSample);
  }

  public void removeSampleByFileName(String fName) {
    CoreJNI.Project_RemoveSampleByFileName(nativePtr, this, fName);
  }

  public void setNewDirectoryForSamples(String oldDirectory, String newDirectory) {
    CoreJNI.Project_SetNewDirectoryForSamples(nativePtr, this, oldDirectory, newDirectory);
  }

  public String isPaidEffectPresent() {
    return CoreJNI.Project_isPaidEffectPresent(nativePtr, this);
  }

  public String isPaidEffectPresentOnTrack(int trackIndex) {
    return CoreJNI.Project_isPaidEffectPresentOnTrack(nativePtr, this, trackIndex);
  }

  public boolean isEffectAlreadyPresentOnOtherTrack(String p_uuid, int trackNr) {
    return CoreJNI.Project_isEffectAlreadyPresentOnOtherTrack(nativePtr, this, p_uuid, trackNr);
  }

  public void convertMidiToSFTrack(int nr) {
    CoreJNI.Project_convertMIDIToSFTrack(nativePtr, this, nr);
  }

  public void clearClipBoard(boolean includeAutomationTracks) {
    CoreJNI.Project_clearClipBoard(nativePtr, this, includeAutomationTracks);
  }

  public double getNextGridPoint(double timeLinePositionSeconds, boolean takeExtraGridLinesIntoAccount) {
    return CoreJNI.Project_getNextGridPoint(nativePtr, this, timeLinePositionSeconds, takeExtraGridLinesIntoAccount);
  }

  public double getGridSizeInBeats(int gridSize, TempoMarkerEntry tempoMarker) {
    return CoreJNI.Project_getGridSizeInBeats(nativePtr, this, gridSize, TempoMarkerEntry.getCPtr(tempoMarker), tempoMarker);
  }

  public double getSecondsPerGridLine(int gridSize, int[] numberOfExtraGridLines, TempoMarkerEntry tke) {
    // The numberOfExtraGridLines array is handed to native code as is, together with the tempo
    // marker's address and wrapper.
    return CoreJNI.Project_getSecondsPerGridLine(nativePtr, this, gridSize, numberOfExtraGridLines, TempoMarkerEntry.getCPtr(tke), tke);
  }

  public double snapToBars(double timeLinePositionSeconds, boolean splitInThree) {
    return CoreJNI.Project_snapToBars(nativePtr, this, timeLinePositionSeconds, splitInThree);
  }

  public int snapToGrid(int frames, int gridType, Clip aClip) {
    // Works on integer frame positions and takes a Clip, unlike snapToGridSeconds, which takes
    // seconds and no clip.
    return CoreJNI.Project_snapToGrid(nativePtr, this, frames, gridType, Clip.getCPtr(aClip), aClip);
  }

  public double snapToGridSeconds(double positionSeconds, int gridType) {
    return CoreJNI.Project_snapToGridSeconds(nativePtr, this, positionSeconds, gridType);
  }

  public double snapToPianoRollGridSeconds(double positionSeconds) {
    return CoreJNI.Project_snapToPianoRollGridSeconds(nativePtr, this, positionSeconds);
  }

  public void setTempo(double bpm) {
    CoreJNI.Project_setTempo(nativePtr, this, bpm);
  }

  public double getTempo() {
    return CoreJNI.Project_getTempo(nativePtr, this);
  }

  public ITempoMapper getTempoMapper() {
    long cPtr = CoreJNI.Project_getTempoMapper(nativePtr, this);
    // Non-owning tempo mapper, or null on address 0; getChangeManager and getAutomation follow the
    // same pattern.
    return (cPtr == 0) ? null : new ITempoMapper(cPtr, false);
  }

  public ChangeManager getChangeManager() {
    long cPtr = CoreJNI.Project_getChangeManager(nativePtr, this);
    return (cPtr == 0) ? null : new ChangeManager(cPtr, false);
  }

  public Automation getAutomation() {
    long cPtr = CoreJNI.Project_getAutomation(nativePtr, this);
    return (cPtr == 0) ? null : new Automation(cPtr, false);
  }

  public AudioBus createNewAudioBus(boolean p_initialized) {
    long cPtr = CoreJNI.Project_createNewAudioBus(nativePtr, this, p_initialized);
    // Even for a freshly created bus the wrapper is non-owning, so deleting it does not free the
    // native bus.
    return (cPtr == 0) ? null : new AudioBus(cPtr, false);
  }

  public Track getTrackByUuid(String uuid) {
    // Forwards to native UUIDToTrack; null on address 0, otherwise a non-owning Track.
    long cPtr = CoreJNI.Project_UUIDToTrack(nativePtr, this, uuid);
    return (cPtr == 0) ? null : new Track(cPtr, false);
  }

  public AudioTrack addAudioTrack() {
    // Non-owning AudioTrack, or null on address 0.
    long cPtr = CoreJNI.Project_addAudioTrack(nativePtr, this);
    return (cPtr == 0) ? null : new AudioTrack(cPtr, false);
  }

  public MidiTrack createMidiTrackFromSFTrack(SFTrack aTrack) {
    long cPtr = CoreJNI.Project_createMIDITrackFromSFTrack(nativePtr, this, SFTrack.getCPtr(aTrack), aTrack);
    return (cPtr == 0) ? null : new MidiTrack(cPtr, false);
  }

  public void freezeTrack(TimeLineDisplayWrapper display, int trackNr, int sampleId) {
    CoreJNI.Project_freezeTrack(nativePtr, this, TimeLineDisplayWrapper.getCPtr(display), display, trackNr, sampleId);
  }

  public void unfreezeTrack(TimeLineDisplayWrapper display, int trackNr) {
    CoreJNI.Project_unfreezeTrack(nativePtr, this, TimeLineDisplayWrapper.getCPtr(display), display, trackNr);
  }

  /**
   * Fixed set of four grid modes, each carrying a label and the integer sent to native code. The
   * constructors are private and used only by the four constants, so no other instances exist and
   * identity comparison between options is reliable.
   */
  public static final class GridOption {
    /**
     * NO_GRID takes its number from native code, and its constructor sets nextOrdinal one past it,
     * so the next three constants get consecutive numbers: if native reported 5, they would get 6,
     * 7 and 8.
     */
    public static final GridOption NO_GRID = new GridOption("NO_GRID", CoreJNI.Project_NO_GRID_get());
    public static final GridOption DISPLAY_GRID = new GridOption("DISPLAY_GRID");
    public static final GridOption SNAP_TO_GRID = new GridOption("SNAP_TO_GRID");
    public static final GridOption REGION_MAGNET = new GridOption("REGION_MAGNET");

    public static GridOption fromValue(int value) {
      // Fast path for when a value equals its array index, as happens if numbering starts at 0.
      // With the numbers 5 to 8, fromValue(6) fails the length check and falls through to the
      // scan, which returns DISPLAY_GRID.
      if (value < values.length && value >= 0 && values[value].ordinal == value)
        return values[value];
      for (int i = 0; i < values.length; i++)
        if (values[i].ordinal == value)
          return values[i];
      // Reached only when no constant carries the value.
      throw new IllegalArgumentException("No enum " + GridOption.class + " with value " + value);
    }

    private GridOption(String name) {
      label = name;
      // Takes the next free number and advances the counter; it relies on the previous constant
      // having set nextOrdinal.
      ordinal = nextOrdinal++;
    }

    private GridOption(String name, int wantedOrdinal) {
      label = name;
      ordinal = wantedOrdinal;
      // Moves the counter past the native-supplied number, so the constants after this one
      // continue from it.
      nextOrdinal = ordinal+1;
    }

    public final int getValue() {
      return ordinal;
    }

    public String toString() {
      return label;
    }
    private final int ordinal;
    private final String label;
    /**
     * Its initializer runs after the four constants in textual order and leaves the counter at 0,
     * which has no effect because no further instances are ever constructed.
     */
    private static int nextOrdinal = 0;
    /**
     * Must stay below the four constants: static initializers run top to bottom, and an array
     * declared earlier would capture null entries.
     */
    private static GridOption[] values = {
      NO_GRID, DISPLAY_GRID, SNAP_TO_GRID, REGION_MAGNET,
    };
  }

}
