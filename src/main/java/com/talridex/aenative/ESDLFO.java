/*
 * Controls an LFO modifier's rate, start offset, waveform type and tempo lock, each read or
 * written through CoreJNI on this object's handle. A Modifier can be narrowed with cast(), which
 * yields null when CoreJNI reports a zero handle. The waveform crosses as an int and is mapped
 * both ways by the nested LfoType, whose values follow declaration order.
 */
package com.talridex.aenative;

public class ESDLFO extends Modifier {
  private transient long swigCPtr;
   /**
    * This class's own ownership flag, separate from Modifier's, which decides whether delete()
    * frees this level.
    */
   private transient boolean swigCMemOwn;
 
   protected ESDLFO(long cPtr, boolean cMemoryOwn) {
     super(CoreJNI.ESDLFO_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwn = cMemoryOwn;
     swigCPtr = cPtr;
   }
 
   /**
    * The wrapper returned for a non-zero handle is marked as owning it.
    */
   public static ESDLFO cast(Modifier modifier) {
     long cPtr = CoreJNI.ESDLFO_cast(Modifier.getPointer(modifier), modifier);
     return (cPtr == 0) ? null : new ESDLFO(cPtr, true);
  }
 
   protected void finalize() {
    delete();
  }
 
   public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
         swigCMemOwn = false;
        CoreJNI.delete_ESDLFO(swigCPtr);
       }
       swigCPtr = 0;
    }
     super.delete();
  }

  /**
   * Static bounds for the rate, read without any instance handle.
   */
  public static float getMaxRate() {
     return CoreJNI.ESDLFO_getMaxRate();
   }

  public static float getMinRate() {
     return CoreJNI.ESDLFO_getMinRate();
   }

  public float getRate() {
     return CoreJNI.ESDLFO_getRate(swigCPtr, this);
   }

  public float getStartOffset() {
     return CoreJNI.ESDLFO_getStartOffset(swigCPtr, this);
   }

  public int getTempoLockFactor() {
     return CoreJNI.ESDLFO_getTempoLockFactor(swigCPtr, this);
   }

  public int getTempoLockType() {
     return CoreJNI.ESDLFO_getTempoLockType(swigCPtr, this);
   }

  public ESDLFO.LfoType getType() {
     // Throws IllegalArgumentException if CoreJNI returns an int that no constant carries.
     return LfoType.fromValue(CoreJNI.ESDLFO_getType(swigCPtr, this));
   }

  public boolean isTempoLocked() {
     return CoreJNI.ESDLFO_isTempoLocked(swigCPtr, this);
   }

  public void setRate(float f) {
     CoreJNI.ESDLFO_setRate(swigCPtr, this, f);
   }

  public void setStartOffset(float f) {
     CoreJNI.ESDLFO_setStartOffset(swigCPtr, this, f);
   }

  public void setTempoLockFactor(int f) {
     CoreJNI.ESDLFO_setTempoLockFactor(swigCPtr, this, f);
   }

  public void setTempoLockType(int f) {
     CoreJNI.ESDLFO_setTempoLockType(swigCPtr, this, f);
   }

  public void setTempoLocked(boolean f) {
     CoreJNI.ESDLFO_setTempoLocked(swigCPtr, this, f);
   }

  /**
   * A null type throws NullPointerException before CoreJNI is called.
   */
  public void setType(ESDLFO.LfoType type) {
     CoreJNI.ESDLFO_setType(swigCPtr, this, type.getValue());
   }

  public final static class LfoType {
     public final static ESDLFO.LfoType LFO_SAW = new ESDLFO.LfoType("LFO_SAW");
     public final static ESDLFO.LfoType LFO_SINE = new ESDLFO.LfoType("LFO_SINE");
     public final static ESDLFO.LfoType LFO_SQUARE = new ESDLFO.LfoType("LFO_SQUARE");
     public final static ESDLFO.LfoType LFO_TRIANGLE = new ESDLFO.LfoType("LFO_TRIANGLE");
 
     public final int getValue() { return value; }
     public String toString() { return label; }
 
    /**
     * Example: fromValue(2) finds VALUES[2] is LFO_SQUARE with value 2 and returns at once; the
     * loop runs only when position and value disagree, and 7 or -1 ends in the exception.
     */
    public static ESDLFO.LfoType fromValue(int value) {
      if (value < VALUES.length && value >= 0 && VALUES[value].value == value)
         return VALUES[value];
      for (int i = 0; i < VALUES.length; i++)
        if (VALUES[i].value == value)
          return VALUES[i];
      throw new IllegalArgumentException("No enum " + ESDLFO.LfoType.class + " with value " + value);
     }
 
     private LfoType(String name) {
      label = name;
      // The four constants initialize before the line next = 0 runs, so they count from next's
      // default 0, giving LFO_SAW 0 through LFO_TRIANGLE 3; a constant declared after that line
      // would be numbered from 0 again.
      value = next++;
    }
 
     private final String label;
     private final int value;
     private static int next = 0;
     /**
      * Position in this array equals each constant's value, which is what lets fromValue skip its
      * scan.
      */
     private static ESDLFO.LfoType[] VALUES = {LFO_SAW, LFO_SINE, LFO_SQUARE, LFO_TRIANGLE, };
  }

}
