/*
 * Wraps one native insert and exposes its parameters, presets, mute state and side-chain link
 * through native calls. Most object results come back as non-owning wrappers, or null for zero.
 * getOtherValues is the exception: it returns an owning DoubleVector. Several getters take arrays
 * the native call can write into, so their results arrive in array elements, not as return values.
 */
package com.talridex.aenative;

public class Insert {
  private transient long nativePtr;
  protected transient boolean nativeOwned;

  public Insert(long cPtr, boolean cMemoryOwn) {
    nativeOwned = cMemoryOwn;
    nativePtr = cPtr;
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (nativeOwned) {
        nativeOwned = false;
        CoreJNI.delete_Insert(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public FxSend getFxSendData() {
    long cPtr = CoreJNI.Insert_getFxSendData(nativePtr, this);
    return (cPtr == 0) ? null : new FxSend(cPtr, false);
  }

  public Preset getPreset(int i) {
    long cPtr = CoreJNI.Insert_getPreset(nativePtr, this,  i);
    return (cPtr == 0) ? null : new Preset(cPtr, false);
  }

  /**
   * Follows the side-chain link to another insert; the result is always a new non-owning wrapper,
   * so == against an existing Insert is false.
   */
  public Insert getSideChainConnectedInsert() {
    long cPtr = CoreJNI.Insert_getSideChainConnectedInsert(nativePtr, this);
    return (cPtr == 0) ? null : new Insert(cPtr, false);
  }

  public static long getCPtr(Insert obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public ParmVector getParameters() {
    // Unlike the other getters there is no zero check here; a ParmVector is always created and
    // marked as not owning its native vector.
    return new ParmVector(CoreJNI.Insert_GetParms(nativePtr, this), false);
  }

  public String getCurrentValueLabel(int i) {
    return CoreJNI.Insert_getCurrentValueLabel(nativePtr, this,  i);
  }

  public boolean getDisplayOtherValue(int i) {
    return CoreJNI.Insert_getDisplayOtherValue(nativePtr, this,  i);
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * inVolume and outVolume are passed as arrays so the native call can write into them; the
   * min/max and side-chain track getters below use the same out-parameter style.
   */
  public void getInOutVolume(int i, double[] inVolume, double[] outVolume) {
    CoreJNI.Insert_getInOutVolume(nativePtr, this,  i, inVolume, outVolume);
  }

  public void getLargeBlock(float[] b, int i) {
    CoreJNI.Insert_getLargeBlock(nativePtr, this, b,  i);
  }

  public boolean getMute() {
    return CoreJNI.Insert_getMute(nativePtr, this);
  }

  public String getName() {
    return CoreJNI.Insert_getName(nativePtr, this);
  }

  public int getNrOfPresets() {
    return CoreJNI.Insert_getNrOfPresets(nativePtr, this);
  }

  public DoubleVector getOtherValues() {
    // Marked as owning, so the returned DoubleVector wrapper, not this insert, is responsible for
    // releasing that native vector.
    return new DoubleVector(CoreJNI.Insert_getOtherValues(nativePtr, this), true);
  }

  public void getParameterMinMaxFloat(int i, float[] b, float[] b1) {
    CoreJNI.Insert_getParameterMinMaxFloat(nativePtr, this,  i, b, b1);
  }

  public void getParameterMinMaxInt(int i, int[] min, int[] max) {
    CoreJNI.Insert_getParameterMinMaxInt(nativePtr, this,  i, min, max);
  }

  public int getParameterType(int i) {
    return CoreJNI.Insert_getParameterType(nativePtr, this,  i);
  }

  public String getParmName(int i) {
    return CoreJNI.Insert_getParmName(nativePtr, this,  i);
  }

  public int getSideChainConnectedTrackNr(int[] values, int[] values1) {
    // Returns an int and can also write into both arrays, giving the caller up to three results
    // from one call.
    return CoreJNI.Insert_getSideChainConnectedTrackNr(nativePtr, this, values, values1);
  }

  public String getUnitName(int i) {
    return CoreJNI.Insert_getUnitName(nativePtr, this,  i);
  }

  public boolean hasSideChain() {
    return CoreJNI.Insert_hasSideChain(nativePtr, this);
  }

  public boolean isSideChainActive() {
    return CoreJNI.Insert_isSideChainActive(nativePtr, this);
  }

  public void setMute(boolean b) {
    CoreJNI.Insert_setMute(nativePtr, this, b);
  }

  public String setParmValue(int i, double v) {
    return CoreJNI.Insert_setParmValue(nativePtr, this,  i, v);
  }

  public void setSideChainTarget(int i, Insert insert) {
    // A null insert is sent as address zero through getCPtr.
    CoreJNI.Insert_setSideChainTarget(nativePtr, this,  i, getCPtr(insert), insert);
  }

  public void setVisible(boolean b) {
    CoreJNI.Insert_setVisible(nativePtr, this, b);
  }

}
