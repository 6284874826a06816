/*
 * Holds a file name object built from a full path and reads its parts through CoreJNI: the bare
 * file name, the full path, and the name without extension. A setter renames only the part without
 * extension. The object is freed at most once, through delete() or finalize().
 */
package com.talridex.aenative;

public class ESDFileName {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
 
   public ESDFileName(long cPtr, boolean cMemoryOwn) {
     swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

   protected void finalize() {
    delete();
  }
 
   public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
         CoreJNI.delete_ESDFileName(swigCPtr);
       }
       swigCPtr = 0;
     }
   }
 
   /**
    * The new object is owned by this wrapper, so delete() will free it.
    */
   public ESDFileName(String fullPathFileName) {
    this(CoreJNI.new_ESDFileName__SWIG_0(fullPathFileName), true);
  }

  public String getFileNameOnly() {
     return CoreJNI.ESDFileName_getFileNameOnly(swigCPtr, this);
   }

  public String getFullPathAndName() {
     return CoreJNI.ESDFileName_getFullPathAndName(swigCPtr, this);
   }

  public String getNameWithoutExtension() {
     return CoreJNI.ESDFileName_getNameWithoutExtension(swigCPtr, this);
  }

  public void setNameWithoutExtension(String newname) {
     CoreJNI.ESDFileName_setNameWithoutExtension(swigCPtr, this, newname);
  }

} // class ESDFileName
