/*
 * A Command that is built from a timeline display, a track number and a flag, and whose execution
 * and log text go through CoreJNI. The Command base gets an upcast handle while this class keeps
 * its own.
 */
package com.talridex.aenative;

public class DuplicateTrackCommand extends Command {
  private transient long swigCPtr;

   public DuplicateTrackCommand(long cPtr, boolean cMemoryOwn) {
     super(CoreJNI.DuplicateTrackCommand_SWIGUpcast(cPtr), cMemoryOwn);
     swigCPtr = cPtr;
   }
 
   protected void finalize() {
    delete();
  }
 
   /**
    * Frees this level first, then always calls super.delete(); the ownership flag checked here is
    * inherited from Command, so it is already false when the base runs.
    */
   public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
         CoreJNI.delete_DuplicateTrackCommand(swigCPtr);
       }
       swigCPtr = 0;
     }
     super.delete();
   }
 
   public DuplicateTrackCommand(TimeLineDisplayWrapper td, int tnr, boolean b) {
    this(CoreJNI.new_DuplicateTrackCommand(TimeLineDisplayWrapper.getCPtr(td), td, tnr, b), true);
  }

  public boolean _Execute() {
     return CoreJNI.DuplicateTrackCommand__Execute(swigCPtr, this);
   }
 
   public String getLog() {
    return CoreJNI.DuplicateTrackCommand_getLog(swigCPtr, this);
  }

 } // class DuplicateTrackCommand
