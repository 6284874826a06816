package com.talridex.aenative;

public class AudioTrack extends Track {
  /**
   * Pointer to the native AudioTrack. Every call in this class goes through it rather than through
   * the base pointer held by Track.
   */
  private transient long nativePtr5;

  public AudioTrack(long cPtr, boolean cMemoryOwn) {
    // Track receives the pointer converted by AudioTrack_SWIGUpcast, because the base part of a
    // derived native object need not sit at the same address.
    super(CoreJNI.AudioTrack_SWIGUpcast(cPtr), cMemoryOwn);
    nativePtr5 = cPtr;
  }

  /** Get the associated Bus object */
  public AudioBus getAudioBus() {
    // This and the other object getters return non-owning wrappers, which become invalid when the
    // track is freed.
    long cPtr = CoreJNI.AudioTrack_GetAudioBus(nativePtr5, this);
    return (cPtr == 0) ? null : new AudioBus(cPtr, false);
  }

  public SamplePiece getSampleBeforeSample(SamplePiece piece) {
    long cPtr = CoreJNI.AudioTrack_GetSampleBeforeSample(nativePtr5, this, SamplePiece.getCPtr(piece), piece);
    return (cPtr == 0) ? null : new SamplePiece(cPtr, false);
  }

  public SamplePiece getCSRecording() {
    long cPtr = CoreJNI.AudioTrack_CSRecording_get(nativePtr5, this);
    return (cPtr == 0) ? null : new SamplePiece(cPtr, false);
  }

  public SamplePiece getFirstSample() {
    long cPtr = CoreJNI.AudioTrack_getFirstSample(nativePtr5, this);
    return (cPtr == 0) ? null : new SamplePiece(cPtr, false);
  }

  /** Get input device for this track, could be null */
  public AudioDevice getInputDevice() {
    long cPtr = CoreJNI.AudioTrack_getInputDevice(nativePtr5, this);
    return (cPtr == 0) ? null : new AudioDevice(cPtr, false);
  }

  /** Return the specific audio input channel for this device */
  public AudioChannel getInputDeviceAudioChannel() {
    long cPtr = CoreJNI.AudioTrack_getInputDeviceAudioChannel(nativePtr5, this);
    return (cPtr == 0) ? null : new AudioChannel(cPtr, false);
  }

  /** Returns the input mode */
  public AudioMode getInputMode() {
    long cPtr = CoreJNI.AudioTrack_getInputMode(nativePtr5, this);
    return (cPtr == 0) ? null : new AudioMode(cPtr, false);
  }

  /** First sample piece of the recording */
  public SamplePiece getRecordFirstSample() {
    long cPtr = CoreJNI.AudioTrack_RecordFirstSample_get(nativePtr5, this);
    return (cPtr == 0) ? null : new SamplePiece(cPtr, false);
  }

  @Override
  public synchronized void delete() {
    if (nativePtr5 != 0) {
      // The inherited ownership flag is cleared before the native track is freed, so the base
      // delete() then runs with the flag already false.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_AudioTrack(nativePtr5);
      }
      nativePtr5 = 0;
    }
    // Must run after the derived cleanup; it resets the base pointer as well.
    super.delete();
  }

  public void addSampleToTrack(SamplePiece sample) {
    CoreJNI.AudioTrack_AddSampleToTrack(nativePtr5, this, SamplePiece.getCPtr(sample), sample);
  }

  public boolean checkCompletePieceInRange(long begin, long end, boolean checkForOverlap) {
    return CoreJNI.AudioTrack_CheckCompletePieceInRange(nativePtr5, this, begin, end, checkForOverlap);
  }

  public void clear() {
    CoreJNI.AudioTrack_Clear(nativePtr5, this);
  }

  public int countSamplePiecesInRange(long begin, long end, SamplePiece partSample, boolean checkForOverlap) {
    return CoreJNI.AudioTrack_CountSamplePiecesInRange(nativePtr5, this, begin, end, SamplePiece.getCPtr(partSample), partSample, checkForOverlap);
  }

  /** Returns the number of channels for this track */
  public int getChannels() {
    return CoreJNI.AudioTrack_GetChannels(nativePtr5, this);
  }

  public void removeRecordedPiecesFromTrack() {
    CoreJNI.AudioTrack_RemoveRecordedPiecesFromTrack(nativePtr5, this);
  }

  public void removeSamplePiece(boolean invert, SamplePiece sample) {
    CoreJNI.AudioTrack_RemoveSamplePiece(nativePtr5, this, invert, SamplePiece.getCPtr(sample), sample);
  }

  public StdStringVector getFrozenEffectNames() {
    // The returned vector is owned by its wrapper and must be deleted by the caller.
    return new StdStringVector(CoreJNI.AudioTrack_getFrozenEffectNames(nativePtr5, this), true);
  }

  /** Get the input device channel name */
  public String getInputDeviceChannelName() {
    return CoreJNI.AudioTrack_getInputDeviceChannelName(nativePtr5, this);
  }

  /** Get number of media clips on this track */
  public int getNrOfClips() {
    return CoreJNI.AudioTrack_getNrOfClips(nativePtr5, this);
  }

  /** Get the track ID that is referenced by this track, when it's frozen */
  public int getReferencedFrozenTrackID() {
    return CoreJNI.AudioTrack_getReferencedFrozenTrackID(nativePtr5, this);
  }

  /**
   * Set the list of frozen effect names
   **/
  public void setFrozenEffectNames(StdStringVector value) {
    // The vector is passed with its pointer so it stays reachable during the call.
    CoreJNI.AudioTrack_setFrozenEffectNames(nativePtr5, this, StdStringVector.getCPtr(value), value);
  }

  /** Set the specific audio input channel for this device */
  public void setInputDeviceAudioChannel(AudioChannel channel) {
    CoreJNI.AudioTrack_setInputDeviceAudioChannel(nativePtr5, this, AudioChannel.getCPtr(channel), channel);
  }

  /**
   * Set the new input mode
   *
   * @param device may be null!
   **/
  public void setInputMode(AEMAudioDevice device, AudioMode mode) {
    // A null device arrives as pointer 0, and a null mode is handled the same way.
    CoreJNI.AudioTrack_setInputMode(nativePtr5, this, AEMAudioDevice.getCPtr(device), device, AudioMode.getCPtr(mode), mode);
  }

  /** Set input of this track to the output of another track or bus

   * 
   * @param toBus when true, connect to bus, when false
   * connect to track
   * @param name name of the track or bus
   **/
  public void setInputToOutputOfOtherTrackOrBus(boolean toBus, String name) {
    CoreJNI.AudioTrack_setInputToOutputOfOtherTrackOrBus(nativePtr5, this, toBus, name);
  }

  /** Set the track ID that this track references */
  public void setReferencedFrozenTrackID(int id) {
    CoreJNI.AudioTrack_setReferencedFrozenTrackID(nativePtr5, this, id);
  }

  public boolean wouldOverlap(SamplePiece piece, long maxOverlap) {
    return CoreJNI.AudioTrack_wouldOverlap(nativePtr5, this, SamplePiece.getCPtr(piece), piece, maxOverlap);
  }

  @Override
  public double getEndTime() {
    // Queries through the AudioTrack pointer instead of the base one.
    return CoreJNI.AudioTrack_GetEndTime(nativePtr5, this);
  }

  @Override
  protected void finalize() {
    // Calls the overriding delete(), so both the derived and the base pointer are released.
    delete();
  }

}
