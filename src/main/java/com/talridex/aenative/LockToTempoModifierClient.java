/*
 * Gives tempo-lock access to a native ModifierClient. cast() converts an existing client's pointer
 * in native code and wraps the result without ownership, and the getters and setters forward type
 * and tempo lock factor through nativePointer2, which is kept apart from the base class pointer.
 */
package com.talridex.aenative;

public class LockToTempoModifierClient extends ModifierClient {
  private transient long nativePointer2;

  public LockToTempoModifierClient(long cPtr, boolean cMemoryOwn) {
    super(CoreJNI.LockToTempoModifierClient_SWIGUpcast(cPtr), cMemoryOwn);
    nativePointer2 = cPtr;
  }

  public static LockToTempoModifierClient cast(ModifierClient mod) {
    // Returns null when the native conversion yields 0, so callers must check the result before
    // use.
    long cPtr = CoreJNI.LockToTempoModifierClient_cast(ModifierClient.getPointer(mod), mod);
    return (cPtr == 0) ? null : new LockToTempoModifierClient(cPtr, false);
  }

  @Override
  public  synchronized void delete() {
    if (nativePointer2 != 0) {
      if (ownsNative) {
        ownsNative = false;
        CoreJNI.delete_LockToTempoModifierClient(nativePointer2);
      }
      nativePointer2 = 0;
    }
    super.delete();
  }

  @Override
  protected void finalize() {
    delete();
  }

  public void calculate() {
		CoreJNI.LockToTempoModifierClient_calculate(nativePointer2, this);
	}

	public int getTempoLockFactor() {
		return CoreJNI.LockToTempoModifierClient_getTempoLockFactor(nativePointer2, this);
	}

	public int getType() {
		return CoreJNI.LockToTempoModifierClient_getType(nativePointer2, this);
	}

	public void setTempoLockFactor(int newFactor) {
		CoreJNI.LockToTempoModifierClient_setTempoLockFactor(nativePointer2, this, newFactor);
	}

	public void setType(int newType) {
		CoreJNI.LockToTempoModifierClient_setType(nativePointer2, this, newType);
	}

}
