/*
 * Wraps a native track so Java code can read and change its height, color, UUID, freeze state and
 * per-channel record meter values. Every method forwards nativePtr and this to one CoreJNI
 * function, and no state is kept besides the pointer and its ownership flag. Instances are built
 * only around an existing native pointer, such as the non-owning ones TrackPtrVector hands out.
 */
package com.talridex.aenative;

public class Track {
  protected transient boolean swigCMemOwn;
  private transient long nativePtr;

  public Track(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  public Bus getBus() {
    long cPtr = CoreJNI.Track_GetBus(nativePtr, this);
    // A zero result means no bus and becomes null. Otherwise the Bus wrapper is created without
    // ownership, so dropping it deletes nothing.
    return (cPtr == 0) ? null : new Bus(cPtr, false);
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_Track(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public boolean isBeingDeleted() {
    return CoreJNI.Track_isBeingDeleted(nativePtr, this);
  }

  public static long getCPtr(Track obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public double getEndTime() {
    return CoreJNI.Track_GetEndTime(nativePtr, this);
  }

  public int getHeight() {
    return CoreJNI.Track_GetHeight(nativePtr, this);
  }

  public void initRecLevels() {
    CoreJNI.Track_InitRecLevels(nativePtr, this);
  }

  public void setHeight(int height) {
    CoreJNI.Track_SetHeight(nativePtr, this, height);
  }

  public void setRecLevel(int chNr, float level) {
    // chNr is passed unchecked. Nothing on the Java side compares it with the length of the arrays
    // returned by getRecLevel() and its sibling getters.
    CoreJNI.Track_SetRecLevel(nativePtr, this, chNr, level);
  }

  @Override
  protected void finalize() {
    delete();
  }

  public void setRecPeakHoldValue(int chNr, float value) {
    CoreJNI.Track_SetRecPeakHoldValue(nativePtr, this, chNr, value);
  }

  public void setRecPeakValue(int chNr, float value) {
    CoreJNI.Track_SetRecPeakValue(nativePtr, this, chNr, value);
  }

  public void setRecReductionFactor(int chNr, float factor) {
    CoreJNI.Track_SetRecReductionFactor(nativePtr, this, chNr, factor);
  }

  public int getColor() {
    return CoreJNI.Track_getColor(nativePtr, this);
  }

  public int getFreezeID() {
    return CoreJNI.Track_getFreezeID(nativePtr, this);
  }

  public float[] getRecLevel() {
    // Changes go through setRecLevel; this getter only returns the array that CoreJNI hands back.
    return CoreJNI.Track_RecLevel_get(nativePtr, this);
  }

  public float[] getRecPeakHoldValues() {
    return CoreJNI.Track_RecPeakHoldValues_get(nativePtr, this);
  }

  public float[] getRecPeakValues() {
    return CoreJNI.Track_RecPeakValues_get(nativePtr, this);
  }

  public float[] getRecReductionFactor() {
    return CoreJNI.Track_RecReductionFactor_get(nativePtr, this);
  }

  public int getTrackNr() {
    return CoreJNI.Track_TrackNr_get(nativePtr, this);
  }

  public TrackType getType() {
    // CoreJNI returns a raw int, and TrackType.fromOrdinal turns it into an enum constant. How
    // fromOrdinal handles an unknown value decides what this method does with one.
    return TrackType.fromOrdinal(CoreJNI.Track_getType(nativePtr, this));
  }

  public String getUUID() {
    return CoreJNI.Track_getUUID(nativePtr, this);
  }

  public Object getXMLForTrackFreeze() {
    // The return type is a plain Object, so callers must cast to whatever CoreJNI returns.
    return CoreJNI.Track_getXMLForTrackFreeze(nativePtr, this);
  }

  public boolean isClipPresentAtOrAfter(int seconds) {
    return CoreJNI.Track_isClipPresentAtOrAfter(nativePtr, this, seconds);
  }

  public int isFrozen() {
    return CoreJNI.Track_isFrozen(nativePtr, this);
  }

  public void setColor(int newColor) {
    CoreJNI.Track_setColor(nativePtr, this, newColor);
  }

  public void setFrozen(int freezeID, Object newBus, int newTrackNr) {
    // newBus is an untyped Object passed straight to CoreJNI, unlike getBus, which works with Bus
    // wrappers.
    CoreJNI.Track_setFrozen(nativePtr, this, freezeID, newBus, newTrackNr);
  }

  public void setUUID(String newUUID) {
    // newUUID is forwarded as given, null included.
    CoreJNI.Track_setUUID(nativePtr, this, newUUID);
  }

}
