/*
 * Wraps a native command built from a timeline wrapper, a SamplePiece, repeat and spacing counts,
 * a beat-value flag, an end space and a view flag. _Execute and getLog forward to that command.
 * Its own address sits beside Command's upcast address, and delete releases the derived object
 * before deferring to Command.
 */
package com.talridex.aenative;

public class RepeatPieceCommand extends Command {
	private transient long cPtr;
	
	public RepeatPieceCommand(long _swig_ptr, boolean _swig_own) {
		super(CoreJNI.RepeatPieceCommand_SWIGUpcast(_swig_ptr), _swig_own);
		cPtr = _swig_ptr;
	}
	
	@Override
	public synchronized void delete() {
		if (cPtr != 0) {
			// swigCMemOwn is set to false before the native delete, so neither a repeated call nor
			// super.delete() frees the object a second time.
			if (swigCMemOwn) {
				swigCMemOwn = false;
				CoreJNI.delete_RepeatPieceCommand(cPtr);
            }
         cPtr = 0;
      }
      super.delete();
	}

	public RepeatPieceCommand(TimeLineDisplayWrapper _pf, SamplePiece _pt, int _timesRepeat, int _space, boolean _useBeatValue, int _endSpace, boolean _constrainInView) {
		// The native object created from these arguments is owned by this wrapper.
		this(CoreJNI.new_RepeatPieceCommand(TimeLineDisplayWrapper.getCPtr(_pf), _pf, SamplePiece.getCPtr(_pt), _pt, _timesRepeat, _space, _useBeatValue, _endSpace, _constrainInView), true);
	}

	@Override
	public boolean _Execute() {
		return CoreJNI.RepeatPieceCommand__Execute(cPtr, this);
	}

	@Override
	protected void finalize() {
		delete();
	}

	@Override
	public String getLog() {
		return CoreJNI.RepeatPieceCommand_getLog(cPtr, this);
	}

}
