/*
 * Extends the AudioBus wrapper with native calls for cut-group flags, MIDI mapper filter values
 * and preset-name updates. The filter and virtual-instrument getters return non-owning wrappers,
 * or null when the native side returns zero. The derived address is kept here, and the upcast one
 * is passed to AudioBus. delete frees the derived object and then calls the base delete.
 */
package com.talridex.aenative;

public class SFBus extends AudioBus {
	private transient long cPtr;
	
	public SFBus(long _swig_ptr, boolean _swig_own) {
		// AudioBus gets the upcast address, and cPtr keeps the SFBus address for the calls in this
		// class.
		super(CoreJNI.SFBus_SWIGUpcast(_swig_ptr), _swig_own);
		cPtr = _swig_ptr;
	}
	
	public MIDIMapperFilter getMIDIMapperFilter() {
      long ptr = CoreJNI.SFBus_getMIDIMapperFilter(cPtr, this);
		// Built with ownership false, so deleting this filter wrapper never frees the bus's
		// filter. Each call makes a new wrapper.
		return (ptr == 0) ? null : new MIDIMapperFilter(ptr, false);
	}

	public VirtualInstrument getVirtualInstrumentPtr() {
		long ptr = CoreJNI.SFBus_getVirtualInstrumentPtr(cPtr, this);
		return (ptr == 0) ? null : new VirtualInstrument(ptr, false);
	}

	@Override
	public synchronized void delete() {
		if (cPtr != 0) {
			// Uses the inherited ownsNative flag, and clears it before the native delete so the
			// following super.delete() sees no ownership.
			if (ownsNative) {
				ownsNative = false;
            CoreJNI.delete_SFBus(cPtr);
         }
         cPtr = 0;
      }
      super.delete();
	}

	public static long getCPtr(SFBus _obj) {
		// Gives zero for null, so callers can pass a missing bus as address zero.
		return _obj == null ? 0 : _obj.cPtr;
	}

	public boolean getCutGroupValue(int _i) {
		return CoreJNI.SFBus_getCutGroupValue(cPtr, this, _i);
	}

	public void setCutGroupValue(int _i, boolean _value) {
		CoreJNI.SFBus_setCutGroupValue(cPtr, this, _i, _value);
	}

	public void setMIDIMapperFilterFromValues(int _inLowest, int _inHighest, int _outLowest, int _outHighest) {
		CoreJNI.SFBus_setMIDIMapperFilterFromValues(cPtr, this, _inLowest, _inHighest, _outLowest, _outHighest);
	}

	public void updatePresetName() {
		CoreJNI.SFBus_updatePresetName(cPtr, this);
	}

	@Override
	protected void finalize() {
		delete();
	}

}
