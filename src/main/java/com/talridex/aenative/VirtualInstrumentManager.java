/*
 * Exposes a native instrument manager that assigns defaults, presets, samples and synths to SFBus
 * or SFTrack objects, and that lists the banks and presets of a sound font file. Each instance
 * method passes the stored address and this wrapper to CoreJNI; the static dialog method needs no
 * manager instance. Query results come back as owning IntVector or VIPresetVector wrappers, so the
 * caller decides when their native memory is released. The manager object is deleted at most once,
 * on release or finalization, and only when owned.
 */
package com.talridex.aenative;

public class VirtualInstrumentManager {
  protected transient boolean ownsMemory;
  private transient long nativePtr;
  
  public VirtualInstrumentManager(long memoryAddress, boolean memOwn) {
    ownsMemory = memOwn;
    nativePtr = memoryAddress;
  }

  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsMemory) {
        ownsMemory = false;
        CoreJNI.delete_VirtualInstrumentManager(nativePtr);
      }
      nativePtr = 0;
    }
  }

  /**
   * Each string getter returns whatever the native call returns; nothing is cached here.
   */
  public String getGeneralUserSoundFontUrl() {
    return CoreJNI.VirtualInstrumentManager_getGeneralUserSoundFontUrl(nativePtr, this);
  }

  public String getDownloadBaseUrl() {
    return CoreJNI.VirtualInstrumentManager_getDownloadBaseUrl(nativePtr, this);
  }

  public String getCredentials() {
    return CoreJNI.VirtualInstrumentManager_getCredentials(nativePtr, this);
  }

  public int size() {
    return CoreJNI.VirtualInstrumentManager_size(nativePtr, this);
  }

  /**
   * Static, so it works without a manager instance; both wrappers are passed as address and
   * object, and a null instrument becomes address zero through getPointer.
   */
  public static void displayMIDIParameterRemoteDialog(Insert insert, VirtualInstrument virtualInstrument) {
    CoreJNI.VirtualInstrumentManager_displayMIDIParameterRemoteDialog(Insert.getCPtr(insert), insert, VirtualInstrument.getPointer(virtualInstrument), virtualInstrument);
  }

  /**
   * The boolean result comes straight from the native call.
   */
  public boolean assignDefaultInstrumentToSFBus(int bankNr, boolean drums, SFBus bus) {
    return CoreJNI.VirtualInstrumentManager_assignDefaultInstrumentToSFBus(nativePtr, this, bankNr, drums, SFBus.getCPtr(bus), bus);
  }

  public boolean assignFlowtonesToSFBus(SFTrack track, int bankNr, int presetNr, boolean shouldAddUndoEvent) {
    return CoreJNI.VirtualInstrumentManager_assignFlowtonesToSFBus(nativePtr, this, SFTrack.getCPtr(track), track, bankNr, presetNr, shouldAddUndoEvent);
  }

  public boolean assignLowtoneToSFBus(SFTrack track, int bankNr, int presetNr, boolean shouldAddUndoEvent) {
    return CoreJNI.VirtualInstrumentManager_assignLowtoneToSFBus(nativePtr, this, SFTrack.getCPtr(track), track, bankNr, presetNr, shouldAddUndoEvent);
  }

  public boolean assignPresetToSFBus(VIPreset vipreset, SFBus bus) {
    // Both this method and assignPresetNameToSFBus use the same native assignPresetToSFBus, in two
    // overloads. This one takes a VIPreset record, for example one read from
    // getPresetsForSoundFontBank.
    return CoreJNI.VirtualInstrumentManager_assignPresetToSFBus__SWIG_0(nativePtr, this, VIPreset.getPointer(vipreset), vipreset, SFBus.getCPtr(bus), bus);
  }

  public boolean assignPresetNameToSFBus(String playType, int bankNr, int presetNr, SFBus bus) {
    // This overload selects the preset by play type, bank number and preset number instead of by
    // VIPreset record.
    return CoreJNI.VirtualInstrumentManager_assignPresetToSFBus__SWIG_1(nativePtr, this, playType, bankNr, presetNr, SFBus.getCPtr(bus), bus);
  }

  public boolean assignSampleToSFBus(SFBus bus, String samplePath) {
    return CoreJNI.VirtualInstrumentManager_assignSampleToSFBus(nativePtr, this, SFBus.getCPtr(bus), bus, samplePath);
  }

  @Override
  protected void finalize() {
      release();
  }

  public boolean assignSynthToSFBus(SFBus bus, int bankNr, int presetNr, boolean shouldAddHistoryItem) {
    return CoreJNI.VirtualInstrumentManager_assignSynthToSFBus(nativePtr, this, SFBus.getCPtr(bus), bus, bankNr, presetNr, shouldAddHistoryItem);
  }

  public void displayDrumSoundSelectionDialog(SFTrack track, int drumNrSelected, Object audioStuff, boolean anyChecked) {
    CoreJNI.VirtualInstrumentManager_displayDrumSoundSelectionDialog(nativePtr, this, SFTrack.getCPtr(track), track, drumNrSelected, audioStuff, anyChecked);
  }

  public String getDefaultSoundFontFileName() {
    // The name maps to the native getA call; getB and getC are mapped to named getters below.
    return CoreJNI.VirtualInstrumentManager_getA(nativePtr, this);
  }

  public String getDefaultInstrumentName() {
    return CoreJNI.VirtualInstrumentManager_getB(nativePtr, this);
  }

  public IntVector getBankNrsForSoundFont(String soundFontFileName) {
    // The IntVector is wrapped as owner of the returned native vector, so releasing or finalizing
    // it frees that vector.
    return new IntVector(CoreJNI.VirtualInstrumentManager_getBankNrsForSoundFont(nativePtr, this, soundFontFileName), true);
  }

  public String getDefaultSoundFontName() {
    return CoreJNI.VirtualInstrumentManager_getC(nativePtr, this);
  }

  public VIPresetVector getPresetsForSoundFontBank(String soundFontFileName, int bankNr) {
    // The returned vector owns its native memory: VIPresetVector.release deletes it. Presets read
    // from it with get do not own their memory.
    return new VIPresetVector(CoreJNI.VirtualInstrumentManager_getPresetsForSoundFontBank(nativePtr, this, soundFontFileName, bankNr), true);
  }

  public void setDefaultSoundFontFileName(String value) {
    CoreJNI.VirtualInstrumentManager_setDefaultSoundFontFileName(nativePtr, this, value);
  }

}
