/*
 * Wraps a dialog object behind a long handle and forwards two callback notifications to it through
 * CoreJNI; delete() frees the object only when this wrapper owns it.
 */
package com.talridex.aenative;

public class DrumSoundSelectionDialog {
   private transient long swigCPtr;

  protected transient boolean swigCMemOwn;
 
   public DrumSoundSelectionDialog(long cPtr, boolean cMemoryOwn) {
     swigCMemOwn = cMemoryOwn;
     swigCPtr = cPtr;
  }

   protected void finalize() {
    delete();
  }
 
   /**
    * The handle is zeroed even when not owned, so later calls see 0 instead of an old handle.
    */
   public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
         CoreJNI.delete_DrumSoundSelectionDialog(swigCPtr);
      }
      swigCPtr = 0;
     }
   }
 
   public void callbackAfterFreeDrumPackDownloaded() {
    CoreJNI.DrumSoundSelectionDialog_callbackAfterFreeDrumPackHasBeenDownloaded(swigCPtr, this);
  }

  public void notifyCallback() {
     CoreJNI.DrumSoundSelectionDialog_cbp(swigCPtr, this);
   }

 } // class DrumSoundSelectionDialog
