/*
 * A CompositeCommand built from a timeline display, a string and a save flag, whose execution and
 * log text go through CoreJNI. The base receives an upcast handle while this class keeps its own.
 */
package com.talridex.aenative;

public class DynamicCompositeCommand extends CompositeCommand {
  private transient long swigCPtr;
 
   public DynamicCompositeCommand(long cPtr, boolean cMemoryOwn) {
     super(CoreJNI.DynamicCompositeCommand_SWIGUpcast(cPtr), cMemoryOwn);
     swigCPtr = cPtr;
  }
 
   protected void finalize() {
    delete();
  }
 
   /**
    * Clears and frees this level, then defers to super.delete(); the ownership flag it checks and
    * clears is inherited.
    */
   public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
         CoreJNI.delete_DynamicCompositeCommand(swigCPtr);
       }
       swigCPtr = 0;
     }
     super.delete();
   }
 
   public DynamicCompositeCommand(TimeLineDisplayWrapper td, String s, boolean save) {
    this(CoreJNI.new_DynamicCompositeCommand(TimeLineDisplayWrapper.getCPtr(td), td, s, save), true);
  }

  public boolean _Execute() {
     return CoreJNI.DynamicCompositeCommand__Execute(swigCPtr, this);
   }
 
   public String getLog() {
    return CoreJNI.DynamicCompositeCommand_getLog(swigCPtr, this);
  }

 } // class DynamicCompositeCommand
