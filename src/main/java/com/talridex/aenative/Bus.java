package com.talridex.aenative;

/** The mother class of all busses */
public class Bus {
  protected transient boolean ownsNative;
  private transient long nativePtr;

  public Bus(long cPtr, boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePtr = cPtr;
  }

  /**
   * Idempotent and synchronized with finalize(). The bus is freed only when this wrapper owns it.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (ownsNative) {
        ownsNative = false;
        CoreJNI.delete_Bus(nativePtr);
      }
      nativePtr = 0;
    }
  }

  /** Automation mode parameter */
  public Parm getAutomationMode() {
    // Parameter wrappers are not owned here. They stay valid only while the native bus lives.
    long cPtr = CoreJNI.Bus_AutomationMode_get(nativePtr, this);
    return (cPtr == 0) ? null : new Parm(cPtr, false);
  }

  /** Arm parameter */
  public ArmParm getArmParm() {
    long cPtr = CoreJNI.Bus_m_ArmParm_get(nativePtr, this);
    return (cPtr == 0) ? null : new ArmParm(cPtr, false);
  }

  /** Mute-by-solo parameter, may be null */
  public Parm getMuteBySoloParm() {
    long cPtr = CoreJNI.Bus_m_MuteBySoloParm_get(nativePtr, this);
    return (cPtr == 0) ? null : new Parm(cPtr, false);
  }

  /** Mute parameter */
  public Parm getMuteParm() {
    long cPtr = CoreJNI.Bus_m_MuteParm_get(nativePtr, this);
    return (cPtr == 0) ? null : new Parm(cPtr, false);
  }

  /** Solo parameter */
  public SoloParm getSoloParm() {
    long cPtr = CoreJNI.Bus_m_SoloParm_get(nativePtr, this);
    return (cPtr == 0) ? null : new SoloParm(cPtr, false);
  }

  /**
   * Null gives 0, so an absent bus can be passed to native calls.
   */
  public static long getCPtr(Bus obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public String getConnectedToName() {
    return CoreJNI.Bus_GetConnectedToName(nativePtr, this);
  }

  public String getName2() {
    return CoreJNI.Bus_GetName2(nativePtr, this);
  }

  /** An overview of all parameters for this bus */
  public ParmVector getParmList() {
    // Wrapped with ownership false, because the list belongs to the bus. Deleting the returned
    // ParmVector does not free it, unlike the owned vectors returned elsewhere.
    return new ParmVector(CoreJNI.Bus_GetParmList(nativePtr, this), false);
  }

  public void resetPeakValues() {
    CoreJNI.Bus_ResetPeakValues(nativePtr, this);
  }

  /**
   * Set name for bus
   **/
  public void setName2(String value) {
    CoreJNI.Bus_SetName2(nativePtr, this, value);
  }

  @Override
  protected void finalize() {
    delete();
  }

  /** Which mixer tab is active */
  public int getCurrentMixerTab() {
    return CoreJNI.Bus_getCurrentMixerTab(nativePtr, this);
  }

  /** Peak values */
  public float[] getPeak() {
    // A Java array filled at call time, so it is a snapshot and does not update afterwards.
    return CoreJNI.Bus_Peak_get(nativePtr, this);
  }

  /** Held peak values */
  public float[] getPeakHold() {
    return CoreJNI.Bus_PeakHold_get(nativePtr, this);
  }

  /** UUID */
  public String getUUID() {
    return CoreJNI.Bus_getUUID(nativePtr, this);
  }

  /** Checks whether one of the parameters is armed */
  public boolean isArmed() {
    return CoreJNI.Bus_isArmed(nativePtr, this);
  }

  /** Set the automation mode parameter */
  public void setAutomationMode(Parm value) {
    // The parameter is passed with its pointer so it stays reachable during the call. Null becomes
    // 0.
    CoreJNI.Bus_AutomationMode_set(nativePtr, this, Parm.getCPtr(value), value);
  }

  /** Set which mixer tab is active */
  public void setCurrentMixerTab(int value) {
    CoreJNI.Bus_setCurrentMixerTab(nativePtr, this, value);
  }

  /** UUID */
  public void setUUID(String value) {
    CoreJNI.Bus_setUUID(nativePtr, this, value);
  }

}
