/*
 * Wraps a native preset record that holds a name, a float vector of values and a modifier map,
 * each exposed through get and set pairs that forward to CoreJNI.
 */
package com.talridex.aenative;

public class Preset {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public Preset(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * The returned wrapper does not own its object, so delete or finalize on it only clears the Java
   * handle and never frees the preset.
   */
  public static Preset getNewPreset() {
    long cPtr = CoreJNI.Preset_getNewPreset();
    return (cPtr == 0) ? null : new Preset(cPtr, false);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_Preset(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Returns a non-owning wrapper, or null when CoreJNI returns zero; deleting it does not free the
   * map.
   */
  public IntStringStringMapMap getModifierMap() {
    long cPtr = CoreJNI.Preset_m_modifierMap_get(swigCPtr, this);
    return (cPtr == 0) ? null : new IntStringStringMapMap(cPtr, false);
  }

  public FloatVector getPresetValues() {
    long cPtr = CoreJNI.Preset_m_presetValues_get(swigCPtr, this);
    return (cPtr == 0) ? null : new FloatVector(cPtr, false);
  }

  public String getPresetName() {
    return CoreJNI.Preset_m_presetName_get(swigCPtr, this);
  }

  /**
   * The map is passed by handle, so null is sent as 0.
   */
  public void setModifierMap(IntStringStringMapMap value) {
    CoreJNI.Preset_m_modifierMap_set(swigCPtr, this, IntStringStringMapMap.getCPtr(value), value);
  }

  protected void finalize() {
    delete();
  }

  public void setPresetName(String value) {
    CoreJNI.Preset_m_presetName_set(swigCPtr, this, value);
  }

  public void setPresetValues(FloatVector value) {
    CoreJNI.Preset_m_presetValues_set(swigCPtr, this, FloatVector.getCPtr(value), value);
  }

}
