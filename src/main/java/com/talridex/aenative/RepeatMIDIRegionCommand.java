/*
 * Wraps a native command built from a timeline wrapper, a MidiRegion, repeat and spacing counts,
 * end options and a view flag. Execution and logging forward to that command. The derived address
 * lives here and the upcast address in Command. delete frees the derived object, then calls the
 * base delete, which finds ownership already cleared.
 */
package com.talridex.aenative;

public class RepeatMIDIRegionCommand extends Command {
	private transient long cPtr;
	
	public RepeatMIDIRegionCommand(long _swig_ptr, boolean _swig_own) {
		super(CoreJNI.RepeatMIDIRegionCommand_SWIGUpcast(_swig_ptr), _swig_own);
		cPtr = _swig_ptr;
	}
	
	@Override
	public synchronized void delete() {
		if (cPtr != 0) {
			// The flag is reset before the native delete, so a second delete call, or the base
			// delete, does not free the object again.
			if (swigCMemOwn) {
				swigCMemOwn = false;
				CoreJNI.delete_RepeatMIDIRegionCommand(cPtr);
            }
         cPtr = 0;
      }
      super.delete();
	}

	public RepeatMIDIRegionCommand(TimeLineDisplayWrapper _pf, MidiRegion _pt, int _timesRepeat, int _space, int _endSpace, boolean _endWithRegion, int _endTries, boolean _constrainInView) {
		// The region's address comes from MidiRegion.getNativePointer rather than a getCPtr
		// method, and it is passed together with the region object.
		this(CoreJNI.new_RepeatMIDIRegionCommand(TimeLineDisplayWrapper.getCPtr(_pf), _pf, MidiRegion.getNativePointer(_pt), _pt, _timesRepeat, _space, _endSpace, _endWithRegion, _endTries, _constrainInView), true);
	}

	@Override
	public boolean _Execute() {
		return CoreJNI.RepeatMIDIRegionCommand__Execute(cPtr, this);
	}

	@Override
	protected void finalize() {
		delete();
	}

	@Override
	public String getLog() {
		return CoreJNI.RepeatMIDIRegionCommand_getLog(cPtr, this);
	}

}
