/*
 * Exposes a native transport engine to Java, with methods named for Oboe, OpenSL ES and USB
 * transfer paths and for starting, stopping and querying playback and recording. Each method
 * forwards nativePtr and this, plus its arguments unchanged, to one CoreJNI function and returns
 * that result as is. No field but the pointer and its ownership flag lives in Java. Wrapper
 * arguments such as TimeLineDisplayWrapper and StdStringVector are passed both as their raw
 * pointer from getCPtr and as the object itself. The class enforces no order between the prepare,
 * start and stop methods; any such order rests with the native side.
 */
package com.talridex.aenative;

public class Transport {
  protected transient boolean swigCMemOwn;
  private transient long nativePtr;

  /**
   * This is the only constructor, and the caller decides ownership. An owning wrapper asks CoreJNI
   * to delete the native transport on delete() or finalize().
   */
  public Transport(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  public synchronized void delete() {
    // After this runs, nativePtr is zero, and any later method passes zero to CoreJNI.
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_Transport(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public boolean requestStop(boolean fromUser) {
    // The boolean result comes straight from CoreJNI; no Java state changes here.
    return CoreJNI.Transport_requestStop(nativePtr, this, fromUser);
  }

  public void restorePosition() {
    CoreJNI.Transport_restorePosition(nativePtr, this);
  }

  public boolean canStartPlayback(boolean checkArmedTracks) {
    return CoreJNI.Transport_canStartPlayback(nativePtr, this, checkArmedTracks);
  }

  public boolean isCountingIn(boolean includePreRoll) {
    return CoreJNI.Transport_isCountingIn(nativePtr, this, includePreRoll);
  }

  public boolean prepareStart(boolean recording, int channelCount, double startSeconds, int latencyMode, long bitDepth, int sampleRate, int bufferSizeInFrames, int bufferSizeFactor, boolean forceOpenSles, int preferredInput, int preferredOutput) {
    // All eleven arguments pass through in order with no range checks in Java. bitDepth is the one
    // long parameter, while the other sizes, rates and device choices are ints.
    return CoreJNI.Transport_prepareStart(nativePtr, this, recording, channelCount, startSeconds, latencyMode, bitDepth, sampleRate, bufferSizeInFrames, bufferSizeFactor, forceOpenSles, preferredInput, preferredOutput);
  }

  public void setSetSecondsOwnerByPlayRec(boolean p, boolean r) {
    CoreJNI.Transport_setSetSecondsOwnerByPlayRec(nativePtr, this, p, r);
  }

  public void setTimeLineDisplay(TimeLineDisplayWrapper timeLineDisplay) {
    // A null timeLineDisplay is sent as pointer 0. Passing the object as well keeps it reachable,
    // so its finalizer cannot delete the native display while the call runs.
    CoreJNI.Transport_setTimeLineDisplay(nativePtr, this, TimeLineDisplayWrapper.getCPtr(timeLineDisplay), timeLineDisplay);
  }

  public void startMidiRemoteControl() {
    CoreJNI.Transport_startMidiRemoteControl(nativePtr, this);
  }

  public boolean initTransport(double exportStartPointInSeconds, boolean exportBounce, boolean _doAutoRecord, boolean doRecord, int startOffsetInMilliseconds, double newDefaultTempo, int newRecording, boolean fullDuplex, boolean initMIDI, boolean subtractPlaybackLatencyWhenRecording, boolean recordInOneFile, boolean useIntegerSamples, boolean insideRender, int timeForOneTransferInMilliseconds, boolean doMicrophoneTransport) {
    // Fifteen arguments are forwarded in declared order. Many of them are adjacent booleans, so
    // swapping two still compiles but changes their meaning; match them by position with care.
    return CoreJNI.Transport_InitTransport(nativePtr, this, exportStartPointInSeconds, exportBounce, _doAutoRecord, doRecord, startOffsetInMilliseconds, newDefaultTempo, newRecording, fullDuplex, initMIDI, subtractPlaybackLatencyWhenRecording, recordInOneFile, useIntegerSamples, insideRender, timeForOneTransferInMilliseconds, doMicrophoneTransport);
  }

  public void setMasterOptions(String mixSpec, int trackNr, String pluginName, int pluginNr, boolean displayAuxChIcons, boolean trackEQshown, boolean masterEQshown, boolean mixerAEshown) {
    // The String arguments go to CoreJNI exactly as given, null included.
    CoreJNI.Transport_SetMasterOptions(nativePtr, this, mixSpec, trackNr, pluginName, pluginNr, displayAuxChIcons, trackEQshown, masterEQshown, mixerAEshown);
  }

  public boolean startOboe(boolean isRecording, boolean useOutputData, boolean usePlayBackEndScript) {
    return CoreJNI.Transport_StartOboe(nativePtr, this, isRecording, useOutputData, usePlayBackEndScript);
  }

  public boolean startOpenSLES(boolean useByteArray, boolean useOutputData, StdStringVector ssv, double lambdaMonoScaling, boolean cpuDebug, int callBackInterval, boolean highPresByteArray, boolean addTempIntegerToFloat, long _metaDataPosition, long _metaDataLength) {
    // ssv is passed as its pointer, 0 for null, together with the object. _metaDataPosition and
    // _metaDataLength are longs, and the remaining flags and numbers are forwarded unchecked.
    return CoreJNI.Transport_StartOpenSLES(nativePtr, this, useByteArray, useOutputData, StdStringVector.getCPtr(ssv), ssv, lambdaMonoScaling, cpuDebug, callBackInterval, highPresByteArray, addTempIntegerToFloat, _metaDataPosition, _metaDataLength);
  }

  public int startUSBTransfers(boolean monitoringOnly, boolean firstCall, StdStringVector ssv, double lambdaMonoScaling, boolean forceMono2Mono, boolean forceStereo2Stereo, boolean _onlyStartOnePlaybackTrack, boolean forwardRTAndDevices, boolean checkNativeLogic, boolean dumpVerboseLog, boolean mixDebug, int callBackInterval, boolean highPresByteArray, boolean addTempIntegerToFloat) {
    // Returns the native int unchanged; this class gives its values no meaning. ssv is handled as
    // in startOpenSLES.
    return CoreJNI.Transport_StartUSBTransfers(nativePtr, this, monitoringOnly, firstCall, StdStringVector.getCPtr(ssv), ssv, lambdaMonoScaling, forceMono2Mono, forceStereo2Stereo, _onlyStartOnePlaybackTrack, forwardRTAndDevices, checkNativeLogic, dumpVerboseLog, mixDebug, callBackInterval, highPresByteArray, addTempIntegerToFloat);
  }

  public int stopOboe(boolean releaseMutex) {
    // The integer from CoreJNI is returned as is. releaseMutex is forwarded and changes nothing on
    // the Java side.
    return CoreJNI.Transport_StopOboe(nativePtr, this, releaseMutex);
  }

  @Override
  protected void finalize() {
    delete();
  }

  public int stopOpenSLES(boolean releaseMutex) {
    // Same pattern as stopOboe: a forwarded flag and an int returned unchanged.
    return CoreJNI.Transport_StopOpenSLES(nativePtr, this, releaseMutex);
  }

  public void stopTransport(boolean fromRecord, boolean checkRecMode) {
    CoreJNI.Transport_StopTransport(nativePtr, this, fromRecord, checkRecMode);
  }

  public int stopUSBTransfers() {
    return CoreJNI.Transport_StopUSBTransfers(nativePtr, this);
  }

  public int getAudioStreamTimeForMIDI() {
    return CoreJNI.Transport_getAudioStreamTimeForMIDI(nativePtr, this);
  }

  public float getLastMasteredMaxAbsValue() {
    return CoreJNI.Transport_getLastMasteredMaxAbsValue(nativePtr, this);
  }

  public double getSecondsBasedOnRecording() {
    return CoreJNI.Transport_getSecondsBasedOnRecording(nativePtr, this);
  }

  public boolean isInternalCounterRunning() {
    return CoreJNI.Transport_isInternalCounterRunning(nativePtr, this);
  }

  public boolean isMonitoringOnly(boolean checkIfMicrophoneTransportIsDoneToo) {
    return CoreJNI.Transport_isMonitoringOnly(nativePtr, this, checkIfMicrophoneTransportIsDoneToo);
  }

  public boolean isOboeIdling() {
    return CoreJNI.Transport_isOboeIdling(nativePtr, this);
  }

  public boolean isPlaying() {
    return CoreJNI.Transport_isPlaying(nativePtr, this);
  }

  public boolean isRecording() {
    return CoreJNI.Transport_isRecording(nativePtr, this);
  }

  public boolean isRecordingToStorage() {
    return CoreJNI.Transport_isRecordingToStorage(nativePtr, this);
  }

  public boolean prepareOboe(boolean monitoringOnly, int audioDriver, double lambdaMonoScaling, boolean debugAudio, long _metaDataPosition, int extendedSafetyOffsetInMS, int mediaSourceBufferSizeInMS, int guiUpdateIntervalInMS, boolean excludeRetracks, int userStartOffset, int audioAPI) {
    // Eleven arguments are forwarded in order. _metaDataPosition is the only long, and none of the
    // millisecond values is range-checked here.
    return CoreJNI.Transport_prepareOboe(nativePtr, this, monitoringOnly, audioDriver, lambdaMonoScaling, debugAudio, _metaDataPosition, extendedSafetyOffsetInMS, mediaSourceBufferSizeInMS, guiUpdateIntervalInMS, excludeRetracks, userStartOffset, audioAPI);
  }

  public void recalcTracksFromUUIDs() {
    CoreJNI.Transport_recalcTracksFromUUIDs(nativePtr, this);
  }

  public void setAdditionalOptions(boolean startFromIntegerSec, int newDefaultTempo, boolean subtractPlaybackLatencyWhenRecording, boolean polyPitch, boolean soloInPlace) {
    // newDefaultTempo is an int here but a double in initTransport, so a fractional tempo cannot
    // be passed through this method.
    CoreJNI.Transport_setAdditionalOptions(nativePtr, this, startFromIntegerSec, newDefaultTempo, subtractPlaybackLatencyWhenRecording, polyPitch, soloInPlace);
  }

  public void setAudioCallbackNotRunning() {
    CoreJNI.Transport_setAudioCallbackNotRunning(nativePtr, this);
  }

  public void setFadeIn() {
    CoreJNI.Transport_setFadeIn(nativePtr, this);
  }

  public void setMetronomeLeftChannelOnly(boolean useLeftChOfClick) {
    CoreJNI.Transport_setMetronomeLeftChannelOnly(nativePtr, this, useLeftChOfClick);
  }

  public void setPlayingAndMonitoring(boolean play, boolean monitor, boolean onlyStartOnePlaybackTrack) {
    CoreJNI.Transport_setPlayingAndMonitoring(nativePtr, this, play, monitor, onlyStartOnePlaybackTrack);
  }

}
