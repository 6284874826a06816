/*
 * Wraps a native virtual instrument and reads its bank, preset, file name and parameter list
 * through CoreJNI calls that take the stored address and this wrapper. getPointer lets other
 * wrappers, such as VirtualInstrumentManager, pass an instrument to native code, with null mapped
 * to address zero. The native object is deleted at most once, on release or finalization, and only
 * when owned.
 */
package com.talridex.aenative;

public class VirtualInstrument {
  protected transient boolean ownsMemory;
  private transient long nativePtr;
  
  public VirtualInstrument(long memoryAddress, boolean memOwn) {
    ownsMemory = memOwn;
    nativePtr = memoryAddress;
  }

  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsMemory) {
        ownsMemory = false;
        CoreJNI.delete_VirtualInstrument(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public static long getPointer(VirtualInstrument obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public void enableFX(boolean b) {
    CoreJNI.VirtualInstrument_enableFX(nativePtr, this, b);
  }

  public int getBankNr() {
    return CoreJNI.VirtualInstrument_getBankNr(nativePtr, this);
  }

  public String getDrumsNoteName(MIDIMapperFilter filter) {
    // The filter is passed both as its raw address and as the Java object.
    return CoreJNI.VirtualInstrument_getDrumsNoteNameFromMIDIMapper(nativePtr, this, MIDIMapperFilter.getCPtr(filter), filter);
  }

  public String getInstrumentFileName() {
    return CoreJNI.VirtualInstrument_getInstrumentFileName(nativePtr, this);
  }

  @Override
  protected void finalize() {
      release();
  }

  public ParmVector getParms() {
    // The ParmVector is wrapped with ownership false, unlike the owning vectors returned by
    // VirtualInstrumentManager.
    return new ParmVector(CoreJNI.VirtualInstrument_getParms(nativePtr, this), false);
  }

  public String getPresetName() {
    return CoreJNI.VirtualInstrument_getPresetName(nativePtr, this);
  }

  public int getPresetNr() {
    return CoreJNI.VirtualInstrument_getPresetNr(nativePtr, this);
  }

}
