/*
 * Wraps a native signal chain laid out as a grid of effect slots in rows and columns, forwarding
 * each query and edit through CoreJNI with the held pointer. Blocks are addressed by a row and
 * column, and connections by two row/column pairs. Effects can be moved, swapped or located by
 * number. delete() frees the native chain only when this wrapper owns it, and finalize calls it as
 * a fallback.
 */
package com.talridex.aenative;

public class SignalChain {
  private transient long nativePtr;
  private transient boolean memOwn;

  protected SignalChain(long nativePtr, boolean memOwn) {
    this.memOwn = memOwn;
    this.nativePtr = nativePtr;
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (memOwn) {
        memOwn = false;
        CoreJNI.delete_SignalChain(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public void unlock() {
    CoreJNI.SignalChain_unlock(nativePtr, this);
  }

  public Insert getLastInsert() {
    long cPtr = CoreJNI.SignalChain_getLastInsert(nativePtr, this);
    // The Insert is created with ownership false, so deleting it never frees the native effect; a
    // zero pointer yields null.
    return (cPtr == 0) ? null : new Insert(cPtr, false);
  }

  public SignalChainBlock getSignalChainBlock(int row, int column) {
    long cPtr = CoreJNI.SignalChain_getSignalChainBlock(nativePtr, this, row, column);
    // Unlike getLastInsert, this wraps the block as its owner, so the block's delete or finalize
    // frees the native object; a zero pointer yields null.
    return (cPtr == 0) ? null : new SignalChainBlock(cPtr, true);
  }

  public boolean connect(int row1, int column1, int row2, int column2) {
    return CoreJNI.SignalChain_connect(nativePtr, this, row1, column1, row2, column2);
  }

  public void disconnect(int row1, int column1, int row2, int column2) {
    CoreJNI.SignalChain_disconnect(nativePtr, this, row1, column1, row2, column2);
  }

  public int getFxNrForIdenticalNames(Insert effect) {
    return CoreJNI.SignalChain_getFxNrForIdenticalNames(nativePtr, this, Insert.getCPtr(effect), effect);
  }

  /**
   * The method returns nothing, so the row and column arrays handed to the native call are the
   * only way the position reaches the caller.
   */
  public void getInsertFxRowColumnByNr(int nr, int[] row, int[] column) {
    CoreJNI.SignalChain_getInsertFxRowColumnByNr(nativePtr, this, nr, row, column);
  }

  protected void finalize() {
    delete();
  }

  public int getNrOfColumns() {
    return CoreJNI.SignalChain_getNrOfColumns(nativePtr, this);
  }

  public int getNrOfRows() {
    return CoreJNI.SignalChain_getNrOfRows(nativePtr, this);
  }

  public void insertColumn(int column) {
    CoreJNI.SignalChain_insertColumn(nativePtr, this, column);
  }

  public boolean isConnected(int row1, int column1, int row2, int column2) {
    return CoreJNI.SignalChain_isConnected(nativePtr, this, row1, column1, row2, column2);
  }

  public boolean isSlotOccupied(int row, int column) {
    return CoreJNI.SignalChain_isSlotOccupied(nativePtr, this, row, column);
  }

  public boolean moveEffect(int oldRow, int oldColumn, int newRow, int newColumn) {
    return CoreJNI.SignalChain_moveEffect(nativePtr, this, oldRow, oldColumn, newRow, newColumn);
  }

  public void removeColumn(int column) {
    CoreJNI.SignalChain_removeColumn(nativePtr, this, column);
  }

  public boolean swapEffect(int oldRow, int oldColumn, int newRow, int newColumn) {
    return CoreJNI.SignalChain_swapEffect(nativePtr, this, oldRow, oldColumn, newRow, newColumn);
  }

  public boolean verifyConnections(String errorLogString) {
    return CoreJNI.SignalChain_verifyConnections(nativePtr, this, errorLogString);
  }

}
