package com.talridex.aenative;

/**
 * Keeps the derived native pointer; Clip holds the upcast pointer.
 */
public class SamplePiece extends Clip {
	private transient long cPtr;
	
	public SamplePiece(long _swig_ptr, boolean _swig_own) {
		super(CoreJNI.SamplePiece_SWIGUpcast(_swig_ptr), _swig_own);
		cPtr = _swig_ptr;
	}
	
	/**
	 * Next piece in the native chain or null at the end; the returned wrapper does not own it.
	 */
	public SamplePiece getNext() {
		long ptr = CoreJNI.SamplePiece_Next_get(cPtr, this);
		return (ptr == 0) ? null : new SamplePiece(ptr, false);
	}

	/**
	 * Null when the piece has no sample; the Sample wrapper is non-owning.
	 */
	public Sample getRef() {
      long ptr = CoreJNI.SamplePiece_Ref_get(cPtr, this);
		return (ptr == 0) ? null : new Sample(ptr, false);
	}

	/**
	 * Created as owner, so deleting or collecting the returned wrapper frees the native object;
	 * every call makes a separate owning wrapper.
	 */
	public VocalTuneStudio getVocalTuneStudio() {
      long ptr = CoreJNI.SamplePiece_getVocalTuneStudio(cPtr, this);
      return (ptr == 0) ? null : new VocalTuneStudio(ptr, true);
	}

	@Override
	public synchronized void delete() {
		if (cPtr != 0) {
			if (memOwn) {
				memOwn = false;
            CoreJNI.delete_SamplePiece(cPtr);
         }
         cPtr = 0;
      }
      super.delete();
	}

	public static long getCPtr(SamplePiece _obj) {
		return _obj == null ? 0 : _obj.cPtr;
	}

	/** Returns the offset of this piece measured in sample frames.
		 @return the offset of this piece measured in sample frames.*/
	public int getOffsetFrames() {
		return CoreJNI.SamplePiece_getOffsetFrames(cPtr, this);
	}

	public void setBeginInSampleFrames(long _samples, boolean _halfSpeed) {
		CoreJNI.SamplePiece_setBeginInSampleFrames(cPtr, this, _samples, _halfSpeed);
	}

	public void setChannel(int _ch) {
		CoreJNI.SamplePiece_Channel_set(cPtr, this, _ch);
	}

	public void setEndInSampleFrames(long _samples, boolean _halfSpeed) {
		CoreJNI.SamplePiece_setEndInSampleFrames(cPtr, this, _samples, _halfSpeed);
	}

	public void setVocalTuneStudio(VocalTuneStudio _vt) {
		CoreJNI.SamplePiece_setVocalTuneStudio(cPtr, this, VocalTuneStudio.getPointer(_vt), _vt);
	}

	@Override
	protected void finalize() {
		delete();
	}

	/** Returns the begin in the audio file measured in sample frames.
		 @return the begin in the audio file measured in sample frames.*/
	public long getBeginInSampleFrames() {
		return CoreJNI.SamplePiece_getBeginInSampleFrames(cPtr, this);
	}

	public int getChannel() {
		return CoreJNI.SamplePiece_Channel_get(cPtr, this);
	}

	public boolean isHighlighted() {
		return CoreJNI.SamplePiece_isHighlighted(cPtr, this);
	}

	/** Returns the end in the audio file measured in sample frames.
		 @return the end in the audio file measured in sample frames.*/
	public long getEndInSampleFrames() {
		return CoreJNI.SamplePiece_getEndInSampleFrames(cPtr, this);
	}

}
