/*
 * Wraps one native session object behind a raw pointer and passes each call to a matching CoreJNI
 * native function. Instance methods pass the stored pointer together with the wrapper itself. The
 * static methods reach the native side with no instance, so they can run before getInstance has
 * anything to return. Objects returned by the getters are new Java wrappers around native
 * pointers, and all but one are marked as not owning their target. delete, called directly or from
 * finalize, releases the native session only when this wrapper owns it.
 */
package com.talridex.aenative;

public class GlobalSession {
  /**
   * Address of the native session; delete sets it to zero once it has run.
   */
  private transient long nativePtr;
  /**
   * True only when this wrapper must free the native object; delete clears it before freeing, so a
   * second call cannot free twice.
   */
  protected transient boolean nativeOwned;

  public GlobalSession(long cPtr, boolean cMemoryOwn) {
    nativeOwned = cMemoryOwn;
    nativePtr = cPtr;
  }

  /**
   * Returns null when the native side reports a zero pointer, otherwise a fresh non-owning
   * wrapper, so each call yields a distinct Java object and deleting one never frees the session
   * it wraps.
   */
  public static GlobalSession getInstance() {
    long cPtr = CoreJNI.GlobalSession_getInstance();
    return (cPtr == 0) ? null : new GlobalSession(cPtr, false);
  }

  /**
   * The two ints go straight to the native call; a zero result becomes null, any other result a
   * non-owning AEMAudioDevice wrapper.
   */
  public AEMAudioDevice addUsbAudioDevice(int i, int i1) {
    long cPtr = CoreJNI.GlobalSession_addUSBAudioDeviceToAudioDeviceManager(nativePtr, this,  i, i1);
    return (cPtr == 0) ? null : new AEMAudioDevice(cPtr, false);
  }

  /**
   * Synchronized so that concurrent calls, including the one from finalize, see a consistent
   * pointer and flag; for a non-owning wrapper only the pointer is zeroed.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (nativeOwned) {
        nativeOwned = false;
        CoreJNI.delete_GlobalSession(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public static void releaseWakeLock() {
    CoreJNI.GlobalSession_releaseWakeLock();
  }

  public static void acquireWakeLock(String s) {
    CoreJNI.GlobalSession_acquireWakeLock(s);
  }

  public String getBaseDirectory() {
    return CoreJNI.GlobalSession_getBaseDirectory(nativePtr, this);
  }

  public AudioDeviceManager getAudioDeviceManager() {
    long cPtr = CoreJNI.GlobalSession_getAudioDeviceManager(nativePtr, this);
    return (cPtr == 0) ? null : new AudioDeviceManager(cPtr, false);
  }

  public Project getCurrentProject() {
    long cPtr = CoreJNI.GlobalSession_getCurrentProject(nativePtr, this);
    return (cPtr == 0) ? null : new Project(cPtr, false);
  }

  public Project getCurrentProjectNoCheck() {
    long cPtr = CoreJNI.GlobalSession_getCurrentProjectNoCheck(nativePtr, this);
    return (cPtr == 0) ? null : new Project(cPtr, false);
  }

  public RemoteControlSetup getRemoteControlSetup() {
    long cPtr = CoreJNI.GlobalSession_getRemoteControlSetup(nativePtr, this);
    // Unlike the other getters, the wrapper here is created as owner, so responsibility for that
    // native object passes to the returned RemoteControlSetup.
    return (cPtr == 0) ? null : new RemoteControlSetup(cPtr, true);
  }

  public USBAudioManager getUsbAudioManager() {
    long cPtr = CoreJNI.GlobalSession_getUSBAudioManager(nativePtr, this);
    return (cPtr == 0) ? null : new USBAudioManager(cPtr, false);
  }

  public VirtualInstrumentManager getVirtualInstrumentManager() {
    long cPtr = CoreJNI.GlobalSession_getVirtualInstrumentManager(nativePtr, this);
    return (cPtr == 0) ? null : new VirtualInstrumentManager(cPtr, false);
  }

  public static boolean hasNewInstance() {
    return CoreJNI.GlobalSession_hasNewInstance();
  }

  public static void removeTidFromLogStack() {
    CoreJNI.GlobalSession_removeTidFromLogStack();
  }

  public static void setDisplayInfo(int i, int i1, int i2, int i3) {
    CoreJNI.GlobalSession_setDisplayInfo( i, i1, i2, i3);
  }

  public static void associateName(String s) {
    CoreJNI.GlobalSession_associateName(s);
  }

  /**
   * Static like deleteInstance and hasNewInstance, so it acts on the native side without a
   * wrapper; getInstance can be called afterwards to wrap whatever the native side then holds.
   */
  public static void createNewInstance(String s) {
    CoreJNI.GlobalSession_createNewInstance(s);
  }

  public static void deleteInstance() {
    CoreJNI.GlobalSession_deleteInstance();
  }

  public boolean hasAndroidMidiDevices() {
    return CoreJNI.GlobalSession_hasAndroidMIDIDevices(nativePtr, this);
  }

  public void initRemoteControl(Object o, TimeLineDisplayWrapper tlWWrapper) {
    // TimeLineDisplayWrapper.getCPtr supplies the display's native address, and the wrapper object
    // is passed as well, so it stays reachable for the whole call.
    CoreJNI.GlobalSession_initRemoteControl(nativePtr, this,  o, TimeLineDisplayWrapper.getCPtr(tlWWrapper), tlWWrapper);
  }

  public boolean isAudioDevicePresentForLinux() {
    return CoreJNI.GlobalSession_isAudioDevicePresentForLinux(nativePtr, this);
  }

  public void removeClipboardChangedListener(IChangedListener iChangedListener) {
    // The listener is identified to the native side by the address from IChangedListener.getCPtr;
    // a null listener is sent as zero.
    CoreJNI.GlobalSession_removeClipboardChangedListener(nativePtr, this, IChangedListener.getCPtr(iChangedListener), iChangedListener);
  }

  public void removeMidiLearnHandler() {
    CoreJNI.GlobalSession_removeMIDILearnHandler(nativePtr, this);
  }

  public void removeUsbDevice(int i, int i1) {
    CoreJNI.GlobalSession_removeUSBDevice(nativePtr, this,  i, i1);
  }

  public void setBaseDirectory(String s) {
    CoreJNI.GlobalSession_setBaseDirectory(nativePtr, this, s);
  }

  public void setIgnoreMidiCc11(boolean b) {
    CoreJNI.GlobalSession_setIgnoreMIDICC11(nativePtr, this, b);
  }

  public void setChannelPressure(boolean b) {
    // Writes a native field directly instead of calling a native method; isDontSaveOnExit reads
    // another field the same way.
    CoreJNI.GlobalSession_m_channelPressure_set(nativePtr, this, b);
  }

  public void setPresetsDirectory(String s) {
    CoreJNI.GlobalSession_setPresetsDirectory(nativePtr, this, s);
  }

  public void setRemoteControlSetup(RemoteControlSetup rcSetup) {
    CoreJNI.GlobalSession_setRemoteControlSetup(nativePtr, this, RemoteControlSetup.getCPtr(rcSetup), rcSetup);
  }

  public void setReverseSustainPedal(boolean b) {
    CoreJNI.GlobalSession_setReverseSustainPedal(nativePtr, this, b);
  }

  public String getProjectDirectory() {
    return CoreJNI.GlobalSession_GetProjectDirectory(nativePtr, this);
  }

  public boolean initUsb(boolean b, int i, int i1, boolean b1, int i2) {
    return CoreJNI.GlobalSession_InitUSB(nativePtr, this, b,  i, i1, b1,  i2);
  }

  /**
   * The boolean arrays are handed to the native call as arrays, so the native side can write
   * results into their elements for the caller to read afterwards.
   */
  public boolean initUsbDevice(int i, int i1, int i2, boolean[] flags, boolean[] flags1, boolean b, boolean b1, boolean b2, boolean b3, boolean[] flags2) {
    return CoreJNI.GlobalSession_InitUSBDevice(nativePtr, this,  i, i1,  i2, flags, flags1, b, b1, b2, b3, flags2);
  }

  public boolean initUsbDeviceByName(int i, String s, int i1, int i2, boolean[] flags, boolean b, boolean b1, boolean b2, boolean b3, byte[] data, int i3, int i4, boolean[] flags1) {
    return CoreJNI.GlobalSession_InitUSBDeviceByName(nativePtr, this,  i, s,  i1,  i2, flags, b, b1, b2, b3, data,  i3,  i4, flags1);
  }

  public void newProject(String s, Object o, long l) {
    CoreJNI.GlobalSession_NewProject(nativePtr, this, s,  o,  l);
  }

  public void removeAllUsbAudioDevices() {
    CoreJNI.GlobalSession_RemoveAllUSBAudioDevicesFromAudioDeviceManager(nativePtr, this);
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public void restartUsbAudioManager(boolean b, int i) {
    CoreJNI.GlobalSession_RestartUSBAudioManager(nativePtr, this, b,  i);
  }

  public void setProjectDirectory(String s) {
    CoreJNI.GlobalSession_SetProjectDirectory(nativePtr, this, s);
  }

  public void addClipboardChangedListener(IChangedListener iChangedListener) {
    // Both the listener's native address and the wrapper object are passed; a null listener is
    // sent as address zero.
    CoreJNI.GlobalSession_addClipboardChangedListener(nativePtr, this, IChangedListener.getCPtr(iChangedListener), iChangedListener);
  }

  public void addMidiLearnHandler(boolean b, Object o) {
    CoreJNI.GlobalSession_addMIDILearnHandler(nativePtr, this, b,  o);
  }

  public void deleteUsb() {
    CoreJNI.GlobalSession_deleteUSB(nativePtr, this);
  }

  public float getCpuUsage() {
    return CoreJNI.GlobalSession_getCPUUsage(nativePtr, this);
  }

  public boolean isDontSaveOnExit() {
    return CoreJNI.GlobalSession_m_dontSaveOnExit_get(nativePtr, this);
  }

  public String getOpenDeviceErrorMessage() {
    return CoreJNI.GlobalSession_getOpenDeviceErrorMessage(nativePtr, this);
  }

}
