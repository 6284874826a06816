/*
 * Wraps a native audio device as an AEMAudioDevice, answering track and bus queries through its
 * own native pointer while the superclass receives the pointer produced by
 * InternalAudioDevice_SWIGUpcast.
 */
package com.talridex.aenative;

public class InternalAudioDevice extends AEMAudioDevice {
  private transient long nativePointer;

  public InternalAudioDevice(long cPtr, boolean cMemoryOwn) {
    super(CoreJNI.InternalAudioDevice_SWIGUpcast(cPtr), cMemoryOwn);
    nativePointer = cPtr;
  }

  @Override
  public synchronized void delete() {
    if (nativePointer != 0) {
      if (ownsNative) {
        ownsNative = false;
        CoreJNI.delete_InternalAudioDevice(nativePointer);
      }
      nativePointer = 0;
    }
    super.delete();
  }

  public int getFromTrack() {
		return CoreJNI.InternalAudioDevice_getFromTrack(nativePointer, this);
	}

	public String getFromTrackUuid() {
		return CoreJNI.InternalAudioDevice_getFromTrackUUID(nativePointer, this);
	}

	public boolean isBus() {
		return CoreJNI.InternalAudioDevice_isBus(nativePointer, this);
	}

	@Override
	protected void finalize() {
	    delete();
	  }

}
