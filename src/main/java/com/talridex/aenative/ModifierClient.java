/*
 * Wraps a native modifier client whose min, max, invert flag and name are read and set through
 * CoreJNI. serialize passes a StringStringMap to the native client. The static deserialize passes
 * a Parm and a map without needing any client. delete, also run from finalize, frees the native
 * client once when owned.
 */
package com.talridex.aenative;

public class ModifierClient {
  protected transient boolean ownsNative;
  private transient long nativePointer;

  public ModifierClient(long cPtr, boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePointer = cPtr;
  }

  public synchronized void delete() {
    if(nativePointer != 0) {
      if(ownsNative) {
        ownsNative = false;
        CoreJNI.delete_ModifierClient(nativePointer);
      }
      nativePointer = 0;
    }
  }

  public Modifier getModifier() {
    long cPtr = CoreJNI.ModifierClient_getModifier(nativePointer, this);
    // The Modifier is built with ownership true. Its delete, or its finalize, therefore calls
    // delete_Modifier on this pointer.
    return (cPtr == 0) ? null : new Modifier(cPtr, true);
  }

  public static void deserialize(Parm p, StringStringMap props) {
    CoreJNI.ModifierClient_deserialize(Parm.getCPtr(p), p, StringStringMap.getCPtr(props), props);
  }

  /**
   * A null client maps to the zero pointer, so callers can pass an absent client to native code.
   */
  public static long getPointer(ModifierClient obj) {
    return (obj == null) ? 0 : obj.nativePointer;
  }

  public boolean getInvert() {
    return CoreJNI.ModifierClient_getInvert(nativePointer, this);
  }

  public float getMax() {
    return CoreJNI.ModifierClient_getMax(nativePointer, this);
  }

  public float getMin() {
    return CoreJNI.ModifierClient_getMin(nativePointer, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  public String getName() {
    return CoreJNI.ModifierClient_getName(nativePointer, this);
  }

  public void serialize(StringStringMap props) {
    CoreJNI.ModifierClient_serialize(nativePointer, this, StringStringMap.getCPtr(props), props);
  }

  public void setInvert(boolean invert) {
    CoreJNI.ModifierClient_setInvert(nativePointer, this, invert);
  }

  public void setMax(float max) {
    CoreJNI.ModifierClient_setMax(nativePointer, this, max);
  }

  public void setMin(float min) {
    CoreJNI.ModifierClient_setMin(nativePointer, this, min);
  }

}
