/*
 * Wraps a native preset record and reads its name and number from native fields. getPointer lets
 * other wrappers pass a preset to native calls, mapping null to address zero.
 */
package com.talridex.aenative;

public class VIPreset {
  protected transient boolean ownsMemory;
  private transient long nativePtr;
  
  public VIPreset(long memoryAddress, boolean memOwn) {
    ownsMemory = memOwn;
    nativePtr = memoryAddress;
  }

  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsMemory) {
        ownsMemory = false;
        CoreJNI.delete_VIPreset(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public static long getPointer(VIPreset obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  /**
   * Each call reads the native field again; nothing is cached on the Java side.
   */
  public String getPresetName() {
    return CoreJNI.VIPreset_m_presetName_get(nativePtr, this);
  }

  public int getPresetNr() {
    return CoreJNI.VIPreset_m_presetNr_get(nativePtr, this);
  }

  @Override
  protected void finalize() {
      release();
  }

}
