/*
 * Wraps a native pitch and time correction editor bound to a SamplePiece. Instances come only from
 * create, which returns null when native construction yields address zero, because the constructor
 * is protected. After creation, callers show or remove the editor, read its correction mode and
 * state, and push time updates, each through CoreJNI with the stored address. CorrectionMode turns
 * the native integer into one of three constants. The native object is deleted at most once, on
 * release or finalization.
 */
package com.talridex.aenative;

public class VocalTuneStudio {
  private transient boolean ownsMemory;
  private transient long nativePtr;
  
  /**
   * Protected, so outside code within other packages obtains instances only through create.
   */
  protected VocalTuneStudio(long memoryAddress, boolean memOwn) {
    ownsMemory = memOwn;
    nativePtr = memoryAddress;
  }

  public static VocalTuneStudio create(SamplePiece piece, String tempFolderPath) {
    long ret = CoreJNI.VocalTuneStudio_create(SamplePiece.getCPtr(piece), piece, tempFolderPath);
    // A zero address means native creation failed, and the result is null instead of a wrapper
    // around address zero.
    return (ret == 0) ? null : new VocalTuneStudio(ret, true);
  }

  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsMemory) {
        ownsMemory = false;
        CoreJNI.delete_VocalTuneStudio(nativePtr);
      }
      nativePtr = 0;
    }
  }

  /**
   * Protected, unlike the public getPointer of the other wrappers; null maps to address zero.
   */
  protected static long getPointer(VocalTuneStudio obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  /**
   * Static, so the dialog can open before any editor instance exists.
   */
  public static void openVTSTypeSelectionDialog(Object eventParent0, int eventParent1, int eventParent2, int eventParent3, int eventParent4, boolean anyChecked, boolean hasSemitones, Object graphicsContext, SamplePiece piece, Object audioStuff, Object displayHostEditor, double queuedFrequency) {
    CoreJNI.VocalTuneStudio_openVTSTypeSelectionDialog(eventParent0, eventParent1, eventParent2, eventParent3, eventParent4, anyChecked, hasSemitones, graphicsContext, SamplePiece.getCPtr(piece), piece, audioStuff, displayHostEditor, queuedFrequency);
  }

  public CorrectionMode getCorrectionMode() {
    // The native integer goes through CorrectionMode.fromOrdinal, which throws
    // IllegalArgumentException for a value matching no constant.
    return CorrectionMode.fromOrdinal(CoreJNI.VocalTuneStudio_getCorrectionMode(nativePtr, this));
  }

  public String getState() {
    return CoreJNI.VocalTuneStudio_getState(nativePtr, this);
  }

  @Override
  protected void finalize() {
      release();
  }

  public void removeEditor() {
    CoreJNI.VocalTuneStudio_removeEditor(nativePtr, this);
  }

  public void showEditor(Object graphicsContext, int x, int y, int width, int height, boolean hasColors, boolean hasPenner, boolean hasTools, Object audioStuff, double sampleRate) {
    CoreJNI.VocalTuneStudio_showEditor(nativePtr, this, graphicsContext, x, y, width, height, hasColors, hasPenner, hasTools, audioStuff, sampleRate);
  }

  public void updateTimeInPluginEditor() {
    CoreJNI.VocalTuneStudio_updateTimeInVTSPluginEditor(nativePtr, this);
  }

  /**
   * Holds three constants, each with a name and an integer value that match the native correction
   * mode numbering.
   */
  public final static class CorrectionMode {
    public final static CorrectionMode PITCH = new CorrectionMode("VTS_PITCH");
    public final static CorrectionMode TIME = new CorrectionMode("VTS_TIME");
    public final static CorrectionMode PITCH_AND_TIME = new CorrectionMode("VTS_PITCH_AND_TIME");

    @Override
    public String toString() {
      return swigName;
    }

    /**
     * First tries the value as an array index, then scans all constants, then throws. For example,
     * 1 passes the index check, swigValues[1] is TIME with value 1, and TIME is returned; 7 fails
     * both checks and throws.
     */
    public static CorrectionMode fromOrdinal(int swigValue) {
      if (swigValue >= 0 && swigValue < swigValues.length && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException("No enum " + CorrectionMode.class + " with value " + swigValue);
    }

    private CorrectionMode(String swigName) {
      this.swigName = swigName;
      // Each new constant takes the next number, so PITCH, TIME and PITCH_AND_TIME get 0, 1 and 2
      // in declaration order.
      this.swigValue = swigNext++;
    }

    private final int swigValue;
    private final String swigName;
    private static CorrectionMode[] swigValues = { PITCH, TIME, PITCH_AND_TIME };
    /**
     * Static initializers run in text order, so the three constants read swigNext at its default
     * zero before this line sets it to 0.
     */
    private static int swigNext = 0;
  }

}
