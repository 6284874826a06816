/*
 * Wraps a native command built from a timeline wrapper, a tick count, a track number, an arbitrary
 * object and a mixer flag. _Execute and getLog forward to that native command. The class keeps its
 * own address next to the base-class address held by Command. delete frees the derived native
 * object first and then lets Command clear its part.
 */
package com.talridex.aenative;

public class RemoveMultiDrumLaneCommand extends Command {
	private transient long cPtr;
	
	public RemoveMultiDrumLaneCommand(long _swig_ptr, boolean _swig_own) {	
		// Command receives the address converted by the upcast call, while cPtr keeps the derived
		// address used by this class's own calls.
		super(CoreJNI.RemoveMultiDrumLaneCommand_SWIGUpcast(_swig_ptr), _swig_own);
		cPtr = _swig_ptr;
	}
	
	@Override
	public synchronized void delete() {
		if (cPtr != 0) {
			// The ownership flag is cleared before super.delete(), so the base delete finds it
			// already false.
			if (swigCMemOwn) {
				swigCMemOwn = false;
               CoreJNI.delete_RemoveMultiDrumLaneCommand(cPtr);
            }
         cPtr = 0;
      }
      super.delete();
	}

	public RemoveMultiDrumLaneCommand(TimeLineDisplayWrapper _tl, int _nrOfTicksPerTrack, int _trackNr, Object _obj, boolean _sendCommandsToMixer) {
		// A command built from these arguments owns its new native object.
		this(CoreJNI.new_RemoveMultiDrumLaneCommand(TimeLineDisplayWrapper.getCPtr(_tl), _tl, _nrOfTicksPerTrack, _trackNr, _obj, _sendCommandsToMixer), true);
	}

	@Override
	public boolean _Execute() {
		return CoreJNI.RemoveMultiDrumLaneCommand__Execute(cPtr, this);
	}

	@Override
	protected void finalize() {
		delete();
	}

	@Override
	public String getLog() {
		return CoreJNI.RemoveMultiDrumLaneCommand_getLog(cPtr, this);
	}

}
