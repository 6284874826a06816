/*
 * Extends the MidiTrack wrapper with native calls for drum pads, drum-pattern sounds and
 * velocities, frozen-effect names, multi-buses and switching the track type. The static methods
 * act on global drum sound numbers and need no track instance. IntVector and StdStringVector
 * results are created as owning wrappers, while the bus and the multi-bus vector come back as
 * non-owning views. delete frees the derived object and then calls MidiTrack's delete.
 */
package com.talridex.aenative;

public class SFTrack extends MidiTrack {
	private transient long cPtr;
	
	public SFTrack(long _swig_ptr, boolean _swig_own) {
		// MidiTrack receives the upcast address, and cPtr keeps the SFTrack address for the calls
		// in this class.
		super(CoreJNI.SFTrack_SWIGUpcast(_swig_ptr), _swig_own);
		cPtr = _swig_ptr;
	}
	
	public SFBus getSFBus() {
      long ptr = CoreJNI.SFTrack_GetSFBus(cPtr, this);
      // Returns null when the native side reports no bus; otherwise a wrapper that never frees the
      // bus.
      return (ptr == 0) ? null : new SFBus(ptr, false);
	}

	@Override
	public synchronized void delete() {
		if (cPtr != 0) {
			// The inherited flag is cleared before the native delete, so the base delete that
			// follows does not free the object again.
			if (swigCMemOwn) {
				swigCMemOwn = false;
            CoreJNI.delete_SFTrack(cPtr);
         }
         cPtr = 0;
      }
      super.delete();
	}

	public static long getCPtr(SFTrack _obj) {
		return _obj == null ? 0 : _obj.cPtr;
	}

	public static IntVector getGlobalDrumPadsSoundNumbers() {
		// The vector is wrapped with ownership true, so deleting or collecting it frees its native
		// storage.
		return new IntVector(CoreJNI.SFTrack_getGlobalsDrumPadsSoundNumbers(), true);
	}

	public static java.lang.String getNameForDrumPatternSoundNumber(int _soundNr) {
		return CoreJNI.SFTrack_getNameForDrumPatternSoundNumber(_soundNr);
	}

	public static void setGlobalDrumSounds(IntVector _intVector) {
		// _intVector goes to CoreJNI as its address from IntVector.getCPtr and as the Java object;
		// the call needs no track.
		CoreJNI.SFTrack_setGlobalDrumSounds(IntVector.getCPtr(_intVector), _intVector);
	}

	public void addDrumPatternSoundNumber(int _soundNr) {
	  CoreJNI.SFTrack_addDrumPatternSoundNumber(cPtr, this, _soundNr);
	}

	public void addMultiBus() {
		CoreJNI.SFTrack_addMultiBus(cPtr, this);
	}

	public void changeDrumPadSound(int _drumPadNr, int _newSoundNr) {
		CoreJNI.SFTrack_changeDrumPadSound(cPtr, this, _drumPadNr, _newSoundNr);
	}

	public void clearDrumPatternSounds() {
		CoreJNI.SFTrack_clearDrumPatternSounds(cPtr, this);
	}

	public void copyDrumSoundsToGlobal() {
		CoreJNI.SFTrack_copyDrumSoundsToGlobal(cPtr, this);
	}

	public void findAndRemovePC() {
		CoreJNI.SFTrack_findAndRemovePC(cPtr, this);
	}

	public int getDrumPadVelocity(int _i) {
		return CoreJNI.SFTrack_getDrumPadVelocity(cPtr, this, _i);
	}

	public IntVector getDrumPadsSoundNumbers() {
		// Wrapped as owning, like the other IntVector results here, so the caller's wrapper frees
		// the native vector.
		return new IntVector(CoreJNI.SFTrack_getDrumPadsSoundNumbers(cPtr, this), true);
	}

	public int getDrumPatternResolution() {
		return CoreJNI.SFTrack_getDrumPatternResolution(cPtr, this);
	}

	public IntVector getDrumPatternSoundNumbers() {
		return new IntVector(CoreJNI.SFTrack_getDrumPatternSoundNumbers(cPtr, this), true);
	}

	public IntVector getDrumPatternVelocities() {
		return new IntVector(CoreJNI.SFTrack_getDrumPatternVelocities(cPtr, this), true);
	}

	public int getDrumPatternVelocity(int _idx) {
		return CoreJNI.SFTrack_getDrumPatternVelocity(cPtr, this, _idx);
	}

	public StdStringVector getFrozenEffectNames() {
		return new StdStringVector(CoreJNI.SFTrack_getFrozenEffectNames(cPtr, this), true);
	}

	public java.lang.String getFrozenVirtualInstrumentName() {
		return CoreJNI.SFTrack_getFrozenVirtualInstrumentName(cPtr, this);
	}

	public SFBusVector getMultiBusses() {
      // Unlike the IntVector getters, this vector is non-owning, so deleting it leaves the track's
      // native bus list in place.
      return new SFBusVector(CoreJNI.SFTrack_getMultiBusses(cPtr, this), false);
	}

	public short getNewSourceNoteNumber(boolean _add) {
		// The native result arrives as a Java short.
		return CoreJNI.SFTrack_getNewSourceNoteNumber(cPtr, this, _add);
	}

	@Override
	protected void finalize() {
		delete();
	}

	public boolean isMultiDrumTrack() {
		return CoreJNI.SFTrack_isMultiDrumTrack(cPtr, this);
	}

	public void sendEventNow(PmEvent _ev) {
		CoreJNI.SFTrack_sendEventNow(cPtr, this, PmEvent.getCPtr(_ev), _ev);
	}

	public void setDrumPadVelocity(int _drumPadNr, int _vel) {
		CoreJNI.SFTrack_setDrumPadVelocity(cPtr, this, _drumPadNr, _vel);
	}

	public void setDrumPatternResolution(int _res, boolean _undoable) {
		// Both the resolution and the _undoable flag are passed unchanged to the native call.
		CoreJNI.SFTrack_setDrumPatternResolution(cPtr, this, _res, _undoable);
	}

	public void setDrumPatternVelocity(int _idx, int _vel) {
		CoreJNI.SFTrack_setDrumPatternVelocity(cPtr, this, _idx, _vel);
	}

	public void setFrozenVirtualInstrumentName(java.lang.String _name) {
	  CoreJNI.SFTrack_setFrozenVirtualInstrumentName(cPtr, this, _name);
	}

	public void switchTypeToDrumPattern() {
		CoreJNI.SFTrack_switchTypeToDrumPattern(cPtr, this);
	}

	public void switchTypeToInstrument() {
		CoreJNI.SFTrack_switchTypeToInstrument(cPtr, this);
	}

	/**
	 * _interactive and _manySoundsCount are forwarded unchanged to the native call.
	 */
	public void switchTypeToMultiDrumPattern(boolean _interactive, int _manySoundsCount) {
		CoreJNI.SFTrack_switchTypeToMultiDrumPattern(cPtr, this, _interactive, _manySoundsCount);
	}

}
