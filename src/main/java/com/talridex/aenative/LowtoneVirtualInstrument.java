/*
 * Wraps a native virtual instrument subclass. It adds a preset count and a program-change query,
 * both static and needing no instance, a transfer of program state as a Base64 string in both
 * directions, and an editor that native code shows under a given parent object and removes on
 * request.
 */
package com.talridex.aenative;

public class LowtoneVirtualInstrument extends VirtualInstrument {
  private transient long nativePointer;

  public LowtoneVirtualInstrument(long cPtr, boolean cMemoryOwn) {
    super(CoreJNI.LowtoneVirtualInstrument_SWIGUpcast(cPtr), cMemoryOwn);
    nativePointer = cPtr;
  }

  @Override
  public synchronized void release() {
    if (nativePointer != 0) {
      if (ownsMemory) {
        ownsMemory = false;
        CoreJNI.delete_LowtoneVirtualInstrument(nativePointer);
      }
      nativePointer = 0;
    }
    super.release();
  }

 	public static int getNrOfPresets() {
		return CoreJNI.LowtoneVirtualInstrument_getNrOfPresets();
	}

	public static String getProgramChange() {
		return CoreJNI.LowtoneVirtualInstrument_getProgramChange();
	}

	@Override
	protected void finalize() {
	    release();
	  }

	public String getBase64EncodedProgramState() {
		return CoreJNI.LowtoneVirtualInstrument_getBase64EncodedProgramState(nativePointer, this);
	}

	public void removeEditor() {
		CoreJNI.LowtoneVirtualInstrument_removeEditor(nativePointer, this);
	}

	public void setBase64EncodedProgramState(String data) {
		CoreJNI.LowtoneVirtualInstrument_setBase64EncodedProgramState(nativePointer, this, data);
	}

	public void showEditor(Object parent, int x, int y, int width, boolean dockable) {
		CoreJNI.LowtoneVirtualInstrument_showEditor(nativePointer, this, parent, x, y, width, dockable);
	}

}
