/*
 * Wraps a native clip so Java code can read and change its timing in frames, fade points, volume,
 * name, selection, move permission and popup-menu rectangle, and each accessor passes the stored
 * pointer to CoreJNI. The memOwn flag decides whether delete, called directly or from finalize,
 * frees the native clip. Delete also zeroes the pointer, so later delete calls do nothing.
 */
package com.talridex.aenative;

public class Clip {
  private transient long nativePtr;
  protected transient boolean memOwn;

  public Clip(long clippointer, boolean memoryOwn) {
    memOwn = memoryOwn;
    nativePtr = clippointer;
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (memOwn) {
        memOwn = false;
        CoreJNI.delete_Clip(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public Clip getClipCopy(boolean newSampleID) {
    // The copy comes back as a non-owning wrapper, so deleting it never frees the native copy; a
    // zero pointer maps to null.
    long cPtr = CoreJNI.Clip_getClipCopy(nativePtr, this, newSampleID);
    return (cPtr == 0) ? null : new Clip(cPtr, false);
  }

  /**
   * Returns 0 for null so that native calls receive a null pointer instead of the lookup failing
   * in Java.
   */
  public static long getCPtr(Clip obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public float getClipVolume() {
    return CoreJNI.Clip_getClipVolume(nativePtr, this);
  }

  public int getEndTimeFrames() {
    return CoreJNI.Clip_getEndTimeFrames(nativePtr, this);
  }

  public int getFadeInPointFrames() {
    return CoreJNI.Clip_getFadeInPointFrames(nativePtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  public int getFadeOutPointFramesFromEnd() {
    return CoreJNI.Clip_getFadeOutPointFramesFromEnd(nativePtr, this);
  }

  public int getLengthFrames() {
    return CoreJNI.Clip_getLengthFrames(nativePtr, this);
  }

  public boolean getMoveAllowed() {
    return CoreJNI.Clip_getMoveAllowed(nativePtr, this);
  }

  public String getName() {
    return CoreJNI.Clip_getName(nativePtr, this);
  }

  public ESDRect2 getPopupMenuRect() {
    // The rectangle wrapper is created as owning, so it frees its native object when it is deleted
    // or finalized.
    return new ESDRect2(CoreJNI.Clip_getPopupMenuRect(nativePtr, this), true);
  }

  public int getStartTimeFrames() {
    return CoreJNI.Clip_getStartTimeFrames(nativePtr, this);
  }

  public boolean isSelected() {
    return CoreJNI.Clip_isSelected(nativePtr, this);
  }

  public void moveToFrames(int newStartTimeFrames) {
    CoreJNI.Clip_moveToFrames(nativePtr, this, newStartTimeFrames);
  }

  public void setClipVolume(float clipVolume) {
    CoreJNI.Clip_setClipVolume(nativePtr, this, clipVolume);
  }

  public void setFadeInPointFrames(int fadeInPointFramesFromStart) {
    CoreJNI.Clip_setFadeInPointFrames(nativePtr, this, fadeInPointFramesFromStart);
  }

  public void setFadeOutPointFramesFromEnd(int fadeOutPointFramesFromEnd) {
    CoreJNI.Clip_setFadeOutPointFramesFromEnd(nativePtr, this, fadeOutPointFramesFromEnd);
  }

  public void setMoveAllowed(boolean moveAllowed) {
    CoreJNI.Clip_setMoveAllowed(nativePtr, this, moveAllowed);
  }

  public void setName(String name) {
    CoreJNI.Clip_setName(nativePtr, this, name);
  }

  /**
   * The arguments go to native code unchanged, in left, right, top, bottom order.
   */
  public void setPopupMenuRect(float left, float right, float top, float bottom) {
    CoreJNI.Clip_setPopupMenuRect(nativePtr, this, left, right, top, bottom);
  }

  public void setSelected(boolean selected) {
    CoreJNI.Clip_setSelected(nativePtr, this, selected);
  }

  public void setStartTimeFrames(int newStartTimeFrames) {
    CoreJNI.Clip_setStartTimeFrames(nativePtr, this, newStartTimeFrames);
  }

}
