/*
 * Wraps a native sample record and reads its length, rate, track count, offset, pixel-data fields
 * and file name through CoreJNI. getNext returns the following sample as a non-owning wrapper, or
 * null when the native link is zero. A caller can therefore walk the chain until null. delete
 * frees the record only when this wrapper owns it.
 */
package com.talridex.aenative;

public class Sample {
	private transient long cPtr;
	protected transient boolean cMemOwn;
	
	public Sample(long _swig_ptr, boolean _swig_own) {
		cMemOwn = _swig_own;
		cPtr = _swig_ptr;
	}
	
	public synchronized void delete() {
		if (cPtr != 0) {
			// The flag is cleared before the native delete, so a later call from finalize or
			// elsewhere does not free the record twice.
			if (cMemOwn) {
				cMemOwn = false;
            CoreJNI.delete_Sample(cPtr);
         }
         cPtr = 0;
      }
	}

	public Sample getNext() {
		long ptr = CoreJNI.Sample_Next_get(cPtr, this);
		// A zero link ends the chain as null. Any other link is wrapped without ownership, so
		// deleting that wrapper leaves the next sample alive.
		return (ptr == 0) ? null : new Sample(ptr, false);
	}

	public static long getCPtr(Sample _obj) {
		// Gives zero for null, so a missing sample can be passed to CoreJNI as address zero.
		return _obj == null ? 0 : _obj.cPtr;
	}

	public boolean isGraphicalSampleDataCalculated() {
		return CoreJNI.Sample_IsGraphicalSampleDataCalculated(cPtr, this);
	}

	public int getAantalPixelsPcg() {
		return CoreJNI.Sample_AantalPixelsPCG_get(cPtr, this);
	}

	/** Returns the filename of this sample.
		 @return the filename of this sample.*/
	public ESDFileName getFileName() {
		// Unlike getNext, the file name is wrapped with ownership true, so the caller's wrapper
		// frees its native object.
		return new ESDFileName(CoreJNI.Sample_getFileName(cPtr, this), true);
	}

	public int getLengthFrames() {
		return CoreJNI.Sample_getLengthFrames(cPtr, this);
	}

	@Override
	protected void finalize() {
		delete();
	}

	public java.lang.String getOnlyFileName() {
		return CoreJNI.Sample_getOnlyFileName(cPtr, this);
	}

	public long getOrigOffsetFrames() {
		// Returned as long, unlike the int frame length from getLengthFrames.
		return CoreJNI.Sample_OrigOffsetFrames_get(cPtr, this);
	}

	public boolean isPcgDataNeedsResize() {
		return CoreJNI.Sample_PCGDataNeedsResize_get(cPtr, this);
	}

	public int getPcgFactor() {
		return CoreJNI.Sample_PCGFactor_get(cPtr, this);
	}

	public int getSampleRate() {
		return CoreJNI.Sample_SampleRate_get(cPtr, this);
	}

	public int getTracks() {
		return CoreJNI.Sample_Tracks_get(cPtr, this);
	}

}
