/*
 * Wraps a native command built from a timeline wrapper, a SamplePiece and a flag named
 * _deleteSamplePiece. _Execute and getLog forward to that command. The class keeps its own address
 * next to the upcast one held by Command, and delete releases the derived object before calling
 * Command's delete.
 */
package com.talridex.aenative;

public class RemovePieceCommand extends Command {
	private transient long cPtr;
	
	public RemovePieceCommand(long _swig_ptr, boolean _swig_own) {
		// The base class gets the upcast address, and cPtr keeps the derived one for the calls
		// below.
		super(CoreJNI.RemovePieceCommand_SWIGUpcast(_swig_ptr), _swig_own);
		cPtr = _swig_ptr;
	}
	
	@Override
	public synchronized void delete() {
		if (cPtr != 0) {
			// Clearing swigCMemOwn first means the following super.delete() sees no ownership
			// left.
			if (swigCMemOwn) {
				swigCMemOwn = false;
            CoreJNI.delete_RemovePieceCommand(cPtr);
         }
         cPtr = 0;
      }
      super.delete();
	}

	public RemovePieceCommand(TimeLineDisplayWrapper _fut, SamplePiece _sc, boolean _deleteSamplePiece) {
		this(CoreJNI.new_RemovePieceCommand(TimeLineDisplayWrapper.getCPtr(_fut), _fut, SamplePiece.getCPtr(_sc), _sc, _deleteSamplePiece), true);
	}

	@Override
	public boolean _Execute() {
		return CoreJNI.RemovePieceCommand__Execute(cPtr, this);
	}

	@Override
	protected void finalize() {
		delete();
	}

	@Override
	public String getLog() {
		return CoreJNI.RemovePieceCommand_getLog(cPtr, this);
	}

}
