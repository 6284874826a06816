/*
 * Wraps the native device manager, which enumerates audio devices, tracks the current input and
 * output device and creates the Android device. Each lookup returns a non-owning AEMAudioDevice
 * wrapper, or null when the native side yields 0, so those devices are never freed from Java. A
 * device is selected either by index, which pairs with getNumberOfDevices and getAudioDevice, or
 * by passing a device whose handle is read through getCPtr. The manager itself is freed by delete
 * or finalize only when this wrapper owns it.
 */
package com.talridex.aenative;

/** Manages the available audio devices */
public class AudioDeviceManager {
  protected transient boolean ownsNative;
  private transient long nativePtr;

  public AudioDeviceManager(long cPtr, boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePtr = cPtr;
  }

  public AEMAudioDevice createAndroidDevice(IntVector nativeModeIdentifiers, boolean usbAudioFirst) {
    // The mode identifier vector is passed along with its wrapper, so the vector stays reachable
    // while native code reads it; the created device comes back non-owning.
    long cPtr = CoreJNI.AudioDeviceManager_createAndroidDevice(nativePtr, this, IntVector.getCPtr(nativeModeIdentifiers), nativeModeIdentifiers, usbAudioFirst);
    return (cPtr == 0) ? null : new AEMAudioDevice(cPtr, false);
  }

  /**
   * Ownership is cleared before the native free and the handle is zeroed afterwards, so repeated
   * calls, including the one from finalize, free at most once.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (ownsNative) {
        ownsNative = false;
        CoreJNI.delete_AudioDeviceManager(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public boolean isAudioDeviceManagerReady() {
    return CoreJNI.AudioDeviceManager_isAudioDeviceManagerReady(nativePtr, this);
  }

  public AEMAudioDevice getAndroidDevice() {
    long cPtr = CoreJNI.AudioDeviceManager_getAndroidDevice(nativePtr, this);
    return (cPtr == 0) ? null : new AEMAudioDevice(cPtr, false);
  }

  public AEMAudioDevice getAudioDevice(int audioDeviceIndex) {
    // Pairs with getNumberOfDevices for iteration; a 0 handle from the native side becomes null
    // rather than a wrapper.
    long cPtr = CoreJNI.AudioDeviceManager_getAudioDevice(nativePtr, this, audioDeviceIndex);
    return (cPtr == 0) ? null : new AEMAudioDevice(cPtr, false);
  }

  /** Returns the currently active input device */
  public AEMAudioDevice getCurrentInputDevice() {
    long cPtr = CoreJNI.AudioDeviceManager_getCurrentInputDevice(nativePtr, this);
    return (cPtr == 0) ? null : new AEMAudioDevice(cPtr, false);
  }

  /** Returns the currently active output device */
  public AEMAudioDevice getCurrentOutputDevice() {
    long cPtr = CoreJNI.AudioDeviceManager_getCurrentOutputDevice(nativePtr, this);
    return (cPtr == 0) ? null : new AEMAudioDevice(cPtr, false);
  }

  public AEMAudioDevice getUSBAudioDevice() {
    long cPtr = CoreJNI.AudioDeviceManager_getUSBAudioDevice(nativePtr, this);
    return (cPtr == 0) ? null : new AEMAudioDevice(cPtr, false);
  }

  /** Return the audio device with the given name */
  public AEMAudioDevice lookUpAudioDeviceByName(String name) {
    long cPtr = CoreJNI.AudioDeviceManager_lookUpAudioDeviceByName(nativePtr, this, name);
    return (cPtr == 0) ? null : new AEMAudioDevice(cPtr, false);
  }

  public void changeAllBussesToOutputDevice(AEMAudioDevice audioDevice) {
    // Moves every bus to one output device in a single native call; the device handle comes from
    // getCPtr, so null becomes 0.
    CoreJNI.AudioDeviceManager_changeAllBussesToOutputDevice(nativePtr, this, AEMAudioDevice.getCPtr(audioDevice), audioDevice);
  }

  public void changeAllTracksToInputDevice(AEMAudioDevice audioDevice) {
    CoreJNI.AudioDeviceManager_changeAllTracksToInputDevice(nativePtr, this, AEMAudioDevice.getCPtr(audioDevice), audioDevice);
  }

  @Override
  protected void finalize() {
    delete();
  }

  /** Returns the number of audio devices */
  public int getNumberOfDevices() {
    return CoreJNI.AudioDeviceManager_getNumberOfDevices(nativePtr, this);
  }

  /** Checks if the current input device is an android device */
  public boolean isInputDeviceAndroid() {
    return CoreJNI.AudioDeviceManager_isInputDeviceAndroid(nativePtr, this);
  }

  /** Checks if the current output device is an android device */
  public boolean isOutputDeviceAndroid() {
    return CoreJNI.AudioDeviceManager_isOutputDeviceAndroid(nativePtr, this);
  }

  /** Set the current input device */
  public void setCurrentInputDeviceByIndex(int inputDeviceIndex) {
    // The index form and the device form map to two distinct native overloads; this one selects by
    // position.
    CoreJNI.AudioDeviceManager_setCurrentInputDevice__SWIG_0(nativePtr, this, inputDeviceIndex);
  }

  public void setCurrentInputDevice(AEMAudioDevice audioDevice) {
    // A null device is sent as handle 0 through getCPtr.
    CoreJNI.AudioDeviceManager_setCurrentInputDevice__SWIG_1(nativePtr, this, AEMAudioDevice.getCPtr(audioDevice), audioDevice);
  }

  /** Set the current output device */
  public void setCurrentOutputDeviceByIndex(int outputDeviceIndex) {
    CoreJNI.AudioDeviceManager_setCurrentOutputDevice__SWIG_0(nativePtr, this, outputDeviceIndex);
  }

  public void setCurrentOutputDevice(AEMAudioDevice audioDevice) {
    CoreJNI.AudioDeviceManager_setCurrentOutputDevice__SWIG_1(nativePtr, this, AEMAudioDevice.getCPtr(audioDevice), audioDevice);
  }

}
