/*
 * Holds a pointer to a native modifier and a flag saying whether this wrapper owns it, and exposes
 * only the modifier's type. getModifierType maps the native integer through
 * ModifierType.fromValue. There, codes count from 0 in declaration order, so 0 is MODIFIER_LFO and
 * 1 is MODIFIER_LOCK_TEMPO. delete, also run by finalize, frees the native object once if owned
 * and then zeroes the pointer.
 */
package com.talridex.aenative;

public class Modifier {
  private transient boolean ownsNative;
  private transient long nativePointer;

  protected Modifier(long cPtr, boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePointer = cPtr;
  }

  public synchronized void delete() {
    if(nativePointer != 0) {
      if(ownsNative) {
        ownsNative = false;
        CoreJNI.delete_Modifier(nativePointer);
      }
      nativePointer = 0;
    }
  }

  /**
   * Lets other classes in the package hand a modifier to native calls. A null modifier yields the
   * zero pointer.
   */
  protected static long getPointer(Modifier obj) {
    return (obj == null) ? 0 : obj.nativePointer;
  }

  public ModifierType getModifierType() {
    return ModifierType.fromValue(CoreJNI.Modifier_getModifierType(nativePointer, this));
  }

  @Override
  protected void finalize() {
    delete();
  }

  public static final class ModifierType {
    public final static ModifierType MODIFIER_LFO = new ModifierType("MODIFIER_LFO");
    public final static ModifierType MODIFIER_LOCK_TEMPO = new ModifierType("MODIFIER_LOCK_TEMPO");

    @Override
    public String toString() { return swigName; }
    /**
     * Codes 0 and 1 hit the array directly. Any other code falls through the scan and throws
     * IllegalArgumentException.
     */
    public static ModifierType fromValue(int swigValue) {
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException("No enum " + ModifierType.class + " with value " + swigValue);
    }

    private ModifierType(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
    }

    private static ModifierType[] swigValues = { MODIFIER_LFO, MODIFIER_LOCK_TEMPO };
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
  }

}
