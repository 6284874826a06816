/*
 * Wraps one native volume controller. It reads the controller's id, name, volume range and mute
 * state, and writes volume and mute through native calls. Each call passes the stored pointer and
 * the wrapper itself.
 */
package com.talridex.aenative;

public class IVolumeController {
  private transient long nativePtr;
  protected transient boolean nativeOwned;

  public IVolumeController(long cPtr, boolean cMemoryOwn) {
    nativeOwned = cMemoryOwn;
    nativePtr = cPtr;
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (nativeOwned) {
        nativeOwned = false;
        CoreJNI.delete_IVolumeController(nativePtr);
      }
      nativePtr = 0;
    }
  }

  /**
   * Returns zero for null, which lets callers such as IVolumeControllerVector pass a missing
   * controller as a zero address.
   */
  public static long getCPtr(IVolumeController iVolumeController) {
    return (iVolumeController == null) ? 0 : iVolumeController.nativePtr;
  }

  /**
   * The flags array is handed to the native call as is, so the native side can write into its
   * elements; getMaxVolume and getMinVolume take their arrays the same way.
   */
  public int getCurrentVolume(boolean[] flags) {
    return CoreJNI.IVolumeController_getCurrentVolume(nativePtr, this, flags);
  }

  public short getId() {
    return CoreJNI.IVolumeController_getID(nativePtr, this);
  }

  public int getMaxVolume(boolean[] flags) {
    return CoreJNI.IVolumeController_getMaxVolume(nativePtr, this, flags);
  }

  public int getMinVolume(boolean[] flags) {
    return CoreJNI.IVolumeController_getMinVolume(nativePtr, this, flags);
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public boolean getMute() {
    return CoreJNI.IVolumeController_getMute(nativePtr, this);
  }

  public String getName() {
    return CoreJNI.IVolumeController_getName(nativePtr, this);
  }

  public boolean hasMute() {
    return CoreJNI.IVolumeController_hasMute(nativePtr, this);
  }

  public boolean hasVolume() {
    return CoreJNI.IVolumeController_hasVolume(nativePtr, this);
  }

  public void setCurrentVolume(int i) {
    CoreJNI.IVolumeController_setCurrentVolume(nativePtr, this,  i);
  }

  public void setMute(boolean b) {
    CoreJNI.IVolumeController_setMute(nativePtr, this, b);
  }

}
