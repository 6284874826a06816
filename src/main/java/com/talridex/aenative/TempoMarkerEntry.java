/*
 * Wraps a native tempo marker, a MarkerEntry subtype, so Java code can read and write its tempo,
 * time-signature, bar and seconds fields. Each getter and setter forwards nativePtr10 and this to
 * a matching CoreJNI accessor, and no field value is kept in Java. The base class receives the
 * pointer converted by TempoMarkerEntry_SWIGUpcast, while this class keeps the original pointer
 * for its own calls. delete() releases this level first and then hands off to the base class.
 */
package com.talridex.aenative;

public class TempoMarkerEntry extends MarkerEntry {
  /**
   * Pointer to the native object as this type. It is zero once delete() has run, and from then on
   * every accessor passes zero to CoreJNI.
   */
  private transient long nativePtr10;

  /**
   * ownNativePtr decides whether delete() and finalize() will ask CoreJNI to delete the native
   * object. Wrappers handed out by TempoMarkerEntryVector pass false.
   */
  public TempoMarkerEntry(long nativePtr10, boolean ownNativePtr) {
    super(CoreJNI.TempoMarkerEntry_SWIGUpcast(nativePtr10), ownNativePtr);
    this.nativePtr10 = nativePtr10;
  }

  @Override
  public synchronized void delete() {
    if (this.nativePtr10 != 0) {
      // memOwn is the inherited flag. Clearing it before the native delete means the base delete()
      // called below sees it as false, and a repeated delete() does nothing at this level.
      if (memOwn) {
        memOwn = false;
        CoreJNI.delete_TempoMarkerEntry(nativePtr10);
      }
      nativePtr10 = 0;
    }
    super.delete();
  }

  /**
   * Returns 0 for null, so callers can pass an absent entry as a zero pointer.
   */
  public static long getCPtr(TempoMarkerEntry obj) {
    return (obj == null) ? 0 : obj.nativePtr10;
  }

  public void setSigLow(int value) {
    CoreJNI.TempoMarkerEntry_m_sigLow_set(nativePtr10, this, value);
  }

  public void setSlopeToNextEvent(boolean value) {
    CoreJNI.TempoMarkerEntry_m_slopeToNextEvent_set(nativePtr10, this, value);
  }

  public void setStartBars(int value) {
    CoreJNI.TempoMarkerEntry_m_startBars_set(nativePtr10, this, value);
  }

  public void setStartSeconds(double value) {
    CoreJNI.TempoMarkerEntry_m_startSeconds_set(nativePtr10, this, value);
  }

  public void setUseSigChange(boolean value) {
    CoreJNI.TempoMarkerEntry_m_useSigChange_set(nativePtr10, this, value);
  }

  public void setTimeFramesForMarkerMove(int segID) {
    // segID is forwarded unchanged; the Java side does no check on it.
    CoreJNI.TempoMarkerEntry_setTimeFramesForMarkerMove(nativePtr10, this, segID);
  }

  @Override
  protected void finalize() {
    // Runs delete() when the wrapper is collected. The native object is deleted only if this
    // wrapper still owns it.
    delete();
  }

  public double getBpm() {
    return CoreJNI.TempoMarkerEntry_m_bpm_get(nativePtr10, this);
  }

  public double getEndBeats() {
    return CoreJNI.TempoMarkerEntry_m_endBeats_get(nativePtr10, this);
  }

  public double getEndSeconds() {
    return CoreJNI.TempoMarkerEntry_m_endSeconds_get(nativePtr10, this);
  }

  public int getNrOfBars() {
    return CoreJNI.TempoMarkerEntry_m_nrOfBars_get(nativePtr10, this);
  }

  public int getSigHigh() {
    return CoreJNI.TempoMarkerEntry_m_sigHigh_get(nativePtr10, this);
  }

  public int getSigLow() {
    return CoreJNI.TempoMarkerEntry_m_sigLow_get(nativePtr10, this);
  }

  public boolean isSlopeToNextEvent() {
    return CoreJNI.TempoMarkerEntry_m_slopeToNextEvent_get(nativePtr10, this);
  }

  public int getStartBars() {
    return CoreJNI.TempoMarkerEntry_m_startBars_get(nativePtr10, this);
  }

  public double getStartSeconds() {
    return CoreJNI.TempoMarkerEntry_m_startSeconds_get(nativePtr10, this);
  }

  public boolean isUseSigChange() {
    return CoreJNI.TempoMarkerEntry_m_useSigChange_get(nativePtr10, this);
  }

  public void setBpm(double value) {
    CoreJNI.TempoMarkerEntry_m_bpm_set(nativePtr10, this, value);
  }

  public void setSigHigh(int value) {
    CoreJNI.TempoMarkerEntry_m_sigHigh_set(nativePtr10, this, value);
  }

}
