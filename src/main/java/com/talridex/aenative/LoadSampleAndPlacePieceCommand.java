/*
 * Wraps a native composite command that loads a sample file into a timeline and places it, with
 * execution and log text delegated to native code through this subclass's own pointer.
 */
package com.talridex.aenative;

public class LoadSampleAndPlacePieceCommand extends CompositeCommand {
  private transient long nativePointer;

  public LoadSampleAndPlacePieceCommand(long cPtr, boolean cMemoryOwn) {
    super(CoreJNI.LoadSampleAndPlacePieceCommand_SWIGUpcast(cPtr), cMemoryOwn);
    nativePointer = cPtr;
  }

  @Override
  public synchronized void delete() {
    if (nativePointer != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_LoadSampleAndPlacePieceCommand(nativePointer);
      }
      nativePointer = 0;
    }
    super.delete();
  }

  public LoadSampleAndPlacePieceCommand(TimeLineDisplayWrapper track, String fileName, int timeFormat, int insertPos, boolean onEveryTrack, int sourceTrackOffset, int insertTrack) {
    this(CoreJNI.new_LoadSampleAndPlacePieceCommand__SWIG_0(TimeLineDisplayWrapper.getCPtr(track), track, fileName, timeFormat, insertPos, onEveryTrack, sourceTrackOffset, insertTrack), true);
  }

  @Override
  public boolean _Execute() {
		return CoreJNI.LoadSampleAndPlacePieceCommand__Execute(nativePointer, this);
	}

	@Override
	protected void finalize() {
	    delete();
	  }

	@Override
	public String getLog() {
		return CoreJNI.LoadSampleAndPlacePieceCommand_getLog(nativePointer, this);
	}

}
