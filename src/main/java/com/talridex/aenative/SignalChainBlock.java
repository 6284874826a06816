/*
 * Wraps one native block of a signal chain, so callers can read the Insert it holds and ask
 * whether it is connected on a given side, deletable or movable. delete() frees the native block
 * only if this wrapper owns it, and finalize calls it as a fallback.
 */
package com.talridex.aenative;

public class SignalChainBlock {
  private transient long nativePtr;
  private transient boolean memOwn;

  protected SignalChainBlock(long nativePtr, boolean memOwn) {
    this.memOwn = memOwn;
    this.nativePtr = nativePtr;
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (memOwn) {
        memOwn = false;
        CoreJNI.delete_SignalChainBlock(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public Insert getInsert() {
    long cPtr = CoreJNI.SignalChainBlock_getInsert(nativePtr, this);
    // The Insert is wrapped without ownership; a zero native pointer gives null.
    return (cPtr == 0) ? null : new Insert(cPtr, false);
  }

  public boolean isConnected(int side) {
    return CoreJNI.SignalChainBlock_isConnected(nativePtr, this, side);
  }

  public boolean isDeletable() {
    return CoreJNI.SignalChainBlock_isDeletable(nativePtr, this);
  }

  public boolean isMovable() {
    return CoreJNI.SignalChainBlock_isMovable(nativePtr, this);
  }

  protected void finalize() {
    delete();
  }

}
