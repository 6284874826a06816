/*
 * Wraps a native USB selector unit, which reports how many inputs it has, gives an input number
 * for each index, and accepts an input selection. Each call forwards nativePtr and this to
 * CoreJNI.
 */
package com.talridex.aenative;

public class USBSelectorUnit {
  protected transient boolean swigCMemOwn;
  private transient long nativePtr;

  public USBSelectorUnit(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_USBSelectorUnit(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public static long getCPtr(USBSelectorUnit obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public int getInputNr(int idx) {
    // idx is not checked against getNumberOfInputs() on the Java side.
    return CoreJNI.USBSelectorUnit_getInputNr(nativePtr, this, idx);
  }

  public int getNumberOfInputs() {
    return CoreJNI.USBSelectorUnit_getNumberOfInputs(nativePtr, this);
  }

  public void selectInput(int _input) {
    // _input is forwarded unchecked.
    CoreJNI.USBSelectorUnit_selectInput(nativePtr, this, _input);
  }

  @Override
  protected void finalize() {
    delete();
  }

}
