/*
 * Wraps a native audio device through a raw handle, forwarding each query and setting to CoreJNI
 * together with the handle and the wrapper itself. Modes it hands out are non-owning views, so
 * their native memory stays with the device. The resolution and sample-rate lists come back as
 * owned vectors that the caller frees. Index-based getters and setters pair with the count and
 * list methods: a caller reads a count or list first and then addresses entries by position.
 * Calling delete, or letting finalize run it, frees the native device only when this wrapper owns
 * it, and always leaves the handle at 0.
 */
package com.talridex.aenative;

/** Represents an audio device, such as a sound card or audio interface */
public class AudioDevice {
  /**
   * True only when this wrapper must free the native device; delete clears it before the native
   * free, so the free happens at most once.
   */
  protected transient boolean ownsNative;
  private transient long nativePtr;

  /**
   * cMemoryOwn decides ownership; AudioTrack.getInputDevice passes false, so that wrapper only
   * borrows the device.
   */
  public AudioDevice(long cPtr, boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePtr = cPtr;
  }

  /**
   * Synchronized so an explicit call and finalize cannot both free. For example, an owned wrapper
   * frees and zeroes on the first call, and a second call sees handle 0 and does nothing.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (ownsNative) {
        ownsNative = false;
        CoreJNI.delete_AudioDevice(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public AudioMode getCurrentOutputMode() {
    // Passing this keeps the wrapper reachable during the native call; a 0 result maps to null,
    // otherwise a non-owning AudioMode is returned.
    long cPtr = CoreJNI.AudioDevice_getCurrentOutputMode(nativePtr, this);
    return (cPtr == 0) ? null : new AudioMode(cPtr, false);
  }

  public AudioMode getInputMode(int inputModeIndex) {
    long cPtr = CoreJNI.AudioDevice_getInputMode(nativePtr, this, inputModeIndex);
    return (cPtr == 0) ? null : new AudioMode(cPtr, false);
  }

  public AudioMode getOutputMode(int outputModeIndex) {
    long cPtr = CoreJNI.AudioDevice_getOutputMode(nativePtr, this, outputModeIndex);
    return (cPtr == 0) ? null : new AudioMode(cPtr, false);
  }

  /**
   * Null maps to 0, so passing null to a native call that takes a device yields a null native
   * pointer.
   */
  public static long getCPtr(AudioDevice obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public void setInputResolutionByIndex(int inputResolutionIndex) {
    CoreJNI.AudioDevice_setInputResolutionByIndex(nativePtr, this, inputResolutionIndex);
  }

  public void setLastUsedInputMode(AudioMode mode) {
    // A null mode is sent as handle 0 through getCPtr.
    CoreJNI.AudioDevice_setLastUsedInputMode(nativePtr, this, AudioMode.getCPtr(mode), mode);
  }

  public void setOutputResolution(int value) {
    CoreJNI.AudioDevice_setOutputResolution(nativePtr, this, value);
  }

  public void setOutputResolutionByIndex(int outputResolutionIndex) {
    CoreJNI.AudioDevice_setOutputResolutionByIndex(nativePtr, this, outputResolutionIndex);
  }

  public boolean setSampleRate(int value) {
    return CoreJNI.AudioDevice_setSampleRate(nativePtr, this, value);
  }

  public void setSampleRateByIndex(int sampleRateIndex) {
    CoreJNI.AudioDevice_setSampleRateByIndex(nativePtr, this, sampleRateIndex);
  }

  public int audioInputModeToIndex(AudioMode mode) {
    return CoreJNI.AudioDevice_audioInputModeToIndex(nativePtr, this, AudioMode.getCPtr(mode), mode);
  }

  public int audioOutputModeToIndex(AudioMode mode) {
    return CoreJNI.AudioDevice_audioOutputModeToIndex(nativePtr, this, AudioMode.getCPtr(mode), mode);
  }

  public IntVector getAvailableInputResolutions() {
    // The returned vector is owned (true), so its delete or finalize frees the native list.
    return new IntVector(CoreJNI.AudioDevice_getAvailableInputResolutions(nativePtr, this), true);
  }

  public IntVector getAvailableOutputResolutions() {
    return new IntVector(CoreJNI.AudioDevice_getAvailableOutputResolutions(nativePtr, this), true);
  }

  public IntVector getAvailableSampleRates() {
    return new IntVector(CoreJNI.AudioDevice_getAvailableSampleRates(nativePtr, this), true);
  }

  @Override
  protected void finalize() {
    delete();
  }

  public int getCurrentInputResolution() {
    return CoreJNI.AudioDevice_getCurrentInputResolution(nativePtr, this);
  }

  public int getCurrentOutputResolution() {
    return CoreJNI.AudioDevice_getCurrentOutputResolution(nativePtr, this);
  }

  public int getCurrentSampleRate() {
    return CoreJNI.AudioDevice_getCurrentSampleRate(nativePtr, this);
  }

  public int getInputResolution(int inputResolutionIndex) {
    return CoreJNI.AudioDevice_getInputResolution(nativePtr, this, inputResolutionIndex);
  }

  public String getName() {
    return CoreJNI.AudioDevice_getName(nativePtr, this);
  }

  public int getNumberOfInputModes() {
    return CoreJNI.AudioDevice_getNumberOfInputModes(nativePtr, this);
  }

  public int getNumberOfOutputModes() {
    return CoreJNI.AudioDevice_getNumberOfOutputModes(nativePtr, this);
  }

  public int getOutputResolution(int outputResolutionIndex) {
    return CoreJNI.AudioDevice_getOutputResolution(nativePtr, this, outputResolutionIndex);
  }

  public int getProductId() {
    return CoreJNI.AudioDevice_getProductId(nativePtr, this);
  }

  public int getSampleRate(int sampleRateIndex) {
    return CoreJNI.AudioDevice_getSampleRate(nativePtr, this, sampleRateIndex);
  }

  public int getVendorId() {
    return CoreJNI.AudioDevice_getVendorId(nativePtr, this);
  }

  /**
   * Checks if the given input resolution can be used for this device.
   **/
  public boolean isInputResolutionAvailable(int value) {
    return CoreJNI.AudioDevice_isInputResolutionAvailable(nativePtr, this, value);
  }

  /**
   * Checks if the given output resolution can be used for this device.
   **/
  public boolean isOutputResolutionAvailable(int value) {
    return CoreJNI.AudioDevice_isOutputResolutionAvailable(nativePtr, this, value);
  }

  public boolean isSampleRateAvailable(int sampleRate) {
    return CoreJNI.AudioDevice_isSampleRateAvailable(nativePtr, this, sampleRate);
  }

  public void setCurrentOutputMode(AudioMode mode) {
    CoreJNI.AudioDevice_setCurrentOutputMode(nativePtr, this, AudioMode.getCPtr(mode), mode);
  }

  public void setInputResolution(int value) {
    CoreJNI.AudioDevice_setInputResolution(nativePtr, this, value);
  }

}
