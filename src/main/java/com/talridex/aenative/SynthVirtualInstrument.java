/*
 * Specialises VirtualInstrument for a synthesizer, keeping its own native pointer beside the
 * upcast pointer handed to the base class. It forwards preset loading, bank and user-preset
 * queries, image-loading status, portamento state and editor display through CoreJNI. Cleanup goes
 * through release rather than delete: release frees the native synth when ownsMemory is set,
 * clears the flag, then calls super.release.
 */
package com.talridex.aenative;

public class SynthVirtualInstrument extends VirtualInstrument {
  private transient long nativePtr9;

  public SynthVirtualInstrument(long nativePtr9, boolean ownMemory) {
    super(CoreJNI.SynthVirtualInstrument_SWIGUpcast(nativePtr9), ownMemory);
    this.nativePtr9 = nativePtr9;
  }

  @Override
  public synchronized void release() {
    if (nativePtr9 != 0) {
      // ownsMemory is inherited, so clearing it first means super.release() sees it already false.
      if (ownsMemory) {
        ownsMemory = false;
        CoreJNI.delete_SynthVirtualInstrument(nativePtr9);
      }
      nativePtr9 = 0;
    }
    super.release();
  }

  protected void finalize() {
    release();
  }

  public String getBankName() {
    return CoreJNI.SynthVirtualInstrument_getBankName(nativePtr9, this);
  }

  public boolean getIsUserPreset() {
    return CoreJNI.SynthVirtualInstrument_getIsUserPreset(nativePtr9, this);
  }

  public boolean isLoadingImages() {
    return CoreJNI.SynthVirtualInstrument_isLoadingImages(nativePtr9, this);
  }

  public void loadPreset(String bankName, String presetName, boolean packedFormat) {
    CoreJNI.SynthVirtualInstrument_loadPreset(nativePtr9, this, bankName, presetName, packedFormat);
  }

  public void removeEditor() {
    CoreJNI.SynthVirtualInstrument_removeEditor(nativePtr9, this);
  }

  public void setPortamentoReached() {
    CoreJNI.SynthVirtualInstrument_setPortamentoReached(nativePtr9, this);
  }

  public void showEditor(Object attachedTo, int x, int y, int screenWidth, boolean isTouch) {
    // attachedTo goes through as an untyped Object, together with the editor's position, the
    // screen width and the touch flag.
    CoreJNI.SynthVirtualInstrument_showEditor(nativePtr9, this, attachedTo, x, y, screenWidth, isTouch);
  }

}
