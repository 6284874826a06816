/*
 * A VirtualInstrument whose program state can be saved and restored as a Base64 string and whose
 * editor can be shown and removed, each through CoreJNI. Cleanup is named release() here;
 * finalize() calls it. It frees this level before handing over to VirtualInstrument's release().
 */
package com.talridex.aenative;

public class FlowtonesVirtualInstrument extends VirtualInstrument {
   private transient long swigCPtr;
 
   public FlowtonesVirtualInstrument(long cPtr, boolean cMemoryOwn) {
     super(CoreJNI.FlowtonesVirtualInstrument_SWIGUpcast(cPtr), cMemoryOwn);
     swigCPtr = cPtr;
   }
 
   /**
    * Uses the inherited ownsMemory flag, clearing it before the free so a second call frees
    * nothing.
    */
   public synchronized void release() {
     if (swigCPtr != 0) {
      if (ownsMemory) {
        ownsMemory = false;
        CoreJNI.delete_FlowtonesVirtualInstrument(swigCPtr);
       }
       swigCPtr = 0;
     }
     super.release();
  }

  /**
   * Static, so it needs no instrument handle.
   */
  public static int getNrOfPresets() {
     return CoreJNI.FlowtonesVirtualInstrument_getNrOfPresets();
  }

  public static String getProgramChange() {
     return CoreJNI.FlowtonesVirtualInstrument_getProgramChange();
  }

  protected void finalize() {
    release();
  }

  public String getBase64EncodedProgramState() {
     return CoreJNI.FlowtonesVirtualInstrument_getBase64EncodedProgramState(swigCPtr, this);
  }

  public void removeEditor() {
     CoreJNI.FlowtonesVirtualInstrument_removeEditor(swigCPtr, this);
   }

  public void setBase64EncodedProgramState(String base64EncodedState) {
     CoreJNI.FlowtonesVirtualInstrument_setBase64EncodedProgramState(swigCPtr, this, base64EncodedState);
  }

  /**
   * Passes the caller's object through untouched, together with the position, the bottom gap and
   * the resize flag.
   */
  public void showEditor(Object o, int xPos, int yPos, int bottomGap, boolean resizable) {
     CoreJNI.FlowtonesVirtualInstrument_showEditor(swigCPtr, this, o, xPos, yPos, bottomGap, resizable);
  }

} // class FlowtonesVirtualInstrument
