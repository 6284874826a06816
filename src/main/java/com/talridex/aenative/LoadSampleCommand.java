/*
 * Wraps a native command that loads a sample file into a timeline, optionally on every track. The
 * public constructor gives the wrapper ownership, so delete() or finalization frees the native
 * command once.
 */
package com.talridex.aenative;

public class LoadSampleCommand extends Command {
  private transient long nativePointer;

  public LoadSampleCommand(long cPtr, boolean cMemoryOwn) {
    super(CoreJNI.LoadSampleCommand_SWIGUpcast(cPtr), cMemoryOwn);
    nativePointer = cPtr;
  }

  @Override
  public synchronized void delete() {
    if (nativePointer != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_LoadSampleCommand(nativePointer);
      }
      nativePointer = 0;
    }
    super.delete();
  }

  public LoadSampleCommand(TimeLineDisplayWrapper track, String fileName, boolean addOnEveryTrack) {
    this(CoreJNI.new_LoadSampleCommand(TimeLineDisplayWrapper.getCPtr(track), track, fileName, addOnEveryTrack), true);
  }

  @Override
  public boolean _Execute() {
		return CoreJNI.LoadSampleCommand__Execute(nativePointer, this);
	}

	@Override
	protected void finalize() {
	    delete();
	  }
	@Override
	public String getLog() {
		return CoreJNI.LoadSampleCommand_getLog(nativePointer, this);
	}

}
