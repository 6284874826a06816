/*
 * Wraps a native tempo map and converts positions between seconds, beats and bars through native
 * calls. Segment lookups return non-owning TempoMarkerEntry wrappers, or null for a zero pointer.
 * secondsToBeatsInSegment passes such an entry back by its native address.
 */
package com.talridex.aenative;

public class ITempoMapper {
  private transient long nativePtr;
  protected transient boolean nativeOwned;

  public ITempoMapper(long cPtr, boolean cMemoryOwn) {
    nativeOwned = cMemoryOwn;
    nativePtr = cPtr;
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (nativeOwned) {
        nativeOwned = false;
        CoreJNI.delete_ITempoMapper(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public TempoMarkerEntry getSegment(double v) {
    long cPtr = CoreJNI.ITempoMapper_getSegment(nativePtr, this,  v);
    return (cPtr == 0) ? null : new TempoMarkerEntry(cPtr, false);
  }

  public TempoMarkerEntry getSegmentBeats(double v) {
    long cPtr = CoreJNI.ITempoMapper_getSegmentBeats(nativePtr, this,  v);
    return (cPtr == 0) ? null : new TempoMarkerEntry(cPtr, false);
  }

  public TempoMarkerEntry getSegmentNr(int i) {
    // A zero pointer from the native lookup becomes null, so callers must check the result before
    // use.
    long cPtr = CoreJNI.ITempoMapper_getSegmentNr(nativePtr, this,  i);
    return (cPtr == 0) ? null : new TempoMarkerEntry(cPtr, false);
  }

  public double beatsToSeconds(double v) {
    return CoreJNI.ITempoMapper_BeatsToSeconds(nativePtr, this,  v);
  }

  public double secondsToBeats(double v) {
    // The two secondsToBeats variants map to distinct native overloads; this one takes only the
    // time, while the next also takes a segment entry, and a null entry is sent as address zero.
    return CoreJNI.ITempoMapper_SecondsToBeats__SWIG_0(nativePtr, this,  v);
  }

  public double secondsToBeatsInSegment(double v, TempoMarkerEntry tme) {
    return CoreJNI.ITempoMapper_SecondsToBeats__SWIG_1(nativePtr, this,  v, TempoMarkerEntry.getCPtr(tme), tme);
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public int secondsToBars(double v) {
    return CoreJNI.ITempoMapper_secondsToBars(nativePtr, this,  v);
  }

}
