/*
 * Wraps a native USB audio manager so Java code can ask whether audio and MIDI devices are
 * present, get the current device and set options such as the firmware directory and CPU booster.
 * Each method forwards nativePtr and this to CoreJNI, and no device state is cached in Java.
 */
package com.talridex.aenative;

public class USBAudioManager {
  protected transient boolean swigCMemOwn;
  private transient long nativePtr;

  public USBAudioManager(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_USBAudioManager(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public AEMAudioDevice getCurrentAudioDeviceAsAudioDevice() {
    long cPtr = CoreJNI.USBAudioManager_getCurrentAudioDeviceAsAudioDevice(nativePtr, this);
    // A zero pointer becomes null. Otherwise the AEMAudioDevice wrapper is created with ownership
    // false, so dropping it does not delete the native device.
    return (cPtr == 0) ? null : new AEMAudioDevice(cPtr, false);
  }

  public void doThreadMagic(int measuredLatencyInMicroseconds) {
    // The measured latency is in microseconds and is forwarded as an int without checks.
    CoreJNI.USBAudioManager_doThreadMagic(nativePtr, this, measuredLatencyInMicroseconds);
  }

  public boolean isAudioDevicePresent() {
    return CoreJNI.USBAudioManager_isAudioDevicePresent(nativePtr, this);
  }

  public boolean isMidiDevicePresent() {
    return CoreJNI.USBAudioManager_isMidiDevicePresent(nativePtr, this);
  }

  public boolean isMidiOutputDevicePresent() {
    return CoreJNI.USBAudioManager_isMidiOutputDevicePresent(nativePtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  public boolean isUltraLowLatency() {
    return CoreJNI.USBAudioManager_isUltraLowLatency(nativePtr, this);
  }

  public void setFirmwareDirectory(String dir) {
    // dir passes to CoreJNI unchanged, null included.
    CoreJNI.USBAudioManager_setFirmwareDirectory(nativePtr, this, dir);
  }

  public void setUseCPUBooster(boolean useCPUBooster) {
    CoreJNI.USBAudioManager_setUseCPUBooster(nativePtr, this, useCPUBooster);
  }

}
